/*
 * Runs the sign-up screen. When the phone field reaches 11 characters, it asks the server whether
 * that number is already registered and offers to leave the screen if it is. The code link
 * requests an SMS code and starts a 60000 ms countdown on itself. The register button checks the
 * inputs locally before posting them, and it stays greyed and unclickable while the request is
 * pending. Each callback restores the button: a successful registration, a rejected one, and a
 * transport error. On success, the returned id is handed to the next screen and this one closes.
 */
package com.sydenex.login.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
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
import butterknife.ButterKnife;

import com.sydenex.R;
import com.sydenex.common.OnClickFastListener;
import com.sydenex.common.base.ResultBase;
import com.sydenex.common.task.HttpAsyncTask;
import com.sydenex.common.web.OnResultCallBack;
import com.sydenex.common.web.WebUrl;
import com.sydenex.me.setting.AgreementActivity;
import com.sydenex.newface.TestActivity;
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
* 注册页面
*/
public class RegisterActivity extends AppCompatActivity {
    /**
     * Set by the phone-existence check when the server answers with code 0; true makes the
     * already-registered dialog appear.
     */
    boolean exist ;
    /**
     * Filled from body.password only when the response text contains that word; otherwise it keeps
     * its earlier value, false at start.
     */
    boolean password ;

