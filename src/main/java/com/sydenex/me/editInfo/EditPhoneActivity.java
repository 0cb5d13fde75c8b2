/*
 * Lets the user change the stored phone number. It fills the phone field from saved user info and
 * sends an SMS code request for whatever number is typed. It then submits the user's pkId, the
 * phone and the typed code to the user-info edit endpoint. When that submit returns code "0", the
 * new phone is saved under "userInfo", RESULT_OK goes back to the caller and the screen closes.
 * initView has to run before initData, because initData reads and wires the views it finds.
 */
package com.sydenex.me.editInfo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.sydenex.R;
import com.sydenex.common.base.ResultBase;
import com.sydenex.common.task.HttpAsyncTask;
import com.sydenex.utils.CommonUtils;
import com.sydenex.utils.CountDownTimerUtils;
import com.sydenex.utils.SharedPreUtil;
import com.sydenex.utils.UrlUtils;

import java.util.Map;
import java.util.TreeMap;

public class EditPhoneActivity extends AppCompatActivity {
    EditText userName,userCode;
    Button codeBtn,loginBtn;
    ImageView editBack;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_phone);
        initView();
        initData();
    }
    private void initView(){
        userName=(EditText)findViewById(R.id.login_user);
        userCode=(EditText)findViewById(R.id.login_code);
        codeBtn=(Button)findViewById(R.id.getCode);
        loginBtn=(Button)findViewById(R.id.login_btn);
        editBack=(ImageView)findViewById(R.id.editBack);
    }
    /**
     * Pre-fills the phone with the saved one, so the code request works on the old number until
     * the user edits it.
     */
    private void initData(){
        userName.setText(SharedPreUtil.getStringUserInfo("phone"));

        editBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        codeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode();
            }
        });
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String,Object> maps=new TreeMap<String, Object>();
                // The pkId is kept as an integer and sent as a string by appending an empty
                // string.
                maps.put("pkId",(SharedPreUtil.getIntegerUserInfo("pkId"))+"");
                maps.put("phone",userName.getText().toString());
                maps.put("inputCode",userCode.getText().toString());
                new HttpAsyncTask(EditPhoneActivity.this, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // The result is read only when the message's what is 1; any other message,
                        // or a code other than "0", leaves the screen open with nothing saved.
                        if(msg.what==1){
                            ResultBase resultBase = (ResultBase) msg.obj;
                            if("0".equals(resultBase.getCode())){
                                // The phone field is read again here, when the reply arrives, and
                                // that text is what gets saved as the new phone.
                                SharedPreUtil.putString("userInfo","phone",userName.getText().toString());
                                EditPhoneActivity.this.setResult(RESULT_OK);
                                finish();
                            }
                        }
                    }
                }).execute(CommonUtils.getUserPostMap(UrlUtils.USERINFO_EDITUSERINFO),maps);
            }
        });
    }
    /**
     * Sends only the phone field. A success starts the countdown on the code button; a failure
     * shows the server's message.
     */
    private void getCode(){
        Map<String,Object> maps=new TreeMap<String, Object>();
        maps.put("phone",userName.getText().toString());
        new HttpAsyncTask(EditPhoneActivity.this, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if(msg.what==1){
                    ResultBase resultBase = (ResultBase) msg.obj;
                    if("0".equals(resultBase.getCode())){
                        // Passes codeBtn, a 60000 ms total and a 1000 ms step, which is sixty
                        // one-second ticks.
                        new CountDownTimerUtils(codeBtn,60000,1000).start();
                        Toast toast=Toast.makeText(getApplicationContext(), "验证码获取成功！", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                    }else{
                        // Shows the text the server returned, centred on screen like the success
                        // toast.
                        Toast toast=Toast.makeText(getApplicationContext(), resultBase.getMsg(), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                    }
                }
            }
        }).execute(CommonUtils.getUserPostMap(UrlUtils.GETSMS_SMSCODE), maps);
    }
}
