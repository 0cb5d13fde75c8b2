/*
 * Runs the wallet settings screen, where every action first asks the GETWALLETMSG endpoint whether
 * the user already has a payment password and then branches on the answer. A true retState is
 * treated as "password exists", while retState false with the callback's CODE equal to 2 is
 * treated as "no password yet"; any other outcome shows nothing. initData applies the same query
 * to grey out and disable the export row. It runs again whenever a ChangePayPwd event arrives,
 * which PutKeystoreActivity posts after a successful import. Setting a password goes through an
 * AlertView whose item and dismiss callbacks this class implements, and exporting passes through a
 * password dialog checked by CHECKPAYPASSWORD.
 */
package com.sydenex.me;

import android.app.Dialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnDismissListener;
import com.bigkoo.alertview.OnItemClickListener;
import com.sydenex.MyApplication;
import com.sydenex.R;
import com.sydenex.common.OnClickFastListener;
import com.sydenex.common.base.BaseActivity;
import com.sydenex.common.web.OnResultCallBack;
import com.sydenex.common.web.WebUrl;
import com.sydenex.login.activity.ChangePasswordActivity;
import com.sydenex.login.activity.SettingPasswordActivity;
import com.sydenex.me.event.ChangePayPwd;
import com.sydenex.utils.SharedPreUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayMoreActivity extends BaseActivity implements OnItemClickListener, OnDismissListener {
    /**
     * Holds the most recently shown AlertView; each handler replaces it, and onDismiss dismisses
     * whichever alert it holds at that moment.
     */
    private AlertView mAlertView;
    @BindView(R.id.settingPayPassword)
    LinearLayout setPassWord;
    @BindView(R.id.changePayPassword)
    LinearLayout changePayPassword;
    @BindView(R.id.put_btn)
    LinearLayout putBtn;
    @BindView(R.id.out_btn)
    LinearLayout outBtn;
    @BindView(R.id.output_text)
    TextView output_text;
    /**
     * One Dialog is built in initView and reused for every export attempt; each attempt gives it
     * freshly inflated content.
     */
    private Dialog alertDialog;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_more;
    }


    @Override
    protected void initView() {
        setTitleText("设置钱包");
        // EventBus.register throws if this subscriber is already registered, so the check keeps a
        // repeated initView from failing; onDestroy undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        alertDialog = new Dialog(mContext, R.style.dialog);

        // initData is called before the listeners below are attached. Because setOnClickListener
        // makes a view clickable, the disabling in initData only sticks when its response is
        // handled after the export row's listener is set further down.
        initData();
        // The password state is fetched again on each tap instead of reusing initData's answer, so
        // each branch reflects the server at click time.
        setPassWord.setOnClickListener(new OnClickFastListener() {
            @Override
            public void onFastClick(View v) {
                //先请求服务器看是否有密码
                OkHttpUtils.get().url(WebUrl.GETWALLETMSG)
                        .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                        .addHeader("imei", MyApplication.getIMEI())
                        .addParams("userId", "" + SharedPreUtil.getInt("userInfo", "pkId", -1))
                        .build()
                        .execute(new OnResultCallBack() {
                            @Override
                            public void onSuccess(boolean retState, String result) {
                                if (retState) {
                                    mAlertView = new AlertView("提示", "您已设置支付密码！", "确定", null, null, mContext, AlertView.Style.Alert, null).setCancelable(true).setOnDismissListener(null);
                                    mAlertView.show();
                                } else if (CODE == 2) {
                                    // Passing this activity as item listener and dismiss listener
                                    // routes the '去创建' tap to onItemClick and the dismissal to
                                    // onDismiss; the other alerts pass null and react to nothing.
                                    mAlertView = new AlertView("提示 ", "是否创建新钱包，若是则无法使用其他钱包！请谨慎操作！", "取消", new String[]{"去创建"}, null, mContext, AlertView.Style.Alert, PayMoreActivity.this).setCancelable(true).setOnDismissListener(PayMoreActivity.this);
                                    mAlertView.show();
                                }

                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                showBaseDialog("网络请求失败，请稍后重试", "ok");
                            }
                        });


            }
        });
        changePayPassword.setOnClickListener(new OnClickFastListener() {
            @Override
            public void onFastClick(View v) {
                OkHttpUtils.get().url(WebUrl.GETWALLETMSG)
                        .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                        .addHeader("imei", MyApplication.getIMEI())
                        .addParams("userId", "" + SharedPreUtil.getInt("userInfo", "pkId", -1))
                        .build()
                        .execute(new OnResultCallBack() {
                            @Override
                            public void onSuccess(boolean retState, String result) {
                                // An existing password sends the user to ChangePasswordActivity;
                                // without one there is nothing to change, so only an alert
                                // appears.
                                if (retState) {
                                    setIntentClass(ChangePasswordActivity.class);
                                } else if (CODE == 2) {
                                    mAlertView = new AlertView("提示", "暂无密码！无法设置！", "确定", null, null, mContext, AlertView.Style.Alert, null).setCancelable(true).setOnDismissListener(null);
                                    mAlertView.show();
                                }
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                showBaseDialog("网络请求失败，请稍后重试", "ok");
                            }
                        });


            }
        });
        putBtn.setOnClickListener(new OnClickFastListener() {
            @Override
            public void onFastClick(View v) {
                //先检查是否有密码
                OkHttpUtils.get().url(WebUrl.GETWALLETMSG)
                        .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                        .addHeader("imei", MyApplication.getIMEI())
                        .addParams("userId", "" + SharedPreUtil.getInt("userInfo", "pkId", -1))
                        .build()
                        .execute(new OnResultCallBack() {
                            @Override
                            public void onSuccess(boolean retState, String result) {
                                // Importing a keystore is allowed only when no password exists
                                // yet; PutKeystoreActivity sets one along with the keystore and
                                // then triggers a refresh here through ChangePayPwd.
                                if (retState) {
                                    mAlertView = new AlertView("提示", "您已设置支付密码！", "确定", null, null, mContext, AlertView.Style.Alert, null).setCancelable(true).setOnDismissListener(null);
                                    mAlertView.show();
                                } else if (CODE == 2) {
                                    setIntentClass(PutKeystoreActivity.class);
                                }

                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                showBaseDialog("网络请求失败，请稍后重试", "ok");
                            }
                        });


            }
        });
        outBtn.setOnClickListener(new OnClickFastListener() {
            @Override
            public void onFastClick(View v) {

                OkHttpUtils.get().url(WebUrl.GETWALLETMSG)
                        .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                        .addHeader("imei", MyApplication.getIMEI())
                        .addParams("userId", "" + SharedPreUtil.getInt("userInfo", "pkId", -1))
                        .build()
                        .execute(new OnResultCallBack() {
                            @Override
                            public void onSuccess(boolean retState, String result) {
                                // With a password present, the export path asks for it before
                                // opening OutKeystoreActivity. The layout is inflated anew each
                                // time, so text typed on an earlier attempt does not carry over.
                                if (retState) {
                                    View view = LayoutInflater.from(mContext).inflate(R.layout.ed_dialogui_pay, null);
                                    alertDialog.setContentView(view);
                                    ImageView dissBtn = (ImageView) view.findViewById(R.id.diss_btn);
                                    TextView nextBtn = (TextView) view.findViewById(R.id.next_btn);
                                    // Declared final so the nested click listener can read the
                                    // entered password.
                                    final EditText et_context = (EditText) view.findViewById(R.id.et_context);
                                    dissBtn.setOnClickListener(new OnClickFastListener() {
                                        @Override
                                        public void onFastClick(View v) {
                                            alertDialog.dismiss();
                                        }
                                    });
                                    nextBtn.setOnClickListener(new OnClickFastListener() {
                                        @Override
                                        public void onFastClick(View v) {
                                            // Surrounding whitespace is trimmed, so input of only
                                            // spaces counts as empty and the request is never
                                            // sent.
                                            String password = et_context.getText().toString().trim();

                                            if (TextUtils.isEmpty(password)){
                                                showBaseDialog("请输入支付密码","ok");
                                                return;
                                            }
                                            // The dialog stays open while this request runs, so a
                                            // failed check leaves it up for another try.
                                            OkHttpUtils.post().url(WebUrl.CHECKPAYPASSWORD)
                                                    .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                                                    .addHeader("imei", MyApplication.getIMEI())
                                                    .addParams("userId", "" + SharedPreUtil.getInt("userInfo", "pkId", -1))
                                                    .addParams("passWord", password)
                                                    .build()
                                                    .execute(new OnResultCallBack() {
                                                        @Override
                                                        public void onSuccess(boolean retState, String result) {
                                                            Log.d("SAMTAG", "onSuccess: "+result);
                                                            if (retState){
                                                                // The dialog is dismissed before leaving, so it is
                                                                // not still showing when OutKeystoreActivity takes
                                                                // over.
                                                                alertDialog.dismiss();
                                                                setIntentClass(OutKeystoreActivity.class);
                                                            }else {
                                                                showBaseDialog("支付密码验证失败", "ok");
                                                            }
                                                        }

                                                        @Override
                                                        public void onError(Call call, Exception e, int id) {
                                                            Log.d("bodysformylove",""+e.toString());
                                                            showBaseDialog("网络请求失败，请稍后重试", "ok");
                                                        }
                                                    });

                                        }
                                    });

                                    alertDialog.show();
                                } else if (CODE == 2) {
                                    // Without a password the export path cannot be verified, so
                                    // the user is told to set one first.
                                    mAlertView = new AlertView("提示", "请先设置支付密码！", "确定", null, null, mContext, AlertView.Style.Alert, null).setCancelable(true).setOnDismissListener(null);
                                    mAlertView.show();
                                }
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                showBaseDialog("网络请求失败，请稍后重试", "ok");
                            }
                        });

            }
        });
    }

    @Override
    public void onItemClick(Object o, int position) {
        // Only the confirmation alert for creating a wallet passes this listener, and position 0
        // is its single extra button, so this opens SettingPasswordActivity.
        if (position == 0) {
            setIntentClass(SettingPasswordActivity.class);
        }
    }

    @Override
    public void onDismiss(Object o) {
        // Only the create-wallet alert registers this listener, so mAlertView is that alert unless
        // another tap has replaced it meanwhile.
        mAlertView.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView so the bus holds no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    private void initData() {
        // Shared by initView and handleData; it only restyles the export row and never opens a
        // screen. userId is the stored pkId as text, or "-1" when none is stored; for example a
        // pkId of 42 is sent as "42".
        OkHttpUtils.get().url(WebUrl.GETWALLETMSG)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("userId", "" + SharedPreUtil.getInt("userInfo", "pkId", -1))
                .build()

                .execute(new OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean retState, String result) {
                        if (retState) {
                            // The response can come back after unbind has cleared the bindings,
                            // which leaves this field null; returning early avoids touching views
                            // of a finished screen.
                            if (output_text == null) {
                                return;
                            }
                            output_text.setTextColor(getResources().getColor(R.color.white));
                            // White text and a clickable row mark export as available when a
                            // password exists.
                            outBtn.setClickable(true);
                        } else if (CODE == 2) {
                            if (output_text == null) {
                                return;
                            }
                            output_text.setTextColor(getResources().getColor(R.color.gray7));
                            // Grey text and setClickable(false) block taps on the export row while
                            // no password exists.
                            outBtn.setClickable(false);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (output_text == null) {
                            return;
                        }
                        // Only this failure is reported; the early return above keeps a late error
                        // from opening a dialog for a screen whose views are already cleared.
                        showBaseDialog("网络请求失败，请稍后重试", "ok");
                    }
                });
    }

    /**
     * Called on the main thread for each ChangePayPwd posted on the default bus, such as the one
     * PutKeystoreActivity sends after an import, so the export row is restyled without reopening
     * this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 0, sticky = false)
    public void handleData(ChangePayPwd changePwd) {
        initData();
    }
}
