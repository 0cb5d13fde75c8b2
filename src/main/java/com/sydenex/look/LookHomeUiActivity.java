/*
 * Drives a lock-up deposit screen: it loads the current period from the server, counts down to the
 * draw time, shows the amount entry only once the start time has passed, and posts the chosen tier
 * and amount. initView wires the back button, a digit-only filter and three tier buttons, then
 * initData fires two independent GETs, one for the period timing and one for per-tier amount
 * bounds kept in fdAstList. The period response drives the rest: it starts three one-second timers
 * (draw countdown, start check, end check) and asks whether this user already locked in this
 * period, jumping to HasLockActivity if so. Callbacks check mDestroyed so late responses leave a
 * finished screen alone, and onDestroy cancels the timers.
 */
package com.sydenex.look;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.sydenex.R;
import com.sydenex.common.OnClickFastListener;
import com.sydenex.common.base.BaseActivity;
import com.sydenex.common.web.OnResultCallBack;
import com.sydenex.common.web.WebUrl;
import com.sydenex.look.beans.LockFundingAstrictBean;
import com.sydenex.utils.SharedPreUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class LookHomeUiActivity extends BaseActivity {

    @BindView(R.id.back_btn)
    ImageView back_btn;

    @BindView(R.id.dang_ui)
    LinearLayout dang_ui;

    @BindView(R.id.end_time)
    TextView endTime;

    @BindView(R.id.kongtou_time)
    TextView kongtouTime;

    @BindView(R.id.kongtou_end_time)
    TextView kongtou_end_time;

    @BindView(R.id.toukuan_nub)
    EditText toukuanNub;

    @BindView(R.id.toukuan_btn)
    ImageView toukuanBtn;

    @BindView(R.id.edit_end_ui)
    LinearLayout edit_end_ui;

    @BindView(R.id.tk_money)
    TextView tk_money;

    @BindView(R.id.check_ui)
    LinearLayout check_ui;

    @BindView(R.id.edit_nubs)
    LinearLayout edit_nubs;

    @BindView(R.id.loading_text)
    TextView loading_text;


    /**
     * The three tier buttons act as a segmented control whose selected index is held in qj and
     * sent as lockType.
     */
    @BindView(R.id.look_d_1)
    Button look_d_1;

    @BindView(R.id.look_d_2)
    Button look_d_2;

    @BindView(R.id.look_d_3)
    Button look_d_3;
    private String systemTimes;

    /**
     * Selected tier, 1 to 3, matched against getDjlLockHouseTypeId to pick the amount bounds; it
     * starts at 1, but no hint is set until a tier button is clicked.
     */
    private int qj = 1;

    /**
     * Per-tier bounds; this stays the empty list created in initView until LOCKTYPE succeeds, and
     * every lookup against an empty list yields bounds of 0 and 0.
     */
    private List<LockFundingAstrictBean.DataBean> fdAstList;
    /**
     * Period number parsed from LOCKMSG and sent both by checkIsFunding and with the deposit; it
     * stays 0 until that response is parsed.
     */
    private int daaiPeroids;

    /**
     * Remark from LOCKMSG shown in tk_money while the period has not started; it is read before
     * getStartTime so the first render already has it, and stays null when lockRemarkinfo is
     * absent.
     */
    String hintText;
    /**
     * Lock end time with the T replaced by a space; shown as the end of the range in kongtouTime
     * and parsed into the instant watched by checkPirzeTime.
     */
    private String jsTime;
    private Timer mTimer2;
    private TimerTask mTask2;
    private Timer mTimer3;
    private TimerTask mTask3;
    /**
     * Set once the draw countdown reaches zero; it makes later countdown ticks do nothing and
     * keeps checkIsFunding from opening HasLockActivity after EndLockActivity has been opened.
     */
    private boolean isOpenPrize;
    /**
     * Set in onDestroy so HTTP callbacks arriving afterwards skip their view updates and
     * navigation.
     */
    private boolean mDestroyed;

    @Override
    protected void initView() {
        hindActionBar();
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        toukuanNub.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field rather than s and strips every non-digit, so pasted "12a3"
                // becomes "123".
                String nubs = toukuanNub.getText().toString();
                String replaceAll = Pattern.compile("[^0-9]").matcher(nubs).replaceAll("").trim();
                if (!TextUtils.isEmpty(replaceAll)) {
                    try {
                        Integer.parseInt(replaceAll);
                    } catch (NumberFormatException e) {
                        e.getMessage();
                    }
                }
                // Rewrites only when something was removed; setText fires this watcher again, but
                // the second pass finds the text already clean and stops, so there is no loop. The
                // cursor is then put after the last digit.
                if (!nubs.equals(replaceAll)) {
                    toukuanNub.setText(replaceAll);
                    toukuanNub.setSelection(replaceAll.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Tier 2 highlights the centre button, dims the other two and shows the lower and upper
        // bound of the entry with type id 2 as the hint.
        look_d_2.setOnClickListener(new OnClickFastListener() {
            @Override
            public void onFastClick(View v) {
                qj = 2;
                look_d_1.setBackgroundResource(R.drawable.look_left_round_u);
                look_d_1.setTextColor(getResources().getColor(R.color.look_text_color));
                look_d_2.setBackgroundResource(R.drawable.look_center_round);
                look_d_2.setTextColor(getResources().getColor(R.color.white));
                look_d_3.setBackgroundResource(R.drawable.look_right_round_u);
                look_d_3.setTextColor(getResources().getColor(R.color.look_text_color));
                int djlAtleast = 0;
                int djlAtmast = 0;
                // If several entries share the id the last one wins; with no match both bounds
                // stay 0 and the hint reads 0-0.
                for (int i = 0; i < fdAstList.size(); i++) {
                    if (fdAstList.get(i).getDjlLockHouseTypeId() == 2) {
                        djlAtleast = fdAstList.get(i).getDjlAtLeast();
                        djlAtmast = fdAstList.get(i).getDjlAtMost();
                    }
                }
                toukuanNub.setHint("投款金额在" + djlAtleast + "-" + djlAtmast);

            }
        });
        // Tier 3 shows only a lower bound in its hint, matching initListener, where tier 3 has no
        // upper limit.
        look_d_3.setOnClickListener(new OnClickFastListener() {
            @Override
            public void onFastClick(View v) {
                qj = 3;
                look_d_1.setBackgroundResource(R.drawable.look_left_round_u);
                look_d_1.setTextColor(getResources().getColor(R.color.look_text_color));
                look_d_2.setBackgroundResource(R.drawable.look_center_round_u);
                look_d_2.setTextColor(getResources().getColor(R.color.look_text_color));
                look_d_3.setBackgroundResource(R.drawable.look_right_round);
                look_d_3.setTextColor(getResources().getColor(R.color.white));
                int djlAtleast = 0;
                int djlAtmast = 0;
                for (int i = 0; i < fdAstList.size(); i++) {
                    if (fdAstList.get(i).getDjlLockHouseTypeId() == 3) {
                        djlAtleast = fdAstList.get(i).getDjlAtLeast();
                        djlAtmast = fdAstList.get(i).getDjlAtMost();
                    }
                }
                toukuanNub.setHint("投款金额不低于" + djlAtleast);


            }
        });

        // Tier 1 mirrors the other two buttons, highlighting the left one and hinting the bounds
        // of the entry with type id 1.
        look_d_1.setOnClickListener(new OnClickFastListener() {
            @Override
            public void onFastClick(View v) {
                qj = 1;
                look_d_1.setBackgroundResource(R.drawable.look_left_round);
                look_d_1.setTextColor(getResources().getColor(R.color.white));
                look_d_2.setBackgroundResource(R.drawable.look_center_round_u);
                look_d_2.setTextColor(getResources().getColor(R.color.look_text_color));
                look_d_3.setBackgroundResource(R.drawable.look_right_round_u);
                look_d_3.setTextColor(getResources().getColor(R.color.look_text_color));
                int djlAtleast = 0;
                int djlAtmast = 0;
                for (int i = 0; i < fdAstList.size(); i++) {
                    if (fdAstList.get(i).getDjlLockHouseTypeId() == 1) {
                        djlAtleast = fdAstList.get(i).getDjlAtLeast();
                        djlAtmast = fdAstList.get(i).getDjlAtMost();
                    }
                }
                toukuanNub.setHint("投款金额在" + djlAtleast + "-" + djlAtmast);


            }
        });


        // The list is created after the listeners are attached; they read the field only at click
        // time, and a successful LOCKTYPE response later replaces it.
        fdAstList = new ArrayList<>();
        initData();
        initListener();


    }

    /**
     * Wires the submit button: it checks the typed amount against the current tier's bounds and
     * only then posts the deposit.
     */
    private void initListener() {
        toukuanBtn.setOnClickListener(new OnClickFastListener() {
            @Override
            public void onFastClick(View v) {
                String nub = toukuanNub.getText().toString().trim();
                if (TextUtils.isEmpty(nub)) {
                    showBaseDialog("请输入投款金额 !", "ok");
                    return;
                }
                int djlAtleast = 0;
                int djlAtmast = 0;
                // Same bounds lookup as the tier buttons, keyed on the current qj.
                for (int i = 0; i < fdAstList.size(); i++) {
                    if (fdAstList.get(i).getDjlLockHouseTypeId() == qj) {
                        djlAtleast = fdAstList.get(i).getDjlAtLeast();
                        djlAtmast = fdAstList.get(i).getDjlAtMost();
                    }
                }
                int intNub;
                try {
                    // The watcher leaves only digits, so parsing fails only for values past
                    // Integer.MAX_VALUE, such as 3000000000, which get the same invalid-amount
                    // dialog as an out-of-range value.
                    intNub = Integer.parseInt(nub);
                } catch (NumberFormatException e) {
                    showBaseDialog("锁仓金额不规范！", "ok");
                    return;
                }
                // Tiers 1 and 2 need atLeast <= amount < atMost, so with bounds 100 and 1000, 999
                // passes and 1000 fails; tier 3 ignores the upper bound, so 100000 passes with
                // atLeast 5000. With no bounds loaded, tiers 1 and 2 reject every amount because n
                // < 0 never holds, and tier 3 accepts any.
                if (intNub >= djlAtleast && intNub < djlAtmast) {


                } else {
                    if (qj == 3) {
                        if (intNub >= djlAtleast) {

                        } else {
                            showBaseDialog("锁仓金额不规范！", "ok");
                            return;
                        }

                    } else {
                        showBaseDialog("锁仓金额不规范！", "ok");
                        return;
                    }

                }
                // Posts the user id, the digit string as typed, the period from LOCKMSG and the
                // tier as lockType.
                OkHttpUtils.post().url(WebUrl.LOCKPUSH)
                        .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                        .addParams("userId", SharedPreUtil.getIntegerUserInfo("pkId") + "")
                        .addParams("djlNum", nub + "")
                        .addParams("lockPeriods", daaiPeroids + "")
                        .addParams("lockType", qj + "")
                        .build()
                        .execute(new OnResultCallBack() {
                            @Override
                            public void onSuccess(boolean flag, String response) {

                                Log.d("tesst", response);

                                // A true flag shows a success toast and replaces this screen with
                                // HasLockActivity; a false flag is reported with the balance
                                // dialog whatever the server's reason.
                                if (flag) {
                                    Toast.makeText(LookHomeUiActivity.this, "交易成功！", Toast.LENGTH_SHORT).show();
                                    startActivity(new Intent(mContext, HasLockActivity.class));
                                    finish();
                                } else {
                                    showBaseDialog("余额不足", "ok");
                                }

                            }

                            // Errors are only logged; the form stays as it was, so the user can
                            // press submit again.
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Log.d("tessterr", e.toString() + WebUrl.DJLFUNDING
                                        + "userId:" + SharedPreUtil.getIntegerUserInfo("pkId")
                                        + "daarPeriods:" + daaiPeroids);

                            }
                        });


            }
        });
    }

    /**
     * Fires the two GETs back to back; their callbacks can arrive in either order, and only the
     * LOCKMSG one touches the views, while LOCKTYPE just fills fdAstList for later clicks.
     */
    private void initData() {
        OkHttpUtils.get().url(WebUrl.LOCKMSG)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .build().execute(new OnResultCallBack() {
            @Override
            public void onSuccess(boolean flag, String response) {
                Log.d("tesstLOCKMSG", response);
                if (mDestroyed) {
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The data field is read as text and parsed again as an object holding the
                    // period fields.
                    String data = jsonObject.getString("data");
                    JSONObject jsonObject1 = new JSONObject(data);
                    // Any missing field throws JSONException and jumps to the catch, which swaps
                    // the form for the loading text and leaves the timers unstarted.
                    daaiPeroids = jsonObject1.getInt("lockPeriods");
                    Log.d("lockPeroids", "" + daaiPeroids);
                    // Server times put a T between date and time; replacing it matches the
                    // yyyy-MM-dd HH:mm:ss pattern used by every parser here.
                    String startTime = jsonObject1.getString("lockStarttime").replace("T", " ");
                    String endTime = jsonObject1.getString("lockLotterytime").replace("T", " ");
                    jsTime = jsonObject1.getString("lockEndtime").replace("T", " ");
                    // Seconds since the epoch of the draw time, parsed in the device's default
                    // time zone; it is only logged, while the countdown uses the Shanghai-zone
                    // parse in getTime.
                    String endtimes = date2TimeStamp(endTime, "yyyy-MM-dd HH:mm:ss");
                    String lockOutTime = jsonObject1.getString("lockOuttime").replace("T", " ");
                    kongtou_end_time.setText(lockOutTime + "");
                    //开奖倒计时
                    getTime(endTime);
                    // getTime draws the first value from the real clock and stores the remainder
                    // in thisTimes before this timer starts taking a second off it each tick.
                    startCountTime();

                    if (jsonObject1.has("lockRemarkinfo")) {
                        hintText = jsonObject1.getString("lockRemarkinfo");

                    }
                    //判断是否开始
                    getStartTime(startTime);
                    // getStartTime sets startMillis and renders the first state before this timer
                    // starts rechecking it.
                    checkStartTime();
                    Log.d("endtimes", endtimes + "");
                    kongtouTime.setText("「" + startTime + "-" + jsTime + "」");
                    // Runs after daaiPeroids is set, since that value is sent as lockPeriods.
                    checkIsFunding();//检测是否有锁仓
                    long date = 0;
                    jsTime = jsTime.replace("T", " ");
                    try {
                        SimpleDateFormat dff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        dff.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
                        // Parse, format and parse again give the same instant in Shanghai time; a
                        // parse failure leaves date at 0, which checkPirzeTime treats as already
                        // past.
                        date = dff.parse(dff.format(dff.parse(jsTime))).getTime();
                    } catch (ParseException e) {
                        e.getMessage();
                    }

                    checkPirzeTime(date);
                    // The check view is hidden only when the whole response parsed.
                    check_ui.setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                    toukuanNub.setVisibility(View.GONE);
                    toukuanBtn.setVisibility(View.GONE);
                    loading_text.setVisibility(View.VISIBLE);
                }


            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure the amount field and button are hidden and the loading text shown,
                // the same fallback as a malformed response.
                Log.d("tessterr", e.toString() + WebUrl.DJLMSG);
                if (mDestroyed) {
                    return;
                }
                toukuanNub.setVisibility(View.GONE);
                toukuanBtn.setVisibility(View.GONE);
                loading_text.setVisibility(View.VISIBLE);
            }
        });

        OkHttpUtils.get().url(WebUrl.LOCKTYPE)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addParams("userId", SharedPreUtil.getIntegerUserInfo("pkId") + "")
                .build().execute(new OnResultCallBack() {
            @Override
            public void onSuccess(boolean flag, String response) {
                Log.d("LOCKTYPE", response);
                // On a false flag or an error fdAstList keeps its previous value, at first the
                // empty list.
                if (flag) {
                    LockFundingAstrictBean lockFundingAstrictBean = new Gson().fromJson(response, LockFundingAstrictBean.class);
                    fdAstList = lockFundingAstrictBean.getData();
                }

            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("LOCKTYPE", e.toString());

            }
        });

    }

    /**
     * Asks whether this user already has a lock in period daaiPeroids; a true flag skips this form
     * for HasLockActivity unless the draw has opened, in which case getTimes has already sent the
     * user to EndLockActivity.
     */
    private void checkIsFunding() {
        OkHttpUtils.get().url(WebUrl.LOCKISPUSH)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addParams("lockPeriods", daaiPeroids + "")
                .addParams("userId", SharedPreUtil.getIntegerUserInfo("pkId") + "")
                .build().execute(new OnResultCallBack() {
            @Override
            public void onSuccess(boolean flag, String response) {
                Log.d("tesstTK", response + WebUrl.DJLMSG);
                if (flag && !mDestroyed) {
                    if (!isOpenPrize) {
                        Log.d("tzl", "weisha");
                        startActivity(new Intent(mContext, HasLockActivity.class));
                        finish();
                    }
                }

            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (mDestroyed) {
                    return;
                }
                // A failed check hides the form, so no deposit can be sent while the lock state is
                // unknown.
                toukuanNub.setVisibility(View.GONE);
                toukuanBtn.setVisibility(View.GONE);
                loading_text.setVisibility(View.VISIBLE);
                Log.d("tesstTKERR", e.toString() + WebUrl.DJLMSG);
            }
        });
    }


    /**
     * 将时间字符串转换为秒级时间戳
     */
    public static String date2TimeStamp(String date_str, String format) {
        // Dividing by 1000 drops the milliseconds; on any parse failure the empty string is
        // returned.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            return String.valueOf(sdf.parse(date_str).getTime() / 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * 开奖时间
     *
     * @param endTime
     */
    private void getTime(String endTime) {
        long nowTime = System.currentTimeMillis();
        String jsTime = endTime.replace("T", " ");
        long date = 0;
        try {
            SimpleDateFormat dff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            dff.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            date = dff.parse(dff.format(dff.parse(jsTime))).getTime();
        } catch (ParseException e) {
            e.getMessage();
        }
        // A parse failure leaves date at 0, so getTimes sees the draw as past and opens
        // EndLockActivity.
        getTimes(date, nowTime);
    }

    /**
     * Milliseconds left until the draw as last computed; each countdown tick passes it back with a
     * now of 1000, so it shrinks by one second per tick instead of rereading the clock.
     */
    private long thisTimes = 0;

    /**
     * 处理开奖倒计时时间
     *
     * @param endtimes
     * @param nowTime
     */
    private void getTimes(long endtimes, long nowTime) {
        // After the draw has opened every later call, including timer ticks, does nothing.
        if (isOpenPrize) return;
        if (endtimes - nowTime <= 0) {
            endTime.setText("0天0时0分0秒");
            // On the first call from getTime mTimer2 is still null because startCountTime runs
            // afterwards; the isOpenPrize guard then keeps that later timer's ticks from doing
            // anything.
            if (mTimer2 != null) {
                mTimer2.cancel();
                mTask2.cancel();
            }
            isOpenPrize = true;
            startActivity(new Intent(mContext, EndLockActivity.class));
            finish();
        } else {
            long thisM = endtimes - nowTime;
            thisTimes = thisM;
            // With 90061000 ms left: 90061000 / 86400000 gives 1 day, the remainder 3661000 gives
            // 1 hour, 90061000 % 3600000 = 61000 gives 1 minute, and 90061000 % 60000 = 1000 gives
            // 1 second, shown as 1天1时1分1秒.
            long day = thisM / (1000 * 60 * 60 * 24);
            long hour = (thisM % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
            long minute = (thisM % (1000 * 60 * 60)) / (1000 * 60);
            long second = (thisM % (1000 * 60)) / 1000;
            if (second <= 0) {
                second = 0;
            }
            if (endTime != null) {
                endTime.setText(day + "天" + hour + "时" + minute + "分" + second + "秒");
            }
        }
    }


    private void getStartTime(String startTime) {
        long nowTime = System.currentTimeMillis();
        String jsTime = startTime.replace("T", " ");
        long date = 0;
        try {
            SimpleDateFormat dff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            dff.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            date = dff.parse(dff.format(dff.parse(jsTime))).getTime();
        } catch (ParseException e) {
            e.getMessage();
        }

        // Kept so each tick of checkStartTime can compare it with the live clock.
        startMillis = date;
        getStartTime2(date, nowTime);
    }

    /**
     * 处理进入锁仓页面时间
     *
     * @param endtimes
     * @param nowTime
     */
    private void getStartTime2(long endtimes, long nowTime) {
        // Once the start instant has passed, the form, amount row and tier buttons are shown and
        // the start timer is stopped; the first call comes before checkStartTime creates that
        // timer, so its first tick does the cancelling.
        if (endtimes - nowTime <= 0) {
            if (edit_end_ui != null) {
                edit_end_ui.setVisibility(View.GONE);
                edit_nubs.setVisibility(View.VISIBLE);
                toukuanBtn.setVisibility(View.VISIBLE);
                toukuanNub.setVisibility(View.VISIBLE);
                dang_ui.setVisibility(View.VISIBLE);
                if (startTimer != null) {
                    startTimer.cancel();
                    startTimerTask.cancel();
                }


            }


        } else {
            // Before the start the form is hidden and edit_end_ui shows the remark from LOCKMSG
            // instead.
            if (edit_end_ui != null) {
                edit_end_ui.setVisibility(View.VISIBLE);
                edit_nubs.setVisibility(View.GONE);
                toukuanBtn.setVisibility(View.GONE);
                toukuanNub.setVisibility(View.GONE);
                dang_ui.setVisibility(View.GONE);
                Log.d("hintText", hintText + "");
                tk_money.setText(hintText);

            }

        }
    }


    private void startCountTime() {
        mTimer2 = new Timer();
        // TimerTask runs on a background thread, so each tick posts its view update through
        // runOnUiThread.
        mTask2 = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getTimes(thisTimes, 1000);

                    }
                });
            }
        };
        // The first tick runs at once, so it takes one second off the value getTime has just
        // drawn.
        mTimer2.schedule(mTask2, 0, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending HTTP callbacks read this flag and skip view work from here on.
        mDestroyed = true;
        // All three timers are created in the LOCKMSG success path; mTimer2 being non-null is used
        // as the sign that they exist, and cancelling them stops ticks posting work to a finished
        // activity.
        if (mTimer2 != null) {

            mTimer2.cancel();
            mTask2.cancel();
            startTimer.cancel();
            startTimerTask.cancel();

            mTimer3.cancel();
            mTask3.cancel();


        }


    }

    private Timer startTimer;
    private long startMillis;
    private TimerTask startTimerTask;

    private void checkStartTime() {//检测处理开始倒计时
        startTimer = new Timer();
        startTimerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Uses the live clock on every tick, unlike the draw countdown, so the
                        // form appears within a second of the start instant.
                        getStartTime2(startMillis, System.currentTimeMillis());

                    }
                });
            }
        };
        startTimer.schedule(startTimerTask, 0, 1000);
    }

    /**
     * Compares the lock end time with the live clock each second; once past, edit_end_ui shows the
     * closed label and the amount row and tier buttons are hidden. The timer is not cancelled
     * here, so this repeats every second until onDestroy.
     */
    private void checkPirzeTime(long date) {//每秒检测是否已过锁仓结束时间
        mTimer3 = new Timer();
        mTask3 = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        long nowTimes = System.currentTimeMillis();
                        long l = date - nowTimes;
                        if (l <= 0) {
                            if (edit_end_ui != null) {
                                edit_end_ui.setVisibility(View.VISIBLE);
                                tk_money.setText(R.string.edit_end_ui_label);
                                edit_nubs.setVisibility(View.GONE);
                                dang_ui.setVisibility(View.GONE);

                            }
                        }

                    }
                });
            }
        };
        mTimer3.schedule(mTask3, 0, 1000);

    }


    @Override
    protected int getLayoutId() {
        return R.layout.look_home_ui;
    }
}
