/*
 * Runs a token transfer screen. On start it sends two GET requests, one for the suggested fee
 * values and one for the wallet balance. The user sets the fee either with a seek bar in basic
 * mode, which uses the fetched gas limit, or with two text fields in advanced mode, chosen with
 * the switch. The fee shown is the product of the two values divided by one billion. Next checks
 * the inputs, copies the final values into the end fields and opens a confirm dialog. Confirming
 * opens a password dialog after a delay. A POST checks the password before doTrans sends the
 * transfer and posts a success event on EventBus.
 */
package com.sydenex.qukuai;

import android.os.Handler;
import android.support.v4.content.ContextCompat;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import ch.ielse.view.SwitchView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnDismissListener;
import com.bigkoo.alertview.OnItemClickListener;
import com.sydenex.MyApplication;
import com.sydenex.R;
import com.sydenex.common.base.BaseActivity;
import com.sydenex.common.web.OnResultCallBack;
import com.sydenex.common.web.WebUrl;
import com.sydenex.qukuai.event.TransWrap;
import com.sydenex.qukuai.utils.DecimalInputTextWatcher;
import com.sydenex.utils.SharedPreUtil;
import com.xw.repo.BubbleSeekBar;
import com.zhy.http.okhttp.OkHttpUtils;

import java.math.BigDecimal;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the item-click and dismiss listener for both AlertViews, so onItemClick tells them apart
 * by object identity.
 */
public class TransferActivity extends BaseActivity implements OnItemClickListener,OnDismissListener {

    @BindView(R.id.address_text)
    TextView address_text;
    /**
     * Recipient taken from the intent. nextJump reads the recipient back from address_text, not
     * from this field.
     */
    String address;
    /**
     * Sender address taken from the intent and sent as the from parameter in doTrans.
     */
    private String djlWalletAddress;
    @BindView(R.id.demo_3_seek_bar_4)
    BubbleSeekBar bubbleSeekBar;
    @BindView(R.id.gwei_seekbar)
    TextView gwei_seekbar;
    @BindView(R.id.result_nub)
    TextView result_nub;
    @BindView(R.id.djl_nubs)
    TextView djl_nubs;
    @BindView(R.id.switch_btn)
    SwitchView switchView;
    /**
     * Changes only in the switch click handler, so it stays false until the first click and
     * nextJump uses basic mode until then.
     */
    private boolean isOpened;
    @BindView(R.id.gaoji_ui)
    LinearLayout gaoji_ui;
    @BindView(R.id.diji_ui)
    LinearLayout diji_ui;
    @BindView(R.id.beizhu)
    EditText beizhu;
    @BindView(R.id.input_gwei)
    EditText input_gwei;
    @BindView(R.id.input_gas)
    EditText input_gas;
    @BindView(R.id.qk_item_money)
    EditText qk_item_money;
    @BindView(R.id.next_btn)
    Button nextBtn;

    /**
     * Required by OnDismissListener; dismissing either dialog does nothing extra here.
     */
    @Override
    public void onDismiss(Object o) {

    }

    /**
     * mAlertView is built again on every next press, while mAlertViewExt is built once in
     * initEditDialog and reused, so etName keeps its text between shows.
     */
    private AlertView mAlertView, mAlertViewExt;// 窗口
    private EditText etName;//支付密码
    private InputMethodManager imm;

    /**
     * Replaced by gasLimit once the fee request returns. Both the seek bar path and basic mode in
     * nextJump use it.
     */
    double defaultGas = 60000;//默认的gaslimit
    /**
     * Stays 0 until the wallet request returns, so until then any positive amount typed counts as
     * over the balance and is trimmed.
     */
    double sumend = 0; //总额，每次执行数据更新

    /**
     * Filled by nextJump and read later by doTrans, so a transfer always uses the values captured
     * at the last next press.
     */
    private String endGWEI,endWEI,endDJLNub,endAddress,endLog;  //参数：gasprice,gaslimit,转账数量，转给谁，备注

    @Override
    protected int getLayoutId() {
        return R.layout.zhuanzhangbeifen;
    }

