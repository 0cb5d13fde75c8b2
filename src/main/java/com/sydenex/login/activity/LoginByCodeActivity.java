/*
 * Drives a phone-number and SMS-code login screen and hands the outcome back to whatever started
 * it, through an activity result. A code request goes through HttpAsyncTask and starts a 60-second
 * countdown on the getCode view. The login button first asks the server whether the phone is
 * known, then on a worker thread posts phone, code and IMEI to the auth server's mobile/token
 * endpoint. A success stores the token and user id with SharedPreUtil and finishes with RESULT_OK;
 * unless index is -1 it also returns the token, id and index and posts a LoginChangeEvent. Most
 * failures show a toast, and every path of the first request re-enables the button.
 */
package com.sydenex.login.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.sydenex.MyApplication;
import com.sydenex.R;
import com.sydenex.common.AppConfigApplication;
import com.sydenex.common.OnClickFastListener;
import com.sydenex.common.base.BaseActivity;
import com.sydenex.common.base.ResultBase;
import com.sydenex.common.event.LoginChangeEvent;
import com.sydenex.common.task.HttpAsyncTask;
import com.sydenex.common.web.OnResultCallBack;
import com.sydenex.common.web.WebUrl;
import com.sydenex.utils.CommonUtils;
import com.sydenex.utils.CountDownTimer2Utils;
import com.sydenex.utils.OkHttpUtils;
import com.sydenex.utils.SharedPreUtil;
import com.sydenex.utils.UrlUtils;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view fields are filled by LoginByCodeActivity_ViewBinding, which assigns them directly, so
 * they cannot be private.
 */
