/*
 * Drives one screen that moves a DJL amount in one of two modes picked by the "status" extra: "1",
 * or any other value, which sets isTB, shows the address field and fee line, and locks the fee
 * controls. initView reads the extras, starts the network loads that fill balance, fee defaults
 * and the fixed fee, and wires the fee controls so result_nub shows gas × gwei / 10^9. The next
 * button validates input and stores it in the end* fields, then opens a confirm dialog. Choosing
 * its action opens a pay-password dialog, the password is checked on the server, and only then
 * does doTrans send the stored values and close the screen.
 */
package com.sydenex.qukuai;

import android.content.Intent;
import android.os.Bundle;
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xw.repo.BubbleSeekBar;
import com.zhy.http.okhttp.OkHttpUtils;

import java.math.BigDecimal;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the AlertView item-click and dismiss listeners so that both the confirm dialog and
 * the password dialog send their clicks to onItemClick, which tells them apart by identity.
 */
public class GetMoneyActivity extends BaseActivity implements OnItemClickListener, OnDismissListener {

    @BindView(R.id.qk_item_money)
    EditText qk_item_money;
    @BindView(R.id.beizhu)
    EditText beizhu;
    @BindView(R.id.next_btn)
    Button nextBtn;
    EditText edit_address;
    private String status;
    String address;
    @BindView(R.id.address_text)
    TextView address_text;
    @BindView(R.id.djl_nubs)
    TextView djl_nubs;
    @BindView(R.id.pl_refresh)
    SmartRefreshLayout pl_refresh;
    @BindView(R.id.result_nub)
    TextView result_nub;
    private EditText etName;
    @BindView(R.id.actual_account_text)
    TextView actual_account_text;
    @BindView(R.id.actual_account_ui)
    LinearLayout actual_account_ui;
    /**
     * Gas limit used while the advanced switch is closed; getNub overwrites it with the server's
     * gasLimit, so 60000 only holds until that reply arrives.
     */
    double defaultGas = 60000.0;
    /**
     * Balance upper bound for the amount in the isTB branch of nextJump. In isTB mode only the
     * GETPTNUB reply writes it, because the GETWALLETMSG reply skips it when isTB is set.
     */
    double sumend = 0;
    private InputMethodManager imm;
    private AlertView mAlertView;
    private AlertView mAlertViewExt;
    /**
     * Set once in initView for any status other than "1"; it blocks fee recomputation from the
     * gas/gwei watchers so result_nub keeps the fixed dciNumber.
     */
    private boolean isTB;
    /**
     * Fixed fee from GETDFTDCINUB; the amount watcher subtracts it to show the net amount, and it
     * stays 0 until that reply arrives.
     */
    private double dciNumber;
    /**
     * The end* fields are filled by nextJump and read later by doTrans, so nextJump must succeed
     * before the password flow can send them.
     */
    private String endWEI;
    private String endGWEI;
    private String endDJLNub;
    private String endAddress;
    private String endLog;
    /**
     * Set only in the isTB branch of nextJump and sent as the "to" parameter.
     */
    private String tbAddress;
    EditText input_gas, input_gwei;
    /**
     * Copy of the switch state taken on each switch click; nextJump reads it to choose typed
     * gas/gwei values over the seekbar and defaultGas.
     */
    private boolean isOpened;
    TextView gwei_seekbar;
    BubbleSeekBar bubbleSeekBar;
    SwitchView switchView;
    /**
     * Wallet address from the launching intent, sent unchanged as the "from" parameter in doTrans.
     */
    private String djlWalletAddress;
    LinearLayout diji_ui, gaoji_ui, senior_ui, enter_ui, gwei_ui;
    @BindView(R.id.kg_ui)
    LinearLayout kg_ui;

