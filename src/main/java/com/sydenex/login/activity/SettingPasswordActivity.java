/*
 * Lets a signed-in user set a wallet payment password. onCreate binds the views, then
 * asynchronously asks the wallet endpoint about the user, sending the stored Authorization token,
 * the device IMEI and the stored pkId. A successful reply means a password already exists, so an
 * alert is shown, and dismissing it closes the screen. initData wires the back icon and the submit
 * button, which checks that both fields are filled and equal before posting the password. The
 * submit button is switched to a red, unclickable state while work is pending, and is restored on
 * each failure path or on success.
 */
package com.sydenex.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnDismissListener;
import com.sydenex.MyApplication;
import com.sydenex.R;
import com.sydenex.common.OnClickFastListener;
import com.sydenex.common.web.OnResultCallBack;
import com.sydenex.common.web.WebUrl;
import com.sydenex.me.event.ChangePayPwd;
import com.sydenex.utils.SharedPreUtil;
import com.sydenex.utils.ToastUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置支付密码
 */
public class SettingPasswordActivity extends AppCompatActivity implements OnDismissListener {

    @BindView(R.id.editBack)
    ImageView editBack;
    @BindView(R.id.remove_password)
    EditText remove_password;
    @BindView(R.id.remove_password_again)
    EditText remove_password_again;
    @BindView(R.id.login_btn)
    TextView login_btn;
    /**
     * Created only in the already-set branch, which is also the only place this activity registers
     * as its dismiss listener, so it is non-null whenever onDismiss runs.
     */
    private AlertView mAlertView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_password);
        //设置黑色字体
        ImmersionBar.with(SettingPasswordActivity.this).statusBarDarkFont(true, 0.2f).init();
        // Must come after setContentView so the IDs resolve, and before initData, which
        // dereferences the bound fields.
        ButterKnife.bind(this);
        // The check runs asynchronously, and initData below is called straight away, so the form
        // is usable before the reply arrives.
        OkHttpUtils.get()
                .url(WebUrl.GETWALLETMSG)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .addParams(
                        "userId",
                        SharedPreUtil.getInt("userInfo", "pkId", -1) + ""
                )
                .build()
                .execute(new OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean isSuccess, String error) {
                        if (isSuccess) {
                            // Dismissing this alert calls onDismiss, which closes the activity so
                            // an existing password cannot be set again here. Because the alert is
                            // cancelable, tapping outside it also dismisses it.
                            mAlertView = new AlertView("提示", "您已设置支付密码！", "确定", null, null, SettingPasswordActivity.this, AlertView.Style.Alert, null)
                                    .setCancelable(true).setOnDismissListener(SettingPasswordActivity.this);
                            mAlertView.show();
                        } else {
                            switch (CODE) {
                                default:
                                    break;
                            }
                        }
                    }

                    // A failed check is ignored, leaving the form open.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                });
        initData();
    }

    private void initData() {
        editBack.setOnClickListener(mOnClickListener);
        login_btn.setOnClickListener(new OnClickFastListener() {
            @Override
            public void onFastClick(View v) {
                // Locking the button before validation blocks repeat submissions. Every early
                // return below restores btn_click and clickability, and so do the network
                // callbacks.
                login_btn.setBackgroundResource(R.drawable.shape_red);
                login_btn.setClickable(false);
                String pass = remove_password.getText().toString();
                String pass2 = remove_password_again.getText().toString();
                // Either field being empty produces the same toast. For example, pass "1234" with
                // pass2 "" stops here without sending a request.
                if (!TextUtils.isEmpty(pass)) {
                    if (!TextUtils.isEmpty(pass2)) {
                    } else {
                        ToastUtil.showToast(SettingPasswordActivity.this, "支付密码不能为空！");
                        login_btn.setBackgroundResource(R.drawable.btn_click);
                        login_btn.setClickable(true);
                        return;
                    }
                } else {
                    ToastUtil.showToast(SettingPasswordActivity.this, "支付密码不能为空！");
                    login_btn.setBackgroundResource(R.drawable.btn_click);
                    login_btn.setClickable(true);
                    return;
                }
                // Exact text comparison without trimming, so "1234" and "1234 " count as
                // different.
                if (pass.equals(pass2)) {
                    // Sends the password as wallPassword. userId here comes from
                    // getIntegerUserInfo rather than the getInt call used in onCreate.
                    OkHttpUtils.post()
                            .url(WebUrl.SETPAYPASSWORD)
                            .addParams(
                                    "wallPassword",
                                    pass + ""
                            )
                            .addHeader("imei", MyApplication.getIMEI())
                            .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                            .addParams(
                                    "userId",
                                    SharedPreUtil.getIntegerUserInfo("pkId") + ""
                            )
                            .build()
                            .execute(new OnResultCallBack() {
                                @Override
                                public void onSuccess(boolean isSuccess, String error) {
                                    if (isSuccess) {
                                        ToastUtil.showToast(SettingPasswordActivity.this, "支付密码设置成功！");
                                        login_btn.setBackgroundResource(R.drawable.btn_click);
                                        login_btn.setClickable(true);
                                        // Subscribers to ChangePayPwd learn the password now
                                        // exists before this screen closes.
                                        EventBus.getDefault().post(new ChangePayPwd());
                                        finish();
                                    } else {
                                        ToastUtil.showToast(SettingPasswordActivity.this, "支付密码设置失败！请重试");
                                        login_btn.setBackgroundResource(R.drawable.btn_click);
                                        login_btn.setClickable(true);
                                    }
                                }

                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    // Logs the exception and shows the same failure toast as an
                                    // unsuccessful reply, then unlocks the button so the user can
                                    // retry.
                                    super.onError(call, e, id);
                                    Log.d("versionsss", e.toString());
                                    ToastUtil.showToast(SettingPasswordActivity.this, "支付密码设置失败！请重试");
                                    login_btn.setBackgroundResource(R.drawable.btn_click);
                                    login_btn.setClickable(true);
                                }
                            });
                } else {
                    ToastUtil.showToast(SettingPasswordActivity.this, "两次支付密码输入不一致！");
                    login_btn.setBackgroundResource(R.drawable.btn_click);
                    login_btn.setClickable(true);
                }
            }
        });
    }

    /**
     * Shared click handler. Only editBack is handled, and other IDs fall through without effect.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.editBack:
                    // RESULT_CANCELED with an empty Intent tells the launching screen that no
                    // password was set.
                    setResult(RESULT_CANCELED, new Intent());
                    finish();
                    break;
            }
        }
    };

    /**
     * Called by the already-set alert. Finishing here returns the user to the previous screen.
     */
    @Override
    public void onDismiss(Object o) {
        mAlertView.dismiss();
        finish();
    }
}
