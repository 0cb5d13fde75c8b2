/*
 * Offers two actions for another user, whose id arrives as the "typeId" extra: toggling a block on
 * that user and opening a report screen. checkUsers() asks the server for the current block
 * status, stores it in userStatus and sets the button label. The block button sends unFriendOper()
 * only once a status is known. After a successful change, checkUsers() runs again so the label
 * follows the server. Both requests hide the loading view on completion and show a failure tip
 * that closes itself after two seconds.
 */
package com.sydenex.video;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sydenex.MyApplication;
import com.sydenex.R;
import com.sydenex.common.base.BaseActivity;
import com.sydenex.common.web.OnResultCallBack;
import com.sydenex.common.web.WebUrl;
import com.sydenex.utils.SharedPreUtil;
import com.qmuiteam.qmui.widget.QMUILoadingView;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreSelectActivity extends BaseActivity {
    @BindView(R.id.report_user)
    LinearLayout               report_user;
    @BindView(R.id.defriend_btn)
    LinearLayout               defriend_btn;
    @BindView(R.id.unfriend_text)
    TextView                   unfriend_text;
    /**
     * Shared by all three failure paths. Each failure replaces it with a new dialog, and the
     * delayed dismiss acts on whichever dialog the field holds at that moment.
     */
    QMUITipDialog              tipDialog;
    private String                     userPkId;
    private AlertDialog.Builder        builder;
    /**
     * -1 means no status has been received yet. It is replaced only by a successfully parsed
     * "data" value from checkUsers().
     */
    private int                        userStatus = -1;
    private QMUILoadingView            mLoadingView;
    private Handler                    handler;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more_select;
    }

    @Override
    protected void initView() {
        // The same id serves as targetId for both requests and as typeId for the report screen. It
        // is sent as text, so a missing extra goes out as "null".
        userPkId     = getIntent().getStringExtra("typeId");
        mLoadingView = (QMUILoadingView) findViewById(R.id.empty_view_loading);
        // The status request is asynchronous, so the button may be tapped before userStatus is
        // set. The click handler's -1 check covers that case.
        checkUsers();
        setTitleText("更多");
        defriend_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A negative status means the check has not succeeded, so the user is asked to
                // retry instead of sending a block request.
                if (userStatus >= 0) {
                    // A status of 1 makes the tap do nothing. Any other non-negative value, such
                    // as 0, sends the block-toggle request.
                    if (userStatus != 1) {
                        unFriendOper();
                    }
                } else {
                    showBaseDialog("网络出错，请刷新网络后重试!", "ok");
                }
            }
        });
        report_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MoreSelectActivity.this, ReportUiActivity.class);
                // Type "1" is passed together with the user id to ReportUiActivity.
                intent.putExtra("type", "1");
                intent.putExtra("typeId", "" + userPkId);
                startActivity(intent);
            }
        });
    }

    private void unFriendOper() {
        OkHttpUtils.post()
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("userId", "" + SharedPreUtil.getIntegerUserInfo("pkId"))
                .addParams("targetId", "" + userPkId)
                .url(WebUrl.UNFRIEND)
                .build()
                .execute(new OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean isSuc, String msg) {
                        Log.d("unfriend", "" + msg);
                        // The loading view is hidden whether or not the request succeeded.
                        mLoadingView.setVisibility(View.GONE);
                        // On success, the status is fetched again rather than changed locally, so
                        // the label always reflects the server's answer.
                        if (isSuc) {
                            //刷新数据
                            checkUsers();
                        } else {
                            tipDialog = new QMUITipDialog.Builder(mContext)
                                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                                    .setTipWord("请求失败")
                                    .create();
                            tipDialog.show();
                            // The tip closes itself after 2000 ms using a Handler created on the
                            // callback's thread.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    tipDialog.dismiss();
                                }
                            }, 2000);
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        mLoadingView.setVisibility(View.GONE);
                        tipDialog = new QMUITipDialog.Builder(mContext)
                                .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                                .setTipWord("请求失败")
                                .create();
                        tipDialog.show();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tipDialog.dismiss();
                            }
                        }, 2000);
                        Log.d("unfriend", "" + e.toString());
                    }
                });
    }

    private void checkUsers() {
        OkHttpUtils.post()
                .url(WebUrl.CHECKUNFRIEND)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("userId", "" + SharedPreUtil.getIntegerUserInfo("pkId"))
                .addParams("targetId", "" + userPkId)
                .build()
                .execute(new OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean isSuc, String msg) {
                        mLoadingView.setVisibility(View.GONE);
                        Log.d("isblack", "" + msg);
                        try {
                            // The reply is parsed here even when isSuc is false, so the label
                            // still changes whenever "data" is present.
                            JSONObject o1 = new JSONObject(msg);

                            // getInt throws if "data" is missing or not a number. The catch then
                            // leaves userStatus and the label as they were.
                            userStatus = o1.getInt("data");
                            // Only 0 selects the first label. Every other value, including 1,
                            // shows the second.
                            if (userStatus == 0) {
                                unfriend_text.setText("解除拉黑");
                            } else {
                                unfriend_text.setText("拉黑用户");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // A network error leaves userStatus at its previous value, so after a
                        // first-time failure the block button keeps prompting a retry.
                        mLoadingView.setVisibility(View.GONE);
                        Log.d("isblack", "" + e.toString());
                        tipDialog = new QMUITipDialog.Builder(mContext)
                                .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                                .setTipWord("请求失败")
                                .create();
                        tipDialog.show();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tipDialog.dismiss();
                            }
                        }, 2000);
                    }
                });
    }
}