    @Override
    protected void initView() {

        // Turns off refresh and load-more while keeping overscroll bounce, so the layout only
        // scrolls elastically.
        pl_refresh.setEnableRefresh(false);
        pl_refresh.setEnableLoadMore(false);
        pl_refresh.setEnablePureScrollMode(true);
        pl_refresh.setEnableOverScrollBounce(true);
        pl_refresh.setEnableOverScrollDrag(true);

        // Both extras are read before anything branches on them; status decides the mode for the
        // whole screen.
        status = getIntent().getStringExtra("status");
        djlWalletAddress = getIntent().getStringExtra("djlWalletAddress");

        // Status "1" hides the net-amount row. Any other value enables isTB mode: it shows the
        // address input, adds the scan button on the right, hides the advanced panels, and makes
        // the gas/gwei inputs and seekbar non-interactive.
        if (status.equals("1")) {
            setTitleText("充值");
            actual_account_ui.setVisibility(View.GONE);
        } else {
            setTitleText("提币");
            isTB = true;
            edit_address.setVisibility(View.VISIBLE);
            address_text.setVisibility(View.GONE);
            bubbleSeekBar.setEnabled(false);
            input_gas.setFocusable(false);
            input_gwei.setFocusable(false);
            input_gas.setClickable(false);
            input_gas.setCursorVisible(false);
            input_gwei.setClickable(false);
            input_gwei.setCursorVisible(false);
            setRightImage(R.mipmap.kt_icon_scan);
            senior_ui.setVisibility(View.GONE);
            gwei_ui.setVisibility(View.GONE);
            // Fetches the fixed fee and the platform balance for this mode; it runs before getNub,
            // but the replies may arrive in any order.
            txGetMsg();
        }


        // When the extra is non-empty and not the literal text "null", address_text shows a fixed
        // label, and nextJump later copies that text into endAddress.
        address = getIntent().getStringExtra("address");
        if (!TextUtils.isEmpty(address)) {
            if (address.equals("null")) {
                // 地址为空时保持默认显示
            } else {
                address_text.setText("DJL平台");
            }
        }
        // Loads fee defaults and the wallet balance for both modes.
        getNub();

        // Seekbar range 2 to 100 as floats, split into 10 sections; this matches the gwei bounds
        // checked in the gwei watcher and in nextJump.
        bubbleSeekBar.getConfigBuilder()
                .min(2)
                .max(100)
                .floatType()
                .sectionCount(10)
                .hideBubble()
                .secondTrackColor(ContextCompat.getColor(mContext, R.color.colorAccent))
                .build();

        bubbleSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(final BubbleSeekBar bubbleSeekBar, final int progress, final float progressFloat, final boolean fromUser) {

            }

            @Override
            public void getProgressOnActionUp(final BubbleSeekBar bubbleSeekBar, final int progress, final float progressFloat) {
                // The fee is recomputed only when the finger lifts, using defaultGas. For example,
                // a progress of 10 with gas 60000 gives 600000 / 10^9 = 0.0006.
                gwei_seekbar.setText("" + progressFloat);
                getResultNub(progressFloat, defaultGas);
            }

            @Override
            public void getProgressOnFinally(final BubbleSeekBar bubbleSeekBar, final int progress, final float progressFloat, final boolean fromUser) {

            }
        });


        switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Open switch: the advanced panel is shown and the fee uses the typed gas and
                // gwei. Closed: the basic panel is shown and the fee uses defaultGas with the
                // seekbar value.
                isOpened = switchView.isOpened();

                if (isOpened) {


                    gaoji_ui.setVisibility(View.VISIBLE);
                    diji_ui.setVisibility(View.GONE);

                    // parseInput turns empty or unparsable text into 0, so a half-typed field
                    // gives a fee of 0 rather than an exception.
                    Double gas = parseInput(input_gas.getText().toString());
                    Double gwei = parseInput(input_gwei.getText().toString());

                    getResultNub(gas, gwei);

                } else {
                    gaoji_ui.setVisibility(View.GONE);
                    diji_ui.setVisibility(View.VISIBLE);
                    getResultNub(defaultGas, bubbleSeekBar.getProgressFloat());
                }

            }
        });

        // All three inputs get the numeric keyboard with a decimal point.
        input_gas.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        input_gwei.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        qk_item_money.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        qk_item_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty or unparsable amount text counts as 0, so the net amount then shows as
                // minus the fee.
                Double yue = 0.0;
                if (TextUtils.isEmpty(qk_item_money.getText().toString())) {
                    yue = 0.0;
                } else {
                    try {
                        yue = Double.parseDouble(qk_item_money.getText().toString());
                    } catch (NumberFormatException e) {
                        yue = 0.0;
                    }
                }
                // Net amount = entered amount - dciNumber, for example 10 - 0.5 shows 9.5; outside
                // isTB mode nothing is shown.
                if (isTB) {
                    double dao = yue - dciNumber;
                    actual_account_text.setText("" + dao);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        input_gwei.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                Double gwei;
                String gweiStr = "" + input_gwei.getText().toString();
                if (TextUtils.isEmpty(gweiStr)) {
                    gwei = 0.0;
                } else {
                    gwei = parseInput(gweiStr);

                }
                // When the value goes above 100, the last typed character is removed. For example
                // "101" becomes "10"; that setText calls this watcher again, and 10 passes, so it
                // stops. Values under 2 are only rejected at nextJump.
                if (gwei > 100) {
                    showBaseDialog("数量不能大于100、小于2！", "ok");
                    String str = gweiStr.substring(0, gweiStr.length() - 1);
                    input_gwei.setText(str);
                    // Keeps the cursor at the end after the text is replaced.
                    input_gwei.setSelection(str.length());
                }
                String gasStr = "" + input_gas.getText().toString();
                if (!TextUtils.isEmpty(gasStr)) {
                    Log.d("DEVTAG", "onTextChanged: " + gasStr);
                    Double gas = parseInput(gasStr);
                    // The fee is recomputed only outside isTB mode and only when gas is not empty;
                    // an empty gwei counts as 0.
                    if (!isTB)
                        getResultNub(gas, gwei);
                }

            }

            @Override
            public void afterTextChanged(final Editable s) {

            }
        });


        // Same pattern as the gwei watcher, with an upper limit of 100000; the lower limit of
        // 21000 is only checked at nextJump.
        input_gas.addTextChangedListener(new DecimalInputTextWatcher(DecimalInputTextWatcher.Type.decimal, 2) {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Double gas;
                String gasStr = "" + input_gas.getText().toString();
                if (TextUtils.isEmpty(gasStr)) {
                    gas = 0.0;
                } else {
                    gas = parseInput(gasStr);
                }
                // For example, "100001" loses its last digit and becomes "10000", which passes on
                // the re-entered call.
                if (gas > 100000) {
                    showBaseDialog("数量不能大于100000、小于21000！", "ok");
                    String str = gasStr.substring(0, gasStr.length() - 1);
                    input_gas.setText(str);
                    input_gas.setSelection(str.length());
                }
                String gweiStr = "" + input_gwei.getText().toString();
                if (!TextUtils.isEmpty(gweiStr)) {
                    Log.d("DEVTAG", "onTextChangedgweiStr: " + gweiStr);
                    Double gwei = parseInput(gweiStr);

                    if (!isTB)
                        getResultNub(gas, gwei);
                }
            }
        });

        initEditDialog();

    }

    /**
     * Shared lenient parser: an empty string or a NumberFormatException both give 0.
     */
    private double parseInput(String s) {
        try {
            return TextUtils.isEmpty(s) ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Computes the fee as gas × gwei / 10^9 in BigDecimal and writes it to result_nub. Because the
     * product is commutative, callers pass the two values in either order.
     */
    private void getResultNub(double gasValue, double gweiValue) {


        BigDecimal etGWEI = new BigDecimal(Double.toString(gasValue));
        BigDecimal etGWEI1 = new BigDecimal(Double.toString(gweiValue));
        // The product is turned back into a double and then into a decimal string before dividing.
        BigDecimal etGWEI3 = new BigDecimal(Double.toString(etGWEI.multiply(etGWEI1).doubleValue()));
        BigDecimal et = new BigDecimal(Double.toString(1000000000));

        double EUNub = etGWEI3.divide(et, 10, BigDecimal.ROUND_HALF_UP).doubleValue();

        // Picks the display scale: 7 decimals unless the last digit is 0, then 8, then 9, else 10.
        // For example, 21000 × 2.5 = 52500 gives "0.0000525" at scale 7, which ends in 5 and is
        // shown. For 60000 × 2 = 120000 every scale ends in 0, so "0.0001200000" is shown.
        String EUNub2 = etGWEI3.divide(et, 7, BigDecimal.ROUND_HALF_UP).toString();

        if ("0".equals(EUNub2.charAt(EUNub2.length() - 1) + "")) {
            String EUNub3 = etGWEI3.divide(et, 8, BigDecimal.ROUND_HALF_UP).toString();
            if ("0".equals(EUNub3.charAt(EUNub3.length() - 1) + "")) {
                String EUNub4 = etGWEI3.divide(et, 9, BigDecimal.ROUND_HALF_UP).toString();
                if ("0".equals(EUNub4.charAt(EUNub4.length() - 1) + "")) {
                    result_nub.setText("" + etGWEI3.divide(et, 10, BigDecimal.ROUND_HALF_UP).toString());
                } else {
                    result_nub.setText("" + etGWEI3.divide(et, 9, BigDecimal.ROUND_HALF_UP).toString());
                }
            } else {
                result_nub.setText("" + etGWEI3.divide(et, 8, BigDecimal.ROUND_HALF_UP).toString());
            }
        } else {
            result_nub.setText("" + etGWEI3.divide(et, 7, BigDecimal.ROUND_HALF_UP).toString());
        }
    }


    /**
     * Sends two independent GET requests with the same auth headers: fee defaults, and the wallet
     * balance for the stored user id (-1 if none).
     */
    private void getNub() {

        OkHttpUtils
                .get()
                .url(WebUrl.GETOSNUB)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .build()
                .execute(new OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean success, String result) {
                        Log.d("DEVTAGGETOSNUB", "onSuccess: " + result);
                        if (success) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                JSONObject res = new JSONObject(jsonObject.getString("data"));
                                // The server gasLimit replaces defaultGas, so the closed-switch
                                // fee and nextJump use it from this point on.
                                defaultGas = res.getDouble("gasLimit");

                                // These setText calls fire the gwei and gas watchers; once gas is
                                // filled, those watchers recompute the fee outside isTB mode.
                                input_gwei.setText("" + res.getString("gasPrice"));
                                input_gas.setText("" + res.getString("gasLimit"));
                                gwei_seekbar.setText("" + res.getString("gasPrice"));
                                // Outside isTB mode the seekbar is moved to gasPrice and the fee
                                // is shown at once, for example gasPrice 10 × gasLimit 60000 =
                                // 0.0006. In isTB mode the seekbar is parked at 70 and result_nub
                                // is left to dciNumber.
                                if (!isTB) {
                                    bubbleSeekBar.setProgress((float) res.getDouble("gasPrice"));
                                    getResultNub(res.getDouble("gasPrice"), res.getDouble("gasLimit"));
                                } else {
                                    bubbleSeekBar.setProgress(70);

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            showBaseDialog("网络请求失败，请检查网络！", "ok");
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("bodysformylove11", "" + e.toString());
                        showBaseDialog("网络请求失败，请检查网络！", "ok");
                    }
                });

        OkHttpUtils
                .get()
                .url(WebUrl.GETWALLETMSG)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("userId", "" + SharedPreUtil.getInt("userInfo", "pkId", -1))
                .build()
                .execute(new OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean success, String result) {
                        Log.d("DEVTAGGETWALLETMSG", "onSuccess: " + result);
                        if (success) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                JSONObject res = new JSONObject(jsonObject.getString("data"));
                                // The wallet balance is used only outside isTB mode; in isTB mode
                                // sumend comes from GETPTNUB in txGetMsg.
                                if (!isTB) {
                                    sumend = res.getDouble("walletDjlNum");
                                    if (djl_nubs != null) {
                                        djl_nubs.setText("余额 ：" + sumend + "DJL");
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
                    public void onError(Call call, Exception e, int id) {
                        Log.d("bodysformylove22", "" + e.toString());
                        showBaseDialog("网络出错，请检查网络后重试！", "ok");
                    }
                });

    }

    /**
     * Runs only in isTB mode. It sends three parallel requests: the fixed fee (type "5"), the
     * platform balance, and a transferNum config whose reply is only logged.
     */
    private void txGetMsg() {
        OkHttpUtils
                .get()
                .url(WebUrl.GETDFTDCINUB)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("type", "5")
                .build()
                .execute(new OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean success, String result) {
                        Log.d("DEVTAGTX", "onSuccess: " + result);
                        if (success) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                JSONObject res = new JSONObject(jsonObject.getString("data"));
                                // dciNumber and result_nub change only when the reply has the key;
                                // otherwise the fee stays 0 and the net amount equals the entered
                                // amount.
                                if (res.has("dciNumber")) {
                                    dciNumber = res.getDouble("dciNumber");
                                    result_nub.setText("" + dciNumber);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            showBaseDialog("网络出错，请检查网络后重试！", "ok");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("bodysformylove33", "" + e.toString());
                        showBaseDialog("网络出错，请检查网络后重试！", "ok");
                    }
                });

        // Failures here are only logged, with no dialog, so sumend can stay 0 and every positive
        // amount then fails the balance check.
        OkHttpUtils
                .get()
                .url(WebUrl.GETPTNUB)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("userId", "" + SharedPreUtil.getIntegerUserInfo("pkId"))
                .build()
                .execute(new OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean success, String result) {
                        Log.d("DEVTAGpt11", "onSuccess: " + result);
                        if (success) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                JSONObject res = new JSONObject(jsonObject.getString("data"));
                                sumend = res.getDouble("userDjlNum");
                                if (djl_nubs != null) {
                                    djl_nubs.setText("余额 ：" + sumend + "DJL");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("ptnub", "" + e.toString());
                    }
                });

        OkHttpUtils
                .get()
                .url(WebUrl.GETANDCHECK)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("userId", "" + SharedPreUtil.getIntegerUserInfo("pkId"))
                .addParams("commonConfigKey", "transferNum")
                .build()
                .execute(new OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean success, String result) {
                        Log.d("DEVTAGzuidicheck", "onSuccess: " + result);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("DEVTAGzuidicheck", "onError: " + e.toString());
                    }
                });
    }


    /**
     * Validates the form, copies it into the end* fields and opens the confirm dialog; nothing is
     * sent from here.
     */
    @OnClick(R.id.next_btn)
    public void nextJump() {

        if (checkEditEmpty(qk_item_money)) {
            showBaseDialog("请输入DJL数量", "ok");
            return;
        }

        // With the advanced switch open the typed values must satisfy gwei ≥ 2 and gas ≥ 21000.
        // The upper limits were already enforced while typing.
        if (isOpened) {

            Double gas = parseInput(input_gas.getText().toString());
            Double gwei = parseInput(input_gwei.getText().toString());
            if (gwei < 2) {
                showBaseDialog("数量不能大于100、小于2！", "ok");
                return;
            }


            if (gas < 21000) {
                showBaseDialog("数量不能大于100000、小于21000！", "ok");
                return;
            }

            endGWEI = gwei + "";
            endWEI = gas + "";

        } else {

            // With the switch closed the seekbar value and defaultGas are used instead, so for
            // example a progress of 10 gives endGWEI "10.0" and endWEI "60000.0".
            endGWEI = "" + bubbleSeekBar.getProgressFloat();
            endWEI = "" + defaultGas;
        }

        endDJLNub = qk_item_money.getText().toString().trim();

        // Reads the shown label text, which is either the default view text or the fixed label set
        // in initView.
        endAddress = address_text.getText().toString().trim();

        endLog = beizhu.getText().toString().trim();

        String statusStr;
        if (status.equals("1")) {//充币
            statusStr = "充值";
        } else {//提币
            // Only the isTB branch needs a destination address and a balance check.
            if (checkEditEmpty(edit_address)) {
                showBaseDialog("请输入提币地址值！", "ok");
                return;
            }
            tbAddress = edit_address.getText().toString().trim();

            // The amount must not exceed sumend; equal amounts pass.
            if ((Double.parseDouble(endDJLNub) > sumend)) {
                Toast.makeText(mContext, "提币金额不能大于" + sumend + "DJL", Toast.LENGTH_SHORT).show();
                showBaseDialog("到账金额不能小于0！", "ok");
                return;
            }
            statusStr = "提币";
        }

        // Confirm dialog: the cancel text plus one action button at position 0; the action leads
        // to openPayUi through onItemClick.
        mAlertView = new AlertView("提示 ", "待" + statusStr + qk_item_money.getText().toString().trim() + "DJL", "取消",
                new String[]{"去" + statusStr}, null, this, AlertView.Style.Alert, this)
                .setCancelable(true)
                .setOnDismissListener(this);
        mAlertView.show();

    }

    @Override
    public void onItemClick(Object o, int position) {
        // Clicks on the password dialog are handled here, except position -1; everything else is
        // treated as the confirm dialog.
        if (o == mAlertViewExt && position != -1) {
            closeKeyboard();
            // An empty password only shows a toast and leaves the password dialog open.
            String password = etName.getText().toString();
            if (password.isEmpty()) {
                Toast.makeText(this, "请输入支付密码！", Toast.LENGTH_SHORT).show();
            } else {
                OkHttpUtils.post().url(WebUrl.CHECKPAYPASSWORD)
                        .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                        .addHeader("imei", MyApplication.getIMEI())
                        .addParams("userId", "" + SharedPreUtil.getInt("userInfo", "pkId", -1))
                        .addParams("passWord", "" + password.trim())
                        .build()
                        .execute(new OnResultCallBack() {
                            @Override
                            public void onSuccess(boolean success, String result) {
                                Log.d("DEVTAG", "onSuccess: " + result);
                                // The transfer is sent only after the server accepts the pay
                                // password.
                                if (success) {

                                    doTrans();

                                } else {
                                    showBaseDialog("支付密码验证失败", "ok");
                                }
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Log.d("bodysformylove44", "" + e.toString());
                                showBaseDialog("网络请求失败，请检查网络！", "ok");
                            }
                        });


            }
            return;
        }
        // Any other click closes the confirm dialog; only its action button, position 0, goes on
        // to the password step.
        mAlertView.dismiss();
        if (position == 0) {
            openPayUi();
        }
    }

    /**
     * Chooses the endpoint by status and sends the values stored by nextJump together with the
     * wallet addresses.
     */
    private void doTrans() {

        String url = "";
        if (status.equals("1")) {
            url = WebUrl.RECHARGE;

        } else {
            url = WebUrl.WITHDRAW;
        }

        OkHttpUtils.get().url(url)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("userId", "" + SharedPreUtil.getInt("userInfo", "pkId", -1))
                .addParams("amountNum", "" + endDJLNub)
                .addParams("from", "" + djlWalletAddress)
                .addParams("to", "" + tbAddress)
                .addParams("gasLimit", "" + endWEI)
                .addParams("gasPrice", "" + endGWEI)
                .build()
                .execute(new OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean success, String result) {
                        Log.d("DEVTAG", "onSuccess: " + result);
                        if (success) {
                            // On success a TransWrap event is posted on the default EventBus for
                            // subscribers, then the screen closes.
                            EventBus.getDefault().post(TransWrap.getInstance("success"));
                            Toast.makeText(GetMoneyActivity.this, "转账成功！", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            showBaseDialog("转账失败，请重试！", "ok");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("bodysformylove", "" + e.toString());
                        showBaseDialog("网络出错，请检查网络后重试！", "ok");
                    }
                });
    }

    @Override
    public void onDismiss(final Object o) {

    }

    private void openPayUi() {
        // Shows the password dialog 1500 ms later, on the main thread's Handler, after the confirm
        // dialog has closed.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                mAlertViewExt.show();
            }
        }, 1500);
    }

    /**
     * Builds the password dialog once, during initView; imm and etName set here are used later by
     * onItemClick and closeKeyboard.
     */
    private void initEditDialog() {
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        mAlertViewExt = new AlertView("提示", "请输入您的支付密码！", "取消", null, new String[]{"完成"}, this, AlertView.Style.Alert, this);
        // The inflated form is attached as the dialog's extra view, and its etName field holds the
        // password.
        ViewGroup extView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.alertext_form, null);
        etName = (EditText) extView.findViewById(R.id.etName);
        etName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //获取是否存在  
                boolean isOpen = imm.isActive();
                // Lifts the dialog by 120 while the input method is active and the field has
                // focus, otherwise by 0.
                mAlertViewExt.setMarginBottom(isOpen && hasFocus ? 120 : 0);
                System.out.println(isOpen);
            }
        });
        mAlertViewExt.addExtView(extView);
    }

    /**
     * Hides the keyboard and clears the lift before the password request is sent.
     */
    private void closeKeyboard() {
        imm.hideSoftInputFromWindow(etName.getWindowToken(), 0);
        mAlertViewExt.setMarginBottom(0);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_transfer;
    }

    @Override
    public void setRightOper() {
        super.setRightOper();

        Intent intent = new Intent(mContext, SecondActivity.class);
        startActivityForResult(intent, QRCODE_CODE);
    }

    /**
     * Request code shared by setRightOper and onActivityResult to match the scan result.
     */
    private static int QRCODE_CODE = 119;


    //扫码回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == QRCODE_CODE) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // The scan screen's result_type 1 puts result_string into the address field, and
                // type 2 shows a parse-failure toast; any other type is ignored.
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    edit_address.setText("" + result);
                } else if (bundle.getInt("result_type") == 2) {
                    Toast.makeText(mContext, "解析二维码失败", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