    /**
     * The register handler requires exactly six characters here.
     */
    @BindView(R.id.register_code)
    EditText register_code;
    @BindView(R.id.getCode)
    TextView getCode;
    @BindView(R.id.register_user)
    EditText register_user;
    /**
     * Sent as recommendCode with no local check, so an empty field is posted as an empty string.
     */
    @BindView(R.id.register_codes)
    EditText register_codes;
    @BindView(R.id.register_password)
    EditText register_password;
    @BindView(R.id.register_password_again)
    EditText register_password_again;
    @BindView(R.id.register_btn)
    Button register_btn;
    @BindView(R.id.editBack)
    ImageView editBack;
    @BindView(R.id.yhxy_btn)
    TextView yhxy_btn;
    /**
     * bind must come after setContentView, because it looks the annotated views up in that layout,
     * and before initData, which attaches listeners to those fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        initData();
    }
    /**
     * The back arrow and code link share mOnClickListener, the agreement link and register button
     * get their own click listeners, and the phone field gets a text watcher.
     */
    private void initData() {
        editBack.setOnClickListener(mOnClickListener);
        getCode.setOnClickListener(mOnClickListener);
        yhxy_btn.setOnClickListener(new OnClickFastListener() {
            @Override
            public void onFastClick(View v) {
                Intent i = new Intent(RegisterActivity.this, AgreementActivity.class);
                startActivity(i);
            }
        });
       register_btn.setOnClickListener(new OnClickFastListener() {
           @Override
           public void onFastClick(View v) {
               Log.d("testclick","1");
               // Adding an empty string turns the Editable into a String; the length is checked
               // untrimmed, so '123456' passes while '12345' or '1234567' shows the six-digit
               // toast.
               String a =register_code.getText() +"";
               if (StringUtils.isEmpty(a)||a.length()!=6){
                   CommonUtils.showToastLong(RegisterActivity.this, "请输入6位验证码！");
                   return;
               }
               // Both passwords are trimmed before the empty and equality checks, so ' abc' and
               // 'abc' count as equal, and only the trimmed text is sent.
               String password = register_password.getText().toString().trim();
               String password_again = register_password_again.getText().toString().trim();
               if (TextUtils.isEmpty(password)||TextUtils.isEmpty(password_again)){
                   Toast.makeText(RegisterActivity.this, "密码不能为空！", Toast.LENGTH_SHORT).show();
                   return;
               }
               if (!password.equals(password_again)){
                   Toast.makeText(RegisterActivity.this, "两次密码输入不一致！", Toast.LENGTH_SHORT).show();
                   return;
               }
               // The button stays greyed and unclickable until one of the callbacks below restores
               // its btn_click background and clickability.
               register_btn.setBackgroundResource(R.drawable.shape_red);
               register_btn.setClickable(false);
               // The phone is sent as typed, with no length check in this handler.
               OkHttpUtils.post().url(WebUrl.register)
                       .addParams("inputCode", register_code.getText()+"")
                       .addParams("password", password+"")
                       .addParams("passwordTow", password_again+"")
                       .addParams("phone", register_user.getText()+"")
                       .addParams("recommendCode", register_codes.getText()+"")
                       .build().execute(new OnResultCallBack() {
                   @Override
                   public void onSuccess( boolean success, String result) {
                       Log.d("loginresprl",result);
                       // The button is restored before the body is parsed, so a malformed response
                       // leaves the user on this screen with a usable button.
                       if (success) {
                           Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
                           register_btn.setBackgroundResource(R.drawable.btn_click);
                           register_btn.setClickable(true);
                           try {
                               // A missing body or pkId throws JSONException, which is only
                               // printed, so no navigation happens in that case.
                               JSONObject jsonObject = new JSONObject(result);
                               JSONObject body = jsonObject.getJSONObject("body");
                               String pkId = body.getString("pkId");
                               Log.d("registerrsp",""+result);
                               Intent i = new Intent(RegisterActivity.this, TestActivity.class);
                               i.putExtra("userId",""+pkId);
                               startActivity(i);
                               // Finishing here removes the sign-up screen, so Back from the next
                               // screen does not return to it.
                               finish();
                           } catch (JSONException e) {
                               e.printStackTrace();
                           }
                       } else {
                           Toast.makeText(RegisterActivity.this, "注册失败，请重试！", Toast.LENGTH_SHORT).show();
                           register_btn.setBackgroundResource(R.drawable.btn_click);
                           register_btn.setClickable(true);
                       }
                   }

                   @Override
                   public void onError(Call call, Exception e, int id) {
                       // The parent handler runs first, then the user sees the same toast and
                       // button reset as for a rejected registration.
                       super.onError(call, e, id);
                       Log.d("loginresrr",e.toString());
                       Toast.makeText(RegisterActivity.this, "注册失败，请重试！", Toast.LENGTH_SHORT).show();
                       register_btn.setBackgroundResource(R.drawable.btn_click);
                       register_btn.setClickable(true);
                   }
               });
           }
       });
        register_user.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, so each time the text returns to exactly 11 characters a new
                // check is sent; typing a 12th digit and deleting it sends it again, while 10 or
                // 12 characters send nothing.
                int length = register_user.getText().length();
                if (length==11) {
                    OkHttpUtils.post().url(WebUrl.isExistPhoneAndPassword)
                            .addParams("phone", register_user.getText()+"")
                            .build().execute(new OnResultCallBack() {
                        @Override
                        public void onSuccess(boolean success, String result) {
                            if (success) {
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    // Only code 0 is acted on; any other code, or success false,
                                    // changes neither flag and shows no dialog.
                                    int code = jsonObject.getInt("code");
                                    if (code == 0) {
                                        JSONObject body = jsonObject.getJSONObject("body");
                                        exist = body.getBoolean("exist");
                                        // A substring test on the whole response text, used to
                                        // avoid getBoolean, which throws when the key is absent.
                                        if (result.indexOf("password") != -1) {
                                            password = body.getBoolean("password");
                                        }
                                        if (exist){
                                            new AlertDialog.Builder(RegisterActivity.this).setTitle("提示").setMessage("该账号已注册，是否去登录？")
                                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            // Confirming closes this screen and returns to the
                                                            // one that started it; cancelling only dismisses the
                                                            // dialog and keeps the typed number.
                                                            finish();
                                                            dialog.dismiss();
                                                        }
                                                    })
                                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                        }
                                                    }).show();
                                        }

                                    }
                                } catch (JSONException e) {
                                    // Parse errors end here silently: both flags keep their
                                    // earlier values and no dialog appears.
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
                    // Reports RESULT_CANCELED with an empty Intent to a caller that started this
                    // screen for a result.
                    setResult(RESULT_CANCELED, new Intent());
                    finish();
                    break;
                case R.id.getCode:
                    getCode();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Uses the number as typed, with no length check, so an empty field still sends a request with
     * an empty phone.
     */
    private void getCode() {
        Map<String, String> params = new TreeMap<>();
        params.put("phone", register_user.getText().toString());

        // The Handler is created during the click on the UI thread, so handleMessage runs there;
        // what 1 carries a ResultBase in obj, and what 2 carries a value that is only logged.
        new HttpAsyncTask(this, new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        ResultBase resultBase = (ResultBase)msg.obj;
                        if ("0".equals(resultBase.getCode())) {
                            // Only code "0" starts the countdown, passing the getCode view with
                            // 60000 ms total and 1000 ms steps, that is 60 steps; any other code
                            // shows the server's msg instead.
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
                    case 2:
                        Log.d("cuowu",msg.obj+"");
                        break;
                }
            }
        }).execute(CommonUtils.getUserPostMap(UrlUtils.GETSMS_SMSCODE), params);

    }

}
