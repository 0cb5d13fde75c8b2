/*
 * Runs a phone-and-password login screen. The login button first checks that the phone field holds
 * 11 characters and that the password is not empty. It then asks the server whether the phone
 * exists and whether face authentication is done, and posts the credentials to a token endpoint
 * from a worker thread only when both are true. A successful login stores the token and user id in
 * shared preferences, posts EventBus messages, and finishes with RESULT_OK carrying the token,
 * pkId and index. Results from the register, code login and forgot password screens are forwarded
 * the same way, and the device id is read at creation or requested through a permission prompt.
 */
package com.sydenex.login.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydenex.MyApplication;
import com.sydenex.R;
import com.sydenex.common.AppConfigApplication;
import com.sydenex.common.OnClickFastListener;
import com.sydenex.common.base.TabMessage;
import com.sydenex.common.event.LoginChangeEvent;
import com.sydenex.common.web.OnResultCallBack;
import com.sydenex.common.web.WebUrl;
import com.sydenex.fragment.me.NewLoginChangeEvent;
import com.sydenex.newface.TestActivity;
import com.sydenex.utils.CommonUtils;
import com.sydenex.utils.OkHttpUtils;
import com.sydenex.utils.SharedPreUtil;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    @BindView(R.id.editBack)
    ImageView editBack;
    @BindView(R.id.register)
    TextView register;
    @BindView(R.id.login_user)
    EditText login_user;
    @BindView(R.id.login_password)
    EditText login_password;
    @BindView(R.id.login_remove_password)
    TextView login_remove_password;
    @BindView(R.id.login_btn)
    Button login_btn;
    @BindView(R.id.login2_qh)
    TextView login2_qh;
    /**
     * Device id from getIMEI; it stays null until request code 61 is granted, and
     * onRequestPermissionsResult then fills it and saves it. The token request reads its id from
     * MyApplication.getIMEI(), not from this field.
     */
    String imei;
    /**
     * User id from the existence check, passed to the face screen as text; if the body had no
     * userId it is still null there and goes out as the text "null".
     */
    private String uId;
    /**
     * The caller's index extra, defaulting to 3, copied into each successful result; -1 makes a
     * password login return an empty result and skip the login-change events.
     */
    int index = 3;
    /**
     * Whether the server knows the phone; both the button check and the 11-character text watcher
     * overwrite it.
     */
    boolean exist = true;
    /**
     * The server's authentication flag. It starts true and is only overwritten when a response
     * carries the field, so a missing flag keeps the previous value.
     */
    boolean password = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login2);
        if (!EventBus.getDefault().isRegistered(this)) {
            // Fills the @BindView fields through LoginActivity_ViewBinding; initData dereferences
            // them right after.
            ButterKnife.bind(this);
        }
        index = getIntent().getIntExtra("index", 3);
        imei = getIMEI();

        initData();
    }

    private void initData() {
        editBack.setOnClickListener(mOnClickListener);
        register.setOnClickListener(mOnClickListener);
        // The press handler validates locally before any request: a 10-character phone stops at
        // the first toast and nothing is sent.
        login_btn.setOnClickListener(new OnClickFastListener() {
            @Override
            public void onFastClick(View v) {
                // Only the character count is checked, so any 11 characters pass, digits or not.
                if (login_user.getText().length() != 11) {
                    CommonUtils.showToastLong(LoginActivity.this, "请输入正确的手机号！");
                    return;
                }
                if (login_password.getText().length() <= 0) {
                    CommonUtils.showToastLong(LoginActivity.this, "请输入密码！");
                    return;
                }
                // Disables the button while the existence check runs; every branch of onSuccess
                // and onError restores btn_click and clickability, so a second press cannot fire a
                // parallel check.
                login_btn.setBackgroundResource(R.drawable.shape_red);
                login_btn.setClickable(false);
                // Only the phone is sent; a code-0 reply carries body.exist, plus userId and
                // authentication when the server includes them.
                com.zhy.http.okhttp.OkHttpUtils.post()
                        .url(WebUrl.isExistPhoneAndPassword)
                        .addParams("phone", login_user.getText() + "")
                        .build()
                        .execute(new OnResultCallBack() {
                            @Override
                            public void onSuccess(boolean isSuccess, String res) {
                                Log.d("kevinlogin", res);
                                if (isSuccess) {
                                    // Restored before parsing, so the button is already enabled
                                    // again while the worker-thread login below runs.
                                    login_btn.setBackgroundResource(R.drawable.btn_click);
                                    login_btn.setClickable(true);
                                    try {
                                        JSONObject obj = new JSONObject(res);
                                        // A non-zero code falls through without any message,
                                        // leaving the button enabled.
                                        if (obj.getInt("code") == 0) {
                                            JSONObject body = obj.getJSONObject("body");
                                            exist = body.getBoolean("exist");
                                            if (body.has("userId")) {
                                                uId = body.getString("userId");
                                            }
                                            if (exist) {

                                            } else {

                                            }
                                            if (body.has("authentication")) {
                                                password = body.getBoolean("authentication");
                                            }
                                            // A false flag ends the press with a dialog offering
                                            // the face screen; no token request is made on this
                                            // path.
                                            if (!password) {//未进行人脸识别
                                                new AlertDialog.Builder(LoginActivity.this)
                                                        .setTitle("提示")
                                                        .setMessage("您还未进行人脸识别，是否跳转到人脸识别页面？")
                                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                                dialogInterface.dismiss();
                                                                Intent intent = new Intent(LoginActivity.this, TestActivity.class);
                                                                intent.putExtra("userId", uId + "");
                                                                startActivity(intent);
                                                            }
                                                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        dialogInterface.dismiss();
                                                    }
                                                }).show();
                                                return;
                                            }
                                            // If exist is false while authentication is true,
                                            // nothing more happens. The login runs on a new Thread
                                            // because postSyncJson blocks until the server
                                            // answers.
                                            if (exist && password) {//用户存在且有密码--》密码登录
                                                new Thread() {
                                                    @Override
                                                    public void run() {
                                                        super.run();
                                                        // The base comes from the app config key
                                                        // server_auth_url and the path is appended as is, so
                                                        // the configured value needs its own trailing
                                                        // separator.
                                                        String app_url_head = AppConfigApplication.getInstance().getValue(LoginActivity.this, "server_auth_url");
                                                        String url = app_url_head + "mobile/posswordToken";
                                                        // Parameters hold the typed phone and password, a
                                                        // fixed platform tag and the application's device
                                                        // id, all read on this worker thread.
                                                        Map<String, String> mCbjParams = new TreeMap<>();
                                                        mCbjParams.put("mobileNo", login_user.getText().toString());
                                                        mCbjParams.put("passwd", login_password.getText().toString());
                                                        mCbjParams.put("phone", "Android");
                                                        mCbjParams.put("imei", MyApplication.getIMEI());
                                                        try {
                                                            // This is used when no body arrives. It has no
                                                            // "code" field, so getInt throws JSONException and
                                                            // the failure toast below is shown.
                                                            String respon = "{\"data\": \"网络错误！\"}";
                                                            ResponseBody responseBody = OkHttpUtils.postSyncJson(url, mCbjParams);
                                                            if (responseBody != null) {
                                                                respon = responseBody.string();
                                                            }
                                                            JSONObject obj = new JSONObject(respon);
                                                            // Code 0 means the token was issued; any other code
                                                            // shows the server's msg on the UI thread.
                                                            if (obj.getInt("code") == 0) {
                                                                // Framework calls made here get a Looper on this
                                                                // worker thread. It is quit before loop, which runs
                                                                // what was posted and returns, so the thread ends.
                                                                Looper.prepare();
                                                                final JSONObject body = obj.getJSONObject("body");
                                                                // Token and userId are saved under the userInfo
                                                                // preferences before the result is set, so they
                                                                // persist even when index is -1.
                                                                SharedPreUtil.putString("userInfo", "Authorization", body.getString("token"));
                                                                SharedPreUtil.putInt("userInfo", "pkId", body.getInt("userId"));
                                                                // TabMessage(4) is posted on every successful
                                                                // password login, whatever the index.
                                                                EventBus.getDefault().post(new TabMessage(4));
                                                                // For index -1, the caller gets RESULT_OK with an
                                                                // empty intent and no login-change events. For any
                                                                // other index, e.g. the default 3, the intent
                                                                // carries Authorization, pkId and index 3, then both
                                                                // login-change events are posted.
                                                                if (index != -1) {
                                                                    Intent i = new Intent();
                                                                    i.putExtra("Authorization", body.getString("token"));
                                                                    i.putExtra("pkId", body.getInt("userId"));
                                                                    i.putExtra("index", index);
                                                                    setResult(Activity.RESULT_OK, i);
                                                                    finish();
                                                                    EventBus.getDefault().post(LoginChangeEvent.getInstance("newlogin"));
                                                                    EventBus.getDefault().post(new NewLoginChangeEvent());//产生事件
                                                                } else {
                                                                    setResult(Activity.RESULT_OK, new Intent());
                                                                    finish();
                                                                }
                                                                Looper.myLooper().quitSafely();
                                                                Looper.loop();
                                                            } else {
                                                                // If msg is missing, getString throws, and the
                                                                // JSONException branch shows the generic failure
                                                                // toast instead.
                                                                final String msg = obj.getString("msg") + "";
                                                                runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                                                                    }
                                                                });
                                                            }
                                                        } catch (IOException e) {
                                                            // A network failure of the synchronous post lands
                                                            // here; the toast must go through runOnUiThread
                                                            // because this is the worker thread.
                                                            Log.d("kevinlogin2err1", e.toString());
                                                            e.getMessage();
                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    Toast.makeText(LoginActivity.this, "网络请求出错！请检查网络", Toast.LENGTH_SHORT).show();
                                                                }
                                                            });
                                                        } catch (JSONException e) {
                                                            // Covers malformed bodies, missing code, token,
                                                            // userId or msg fields, and the fallback text used
                                                            // when no body arrived.
                                                            Log.d("kevinlogin2err2", e.toString());
                                                            e.getMessage();
                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    Toast.makeText(LoginActivity.this, "登录失败，请重试！", Toast.LENGTH_SHORT).show();
                                                                }
                                                            });
                                                        }
                                                    }
                                                }.start();
                                            }

                                        }
                                    } catch (JSONException e) {
                                        e.getMessage();
                                        Log.d("loginerr1", e.toString());
                                        // Here the existence reply could not be parsed or lacked
                                        // body or exist; the button is enabled again and the
                                        // generic failure toast is shown.
                                        Toast.makeText(LoginActivity.this, "登录失败，请重试！", Toast.LENGTH_SHORT).show();
                                        login_btn.setBackgroundResource(R.drawable.btn_click);
                                        login_btn.setClickable(true);
                                    }
                                } else {
                                    // isSuccess is false as decided by OnResultCallBack; the reply
                                    // is not parsed.
                                    Log.d("loginerr2", "1");
                                    Toast.makeText(LoginActivity.this, "登录失败，请重试！", Toast.LENGTH_SHORT).show();
                                    login_btn.setBackgroundResource(R.drawable.btn_click);
                                    login_btn.setClickable(true);
                                }
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                super.onError(call, e, id);
                                // Transport errors of the existence check re-enable the button so
                                // the user can retry.
                                Toast.makeText(LoginActivity.this, "网络请求出错！请检查网络", Toast.LENGTH_SHORT).show();
                                login_btn.setBackgroundResource(R.drawable.btn_click);
                                login_btn.setClickable(true);
                                Log.d("kevinloginerr", e.toString());
                            }
                        });
            }
        });
        login2_qh.setOnClickListener(mOnClickListener);
        login_remove_password.setOnClickListener(mOnClickListener);
        // Pre-checks the phone while typing so exist is already known when the button is pressed.
        login_user.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every edit that leaves exactly 11 characters, so typing the 11th digit,
                // or deleting one and retyping it, sends one request each time.
                if (login_user.getText().length() == 11) {
                    com.zhy.http.okhttp.OkHttpUtils.post()
                            .url(WebUrl.isExistPhoneAndPassword)
                            .addParams("phone", login_user.getText() + "")
                            .build()
                            .execute(new OnResultCallBack() {
                                @Override
                                public void onSuccess(boolean isSuccess, String res) {
                                    Log.d("loginresp", res);
                                    if (isSuccess) {
                                        try {
                                            JSONObject obj = new JSONObject(res);
                                            if (obj.getInt("code") == 0) {
                                                JSONObject body = obj.getJSONObject("body");
                                                // Only exist is refreshed here; uId and password are
                                                // updated only by the button's check.
                                                exist = body.getBoolean("exist");
                                                if (exist) {

                                                } else {

                                                }
                                            }
                                        } catch (JSONException e) {
                                            // Parse errors are ignored, leaving exist at its
                                            // previous value.
                                            e.getMessage();
                                        }

                                    }
                                }

                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    super.onError(call, e, id);
                                    Log.d("versionsss", e.toString());
                                }
                            });
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * One listener serves back, register, code login and forgot password; request codes 22, 20 and
     * 21 are the ones onActivityResult forwards.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.editBack:
                    // Back returns RESULT_CANCELED with an empty intent.
                    setResult(Activity.RESULT_CANCELED, new Intent());
                    finish();
                    break;
                case R.id.register:
                    startActivityForResult((new Intent(LoginActivity.this, RegisterActivity.class)), 22);
                    break;
                case R.id.login2_qh:
                    intent = new Intent(LoginActivity.this, LoginByCodeActivity.class);
                    // Passes index on so the code login screen has it for its own result.
                    intent.putExtra("index", index);
                    startActivityForResult(intent, 20);
                    break;
                case R.id.login_remove_password:
                    intent = new Intent(LoginActivity.this, RemovePasswordActivity.class);
                    // Prefills whatever phone text is typed so far, which may be empty.
                    intent.putExtra("phone", login_user.getText() + "");
                    intent.putExtra("title", "忘记密码");
                    startActivityForResult(intent, 21);
                    break;
            }
        }
    };

    /**
     * Returns the device id when READ_PHONE_STATE is held; otherwise it returns null after
     * starting the permission request.
     */
    private String getIMEI() {
        // 检查权限
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            // The request returns at once. The user's answer arrives later in
            // onRequestPermissionsResult under request code 61; until then there is no id.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_PHONE_STATE},
                    61);
            return null;
        }
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean hasAllPermission = true;
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            hasAllPermission = false;
        }
        switch (requestCode) {
            case 61:
                // Only a single granted result fills the id; denial or another request code leaves
                // imei null and saves nothing.
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //获取deviceId
                    TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    imei = tm.getDeviceId();
                    // Saves the id under the imei file and key for later reads outside this
                    // screen.
                    SharedPreUtil.putString("imei", "imei", imei);
                    return;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 20, 21 and 22 come from code login, forgot password and register. A successful
        // result from any of them is forwarded as this screen's result, with pkId defaulting to 1
        // when absent.
        switch (requestCode) {
            case 20:
            case 21:
            case 22:
                if (resultCode == Activity.RESULT_OK) {
                    Intent i = new Intent();
                    i.putExtra("Authorization", data.getStringExtra("Authorization"));
                    i.putExtra("pkId", data.getIntExtra("pkId", 1));
                    i.putExtra("index", index);
                    setResult(Activity.RESULT_OK, i);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
