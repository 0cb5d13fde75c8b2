/*
 * Runs a transfer screen where the user enters a phone number and an amount. The amount is kept at
 * or below the balance fetched from the server, and confirming opens a payment-password dialog.
 * Confirming the dialog first posts the password to the check endpoint. Only on a successful flag
 * does it post the amount and phone to the transfer endpoint, then show a result tip for 1.5
 * seconds. ky_value is both the balance display and the ceiling the amount watcher reads, and
 * every request sends the stored Authorization token, the device IMEI and the stored user id.
 */
package com.sydenex.qukuai;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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
import com.sydenex.qukuai.bean.DishMsgBean;
import com.sydenex.utils.SharedPreUtil;
import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the AlertView's item-click and dismiss listener, so presses in the password dialog
 * arrive at onItemClick.
 */
public class NewFTActivity extends BaseActivity implements OnItemClickListener, OnDismissListener{
    @BindView(R.id.phone_wallet)
    EditText phone_wallet;
    @BindView(R.id.input_nubs)
    EditText input_nubs;
    @BindView(R.id.ky_value)
    TextView ky_value;
    @BindView(R.id.next_btn)
    Button next_btn;
    /**
     * Password dialog built once in initEditDialog and reused for every confirm; payPwName is the
     * field inside its extra view.
     */
    private AlertView payPassWdViewExt;
    private EditText payPwName;
    /**
     * Input method service, kept to test whether the keyboard is active and to hide it when the
     * dialog is confirmed.
     */
    private InputMethodManager imm;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_ft;
    }

    @Override
    protected void initView() {
        setTitleBarBKG(getResources().getColor(R.color.wallet_color));
        setTitleText("转账");
        // The dialog must exist before the button listener below can call show on it.
        initEditDialog();
        // Limits the keyboard to digits and a decimal point; a lone "." can still be typed and is
        // handled in the watcher.
        input_nubs.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Both fields must be non-empty after trimming before the password dialog opens; a blank
        // field shows a dialog and stops there.
        next_btn.setOnClickListener(new OnClickFastListener() {
            @Override
            public void onFastClick(View v) {
                String phone_num = phone_wallet.getText().toString().trim();
                if (TextUtils.isEmpty(phone_num)){
                    showBaseDialog("请输入转账手机号！","OK");
                    return;
                }
                String inputnums = input_nubs.getText().toString().trim();
                if (TextUtils.isEmpty(inputnums)){
                    showBaseDialog("请输入转账数量！","OK");
                    return;
                }
                payPassWdViewExt.show();
            }
        });

        //监听数量修改框
        input_nubs.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = input_nubs.getText().toString();
                // Until getMsg has filled ky_value the balance is unknown, so no limit is applied
                // and any amount is accepted.
                if (TextUtils.isEmpty(ky_value.getText())) {
                    return;
                }
                // Empty text or a lone "." counts as 0, so starting with a decimal point does not
                // trip the check.
                double inputnum = TextUtils.isEmpty(content) || ".".equals(content) ? 0 : Double.parseDouble(content);
                double yueval = Double.parseDouble(ky_value.getText().toString());
                // Over the balance, the last character is dropped and written back, and setText
                // fires this watcher again on the shorter text. With a balance of 5 and text "56",
                // 56 > 5 gives "5", and the re-run finds 5 not above 5 and stops.
                if (inputnum > yueval){
                    showBaseDialog("不能超出余额！","ok");
                    content = content.substring(0,content.length()-1);
                    input_nubs.setText(content);
                    // Puts the cursor back at the end of the shortened text.
                    input_nubs.setSelection(content.length());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The balance is fetched last; until its reply arrives, an empty ky_value leaves the
        // amount unlimited.
        getMsg();
    }
    //获取余额
    private void getMsg() {
        // Reads the wallet asset for the stored user id (-1 when none is stored). On a successful
        // flag it shows the djl value of the parsed DishMsgBean in ky_value. A failed flag or a
        // network error leaves ky_value unchanged and only logs.
        OkHttpUtils.get().url(WebUrl.GETWALLETASSET)
                .addHeader("Authorization",SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("userId",""+ SharedPreUtil.getInt("userInfo","pkId",-1))
                .build().execute(new OnResultCallBack() {
            @Override
            public void onSuccess(boolean flag, String result) {
                Log.d("dishresp",result);
                if (flag){
                    DishMsgBean dishMsgBean = new Gson().fromJson(result,DishMsgBean.class);
                    ky_value.setText(dishMsgBean.getData().getDjl()+"");
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("disherr",""+e.toString());
            }
        });

    }

    //输入框
    private void initEditDialog() {
        // The focus listener and closeKeyboard both depend on imm being set here.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //初始化输入对话框
        payPassWdViewExt = new AlertView("提示", "请输入您的支付密码！", "取消", null, new String[]{"完成"}, this, AlertView.Style.Alert, this);
        // The password field comes from a separately inflated form that is attached to the
        // AlertView as its extra view.
        ViewGroup extView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.alertext_form, null);
        payPwName = extView.findViewById(R.id.etName);
        payPwName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                boolean isOpen = imm.isActive();
                // Raises the dialog by 120 while the field has focus and the input method is
                // active, so the keyboard does not cover it; losing focus puts it back at 0.
                payPassWdViewExt.setMarginBottom(isOpen && hasFocus ? 120 : 0);
                System.out.println(isOpen);
            }
        });
        payPassWdViewExt.addExtView(extView);
    }

    @Override
    public void onItemClick(Object o, int position) {
        // Only a press from the password dialog at a position other than -1 goes on; any other
        // press does nothing.
        if (o == payPassWdViewExt && position != -1) {
            // The keyboard is closed and the margin reset before validation, so even an empty
            // password leaves the layout restored.
            closeKeyboard(payPwName, payPassWdViewExt);
            final String payPass = payPwName.getText().toString();
            if (payPass.isEmpty()) {
                Toast.makeText(NewFTActivity.this, "请输入支付密码！", Toast.LENGTH_SHORT).show();
                return;
            }
            //先验证支付密码
            OkHttpUtils.post().url(WebUrl.CHECKPAYPASSWORD)
                    .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                    .addHeader("imei", MyApplication.getIMEI())
                    .addParams("userId", "" + SharedPreUtil.getInt("userInfo", "pkId", -1))
                    .addParams("passWord", payPass.trim())
                    .build()
                    .execute(new OnResultCallBack() {
                        @Override
                        public void onSuccess(boolean flag, String result) {
                            Log.d("payresp", "onSuccess: " + result);
                            // Only a successful check flag leads to the transfer; any other flag
                            // shows a check-failed dialog and nothing is sent.
                            if (flag)//验证成功  提交转账
                            {
                                // Amount and phone are read from the fields again here, when the
                                // check reply arrives, not when the button was pressed.
                                OkHttpUtils.post().url(WebUrl.BBPAY)
                                        .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                                        .addHeader("imei", MyApplication.getIMEI())
                                        .addParams("userId", "" + SharedPreUtil.getInt("userInfo", "pkId", -1))
                                        .addParams("djlNum", "" + input_nubs.getText().toString().trim())
                                        .addParams("phone", "" + phone_wallet.getText().toString().trim())
                                        .build()
                                        .execute(new OnResultCallBack() {
                                            @Override
                                            public void onSuccess(boolean flag, String result) {
                                                Log.d("dishresp", result);
                                                if (flag) {
                                                    final QMUITipDialog tipDialog = new QMUITipDialog.Builder(mContext)
                                                            .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                                                            .setTipWord("交易成功")
                                                            .create();
                                                    tipDialog.show();
                                                    // Keeps the success tip up for 1500 ms; onTick does
                                                    // nothing. onFinish closes the tip, posts a GengXin
                                                    // event on the default EventBus and finishes the
                                                    // activity.
                                                    new CountDownTimer(1500, 1000) {
                                                        @Override
                                                        public void onTick(long millisUntilFinished) {

                                                        }

                                                        @Override
                                                        public void onFinish() {
                                                            tipDialog.dismiss();
                                                            EventBus.getDefault().post(new GengXin());
                                                            finish();
                                                        }
                                                    }.start();
                                                } else  //失败
                                                {
                                                    try {
                                                        // A failed transfer shows the server's msg field in
                                                        // a failure tip for 1500 ms. If the reply is not
                                                        // JSON or lacks msg, the exception is only printed
                                                        // and nothing is shown.
                                                        JSONObject jsonObject = new JSONObject(result);
                                                        String msg = jsonObject.getString("msg");
                                                        final QMUITipDialog tipDialog = new QMUITipDialog.Builder(mContext)
                                                                .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                                                                .setTipWord(""+msg)
                                                                .create();
                                                        tipDialog.show();
                                                        new CountDownTimer(1500,1000) {
                                                            @Override
                                                            public void onTick(long millisUntilFinished) {

                                                            }

                                                            @Override
                                                            public void onFinish() {
                                                                tipDialog.dismiss();
                                                            }
                                                        }.start();
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onError(Call call, Exception e, int id) {
                                                Log.d("disherr", "" + e.toString());
                                                // After a network error the transfer's outcome is
                                                // unknown, so the user is told to check the balance
                                                // to see whether it went through.
                                                showBaseDialog("网络异常，请查看余额确认转账是否成功！", "ok");
                                            }
                                        });
                            } else //验证失败
                            {
                                showBaseDialog("支付密码验证失败", "ok");
                            }

                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.d("payresperr", "" + e.toString());
                            // A network error on the password check stops before any transfer is
                            // sent.
                            showBaseDialog("网络异常，支付密码验证失败，请重试！", "ok");
                        }
                    });

        }
    }

    /**
     * Hides the soft keyboard tied to the given field's window and undoes the 120 margin set by
     * the focus listener.
     */
    private void closeKeyboard(EditText etName, AlertView alertView) {
        //关闭软键盘
        imm.hideSoftInputFromWindow(etName.getWindowToken(), 0);
        //恢复位置
        alertView.setMarginBottom(0);
    }

    /**
     * Required by OnDismissListener; dismissing the dialog takes no action here.
     */
    @Override
    public void onDismiss(Object o) {

    }
}
