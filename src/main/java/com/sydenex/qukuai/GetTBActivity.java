/*
 * Lets the user move DJL out of the ordinary account balance, either as a withdrawal to an address
 * that is typed or scanned, or as a transfer through TRANSFERTB; the zh_btn toggle switches
 * between the two. initView starts requests that fill fields asynchronously: the balance, the
 * dciNumber amount, the minimum amount and the gas values. The amount watcher checks the input
 * against the balance and shows what remains after dciNumber is subtracted. Submitting runs
 * nextJump's checks, then a confirmation dialog, the password dialog and a server password check.
 * Only when that check succeeds does doTrans send the request chosen by isTB, post a success event
 * and close the screen.
 */
package com.sydenex.qukuai;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnDismissListener;
import com.bigkoo.alertview.OnItemClickListener;
import com.sydenex.MyApplication;
import com.sydenex.R;
import com.sydenex.common.OnClickFastListener;
import com.sydenex.common.base.BaseActivity;
import com.sydenex.common.web.OnResultCallBack;
import com.sydenex.common.web.WebUrl;
import com.sydenex.qukuai.bean.TotalHintBean;
import com.sydenex.qukuai.event.TransWrap;
import com.sydenex.utils.SharedPreUtil;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.DecimalFormat;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转币页面
 *
 */
public class GetTBActivity extends BaseActivity implements OnItemClickListener, OnDismissListener {

    String address;
    @BindView(R.id.zh_btn)
    ImageView zh_btn;
    @BindView(R.id.address_text)
    TextView address_text;
    @BindView(R.id.skaddress)
    TextView skaddress;
    @BindView(R.id.edit_sk_address)
    EditText edit_sk_address;
    @BindView(R.id.beizhu)
    EditText beizhu;
    @BindView(R.id.qrcode_btn)
    ImageView qrcode_btn;
    @BindView(R.id.pl_refresh)
    SmartRefreshLayout pl_refresh;
    @BindView(R.id.result_nub)
    TextView result_nub;
    @BindView(R.id.danwei)
    TextView danwei;
    /**
     * Ordinary account balance in DJL, filled by getPtNub. The amount watcher rejects any input
     * above it, so until that response arrives it stays 0 and every positive amount is trimmed.
     */
    double sumend = 0;
    private String tbAddress;
    @BindView(R.id.djl_nubs)
    TextView djl_nubs;
    /**
     * Filled from GETDFTDCINUB. It is shown in result_nub in withdrawal mode and subtracted from
     * the typed amount to give the figure in actual_account_text.
     */
    private double dciNumber;
    @BindView(R.id.qk_item_money)
    EditText qk_item_money;
    @BindView(R.id.next_btn)
    Button nextBtn;
    private InputMethodManager imm;
    @BindView(R.id.minimum)
    TextView minimum;
    /**
     * endDJLNub is the trimmed amount text captured by nextJump and sent unchanged by doTrans.
     * endWEI and endGWEI hold the gasLimit and gasPrice strings from GETOSNUB, and nextJump
     * refuses a withdrawal while either is null.
     */
    private String endDJLNub, endWEI, endGWEI;
    private EditText etName;
    /**
     * Password dialog, built once in initEditDialog; onItemClick tells it apart from mAlertView by
     * reference.
     */
    private AlertView mAlertViewExt;//窗口拓展例子
    private AlertView mAlertView;
    private TotalHintBean hintBean = new TotalHintBean();
    @BindView(R.id.actual_account_ui)
    LinearLayout actual_account_ui;

    @BindView(R.id.actual_account_text)
    TextView actual_account_text;

    @BindView(R.id.kg_ui)
    LinearLayout kg_ui;

    /**
     * Minimum from GETANDCHECK, narrowed to float. nextJump narrows the parsed amount to float too
     * before comparing.
     */
    private float commonConfigValue;
    /**
     * Minimum amount as trimmed text, set when GETANDCHECK answers. It is null before that, in
     * which case switchUi shows an empty note.
     */
    private String defValue;
    /**
     * The "address" intent extra, sent as the from parameter of a withdrawal.
     */
    private String myAddress;
    /**
     * True means withdrawal mode and false means transfer mode; the watcher, switchUi, nextJump
     * and doTrans each read it at the moment they run.
     */
    private boolean isTB;//转币判断