    @Override
    protected void initView() {
        setTitleText("转账");
        address = getIntent().getStringExtra("address");
        djlWalletAddress = getIntent().getStringExtra("djlWalletAddress");
        address_text.setText("" + address);


        // Both requests are asynchronous. Their callbacks overwrite defaultGas, the fields and
        // sumend whenever they arrive.
        getNub();

        // Range 2 to 100 with float steps, the same bounds the advanced gwei field enforces.
        bubbleSeekBar.getConfigBuilder()
                .min(2)
                .max(100)
                .floatType()
                .sectionCount(10)
                .hideBubble()
                .secondTrackColor(ContextCompat.getColor(mContext,R.color.colorAccent))
                .build();
        bubbleSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter(){
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int i, float v, boolean b) {
            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int i, float v, boolean b) {
            }
            // The fee is recalculated only when the finger lifts, not while dragging.
            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int i, float v) {
                gwei_seekbar.setText(""+v);
                getResultNub(v,defaultGas);

            }
        });

        switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the new switch state after the click and stores it for nextJump.
                isOpened = switchView.isOpened();
                if(isOpened){
                    gaoji_ui.setVisibility(View.VISIBLE);
                    diji_ui.setVisibility(View.GONE);

                    //高级模式时的逻辑
                    Double db1 = parseInput(input_gas.getText().toString());
                    Double db2 = parseInput(input_gwei.getText().toString());

                    // Argument order does not matter because getResultNub only multiplies the two
                    // values.
                    getResultNub(db1,db2);
                }else{
                    gaoji_ui.setVisibility(View.GONE);
                    diji_ui.setVisibility(View.VISIBLE);

                    //低级模式时的逻辑
                    getResultNub(defaultGas,bubbleSeekBar.getProgressFloat());

                }
            }
        });


        input_gas.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL );
        input_gwei.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL );
        qk_item_money.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL );


        // Amount guard: if the parsed amount exceeds sumend, the last character is removed.
        // Example: balance 5, typing "56" gives 56 > 5, so the field becomes "5". setText runs the
        // watcher again on the shorter text.
        qk_item_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String addAllFund = qk_item_money.getText().toString();
                double addAllFlod = parseInput(addAllFund);
                if(addAllFlod>sumend){
                    showBaseDialog("不能超出余额！","ok");
                    String sss = addAllFund.substring(0,addAllFund.length()-1);
                    qk_item_money.setText(sss);
                    qk_item_money.setSelection(sss.length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        //限制数字不大于100
        input_gwei.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String addAllFund = input_gwei.getText().toString();
                double addAllFlod = parseInput(addAllFund);
                // Only the upper bound is enforced while typing. The lower bound of 2 is checked
                // in nextJump.
                if(addAllFlod>100){
                    showBaseDialog("数量不能大于100、小于2！","ok");
                    String sss = addAllFund.substring(0,addAllFund.length()-1);
                    input_gwei.setText(sss);
                    input_gwei.setSelection(sss.length());
                }

                //限制好两个文本框，只要其中一个被改动，就执行计算
                String gweiStr = ""+input_gas.getText().toString();
                if (!TextUtils.isEmpty(gweiStr)){
                    Log.d("KEVINTAG", "onTextChanged: "+gweiStr);
                    Double db1 = parseInput(gweiStr);
                    getResultNub(db1,addAllFlod);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // 限制数字不大于100000
        input_gas.addTextChangedListener(new DecimalInputTextWatcher(DecimalInputTextWatcher.Type.decimal, 2){
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String addAllFund = input_gas.getText().toString();
                double addAllFlod = parseInput(addAllFund);
                // Upper bound 100000 is enforced while typing. The lower bound of 21000 is checked
                // in nextJump.
                if(addAllFlod>100000){
                    showBaseDialog("数量不能大于100000、小于21000！","ok");
                    String sss = addAllFund.substring(0,addAllFund.length()-1);
                    input_gas.setText(sss);
                    input_gas.setSelection(sss.length());
                }
                //限制好两个文本框，只要其中一个被改动，就执行计算
                String gweiStr = ""+input_gwei.getText().toString();
                if (!TextUtils.isEmpty(gweiStr)){
                    Log.d("KEVINTAG", "onTextChangedgweiStr: "+gweiStr);
                    Double db1 = parseInput(gweiStr);
                    getResultNub(addAllFlod,db1);
                }
            }
        });




        // Must run before openPayUi or closeKeyboard, which use mAlertViewExt, imm and etName
        // created here.
        initEditDialog();//动画框的支付密码输入框初始化
    }

    /**
     * Turns empty or unparsable text such as "." into 0, so the watchers and nextJump never throw
     * on partial input.
     */
    private double parseInput(String s) {
        try {
            return TextUtils.isEmpty(s) ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Computes m·m2/10^9 with BigDecimal. It tries 7, 8, 9 and then 10 decimals, keeping the first
     * scale whose last digit is not 0. Example: 21000 × 2.5 = 52500 gives "0.0000525" at scale 7.
     * Example: 60000 × 20 = 1200000 ends in 0 at scales 7 to 9, so "0.0012000000" is shown.
     */
    private void getResultNub(double m, double m2) {

        BigDecimal b1 = new BigDecimal(Double.toString(m));
        BigDecimal b2 = new BigDecimal(Double.toString(m2));
        double temp = b1.multiply(b2).doubleValue();
        BigDecimal b3 = new BigDecimal(Double.toString(temp));
        BigDecimal b4 = new BigDecimal(Double.toString(1000000000));
        // Rounding mode 4 is BigDecimal.ROUND_HALF_UP, used for every division below.
        double result = b3.divide(b4,10,4).doubleValue();
        String str = b3.divide(b4,7,4).toString();
        String desc = str.charAt(str.length()-1)+"";
        if("0".equals(desc)){//如果小数位数后面有0
            String temp_str= b3.divide(b4,8,4).toString();
            String desc_temp = temp_str.charAt(temp_str.length()-1)+"";
            if("0".equals(desc_temp)){//如果小数位数后面有0
                String temp_strs= b3.divide(b4,9,4).toString();
                String desc_temps = temp_strs.charAt(temp_strs.length()-1)+"";
                if("0".equals(desc_temps)){//如果小数位数后面有0
                    result_nub.setText(""+b3.divide(b4,10,4).toString());
                }else{
                    result_nub.setText(""+b3.divide(b4,9,4).toString());
                }
            }else{
                result_nub.setText(""+b3.divide(b4,8,4).toString());
            }
        }else{
            result_nub.setText(""+b3.divide(b4,7,4).toString());
        }
    }

    /**
     * Sends the two requests independently, so the fee response and the balance response can
     * arrive in either order.
     */
    private void getNub() {

        //获取运费等明信息
        OkHttpUtils.get()
                .url(WebUrl.GETOSNUB)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .build()
                .execute(new OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean isSuccess, String result) {
                        Log.d("KEVINTAG", "onSuccess: "+result);
                        if(isSuccess){
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // Reads data as a string and parses it again as its own JSON
                                // object.
                                JSONObject msg = new JSONObject(jsonObject.getString("data"));

                                defaultGas = msg.getDouble("gasLimit");
                                // Moves the seek bar to the server gas price so basic mode starts
                                // from the suggested value.
                                bubbleSeekBar.setProgress((float) msg.getDouble("gasPrice"));

                                // Each setText fires that field's watcher, which recalculates as
                                // soon as both fields hold text. The explicit call below sets the
                                // final value.
                                input_gwei.setText(""+msg.getString("gasPrice"));
                                gwei_seekbar.setText(""+msg.getString("gasPrice"));
                                input_gas.setText(""+msg.getString("gasLimit"));

                                getResultNub(msg.getDouble("gasPrice"),msg.getDouble("gasLimit"));
                            } catch (JSONException mE) {
                                mE.printStackTrace();
                            }
                        }
                    }
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("bodysformylove", "" + e.toString());
                    }
                });

        //获取钱包数据数据
        OkHttpUtils.get()
                .url(WebUrl.GETWALLETMSG)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("userId",""+SharedPreUtil.getInt("userInfo", "pkId", -1))
                .build()
                .execute(new OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean isSuccess, String result) {
                        Log.d("KEVINTAG", "onSuccess: "+result);
                        if(isSuccess){
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                JSONObject msg = new JSONObject(jsonObject.getString("data"));

                                sumend = msg.getDouble("walletDjlNum");
                                // unbind sets view fields to null, so a response arriving after
                                // that skips the label update.
                                if(djl_nubs!=null){
                                    djl_nubs.setText("余额 ："+sumend+"DJL");
                                }
                            } catch (JSONException mE) {
                                mE.printStackTrace();
                            }
                        }
                    }
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("bodysformylove", "" + e.toString());
                    }
                });
    }


    @OnClick(R.id.next_btn)
    public void nextJump(){

        if(checkEditEmpty(qk_item_money)){
            showBaseDialog("请输入DJL数量","ok");
            return;
        }

        // Advanced mode checks gwei before gas limit, so only the first failing bound is reported.
        if(isOpened){
            Double db1 = parseInput(input_gas.getText().toString());
            Double db2 = parseInput(input_gwei.getText().toString());

            if(db2<2){
                showBaseDialog("数量不能大于100、小于2！","ok");
                return;
            }
            if(db1<21000){
                showBaseDialog("数量不能大于100000、小于21000！","ok");
                return;
            }

            endGWEI = db2+"";
            endWEI = db1+"";

        }else{

            // Basic mode takes the price from the seek bar and the limit from defaultGas.
            endGWEI = bubbleSeekBar.getProgressFloat()+"";
            endWEI = defaultGas+"";

        }

        endDJLNub = qk_item_money.getText().toString().trim();
        endAddress = address_text.getText().toString().trim();
        endLog = beizhu.getText().toString().trim();

        // Confirm dialog. Its first button reaches onItemClick with position 0, which opens the
        // password dialog.
        mAlertView = new AlertView("提示 ", "待支付"+qk_item_money.getText().toString().trim()+"DJL", "取消",new String[]{"去支付"}, null, this, AlertView.Style.Alert, this)
                .setCancelable(true)
                .setOnDismissListener(this);
        mAlertView.show();
    }

    @Override
    public void onItemClick(Object o, int position) {
        //判断是否是拓展窗口View，而且点击的非取消按钮
        if (o == mAlertViewExt && position != AlertView.CANCELPOSITION) {
            closeKeyboard();

            String pass = etName.getText().toString();
            if (pass.isEmpty()) {
                Toast.makeText(this, "请输入支付密码！", Toast.LENGTH_SHORT).show();
            } else {
                //比对支付密码
                OkHttpUtils.post()
                        .url(WebUrl.CHECKPAYPASSWORD)
                        .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                        .addHeader("imei", MyApplication.getIMEI())
                        .addParams("userId",""+SharedPreUtil.getInt("userInfo", "pkId", -1))
                        .addParams("passWord",pass.trim())
                        .build()
                        .execute(new OnResultCallBack() {
                            @Override
                            public void onSuccess(boolean isSuccess, String result) {
                                Log.d("KEVINTAG", "onSuccess: "+result);
                                // doTrans runs only after the server accepts the password. A
                                // rejection shows a dialog and no transfer is sent.
                                if(isSuccess){
                                    doTrans();
                                }else {
                                    showBaseDialog("支付密码验证失败","ok");
                                }
                            }
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Log.d("bodysformylove", "" + e.toString());
                                Toast.makeText(TransferActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                            }
                        });

            }
        } else {
            // Reached by the confirm dialog's buttons and by the password dialog's cancel. Each
            // dismisses the confirm dialog, and position 0 also opens the password dialog.
            mAlertView.dismiss();
            if(position == 0){
                openPayUi();
            }

        }
    }

    /**
     * Sends the transfer with the end values and the sender address. On success it notifies
     * EventBus subscribers with TransWrap and closes the screen.
     */
    private void doTrans() {

        OkHttpUtils.get()
                .url(WebUrl.TRANSFER)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("userId",""+SharedPreUtil.getInt("userInfo", "pkId", -1))
                .addParams("amountNum",""+endDJLNub)
                .addParams("from",""+djlWalletAddress)
                .addParams("to",""+endAddress)
                .addParams("gasLimit",""+endWEI)
                .addParams("gasPrice",""+endGWEI)
                .build()
                .execute(new OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean isSuccess, String result) {
                        Log.d("KEVINTAG", "onSuccess: "+result);
                        if(isSuccess){
                            EventBus.getDefault().post(TransWrap.getInstance("success"));
                            Toast.makeText(TransferActivity.this, "转账成功！", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("bodysformylove", "" + e.toString());
                        Toast.makeText(TransferActivity.this, "转账请求失败，请稍后查看转账记录", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Shows the password dialog 1500 ms later through a Handler on the calling thread's looper.
     */
    private void openPayUi() {
        //1500ms之后展示动画对话框
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mAlertViewExt.show();
            }
        }, 1500);
    }

    /**
     * 初始化带输入框的拓展窗口
     */
    private void initEditDialog() {
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Built once with a single Done button, which onItemClick treats as the confirm action.
        mAlertViewExt = new AlertView("提示", "请输入您的支付密码！","取消", null, new String[]{"完成"}, this, AlertView.Style.Alert, this);
        ViewGroup extView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.alertext_form, null);
        etName = (EditText) extView.findViewById(R.id.etName);
        // Lifts the dialog by 120 while the input method is active and the field has focus, and
        // drops it back to 0 otherwise.
        etName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                boolean isOpen = imm.isActive();
                mAlertViewExt.setMarginBottom(isOpen && hasFocus ? 120 : 0);
                System.out.println(isOpen);
            }
        });
        mAlertViewExt.addExtView(extView);
    }

    /**
     * Hides the soft keyboard and resets the lift set by the focus listener, so the dialog returns
     * to its normal position.
     */
    private void closeKeyboard() {
        //关闭软键盘
        imm.hideSoftInputFromWindow(etName.getWindowToken(), 0);
        //恢复位置
        mAlertViewExt.setMarginBottom(0);
    }

}
