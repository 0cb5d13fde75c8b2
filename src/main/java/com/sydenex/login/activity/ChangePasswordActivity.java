/*
 * Lets a signed-in user change the payment password. The three input fields are checked on the
 * device, and then the old and new passwords are posted to the server with the device IMEI, the
 * stored Authorization value and the user id. onCreate binds the views before initData wires the
 * listeners. The submit button is disabled and tinted red while input is checked or a request is
 * in flight. Each outcome restores it, and success also closes the screen.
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
import com.sydenex.utils.SharedPreUtil;
import com.sydenex.utils.ToastUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

/**
 * 修改支付密码
 */
public class ChangePasswordActivity extends AppCompatActivity implements OnDismissListener {


    private AlertView mAlertView;
    @BindView(R.id.editBack)
    ImageView editBack;//返回
    @BindView(R.id.remove_password)
    EditText remove_password;//新的支付密码
    @BindView(R.id.remove_password_again)
    EditText remove_password_again;//确认支付密码
    @BindView(R.id.old_pwd_edit)
    EditText old_pwd_edit;//旧的密码
    @BindView(R.id.login_btn)
    TextView login_btn;//下一步按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepay);
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init();
        // Must run before initData, which dereferences the bound views; without it editBack and
        // login_btn are still null.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {

        editBack.setOnClickListener(mOnClickListener);
        // The button is disabled first, so another tap cannot start a second request while this
        // one is checked or running. Every exit path below restores the btn_click background and
        // clickability.
        login_btn.setOnClickListener(new OnClickFastListener() {
            @Override
            public void onFastClick(View v) {
                login_btn.setBackgroundResource(R.drawable.shape_red);
                login_btn.setClickable(false);
                final String pwd = remove_password.getText().toString();
                String pwd_again = remove_password_again.getText().toString();
                String old_pwd = old_pwd_edit.getText().toString();
                // This check runs before the old-password check, so when all three fields are
                // empty only the new-password message appears.
                if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwd_again)) {
                    ToastUtil.showToast(ChangePasswordActivity.this, "支付密码不能为空！");
                    login_btn.setBackgroundResource(R.drawable.btn_click);
                    login_btn.setClickable(true);
                } else {
                    if (TextUtils.isEmpty(old_pwd)) {
                        ToastUtil.showToast(ChangePasswordActivity.this, "旧支付密码不能为空！");
                        login_btn.setBackgroundResource(R.drawable.btn_click);
                        login_btn.setClickable(true);
                        return;
                    }

                    // Plain string equality with no length or format rule. For example, "1234" and
                    // "1234" go on to the request, while "1234" and "1243" fall to the mismatch
                    // branch without any network call.
                    if (pwd.equals(pwd_again)) {
                        // Form POST. userId is the stored integer pkId turned into text by string
                        // concatenation, and both copies of the new password are sent along with
                        // the old one.
                        OkHttpUtils.post().url(WebUrl.CHANGEPAYPASSWORD)
                                .addHeader("imei", MyApplication.getIMEI())
                                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                                .addParams("userId", "" + SharedPreUtil.getIntegerUserInfo("pkId"))
                                .addParams("newPass", "" + pwd)
                                .addParams("newPassTwo", "" + pwd_again)
                                .addParams("oldPass", "" + old_pwd)
                                .build().execute(new OnResultCallBack() {
                            @Override
                            public void onError(Call call, Exception e, int id) {

                                // A network failure is logged and shown, and the button is re-enabled
                                // so the user can retry.
                                Log.d("versionssserr", e.toString());
                                ToastUtil.showToast(ChangePasswordActivity.this, "支付密码设置失败！请重试");
                                login_btn.setBackgroundResource(R.drawable.btn_click);
                                login_btn.setClickable(true);
                            }

                            @Override
                            public void onSuccess(boolean success, String message) {
                                // success and message come from OnResultCallBack. When success is
                                // false the user stays on the screen with the inputs kept.
                                if (success) {
                                    ToastUtil.showToast(ChangePasswordActivity.this, "支付密码设置成功！");
                                    login_btn.setBackgroundResource(R.drawable.btn_click);
                                    login_btn.setClickable(true);
                                    // No setResult call is made here, so the caller gets
                                    // RESULT_CANCELED, the platform default, unlike on the back
                                    // path where it is set explicitly.
                                    finish();

                                } else {
                                    ToastUtil.showToast(ChangePasswordActivity.this, "支付密码设置失败！请重试");
                                    login_btn.setBackgroundResource(R.drawable.btn_click);
                                    login_btn.setClickable(true);
                                }
                            }
                        });
                    } else {

                        ToastUtil.showToast(ChangePasswordActivity.this, "两次支付密码输入不一致！");
                        login_btn.setBackgroundResource(R.drawable.btn_click);
                        login_btn.setClickable(true);
                    }
                }
            }
        });
    }

    /**
     * Shared click listener keyed by view id; only editBack is handled.
     */
    private View.OnClickListener mOnClickListener =
            new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    int id = v.getId();
                    switch (id) {
                        case R.id.editBack:

                            // Reports RESULT_CANCELED with an empty Intent to a caller that
                            // started this screen for a result.
                            setResult(RESULT_CANCELED, new Intent());
                            finish();
                            break;
                    }

                }
            };

    /**
     * AlertView dismiss callback: closes the dialog held in mAlertView and then the activity.
     */
    @Override
    public void onDismiss(Object o) {
        mAlertView.dismiss();
        finish();
    }


}