    @Override
    protected int getLayoutId() {
        return R.layout.activity_transfer;
    }

    /*
     * 初始化页面
     * */
    @Override
    protected void initView() {

        // Refresh and load-more are both off, and pure scroll mode is on, so the layout serves
        // only for the over-scroll drag and bounce set below.
        pl_refresh.setEnableRefresh(false);
        pl_refresh.setEnableLoadMore(false);
        //视图滚动的样式 视图滚动的样式 指的是内含视图滚动的手势和视图抖动的形态。
        pl_refresh.setEnablePureScrollMode(true);
        //是否启用越界回弹，如果启用，拖动视图越界之后，松手会回弹到越界的距离
        pl_refresh.setEnableOverScrollBounce(true);
        pl_refresh.setEnableOverScrollDrag(true);//是否启用越界拖动（仿苹果效果）
        myAddress=getIntent().getStringExtra("address");

        setTitleBarBKG(getResources().getColor(R.color.wallet_color));
        setTitleText("资产划转");
        //检查最小转币限制
        txGetMsg();
        address = getIntent().getStringExtra("address");

        // Number plus the decimal flag allows digits and a point only, with no minus sign. The
        // parse below still has to cope with text such as a lone point, which parseDouble rejects.
        qk_item_money.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        qk_item_money.addTextChangedListener(new TextWatcher() {


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty or unparseable text counts as 0, so clearing the field resets the actual
                // amount instead of throwing.
                double contextDJL = 0;
                String DJLstr = qk_item_money.getText().toString();
                if (!TextUtils.isEmpty(DJLstr)) {
                    try {
                        contextDJL = Double.parseDouble(DJLstr);
                    } catch (NumberFormatException e) {
                        contextDJL = 0;
                    }
                }
                // Over the balance, the last character is dropped. setText fires this listener
                // again with the shorter text, which is checked the same way, so trimming repeats
                // until the value fits. Example: with a balance of 5, typing 56 leaves 5, which
                // passes.
                if (contextDJL > sumend) {
                    showBaseDialog("不能超出余额！", "ok");
                    String newContent = DJLstr.substring(0, DJLstr.length() - 1);
                    qk_item_money.setText(newContent);
                    qk_item_money.setSelection(newContent.length());

                }

                // In withdrawal mode the arriving amount is the input minus dciNumber, shown as 0
                // when negative and narrowed to float for printing. With dciNumber 0.5, an input
                // of 10 shows 9.5 and an input of 0.3 shows 0. Transfer mode shows the input
                // unchanged.
                if(isTB){
                    double endmoney=contextDJL-dciNumber;
                    if(endmoney<0){
                        actual_account_text.setText("0");
                    }else{
                        float actualaccount= (float) endmoney;
                        actual_account_text.setText(""+actualaccount);
                    }
                }else{
                    actual_account_text.setText("" + contextDJL);
                }


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The password dialog has to exist before any confirmation click, since onItemClick,
        // openPayUi and closeKeyboard use mAlertViewExt, etName and imm directly.
        initEditDialog();
        // Flips the initial false to true, so the first layout is withdrawal mode.
        isTB=!isTB;
        switchUi();
        txGetMsg();
        getPtNub();
        // Each click accepted by OnClickFastListener flips the mode and redraws the form. switchUi
        // then reissues that mode's request: the balance for withdrawal, the quota note for
        // transfer.
        zh_btn.setOnClickListener(new OnClickFastListener() {
            @Override
            public void onFastClick(View view) {

                isTB=!isTB;
                switchUi();


            }
        });
    }

    /**
     * Shows the fields for the current mode. Withdrawal mode shows the address box, scan button,
     * DJL unit, dciNumber and actual-amount row, refreshes the balance and rebuilds the minimum
     * note from defValue. Transfer mode hides those, shows a fixed receiver label and 0, and asks
     * getHintMsg for the quota note, which replaces the minimum text when it arrives.
     */
    private void switchUi() {
        if(isTB){
            address_text.setText("普通账户余额");
            edit_sk_address.setVisibility(View.VISIBLE);
            skaddress.setVisibility(View.GONE);
            qrcode_btn.setVisibility(View.VISIBLE);
            danwei.setText("DJL");
            result_nub.setText(dciNumber+"");
            kg_ui.setVisibility(View.VISIBLE);
            actual_account_ui.setVisibility(View.VISIBLE);
            getPtNub();
            minimum.setText(defValue == null ? "" : "注：提现金额不能少于"+defValue+"DJL");
        }else{
            address_text.setText("普通账户余额");
            skaddress.setText("VIP室");
            skaddress.setVisibility(View.VISIBLE);
            edit_sk_address.setVisibility(View.GONE);
            qrcode_btn.setVisibility(View.GONE);
            danwei.setText("ether");
            result_nub.setText("0");
            kg_ui.setVisibility(View.GONE);
            actual_account_ui.setVisibility(View.GONE);

            getHintMsg();
        }
    }



    /*
     * 检查最小提现额度
     * */
    private void txGetMsg() {
        // The withdrawal sends the chain's gas values, as TransferActivity does at its defaults.
        OkHttpUtils.get().url(WebUrl.GETOSNUB)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .build().
                execute(new OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean b, String json) {
                        // A failed result leaves endWEI and endGWEI as they were, null at first,
                        // which blocks a withdrawal in nextJump until a later request fills them.
                        if (!b) {
                            showBaseDialog("网络出错，请检查网络后重试！", "ok");
                            return;
                        }
                        try {
                            // The data member is read as text and parsed again as an object. A
                            // missing gasLimit or gasPrice throws here and is only printed, and if
                            // only gasPrice is missing, endWEI has already been updated.
                            JSONObject dataObj = new JSONObject(new JSONObject(json).getString("data"));
                            endWEI = dataObj.getString("gasLimit");
                            endGWEI = dataObj.getString("gasPrice");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.d("gasvalues", e.toString() + "");
                        showBaseDialog("网络出错，请检查网络后重试！", "ok");
                    }
                });
        //最小转币限制
        OkHttpUtils.get().url(WebUrl.GETDFTDCINUB)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())

                .addParams("type", "5")

                .build().
                execute(new OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean b, String json) {
                        Log.d("KEVINTAGTX", "onSuccess: " + json);
                        if (b) {

                            try {
                                JSONObject obj = new JSONObject(json);
                                JSONObject dataObj = new JSONObject(obj.getString("data"));
                                // Only a present dciNumber replaces the field; otherwise it keeps
                                // its earlier value, 0 at first. result_nub is written whatever
                                // the mode, so in transfer mode it can show dciNumber instead of
                                // the 0 set by switchUi.
                                if (dataObj.has("dciNumber")) {
                                    dciNumber = dataObj.getDouble("dciNumber");
                                    if (result_nub != null) {
                                        result_nub.setText(dciNumber + "");
                                    }

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            showBaseDialog("网络出错，请检查网络后重试！", "ok");
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.d("bodysformylove33", e.toString() + "");
                        showBaseDialog("网络出错，请检查网络后重试！", "ok");

                    }
                });

        // Reads the transferNum setting for this user. It is the minimum that a withdrawal must
        // reach in nextJump.
        OkHttpUtils.get().url(WebUrl.GETANDCHECK)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("userId", SharedPreUtil.getIntegerUserInfo("pkId") + "")
                .addParams("commonConfigKey", "transferNum")
                .build().
                execute(new OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean b, String json) {
                        Log.d("KEVINTAGzuidicheck", "onSuccess: " + json);
                        if (b) {
                            try {
                                JSONObject obj = new JSONObject(json);
                                JSONObject dataObj= new JSONObject(obj.getString("data"));
                                // Narrowed to float here, so both the note and the comparison in
                                // nextJump use the float value.
                                commonConfigValue = (float) dataObj.getDouble("commonConfigValue");
                                // Formats to six decimals, strips trailing zeros, then strips a
                                // trailing point: 0.5 gives 0.500000 and then 0.5, and 10 gives
                                // 10.000000, then 10., then 10. The lazy 0+? still removes every
                                // trailing zero because of the end anchor. The stripping runs only
                                // if the text holds a point after its first character, which
                                // depends on the default locale's decimal separator.
                                DecimalFormat format = new DecimalFormat("0.000000");
                                String valueStr=format.format(commonConfigValue);
                                if (valueStr.indexOf(".") > 0) {
                                    valueStr = valueStr.replaceAll("0+?$", "");
                                    valueStr = valueStr.replaceAll("[.]$", "");
                                }

                                defValue= valueStr+"";
                                // Written regardless of mode, so in transfer mode this text can
                                // replace the quota note from getHintMsg if it arrives later.
                                minimum.setText("注：提现金额不能少于"+valueStr+"DJL");


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.d("KEVINTAGzuidicheck", "onError: " + e.toString());
                    }
                });

    }

    /**
     * Loads the quota figures for transfer mode into hintBean with Gson and writes them into the
     * minimum note. A failed result shows the server's msg instead; getData() is used without a
     * check, so a successful body must carry a data object.
     */
    private void getHintMsg(){
        OkHttpUtils.get().url(WebUrl.DEFVALUE)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("userId", SharedPreUtil.getIntegerUserInfo("pkId") + "")
                .build().
                execute(new OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean b, String t) {
                        Log.d("defvalue",t);
                        if (b) {
                            hintBean = new Gson().fromJson(t, TotalHintBean.class);
                            minimum.setText("注：质押额度为"+hintBean.getData().getMinUsDt()+"-"+hintBean.getData().getMaxUsDt()
                                    +"usdt,您已使用"+hintBean.getData().getUsedUsDt()+"usdt,现可用额度"
                                    +hintBean.getData().getCanUseUsDt()+"usdt "+"1usdt≈"+hintBean.getData().getCurrentDjlPrice()+"DJL");
                        } else {
                            try {
                                JSONObject obj = new JSONObject(t);
                                String message = obj.getString("msg");
                                showBaseDialog(message,"ok");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                });
    }


    /**
     * Fetches the user's DJL balance into sumend, the ceiling that the amount watcher enforces,
     * and shows it in djl_nubs. A failed result shows the server's msg; a network error is only
     * logged.
     */
    private void getPtNub() {
        //获取拥有的DJl数量
        OkHttpUtils.get().url(WebUrl.GETPTNUB)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("userId", SharedPreUtil.getIntegerUserInfo("pkId") + "")
                .build().
                execute(new OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean b, String json) {
                        Log.d("KEVINTAGpt11", "onSuccess: " + json);
                        if (b) {

                            try {
                                JSONObject obj = new JSONObject(json);

                                JSONObject dataObj = new JSONObject(obj.getString("data"));
                                // A missing userDjlNum throws here and is only printed, so sumend
                                // keeps its old value.
                                sumend = dataObj.getDouble("userDjlNum");

                                if (djl_nubs != null) {
                                    djl_nubs.setText("余额 ：" + sumend + "DJL");

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                JSONObject obj = new JSONObject(json);
                                String message = obj.getString("msg");
                                showBaseDialog(message, "ok");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.d("ptnub", e.toString() + "");
                    }
                });


    }



    /*
     * 获取输入值传递
     * */
    @OnClick(R.id.next_btn)
    public void nextJump() {


        // The text captured here is what doTrans sends later, so edits made after this press are
        // not sent unless the button is pressed again.
        endDJLNub = qk_item_money.getText().toString().trim();

        if (checkEditEmpty(qk_item_money)) {
            showBaseDialog("请输入DJL数量", "ok");

            return;
        }

        String title="";
        if(isTB){
            title="提币";
        }else{
            title="转账";
        }

        tbAddress = edit_sk_address.getText().toString().trim();
        double djlnum;
        try {
            // Text that is not a number, such as a lone point, gets the same prompt as an empty
            // field.
            djlnum=Double.parseDouble(""+endDJLNub);
        } catch (NumberFormatException e) {
            showBaseDialog("请输入DJL数量", "ok");
            return;
        }
        // Transfer mode skips these checks and goes straight to confirmation. A withdrawal needs
        // an address, both gas values and at least the minimum amount.
        if(isTB){
            if (TextUtils.isEmpty(tbAddress)) {
                showBaseDialog("请输入提币地址值！", "ok");
                return;
            }

            // When either gas value has not arrived, the configuration requests are sent again and
            // the user has to press again after they answer.
            if (endWEI == null || endGWEI == null) {
                showBaseDialog("网络出错，请检查网络后重试！", "ok");
                txGetMsg();
                return;
            }

            // The amount is narrowed to float to match commonConfigValue: with a minimum of 10,
            // 9.99 is rejected and 10 passes. A rejection shows both a toast and a dialog.
            if ((float) djlnum < commonConfigValue) {
                Toast.makeText(mContext, "提币金额不能少于" + commonConfigValue + "DJL", Toast.LENGTH_SHORT).show();
                showBaseDialog("到账金额不能小于0！", "ok");
                return;
            }
        }


        // The confirmation has a cancel button and one destructive button. This activity is both
        // its item listener and its dismiss listener, and onItemClick opens the password dialog on
        // position 0.
        mAlertView = new AlertView("提示 ", "待支付" + qk_item_money.getText().toString().trim() + "DJL",
                "取消",
                new String[]{"去"+title},
                null,
                this,
                AlertView.Style.Alert, this).setCancelable(true).setOnDismissListener(this);
        mAlertView.show();
    }


    /**
     * Handles both dialogs. For the password dialog's non-cancel button it hides the keyboard,
     * rejects an empty password and otherwise posts it to CHECKPAYPASSWORD; only a successful
     * check calls doTrans. The return keeps the confirmation handling below from running. Every
     * other click, including the password dialog's cancel, dismisses the confirmation dialog, and
     * only position 0 leads on to the password dialog.
     */
    @Override
    public void onItemClick(Object o, int position) {

        if (o == mAlertViewExt) {//判断自定义窗口
            if (position != AlertView.CANCELPOSITION) {
                closeKeyboard();
                String name = etName.getText().toString();
                if (name.isEmpty()) {
                    Toast.makeText(this, "请输入支付密码！", Toast.LENGTH_SHORT).show();
                } else {


                    //支付密码校验
                    OkHttpUtils.post().url(WebUrl.CHECKPAYPASSWORD)
                            .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                            .addHeader("imei", MyApplication.getIMEI())
                            .addParams("userId", SharedPreUtil.getInt("userInfo", "pkId", -1) + "")
                            .addParams("passWord", name.trim())
                            .build().
                            execute(new OnResultCallBack() {
                                @Override
                                public void onSuccess(boolean b, String t) {
                                    Log.d("KEVINTAG", "onSuccess: " + t);
                                    if (b) {
                                        doTrans();
                                    } else {
                                        showBaseDialog("支付密码验证失败", "ok");


                                    }
                                }

                                @Override
                                public void onError(Call call, Exception e, int i) {
                                    Log.d("bodysformylove44", e.toString() + "");
                                    showBaseDialog("网络出错，请检查网络后重试！", "ok");
                                }
                            });
                }
                return;
            }
        }

        mAlertView.dismiss();
        switch (position) {


            case 0:
                openPayUi();

                break;
            default:
                break;
        }
    }


    /*
     * 转币逻辑
     *
     * */
    private void doTrans() {
        // Sends the amount captured by nextJump. Transfer mode posts to TRANSFERTB with the user
        // id and amount. Withdrawal mode calls WITHDRAW by GET with from, to and the gas values
        // from GETOSNUB. Either success posts a TransWrap success event on the default EventBus
        // and closes this screen; a failed result shows the server's msg, and a network error is
        // only logged.
        String url = "";

        if(!isTB){
            url = WebUrl.TRANSFERTB;

            OkHttpUtils.post().url(url)

                    .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                    .addHeader("imei", MyApplication.getIMEI())

                    .addParams("userId", SharedPreUtil.getInt("userInfo", "pkId", -1) + "")
                    .addParams("djlNum", endDJLNub+ "")

                    .build().
                    execute(new OnResultCallBack() {
                        @Override
                        public void onSuccess(boolean b, String t) {
                            Log.d("KEVINTAG", "onSuccess: " + t);
                            if (b) {
                                EventBus.getDefault().post(TransWrap.getInstance("success"));
                                Toast.makeText(GetTBActivity.this, "交易成功！", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {

                                try {
                                    JSONObject obj = new JSONObject(t);
                                    String message = obj.getString("msg");
                                    showBaseDialog(message, "ok");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        }

                        @Override
                        public void onError(Call call, Exception e, int i) {
                            Log.d("bodysformylove", e.toString() + "");

                        }
                    });


        }else{
            url = WebUrl.WITHDRAW;

            // Appending the empty string turns a null field into the text null; for example, a
            // missing address extra is sent as from=null.
            OkHttpUtils.get().url(url)
                    .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                    .addHeader("imei", MyApplication.getIMEI())

                    .addParams("userId", SharedPreUtil.getInt("userInfo", "pkId", -1) + "")
                    .addParams("amountNum", endDJLNub+ "")
                    .addParams("from", myAddress+ "")
                    .addParams("to", tbAddress+ "")
                    .addParams("gasLimit", endWEI+ "")
                    .addParams("gasPrice", endGWEI+ "" )


                    .build().
                    execute(new OnResultCallBack() {
                        @Override
                        public void onSuccess(boolean b, String t) {
                            Log.d("KEVINTAG", "onSuccess: " + t);
                            if (b) {
                                EventBus.getDefault().post(TransWrap.getInstance("success"));
                                Toast.makeText(GetTBActivity.this, "交易成功！", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {

                                try {
                                    JSONObject obj = new JSONObject(t);
                                    String message = obj.getString("msg");
                                    showBaseDialog(message, "ok");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e, int i) {
                            Log.d("bodysformylove", e.toString() + "");

                        }
                    });
        }



    }


    // 打开支付弹窗
    private void openPayUi() {

        // new Handler() binds to the calling thread's looper, here the main thread handling the
        // click, so show runs there 1.5 seconds after the confirmation was dismissed.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                mAlertViewExt.show();
            }
        }, 1500);

    }

    /**
     * 初始化支付弹窗
     */
    private void initEditDialog() {

        // Builds the password dialog with a cancel button and one other button, and attaches the
        // alertext_form layout as an extra view whose etName field holds the password.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        mAlertViewExt = new AlertView("提示", "请输入您的支付密码！", "取消", null, new String[]{"完成"}, this, AlertView.Style.Alert, this);
        ViewGroup extView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.alertext_form, null);
        etName = (EditText) extView.findViewById(R.id.etName);
        etName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {


                boolean tag = imm.isActive();//隐藏软件盘的判断，如果return false证明是隐藏的，否则为开启
                mAlertViewExt.setMarginBottom(tag && hasFocus ? 120 : 0);//设置对话框往上移动，防止被键盘挡住。
                System.out.println(tag);
            }
        });
        mAlertViewExt.addExtView(extView);
    }

    /**
     * Hides the keyboard opened for the password field and undoes the 120 lift that the focus
     * listener may have applied.
     */
    private void closeKeyboard() {

        imm.hideSoftInputFromWindow(etName.getWindowToken(), 0);
        mAlertViewExt.setMarginBottom(0);//设置对话框往下移动，到初始位置。
    }


    @Override
    public void onDismiss(Object o) {

    }

    /*
     * 扫码跳转逻辑，包含请求码，结果码设置
     * */
    private static int QRCODE_CODE = 119;


    /**
     * Opens SecondActivity for a result under request code QRCODE_CODE; onActivityResult matches
     * that code to fill the address box.
     */
    @OnClick(R.id.qrcode_btn)
    public void jumpSearchQrCode() {
        super.setRightOper();
        Intent intent = new Intent(mContext, SecondActivity.class);
        startActivityForResult(intent, QRCODE_CODE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault() != null) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Any result code is accepted as long as data is present. A result_type of 1 puts
     * result_string into the address box, where a null string appears as the text null. A
     * result_type of 2 shows a decode-failure toast, and other values are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == QRCODE_CODE && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            if (bundle.getInt("result_type") == 1) {
                String str = bundle.getString("result_string");
                edit_sk_address.setText("" + str);
            } else if (bundle.getInt("result_type") == 2) {
                Toast.makeText(mContext, "解析二维码失败", Toast.LENGTH_LONG).show();
            }
        }
    }
}
