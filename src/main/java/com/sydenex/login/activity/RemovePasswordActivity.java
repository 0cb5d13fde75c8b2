/*
 * Runs the screen for resetting a password with an SMS code. onCreate fills the phone field and
 * title from the starting Intent's extras, then attaches the listeners. When the phone field
 * reaches 11 characters, the server is asked whether the number exists, and a positive answer
 * makes the code link clickable. The code link requests an SMS code and starts a 60000 ms
 * countdown on itself. The submit view checks for empty fields before posting the reset, and it
 * opens the login screen on success.
 */
package com.sydenex.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydenex.R;
import com.sydenex.common.base.ResultBase;
import com.sydenex.common.task.HttpAsyncTask;
import com.sydenex.common.web.OnResultCallBack;
import com.sydenex.common.web.WebUrl;
import com.sydenex.utils.CommonUtils;
import com.sydenex.utils.CountDownTimer2Utils;
import com.sydenex.utils.StringUtils;
import com.sydenex.utils.UrlUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/*
* 修改密码页面
*/
public class RemovePasswordActivity extends AppCompatActivity {
    /**
     * Set by the phone-existence check on a code 0 response; true makes the code link clickable.
     */
    boolean exist ;
    /**
     * Read from body.password only when the response text contains that word; otherwise it keeps
     * its earlier value.
     */
    boolean password ;


    /**
     * Copied from the phone extra; it is null when the extra is absent, and setText shows that as
     * empty.
     */
    private String phone;
    private String title;
    @BindView(R.id.remove_user)
    EditText remove_user;
    @BindView(R.id.remove_code)
    EditText remove_code;
    @BindView(R.id.getCode)
    TextView getCode;
    @BindView(R.id.remove_password)
    EditText remove_password;
    @BindView(R.id.remove_password_again)
    EditText remove_password_again;
    /**
     * A TextView serving as the submit control; the shared click listener handles it by id.
     */
    @BindView(R.id.remove_btn)
    TextView remove_btn;
    @BindView(R.id.editBack)
    ImageView editBack;
    @BindView(R.id.remove_title)
    TextView remove_title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remove_password);
        ButterKnife.bind(this);
        Intent intent =getIntent();
        phone = intent.getStringExtra("phone");
        title = intent.getStringExtra("title");
        // Filling the fields before initData means the watcher is not yet attached, so a prefilled
        // 11-digit number does not trigger the existence check; only later edits do.
        remove_user.setText(phone);
        remove_title.setText(title);
        initData();
    }

    private void initData() {
        editBack.setOnClickListener(mOnClickListener);
        getCode.setOnClickListener(mOnClickListener);
        remove_btn.setOnClickListener(mOnClickListener);
        remove_user.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit that leaves exactly 11 characters sends a fresh check, so coming back
                // to 11 after a change repeats it.
                int length = remove_user.getText().length();
                if (length==11) {
                    OkHttpUtils.post().url(WebUrl.isExistPhoneAndPassword)
                            .addParams("phone", remove_user.getText()+"")
                            .build().execute(new OnResultCallBack() {
                        @Override
                        public void onSuccess(boolean success, String result) {
                            if (success) {
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    int code = jsonObject.getInt("code");
                                    if (code == 0) {
                                        JSONObject body = jsonObject.getJSONObject("body");
                                        exist = body.getBoolean("exist");
                                        // A substring test on the whole response text, used to
                                        // avoid getBoolean, which throws when the key is absent.
                                        if (result.indexOf("password") != -1) {
                                            password = body.getBoolean("password");
                                        }
                                        // This only ever enables the code link; a number that is
                                        // not found leaves its clickability unchanged.
                                        if (exist){
                                            getCode.setClickable(true);
                                        }

                                    }
                                } catch (JSONException e) {
                                    // Parse errors are dropped here, and the flags keep their
                                    // earlier values.
                                    e.getMessage();
                                }
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            super.onError(call, e, id);
                            Log.d("versionsss",e.toString());
                        }
                    });
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.editBack:
                    setResult(RESULT_CANCELED, new Intent());
                    finish();
                    break;
                case R.id.getCode:
                    getCode();
                    break;
                // Checks run in the order phone, password, code, and only the first empty field is
                // reported.
                case R.id.remove_btn:
                    if (StringUtils.isEmpty(remove_user.getText()+"")){
                        CommonUtils.showToastLong(RemovePasswordActivity.this, "请输入手机号！");
                        return;
                    }
                    if (StringUtils.isEmpty(remove_password.getText()+"")){
                        CommonUtils.showToastLong(RemovePasswordActivity.this, "请输入密码！");
                        return;
                    }
                    if (StringUtils.isEmpty(remove_code.getText()+"")){
                        CommonUtils.showToastLong(RemovePasswordActivity.this, "请输入验证码！");
                        return;
                    }
                    // All four values are sent exactly as typed, with no trimming.
                    OkHttpUtils.post().url(WebUrl.forgetPassword)
                            .addParams("inputCode", remove_code.getText()+"")
                            .addParams("password", remove_password.getText()+"")
                            .addParams("passwordTow", remove_password_again.getText()+"")
                            .addParams("phone", remove_user.getText() + "")
                            .build().execute(new OnResultCallBack() {
                        @Override
                        public void onSuccess(boolean success, String result) {
                            Log.d("forget",result);
                            if (success) {
                                // On success, the login screen opens and this one finishes, so
                                // Back does not return to the reset form.
                                Toast.makeText(RemovePasswordActivity.this, "修改成功，请重新登录！", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(RemovePasswordActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                // A rejected reset only shows a toast; the form keeps its contents
                                // for another try.
                                Toast.makeText(RemovePasswordActivity.this,"修改失败，请重试",Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Transport failures reach only the parent handler and the log.
                            super.onError(call, e, id);
                            Log.d("versionsss",e.toString());
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Uses the same SMS-code request as the sign-up screen, taking the phone as shown in
     * remove_user.
     */
    private void getCode() {
        Map<String, String> params = new TreeMap<>();
        params.put("phone", remove_user.getText().toString());

        new HttpAsyncTask(this, new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // Only what 1 is handled; any other value passes through the switch with no
                // effect.
                switch (msg.what) {
                    case 1:
                        ResultBase resultBase = (ResultBase)msg.obj;
                        if ("0".equals(resultBase.getCode())) {
                            // Only code "0" starts the 60000 ms countdown in 1000 ms steps on
                            // getCode; any other code shows the server's msg.
                            new CountDownTimer2Utils(getCode, 60000L,1000L).start();
                            Toast toast = Toast.makeText(getApplicationContext(), "验证码获取成功！", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }else {
                            Toast toast = Toast.makeText(getApplicationContext(), resultBase.getMsg(), Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            return;
                        }

                        break;
                }
            }
        }).execute(CommonUtils.getUserPostMap(UrlUtils.GETSMS_SMSCODE), params);

    }

}
