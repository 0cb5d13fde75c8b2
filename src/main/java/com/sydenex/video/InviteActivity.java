/*
 * Shows the current user's invite screen: profile fields read from SharedPreUtil, a QR code built
 * from the user's invite code, and a paged list of invited users. The title bar's right button
 * opens the QR panel only when a server check has set okshow. A long press saves that panel as an
 * image and asks the media scanner to index it. The list is loaded one page per init call, and the
 * adapter's load-more callback triggers the next page. index records the last requested page.
 */
package com.sydenex.video;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sydenex.MyApplication;
import com.sydenex.R;
import com.sydenex.adapter.InviteAdapter;
import com.sydenex.common.OnClickFastListener;
import com.sydenex.common.base.BaseActivity;
import com.sydenex.common.web.OnResultCallBack;
import com.sydenex.common.web.WebUrl;
import com.sydenex.dkplayer.view.CircleImageView;
import com.sydenex.utils.BitMapUtils;
import com.sydenex.utils.SharedPreUtil;
import com.sydenex.video.invite.Invite;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 邀请好友页面
 */

public class InviteActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    public static final String TAG = "InviteActivity.class";

    @BindView(R.id.tb_view)
    CommonTitleBar titleBar;

    @BindView(R.id.invite_me_head)
    CircleImageView invite_me_head;
    @BindView(R.id.invite_me_name)
    TextView invite_me_name;
    @BindView(R.id.invite_me_no)
    TextView invite_me_no;
    @BindView(R.id.invite_me_number)
    TextView invite_me_number;

    @BindView(R.id.invite_list_num)
    TextView invite_list_num;
    @BindView(R.id.invite_list_recycler)
    RecyclerView invite_list_recycler;

    /**
     * The bound layout is the QR panel; tapping it or dis_show hides both views, and a long press
     * on it saves it as an image.
     */
    @BindView(R.id.MatchLayout)
    RelativeLayout showqrcode;

    @BindView(R.id.qrcodeImg)
    ImageView qrcodeImg;

    private String fxStr;

    private Bitmap mBitmap;

    private InviteAdapter adapter;
    private List<Invite> list;
    private LinearLayoutManager layoutManager;
    /**
     * Number of the last requested page, 0 before any request. init increments it first, so the
     * first request asks for page 1.
     */
    private int index = 0;
    private int pageSize = 10;

    @BindView(R.id.dis_show)
    ImageView dis_show;

    @BindView(R.id.hint_view)
    TextView hint_view;



    /**
     * False until the invite-count check returns data true. Until then, including after a failed
     * or unparsable check, the right button shows the limit toast instead of the QR panel.
     */
    boolean okshow;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite;
    }

    @Override
    protected void initView() {
        hindActionBar();
        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                Log.d("actititi", action + "");
                // The left button closes the screen, and the right button opens the QR panel.
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    finish();
                }
                if (action == CommonTitleBar.ACTION_RIGHT_BUTTON) {
                    if (okshow) {
                        showqrcode.setVisibility(View.VISIBLE);
                        dis_show.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(InviteActivity.this, "邀请好友已经达到上限", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        //绘制二维码
        fxStr = "https://invite.example?code=" + SharedPreUtil.getStringUserInfo("acode");
        // Draws a 400×400 pixel QR bitmap of the invite link; the null argument adds no logo.
        mBitmap = CodeUtils.createImage("" + fxStr, 400, 400, null);
        qrcodeImg.setImageBitmap(mBitmap);
        showqrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showqrcode.setVisibility(View.GONE);
                dis_show.setVisibility(View.GONE);
            }
        });
        dis_show.setOnClickListener(new OnClickFastListener() {
            @Override
            public void onFastClick(View view) {
                showqrcode.setVisibility(View.GONE);
                dis_show.setVisibility(View.GONE);
            }
        });
        // Saves the QR panel as a picture under the external storage directory. The file name
        // includes the user's invite code, so saving again overwrites the same file.
        showqrcode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The hint is hidden before the capture so it does not appear in the saved image,
                // then shown again after saving.
                hint_view.setVisibility(View.INVISIBLE);
                File appDir = new File(Environment.getExternalStorageDirectory(), "picture");
                File file = new File(appDir, SharedPreUtil.getStringUserInfo("acode") + "erfile.png");
                // mkdir creates only this last directory level, and it runs before saveBitmap
                // writes into it.
                if (!appDir.exists()) {
                    appDir.mkdir();
                }
                BitMapUtils.saveBitmap(showqrcode, file);
                // The scan broadcast asks the media scanner to index the new file so gallery apps
                // can find it.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

                Uri uri = Uri.fromFile(file);

                intent.setData(uri);

                mContext.sendBroadcast(intent);

                hint_view.setVisibility(View.VISIBLE);
                Toast.makeText(InviteActivity.this, "图片已保存到" + file, Toast.LENGTH_LONG).show();

                // Returning true consumes the long press, so the panel's click listener, which
                // would hide it, does not also run.
                return true;
            }
        });
        initData();
    }

    private void initData() {
        // The adapter is given this same list instance; init later adds pages to it and calls
        // notifyDataSetChanged.
        list = new ArrayList<>();

        final RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.me_icon_header_default)
                .error(R.drawable.me_icon_header_default);

        Glide.with(this).load("" + SharedPreUtil.getStringUserInfo("avatarPath"))
                .apply(options)
                .into(invite_me_head);
        invite_me_name.setText(SharedPreUtil.getStringUserInfo("name"));
        invite_me_no.setText(SharedPreUtil.getStringUserInfo("acode"));
        invite_me_number.setText(SharedPreUtil.getStringUserInfo("userNo"));

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The returned position is not stored, so this call does not change the layout manager's
        // setup.
        layoutManager.findFirstVisibleItemPosition();
        invite_list_recycler.setLayoutManager(layoutManager);
        adapter = new InviteAdapter(R.layout.item_invite, list);
        // Registers this activity as the load-more listener for the recycler, so reaching the end
        // calls onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, invite_list_recycler);
        invite_list_recycler.setAdapter(adapter);
        // Requests the first page; list and adapter must already exist because the callback uses
        // both.
        init();


        //去检测邀请人数
        final ProgressDialog progress = new ProgressDialog(mContext);
        progress.setMessage("...");
        progress.setCancelable(false);
        progress.show();
        OkHttpUtils.get().url(WebUrl.RECOMMENDREGISTER)
                .addParams("myCode", "" + SharedPreUtil.getStringUserInfo("acode"))
                .build().execute(new OnResultCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                Log.d("checkisok", "" + e.toString() + "fxStr" + fxStr);
                progress.cancel();
            }

            @Override
            public void onSuccess(boolean o, String s) {
                Log.d("checkisok", "" + s + "fxStr" + fxStr);
                progress.cancel();
                if (o) {
                    progress.cancel();
                    try {
                        JSONObject object = new JSONObject(s);
                        // The data field becomes okshow directly. A JSON error leaves okshow at
                        // its previous value, false on first load.
                        okshow = object.getBoolean("data");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        progress.cancel();
                    }

                }
            }
        });
    }

    private void init() {
        // The page number is raised before the request. For example, on the first call index goes
        // 0→1; if that request fails, onError drops it back to 0, so the next load-more asks for
        // page 1 again.
        index++;
        OkHttpUtils.get().url(WebUrl.getMyRecommend)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("index", index+"")
                .addParams("pageSize", pageSize+"")
                .addParams("myCode", SharedPreUtil.getStringUserInfo("acode"))
                .build().execute(new OnResultCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e(TAG, "onError :" + e.getMessage());
                index--;
                adapter.loadMoreFail();
            }

            @Override
            public void onSuccess(boolean o, String s) {
                try {
                    Log.d("inviteresp", s);
                    JSONObject object = new JSONObject(s);
                    // Only code 0 updates the list. Any other code on a later page takes the page
                    // back and marks load-more failed, as onError does.
                    if (object.getInt("code") == 0) {
                        // The total invite count from the body is shown as text; it does not
                        // depend on how many pages are loaded.
                        invite_list_num.setText(object.getJSONObject("body").getString("total"));
                        List<Invite> infos = JSON.parseArray(object.getJSONObject("body").getString("records"), Invite.class);
                        list.addAll(infos);
                        adapter.notifyDataSetChanged();
                        // The page from the body is compared with the page count. With current 3
                        // and pages 3, loadMoreEnd stops further requests. With current 1 and
                        // pages 3, loadMoreComplete lets scrolling request page 2.
                        if (object.getJSONObject("body").getInt("current") >= object.getJSONObject("body").getInt("pages")) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                    } else if (index > 1) {
                        index--;
                        adapter.loadMoreFail();
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON leaves index and the load-more state
                    // unchanged.
                    e.getMessage();
                }
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        init();
    }


}
