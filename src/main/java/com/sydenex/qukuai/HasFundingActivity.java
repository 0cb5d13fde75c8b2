/*
 * Drives the funding-status screen of one airdrop period. initView binds the views and calls
 * initData, which reads the period from DJLMSG, shows its times and starts a one-second countdown
 * to the draw. Only while time remains does it also ask DJLISFUNDING for the user's funded amount.
 * showTimeLeft is the single place that updates the countdown; once the countdown reaches zero it
 * stops the timer and replaces this screen with EndFundingActivity. onDestroy stops the timer as
 * well.
 */
package com.sydenex.qukuai;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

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

/**
 * 已投款界面: the airdrop twin of look.HasLockActivity, on the same layout. It shows the current
 * period's funding times (DJLMSG), the amount the user funded (DJLISFUNDING) and a countdown to
 * the draw, after which EndFundingActivity takes its place.
 */
public class HasFundingActivity extends BaseActivity {

    private TextView kongtouTime;//投款时间
    private TextView endTime;//倒计时
    private TextView tk_money;//投款金额
    private TextView kongtou_end_time;//空投时间
    /**
     * Milliseconds left until the draw; each timer tick takes one second off.
     */
    private long thisTimes = 0;
    /**
     * Null whenever no countdown runs. startCountTime sets it and stopCountTime clears it.
     */
    private Timer mTimer;
    /**
     * Period number from DJLMSG. checkIsFunding sends it, so it must be called only after initData
     * has read it.
     */
    private int daaiPeroids;

    @Override
    protected int getLayoutId() {
        return R.layout.qukuai_funding_ui;
    }

    @Override
    protected void initView() {
        hindActionBar();
        kongtouTime = findViewById(R.id.kongtou_time);
        endTime = findViewById(R.id.end_time);
        tk_money = findViewById(R.id.tk_money);
        kongtou_end_time = findViewById(R.id.kongtou_end_time);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initData();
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
                    public void onSuccess(boolean success, String response) {
                        Log.d("hasfunding", response);
                        try {
                            // "data" is read as text and parsed again. This works whether it
                            // arrives as a nested object or as a JSON string.
                            JSONObject data = new JSONObject(new JSONObject(response).getString("data"));
                            daaiPeroids = data.getInt("daaiPeroids");
                            // Swapping the T separator for a space gives the yyyy-MM-dd HH:mm:ss
                            // form that parseTime expects and that the screen shows.
                            String startTime = data.getString("daaiStarttime").replace("T", " ");//开始时间
                            String lotteryTime = data.getString("daaiLotteryTime").replace("T", " ");//开奖时间
                            String endTimes = data.getString("daaiEndtime").replace("T", " ");//结束时间
                            kongtouTime.setText("「" + startTime + "-" + endTimes + "」");
                            kongtou_end_time.setText(lotteryTime);
                            // The timer and the amount request start only when the draw is still
                            // ahead. Otherwise showTimeLeft has already switched screens.
                            if (showTimeLeft(parseTime(lotteryTime) - System.currentTimeMillis())) {
                                startCountTime();
                                checkIsFunding();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("hasfundingerr", e.toString());
                    }
                });
    }

    /**
     * 查看投款金额
     */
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
                    public void onSuccess(boolean success, String response) {
                        Log.d("hasfundingTK", response);
                        // A reply that is not successful leaves the amount text untouched.
                        if (success) {
                            try {
                                JSONObject data = new JSONObject(new JSONObject(response).getString("data"));
                                tk_money.setText(data.getString("daarDjl") + "DJL");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("hasfundingTKERR", e.toString());
                    }
                });
    }

    /**
     * The server time ("yyyy-MM-dd HH:mm:ss", Asia/Shanghai) in epoch milliseconds, 0 if unreadable.
     */
    private long parseTime(String time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The server times are read as Asia/Shanghai whatever the device's zone, so the difference
        // from System.currentTimeMillis is the real time left.
        formatter.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            return formatter.parse(time).getTime();
        } catch (ParseException e) {
            // Returning 0 makes the difference negative, so an unreadable draw time counts as
            // already passed.
            return 0;
        }
    }

    /**
     * Shows the time left as 天时分秒. Once none is left it opens EndFundingActivity in place of
     * this screen and returns false.
     */
    private boolean showTimeLeft(long diff) {
        if (diff <= 0) {
            endTime.setText("0天0时0分0秒");
            stopCountTime();
            // A tick already queued when the end is reached runs again with the same thisTimes.
            // This check keeps that tick from opening EndFundingActivity a second time.
            if (!isFinishing()) {
                startActivity(new Intent(mContext, EndFundingActivity.class));
                finish();
            }
            return false;
        }
        thisTimes = diff;
        // For diff = 90061000 ms: 1 day, then the remainder 3661000 gives 1 hour, 61000 gives 1
        // minute and 1000 gives 1 second, shown as 1天1时1分1秒.
        long days = diff / (1000 * 60 * 60 * 24);
        long hours = (diff % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (diff % (1000 * 60 * 60)) / (1000 * 60);
        long second = (diff % (1000 * 60)) / 1000;
        endTime.setText(days + "天" + hours + "时" + minutes + "分" + second + "秒");
        return true;
    }

    private void startCountTime() {
        mTimer = new Timer();
        // The first tick comes after one second, then one every second, on the Timer's own thread.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TextView changes must happen on the main thread, hence the hop.
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Each tick takes 1000 from the stored remainder instead of reading the
                        // clock again.
                        showTimeLeft(thisTimes - 1000);
                    }
                });
            }
        }, 1000, 1000);
    }

    private void stopCountTime() {
        // The null check makes a repeat call harmless, as when showTimeLeft and then onDestroy
        // both stop the timer.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopCountTime();
    }
}
