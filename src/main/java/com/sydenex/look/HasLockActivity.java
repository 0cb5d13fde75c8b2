/*
 * Shows the user's current lock: it loads the lock record, fills in the time range and
 * auto-airdrop time, and counts down to the lottery time, then loads the reward amount for that
 * lock period. initData parses the record, calls getTime to set the remaining milliseconds in
 * thisTimes, starts a one-second Timer whose ticks call getTimes, and then calls checkIsFunding
 * with the period it read. When the countdown reaches zero, getTimes stops the timer, opens
 * EndLockActivity and closes this screen. mDestroyed and isOpenPrize keep late callbacks and
 * queued ticks from acting after that.
 */
package com.sydenex.look;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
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
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已锁仓界面
 */

public class HasLockActivity extends BaseActivity {


    @BindView(R.id.back_btn)
    ImageView back_btn;//返回按钮
    @BindView(R.id.kongtou_time)
    TextView kongtouTime;//购买时间
    @BindView(R.id.end_time)
    TextView endTime;//倒计时
    @BindView(R.id.tk_money)
    TextView tk_money;//购买奖励
    @BindView(R.id.kongtou_end_time)
    TextView kongtou_end_time;//自动空投时间
    /**
     * Milliseconds left until the lottery; getTimes writes it and each timer tick reads it back.
     */
    private long thisTimes=0;
    private String systemTimes;
    private Timer mTimer2;
    private TimerTask mTask2;
    /**
     * Lock period read in initData; checkIsFunding sends it, so that call has to come after the
     * parse.
     */
    private int daaiPeroids;
    /**
     * Once true, getTimes returns at once, so EndLockActivity is started only one time even if
     * ticks are still queued.
     */
    private boolean isOpenPrize;
    /**
     * Set in onDestroy; both network callbacks check it before they touch views.
     */
    private boolean mDestroyed;

    @Override
    protected int getLayoutId() {
        return R.layout.qukuai_funding_ui;
    }


    @Override
    protected void initView() {
        hindActionBar();
        initData();
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void initData() {
        OkHttpUtils
                .get()
                .url(WebUrl.LOCKMSG)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .build()
                .execute(new OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean success, String response) {
                        Log.d("tesst", response);
                        // A reply that arrives after the screen has closed is dropped here instead
                        // of writing to views that are gone.
                        if (mDestroyed) {
                            return;
                        }
                        try {
                            JSONObject json = new JSONObject(response);
                            // "data" is read as a string and parsed again; a missing key or a
                            // non-object value throws JSONException, which shows the load-failure
                            // toast.
                            JSONObject data = new JSONObject(json.getString("data"));
                            daaiPeroids = data.getInt("lockPeriods");
                            Log.d("daaiPeroids", daaiPeroids + "");
                            // Replacing "T" with a space makes the time match the "yyyy-MM-dd
                            // HH:mm:ss" pattern used in getTime.
                            String buyTime = data.getString("lockStarttime").replace("T", " ");
                            String openTime = data.getString("lockLotterytime").replace("T", " ");
                            String outTime = data.getString("lockEndtime").replace("T", " ");
                            String autoTime = data.getString("lockOuttime").replace("T", " ");
                            kongtou_end_time.setText(""+autoTime);
                            // getTime sets thisTimes before the timer's first tick reads it; if
                            // the lottery time has already passed, getTime finishes the screen and
                            // the ticks return at once.
                            getTime(openTime);
                            startCountTime();
                            kongtouTime.setText("「" + buyTime + "-" + outTime + "」");
                            checkIsFunding();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(mContext, "锁仓信息加载失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("tessterr", e.toString() + WebUrl.DJLMSG);

                    }
                });
    }

    /**
     * 检查投币金额
     */
    private void checkIsFunding() {
        OkHttpUtils
                .post()
                .url(WebUrl.LOCKISPUSH)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("lockPeriods", "" + daaiPeroids)
                .addParams("userId", "" + SharedPreUtil.getIntegerUserInfo("pkId"))
                .build()
                .execute(new OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean success, String response) {
                        Log.d("tesstTK", response + WebUrl.DJLMSG);
                        if (mDestroyed) {
                            return;
                        }
                        if (success) {
                            try {
                                JSONObject j = new JSONObject(response);
                                JSONObject datas = new JSONObject(j.getString("data"));
                                final String djl = datas.getString("lockDjl");
                                tk_money.setText(djl + "DJL");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("tesstTKERR", e.toString() + WebUrl.DJLMSG);
                    }
                });
    }

    /**
     * 获取开奖时间
     */
    private void getTime(String serverTime) {
        // Gets epoch milliseconds by parsing the lottery time in Asia/Shanghai time and compares
        // them with the current time in getTimes. If parsing fails, start stays 0, which is
        // earlier than now, so the lottery counts as already drawn.
        long times = System.currentTimeMillis();
        String startString = serverTime.replace("T", " ");
        long start = 0;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            formatter.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            Date date = formatter.parse(startString);
            startString = formatter.format(date);
            Date mDate = formatter.parse(startString);
            start = mDate.getTime();
        } catch (ParseException e) {
            e.getMessage();
        }
        getTimes(start, times);
    }

    /**
     * 转换时间为 天时分秒
     */
    private void getTimes(long times, long systemTimes) {
        // Takes a target time and a reference time in milliseconds. If the target is past, it ends
        // the countdown; otherwise it stores the difference in thisTimes and shows it as days,
        // hours, minutes and seconds.
        if (isOpenPrize) return;
        if (times <= systemTimes) {
            endTime.setText("0天0时0分0秒");
            if (mTimer2 != null) {
                mTimer2.cancel();
                // startCountTime sets mTask2 together with mTimer2, so it is non-null here.
                mTask2.cancel();
            }
            startActivity(new Intent(mContext,EndLockActivity.class));
            isOpenPrize = true;
            finish();
        }else {
            // Example: diff 90061000 gives 1 day (86400000), remainder 3661000 gives 1 hour, then
            // 61000 gives 1 minute and 1000 gives 1 second.
            long diff = times - systemTimes;
            thisTimes = diff;
            long days = diff / (1000 * 60 * 60 * 24);
            long hours = (diff % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
            long minutes = (diff % (1000 * 60 * 60 * 24) % (1000 * 60 * 60) / (1000 * 60));
            long second = diff % (1000 * 60 * 60 * 24) % (1000 * 60 * 60) % (1000 * 60) / 1000;
            endTime.setText(days + "天" + hours + "时" + minutes + "分" + second + "秒");
        }
    }


    private void startCountTime() {
        mTimer2 = new Timer();
        mTask2 = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on a background thread, so the view update is posted to the UI
                // thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Passing thisTimes as the target and 1000 as the reference lowers the
                        // stored value by one second per tick: 2500 becomes 1500, then 500, and
                        // the next tick sees 500 <= 1000 and ends the countdown.
                        getTimes(thisTimes, 1000);
                    }
                });
            }
        };
        // With a delay of 0, the first tick runs right away, so one second is taken off as soon as
        // counting starts.
        mTimer2.schedule(mTask2, 0, 1000);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting this flag lets network replies that are still in flight return without touching
        // views.
        mDestroyed = true;
        // The timer is cancelled so no more ticks run against the closed screen.
        if (mTimer2 != null) {
            mTimer2.cancel();
            mTask2.cancel();
        }
    }
}
