/*
 * Drives a screen where the user stakes an amount into the current funding period, counts down to
 * that period's draw and redirects to other screens based on time and server state. initView
 * cleans the amount field and calls initData. initData fetches the period and its times, then
 * starts the countdown, checks whether the user has already funded and starts a per-second check
 * against the period end. The submit button posts the amount with the period number that initData
 * stored. Timer tasks post their work to the UI thread, and mDestroyed makes network callbacks
 * that arrive after onDestroy leave the views alone.
 */
package com.sydenex.qukuai;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.sydenex.MyApplication;
import com.sydenex.R;
import com.sydenex.common.base.BaseActivity;
import com.sydenex.common.web.OnResultCallBack;
import com.sydenex.common.web.WebUrl;
import com.sydenex.utils.SharedPreUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class QukuaiHomeUiActivity extends BaseActivity {
    @BindView(R.id.back_btn)
    ImageView back_btn;
    @BindView(R.id.kongtou_time)
    TextView kongtouTime;
    @BindView(R.id.loading_text)
    TextView loading_text;
    @BindView(R.id.end_time)
    TextView endTime;
    @BindView(R.id.toukuan_nub)
    EditText toukuanNub;
    @BindView(R.id.toukuan_btn)
    ImageView toukuanBtn;
    @BindView(R.id.edit_end_ui)
    LinearLayout edit_end_ui;
    @BindView(R.id.edit_nubs)
    LinearLayout edit_nubs;
    @BindView(R.id.check_ui)
    LinearLayout check_ui;
    /**
     * End time of the period, from "daaiEndtime" with its "T" replaced by a space. It is shown in
     * the header and drives the per-second end check.
     */
    private String jsTime;
    private Timer mTimer2;
    private TimerTask mTask2;
    /**
     * Milliseconds left until the draw. getTimes sets it, and each countdown tick feeds it back
     * in, lowering it by 1000.
     */
    private long thisTimes = 0;
    private Timer mTimer3;
    private TimerTask mTask3;
    /**
     * Set once the countdown reaches zero. After that, getTimes returns at once and checkIsFunding
     * no longer redirects, so the end screen opens only once.
     */
    private boolean isOpenPrize;
    private String systemTimes;
    /**
     * Period number parsed in initData. It stays 0 until that call succeeds and is sent as
     * "daarPeriods" in both POST requests.
     */
    private int daaiPeroids;
    /**
     * Set in onDestroy so that HTTP callbacks arriving afterwards skip view and navigation work.
     */
    private boolean mDestroyed;


    @Override
    protected int getLayoutId() {
        return R.layout.qukuai_home_ui;
    }

    @Override
    protected void initView() {
        hindActionBar();
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toukuanNub.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String temp = toukuanNub.getText().toString();
                // Strips every non-digit, so pasted or typed symbols disappear. A value with too
                // many digits for an int is treated as Integer.MAX_VALUE, so it falls into the
                // over-1000 branch below.
                String tem = temp.replaceAll("[^0-9]", "");
                tem = tem.trim();
                int counts = 0;
                if (!TextUtils.isEmpty(tem)) {
                    try {
                        counts = Integer.parseInt(tem);
                    } catch (NumberFormatException e) {
                        counts = Integer.MAX_VALUE;
                    }
                }
                if (!temp.equals(tem)) {
                    // setText fires this listener again. In that pass the text is already all
                    // digits, so this rewrite is skipped.
                    toukuanNub.setText(tem);
                    toukuanNub.setSelection(tem.length());
                }
                // Enforces the upper limit by dropping the last typed digit. For example, "1001"
                // parses to 1001, which is over 1000, so a dialog appears and the field becomes
                // "100".
                if (counts > 1000) {
                    showBaseDialog("数量不能大于1000", "ok");
                    tem = tem.substring(0, tem.length() - 1);
                    toukuanNub.setText(tem);
                    toukuanNub.setSelection(tem.length());
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        initData();
        initListener();
    }

    private void initListener() {
        toukuanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field holds only digits, and the watcher keeps it at or below 1000, so this
                // check only rejects an empty field or a value under 100.
                String c = toukuanNub.getText().toString().trim();
                if (TextUtils.isEmpty(c)) {
                    showBaseDialog("请输入投款金额，且数量在（100-1000）之间！", "ok");
                    return;
                }
                int counts = Integer.parseInt(c);
                if (counts < 100) {
                    showBaseDialog("请输入投款金额，且数量在（100-1000）之间！", "ok");
                    return;
                }

                // Sends the amount with the user id from preferences and the current period. b is
                // the callback's success flag: true opens the already-funded screen, and false
                // shows a balance dialog.
                OkHttpUtils
                        .post()
                        .url(WebUrl.DJLFUNDING)
                        .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                        .addHeader("imei", MyApplication.getIMEI())
                        .addParams("userId", SharedPreUtil.getIntegerUserInfo("pkId") + "")
                        .addParams("daarDjl", c + "")
                        .addParams("daarPeriods", daaiPeroids + "")
                        .build()
                        .execute(new OnResultCallBack() {

                            @Override
                            public void onSuccess(boolean b, String result) {
                                Log.d("tesst", result);
                                if (b) {
                                    Toast.makeText(QukuaiHomeUiActivity.this, "投款成功！", Toast.LENGTH_SHORT).show();
                                    startActivity(new Intent(mContext, HasFundingActivity.class));
                                    finish();
                                } else {
                                    showBaseDialog("余额不足", "ok");
                                }

                            }

                            @Override
                            public void onError(Call call, Exception e, int i) {
                                Log.d("tessterr", e.toString() + WebUrl.DJLFUNDING + "userId:" + SharedPreUtil.getIntegerUserInfo("pkId") + "daarPeriods:" + daaiPeroids);
                            }
                        });
            }
        });
    }


    private void initData() {
        OkHttpUtils
                .get()
                .url(WebUrl.DJLMSG)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .build()
                .execute(new OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean b, String result) {
                        Log.d("tesst", result);
                        if (mDestroyed) {
                            return;
                        }
                        try {
                            JSONObject object = new JSONObject(result);
                            // "data" is read as a string and parsed again. Any missing key throws
                            // JSONException, which hides the input and shows the loading text.
                            JSONObject dataObject = new JSONObject(object.getString("data"));
                            daaiPeroids = dataObject.getInt("daaiPeroids");
                            Log.d("daaiPeroids", daaiPeroids + "");
                            String startTime = dataObject.getString("daaiStarttime").replace("T", " ");//开始时间
                            String endTime = dataObject.getString("daaiLotteryTime").replace("T", " ");//开奖时间
                            jsTime = dataObject.getString("daaiEndtime").replace("T", " ");//结束时间
                            // Only logged. date2TimeStamp returns seconds, using the device's
                            // default time zone.
                            String endtimes = date2TimeStamp(endTime, "yyyy-MM-dd HH:mm:ss");
                            // The countdown targets the draw time ("daaiLotteryTime"). getTime
                            // must run before startCountTime so that thisTimes holds the starting
                            // remainder.
                            getTime(endTime);
                            startCountTime();
                            Log.d("endtimes", endtimes + "");
                            kongtouTime.setText("「" + startTime + "-" + jsTime + "」");
                            checkIsFunding();


                            long endsTime = 0;
                            jsTime = jsTime.replace("T", " ");
                            try {
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
                                // Formats and then re-parses in the Asia/Shanghai zone. If parsing
                                // fails, endsTime stays 0, so checkPirzeTime treats the period as
                                // already ended.
                                String uptimes = sdf.format(sdf.parse(jsTime));
                                endsTime = sdf.parse(uptimes).getTime();
                            } catch (ParseException e) {
                                e.getMessage();
                            }
                            checkPirzeTime(endsTime);
                            // The overlay is removed only after the whole response parses without
                            // error.
                            check_ui.setVisibility(View.GONE);//移除蒙版
                        } catch (JSONException e) {
                            e.printStackTrace();
                            toukuanNub.setVisibility(View.GONE);
                            toukuanBtn.setVisibility(View.GONE);
                            loading_text.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.d("tessterr", e.toString() + WebUrl.DJLMSG);
                        if (mDestroyed) {
                            return;
                        }
                        toukuanNub.setVisibility(View.GONE);
                        toukuanBtn.setVisibility(View.GONE);
                        loading_text.setVisibility(View.VISIBLE);

                    }
                });
    }


    private void checkIsFunding() {
        OkHttpUtils
                .post()
                .url(WebUrl.DJLISFUNDING)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("daarPeriods", daaiPeroids + "")
                .addParams("userId", SharedPreUtil.getIntegerUserInfo("pkId") + "")
                .build()
                .execute(new OnResultCallBack() {

                    @Override
                    public void onSuccess(boolean b, String result) {
                        Log.d("tesstTK", result + WebUrl.DJLMSG);
                        // The server reports that this user already funded the current period, so
                        // the screen jumps straight to the funded view. The jump is skipped once
                        // the countdown has already opened the end screen.
                        if (b && !isOpenPrize && !mDestroyed) {
                            startActivity(new Intent(mContext, HasFundingActivity.class));
                            finish();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        if (mDestroyed) {
                            return;
                        }
                        toukuanNub.setVisibility(View.GONE);
                        toukuanBtn.setVisibility(View.GONE);
                        loading_text.setVisibility(View.VISIBLE);
                        Log.d("tesstTKERR", e.toString() + WebUrl.DJLMSG);
                    }
                });

    }

    /**
     * Parses date_str with the given pattern and returns epoch seconds as a string. For example,
     * 1500 ms gives "1". On any parse failure it returns "".
     */
    public static String date2TimeStamp(String date_str, String format) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            return String.valueOf(sdf.parse(date_str).getTime() / 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    //获取系统戳和参与时间
    private void getTime(String jsTime) {
        // Parses the time as Asia/Shanghai wall time, then hands getTimes the gap to the current
        // clock. A parse failure leaves endsTime at 0, which getTimes treats as already past.
        long systemTime = System.currentTimeMillis();
        jsTime = jsTime.replace("T", " ");
        long endsTime = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            String uptimes = sdf.format(sdf.parse(jsTime));
            endsTime = sdf.parse(uptimes).getTime();
        } catch (ParseException e) {
            e.getMessage();
        }
        getTimes(endsTime, systemTime);
    }

    private void getTimes(long endTime, long sysTime) {
        if (isOpenPrize) return;
        // Once time is up, it stops the countdown timer, shows zeros, opens the end screen and
        // finishes. isOpenPrize guards against running this twice.
        if (endTime <= sysTime) {
            this.endTime.setText("0天0时0分0秒");
            if (mTimer2 != null) {
                mTimer2.cancel();
                mTask2.cancel();
            }
            startActivity(new Intent(mContext, EndFundingActivity.class));
            isOpenPrize = true;
            finish();
            return;
        }
        long diff = endTime - sysTime;
        thisTimes = diff;
        // Splits the millisecond gap into days, hours, minutes and seconds. For example, 90061000
        // ms is 1 day (86400000), with 3661000 left, giving 1 hour, then 1 minute, then 1 second:
        // "1天1时1分1秒".
        long days = diff / (1000 * 60 * 60 * 24);
        long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
        long ls_second = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60) - minutes * (1000 * 60)) / 1000;
        ls_second = ls_second < 0 ? 0 : ls_second;
        if (this.endTime != null)
            this.endTime.setText(days + "天" + hours + "时" + minutes + "分" + ls_second + "秒");
    }

    private void startCountTime() {
        // Ticks every 1000 ms, starting immediately, on a background Timer thread. runOnUiThread
        // moves each tick onto the UI thread because it updates views.
        mTimer2 = new Timer();
        mTask2 = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Passing the remainder as the end and 1000 as the "now" lowers thisTimes
                        // by 1000 on each tick. For example, 2500 becomes 1500, then 500, and the
                        // next tick sees 500 ≤ 1000 and ends the countdown.
                        getTimes(thisTimes, 1000);

                    }
                });
            }
        };
        mTimer2.schedule(mTask2, 0, 1000);
    }

    /**
     * Unlike the countdown, this compares endDate with the real clock every second. Once the end
     * time has passed, it swaps the amount input for the ended panel, and it keeps running until
     * onDestroy cancels it.
     */
    private void checkPirzeTime(final long endDate) {
        mTimer3 = new Timer();
        mTask3 = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        long sysTime = System.currentTimeMillis();
                        if (endDate - sysTime <= 0) {
                            if (edit_end_ui != null) {
                                edit_end_ui.setVisibility(View.VISIBLE);
                                edit_nubs.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
        };
        mTimer3.schedule(mTask3, 0, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is set before cancelling, so any callback already queued sees it. Cancelling
        // stops the timers from posting more ticks.
        mDestroyed = true;
        if (mTimer2 != null) {
            mTimer2.cancel();
            mTask2.cancel();
            mTimer3.cancel();
            mTask3.cancel();
        }
    }

}