public class LoginByCodeActivity extends BaseActivity {
    @BindView(R.id.editBack)
    ImageView editBack;
    @BindView(R.id.login_user)
    EditText login_user;
    @BindView(R.id.login_code)
    EditText login_code;
    @BindView(R.id.login_btn)
    Button login_btn;
    @BindView(R.id.getCode)
    TextView getCode;
    @BindView(R.id.login2_qh)
    TextView login2_qh;
    @BindView(R.id.jump_regist)
    TextView jump_regist;
    /**
     * Set from userId when the existence reply's body carries that key; otherwise it stays null.
     */
    private String uId;
    /**
     * Caller-chosen value that is passed back in the login result; -1 makes a successful code
     * login return an intent with no extras instead.
     */
    int index=3;
    /**
     * Set once in initView; the requests below call MyApplication.getIMEI() again rather than
     * reading this field.
     */
    String imei;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_by_code;
    }


    @Override
    protected void initView() {
        hindActionBar();
        imei= MyApplication.getIMEI();
        // A caller that omits the extra gets 3, the same as the field's initial value.
        index=getIntent().getIntExtra("index",3);

        jump_regist.setOnClickListener(new OnClickFastListener() {
            @Override
            public void onFastClick(View v) {
                // This activity is not finished here, so leaving RegisterActivity returns to this
                // screen.
                startActivity(new Intent(LoginByCodeActivity.this,RegisterActivity.class));
            }
        });
        initData();
    }

    private void initData() {

        editBack.setOnClickListener(mOnClickListener);
        login_btn.setOnClickListener(new OnClickFastListener() {
            @Override
            public void onFastClick(View v) {
                // Only the length is checked, so any 11 characters pass; the code field just has
                // to be non-empty.
                if (login_user.getText().length() != 11) {
                    CommonUtils.showToastLong(LoginByCodeActivity.this, "请输入正确的手机号！");
                } else if (login_code.getText().length() <= 0) {
                    CommonUtils.showToastLong(LoginByCodeActivity.this, "请输入验证码！");
                } else {
                    // Swapping the background and disabling the button blocks a second request
                    // while this one is in flight; the success, failure and error callbacks below
                    // each restore both.
                    login_btn.setBackgroundResource(R.drawable.shape_red);
                    login_btn.setClickable(false);

                    // First step is the same existence query the text watcher sends; the token
                    // request starts only when this reply has code 0.
                    com.zhy.http.okhttp.OkHttpUtils.post()
                            .url(WebUrl.isExistPhoneAndPassword)
                            .addParams("phone", login_user.getText() + "")
                            .addHeader("imei", MyApplication.getIMEI())
                            .build()
                            .execute(new OnResultCallBack() {
                                @Override
                                public void onSuccess(boolean success, String result) {

                                    Log.d("kevinlogin", result);
                                    if (success) {
                                        // The button is restored before parsing, so a malformed
                                        // reply or a non-zero code leaves it usable with no
                                        // message shown.
                                        login_btn.setBackgroundResource(R.drawable.btn_click);
                                        login_btn.setClickable(true);
                                        try {
                                            JSONObject json = new JSONObject(result);
                                            int code = json.getInt("code");
                                            if (code == 0) {
                                                JSONObject jsonObject = json.getJSONObject("body");
                                                exist = jsonObject.getBoolean("exist");
                                                if (jsonObject.has("userId"))
                                                    uId = jsonObject.getString("userId");

                                                // The token call uses the blocking postSyncJson, so
                                                // it runs on its own thread instead of inside this
                                                // callback.
                                                Thread mThreadlogin = new Thread() {
                                                    @Override
                                                    public void run() {
                                                        super.run();
                                                        // recommendCode is the trimmed verification-code
                                                        // text, so that text is sent twice: untrimmed as
                                                        // code and trimmed as recommendCode.
                                                        String recommendCode = login_code.getText().toString().trim();
                                                        // The path is joined by plain concatenation, so the
                                                        // configured server_auth_url value must already end
                                                        // with a separator.
                                                        String postUrl = AppConfigApplication.getInstance().getValue(LoginByCodeActivity.this, "server_auth_url") + "mobile/token";
                                                        // TreeMap keeps the keys in sorted order (code,
                                                        // imei, mobileNo, phone, recommendCode) when the map
                                                        // is handed to postSyncJson.
                                                        Map<String, String> map = new TreeMap<>();
                                                        map.put("mobileNo", login_user.getText().toString());
                                                        map.put("code", login_code.getText().toString());
                                                        // Here phone is a fixed platform label; the number
                                                        // itself goes under mobileNo.
                                                        map.put("phone", "Android");
                                                        map.put("imei", MyApplication.getIMEI());
                                                        map.put("recommendCode", recommendCode);

                                                        try {
                                                            ResponseBody body = OkHttpUtils.postSyncJson(postUrl, map);
                                                            String resp;
                                                            if (body != null) {
                                                                resp = body.string();
                                                            } else {
                                                                // This fallback JSON has no "code" key. getInt then
                                                                // throws JSONException, which is caught below, where
                                                                // the failure toast is shown.
                                                                resp = "{\"data\": \"网络错误！\"}";
                                                            }
                                                            JSONObject jo = new JSONObject(resp);
                                                            // Only code 0 counts as success; any other number
                                                            // takes the msg branch.
                                                            int code = jo.getInt("code");
                                                            if (code == 0) {
                                                                // Framework calls made here get a Looper on this
                                                                // worker thread. It is quit before loop, which runs
                                                                // what was posted and returns, so the thread ends.
                                                                Looper.prepare();
                                                                JSONObject jsonbody = jo.getJSONObject("body");
                                                                // Token and user id are saved under userInfo before
                                                                // the result is set, so they are stored on both the
                                                                // index -1 path and the other path.
                                                                SharedPreUtil.putString("userInfo", "Authorization", jsonbody.getString("token"));
                                                                SharedPreUtil.putInt("userInfo", "pkId", jsonbody.getInt("userId"));
                                                                // With index -1 the caller gets RESULT_OK and no
                                                                // extras, so the token is then held only by
                                                                // SharedPreUtil.
                                                                if (index != -1) {
                                                                    Intent intent = new Intent();
                                                                    intent.putExtra("Authorization", jsonbody.getString("token"));
                                                                    intent.putExtra("pkId", jsonbody.getInt("userId"));
                                                                    intent.putExtra("index", index);//判断跳到哪种登录类型
                                                                    setResult(RESULT_OK, intent);
                                                                    finish();
                                                                    // finish() only schedules the close, so the event is
                                                                    // still posted after it.
                                                                    EventBus.getDefault().post(LoginChangeEvent.getInstance("newlogin"));
                                                                } else {
                                                                    setResult(RESULT_OK, new Intent());
                                                                    finish();
                                                                }

                                                                Looper.myLooper().quitSafely();
                                                                Looper.loop();
                                                            } else {
                                                                // The server's "msg" is shown as is, on the main
                                                                // thread. Appending "" turns a null into the text
                                                                // "null" rather than passing null.
                                                                final String msg = jo.getString("msg") + "";
                                                                runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        Toast.makeText(LoginByCodeActivity.this, msg, Toast.LENGTH_SHORT).show();
                                                                    }
                                                                });
                                                            }
                                                        } catch (IOException e) {
                                                            e.getMessage();
                                                            // IOException comes from the network call or from
                                                            // reading the body; it shows the network-error
                                                            // toast.
                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    Toast.makeText(LoginByCodeActivity.this, "网络请求出错！请检查网络", Toast.LENGTH_SHORT).show();
                                                                }
                                                            });
                                                        } catch (JSONException e) {
                                                            e.getMessage();
                                                            // JSONException covers an unparsable reply, a
                                                            // missing code, msg, body, token or userId key, and
                                                            // the fallback body above; all of these show the
                                                            // generic failure toast.
                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    Toast.makeText(LoginByCodeActivity.this, "登录失败，请重试！", Toast.LENGTH_SHORT).show();
                                                                }
                                                            });
                                                        }
                                                    }
                                                };
                                                mThreadlogin.start();
                                            }
                                        } catch (JSONException e) {
                                            // A bad first reply is dropped without a message; the
                                            // button was already re-enabled above.
                                            e.getMessage();

                                        }
                                    } else {
                                        // success false means the first request completed without
                                        // a usable result; it shows a toast and restores the
                                        // button.
                                        Toast.makeText(LoginByCodeActivity.this, "登录失败，请重试！", Toast.LENGTH_SHORT).show();
                                        login_btn.setBackgroundResource(R.drawable.btn_click);
                                        login_btn.setClickable(true);
                                    }

                                }

                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    super.onError(call, e, id);
                                    // A transport error on the existence query shows the same
                                    // failure toast and restores the button.
                                    Toast.makeText(LoginByCodeActivity.this, "登录失败，请重试！", Toast.LENGTH_SHORT).show();
                                    login_btn.setBackgroundResource(R.drawable.btn_click);
                                    login_btn.setClickable(true);
                                }
                            });
                }


            }
        });
        // login2_qh shares the listener that closes the screen with RESULT_CANCELED.
        login2_qh.setOnClickListener(mOnClickListener);
        login_user.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every change that leaves exactly 11 characters, so an edit inside a
                // full number repeats the query; shorter or longer input sends nothing.
                if (login_user.getText().length() == 11) {
                    com.zhy.http.okhttp.OkHttpUtils.post()
                            .url(WebUrl.isExistPhoneAndPassword)
                            .addHeader("imei", MyApplication.getIMEI())
                            .addParams("phone", login_user.getText() + "")
                            .build()
                            .execute(new OnResultCallBack() {

                                @Override
                                public void onSuccess(boolean success, String result) {
                                    Log.d("zhanghaoceshisss", result);
                                    // Only exist is updated; a failed reply, a non-zero code or a
                                    // parse error leaves the previous value.
                                    if (success) {
                                        try {

                                            JSONObject json = new JSONObject(result);
                                            int code = json.getInt("code");
                                            if (code == 0) {
                                                JSONObject jsonObject = json.getJSONObject("body");
                                                exist = jsonObject.getBoolean("exist");
                                            }
                                        } catch (JSONException e) {
                                            Log.d("versionsss", "jsonerror");
                                            e.getMessage();

                                        }
                                    }
                                }

                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    super.onError(call, e, id);
                                    Log.d("zhanghaoceshisss", e.toString());
                                }
                            });

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @OnClick(R.id.getCode)
    public void getCode() {
        //判断手机号
        String phone = login_user.getText().toString();
        // Only emptiness is checked here, unlike the login button's 11-character rule, so a
        // shorter number still requests a code.
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入手机号！", Toast.LENGTH_SHORT).show();
            return;
        }
        String url = UrlUtils.GETSMS_SMSCODE;
        Map<String, String> map = new TreeMap<>();
        map.put("phone", login_user.getText().toString());
        // Handler() binds to the calling thread's Looper; getCode runs from a click, so the task's
        // messages are handled on the main thread.
        new HttpAsyncTask(LoginByCodeActivity.this, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1: {
                        // A code of "0" starts CountDownTimer2Utils on the getCode view for 60000
                        // ms in 1000 ms steps, which is 60 ticks over one minute, then shows a
                        // centered success toast.
                        ResultBase param = (ResultBase) msg.obj;
                        Log.d("zhanghaoceshi1", param.getMsg() + "");
                        Log.d("zhanghaoceshi2", param.getCode() + "");
                        Log.d("zhanghaoceshi3", param.getBody() + "");
                        Log.d("zhanghaoceshi4", param.getResult() + "");
                        //0 正常返回
                        if ("0".equals(param.getCode())) {
                            //开启一个定时器
                            new CountDownTimer2Utils(getCode, 60000, 1000).start();
                            Toast toast = Toast.makeText(getApplicationContext(), "验证码获取成功！", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        } else {
                            // Any other code shows the server's own message, centered like the
                            // success toast.
                            Toast toast = Toast.makeText(getApplicationContext(), param.getMsg(), Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                        break;
                    }
                    // what 2 and any other value are only logged, so the user sees nothing and no
                    // countdown starts.
                    case 2: {
                        Log.d("zhanghaoceshi1", "err");
                        break;
                    }
                    default: {
                        Log.d("zhanghaoceshi2", "err");
                        break;
                    }
                }
            }
        }).execute(CommonUtils.getUserPostMap(url), map);

    }

    /**
     * editBack and login2_qh both close with RESULT_CANCELED and an empty intent. The
     * login_remove_password case opens RemovePasswordActivity with request code 21, and
     * onActivityResult relays its result.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.editBack:
                    setResult(RESULT_CANCELED, new Intent());
                    finish();
                    break;
                case R.id.login_remove_password:
                    intent = new Intent(LoginByCodeActivity.this, RemovePasswordActivity.class);
                    intent.putExtra("title", "设置密码");
                    startActivityForResult(intent, 21);
                    break;
                case R.id.login2_qh:
                    setResult(RESULT_CANCELED, new Intent());
                    finish();
                    break;

            }
        }
    };
    /**
     * Holds the last exist value from either existence query.
     */
    boolean exist;
    boolean password;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests 20, 21 and 22 share one path: a RESULT_OK with data relays token as
        // Authorization and userId as pkId, adds index, finishes and posts LoginChangeEvent. A
        // reply without userId yields pkId 1. Any other request code or result leaves this screen
        // open.
        switch (requestCode) {
            case 21:
            case 20:
            case 22:
                if (resultCode == RESULT_OK && data != null) {
                    Intent intent = new Intent();
                    intent.putExtra("Authorization", data.getStringExtra("token"));
                    intent.putExtra("pkId", data.getIntExtra("userId", 1));
                    intent.putExtra("index", index);//判断跳到哪种登录类型
                    setResult(RESULT_OK, intent);
                    finish();
                    EventBus.getDefault().post(LoginChangeEvent.getInstance("newlogin"));
                }
                break;
        }
    }
}
