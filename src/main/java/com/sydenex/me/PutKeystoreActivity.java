/*
 * Imports a keystore typed or pasted by the user together with a new wallet password, posting both
 * to the PUTSTORE endpoint. Both fields are trimmed and checked before any request is sent. On a
 * true retState it posts a ChangePayPwd event, which makes PayMoreActivity refresh its export row,
 * then closes itself. A false retState or a network error only shows a dialog and keeps the input
 * for another try.
 */
package com.sydenex.me;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.sydenex.MyApplication;
import com.sydenex.R;
import com.sydenex.common.OnClickFastListener;
import com.sydenex.common.base.BaseActivity;
import com.sydenex.common.web.OnResultCallBack;
import com.sydenex.common.web.WebUrl;
import com.sydenex.me.event.ChangePayPwd;
import com.sydenex.utils.SharedPreUtil;
import com.sydenex.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class PutKeystoreActivity extends BaseActivity {
    @BindView(R.id.next_btn)
    Button next_btn;
    @BindView(R.id.put_edit)
    EditText putEdit;
    @BindView(R.id.edit_password)
    EditText edit_password;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_put_keystore;
    }

    @Override
    protected void initView() {
        setTitleText("导入Keystore");
        next_btn.setOnClickListener(new OnClickFastListener() {
            @Override
            public void onFastClick(View v) {
                String context = putEdit.getText().toString().trim();
                String pass = edit_password.getText().toString().trim();

                // The keystore text is checked first, so with both fields empty only the keystore
                // prompt appears.
                if (TextUtils.isEmpty(context)){
                    showBaseDialog("请输入或复制keystore内容！","ok");
                    return;
                }
                if (TextUtils.isEmpty(pass)){
                    showBaseDialog("请设置密码！","ok");
                    return;
                }

                // userId comes from getIntegerUserInfo, unlike PayMoreActivity's getInt with a -1
                // default, and is turned into text by concatenation.
                OkHttpUtils.post().url(WebUrl.PUTSTORE)
                        .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                        .addHeader("imei", MyApplication.getIMEI())
                        .addParams("userId", ""+SharedPreUtil.getIntegerUserInfo("pkId"))
                        .addParams("keyStore",""+context)
                        .addParams("wallPassword",""+pass)
                        .build()
                        .execute(new OnResultCallBack() {
                            @Override
                            public void onSuccess(boolean retState, String result) {
                                if (retState){
                                    // The event is posted before finish, so PayMoreActivity, if it
                                    // is still registered, re-queries the wallet state as soon as
                                    // this screen closes.
                                    EventBus.getDefault().post(new ChangePayPwd());
                                    finish();
                                    ToastUtil.showToast(mContext, "导入成功！");

                                }else {
                                    showBaseDialog("导入失败，请检查输入内容后重试！","ok");
                                }
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                showBaseDialog("导入失败，请检查网络后重试！","ok");
                                Log.d("tesstTKERR", e.toString() +WebUrl.DJLMSG);
                            }
                        });
            }
        });
    }
}
