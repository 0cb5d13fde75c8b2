/*
 * Shows the user's daily task targets and whether each has been met, using two chained GET
 * requests. initView sets up pull-to-refresh, shows counts held in MyApplication, and calls
 * initData. initData fetches the "fondAndTime" config, which holds the like and watch-time
 * targets. Only after that succeeds does it call getMyTaskIsFinish, which fetches the user's
 * progress and compares it with the targets. The targets are kept in fields between the two
 * callbacks, so this order is required for the comparison to use current values.
 */
package com.sydenex.video;

import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;

import com.sydenex.MyApplication;
import com.sydenex.R;
import com.sydenex.common.base.BaseActivity;
import com.sydenex.common.web.OnResultCallBack;
import com.sydenex.common.web.WebUrl;
import com.sydenex.utils.SharedPreUtil;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class DayTaskActivity extends BaseActivity {
    @BindView(R.id.click_love_nub)
    TextView click_love_nub;
    @BindView(R.id.watch_nub)
    TextView watch_nub;
    @BindView(R.id.movie_finish_nub)
    TextView movie_finish_nub;
    @BindView(R.id.click_love_tasknub)
    TextView click_love_tasknub;
    @BindView(R.id.watch_status)
    TextView watch_status;
    @BindView(R.id.click_status)
    TextView click_status;
    /**
     * Like and watch targets from the config response; they are written in initData and then read
     * by getMyTaskIsFinish.
     */
    private int taskWatch;
    private int taskDz;
    /**
     * User's progress from the TASKINFO response, compared against the targets above.
     */
    private int netDz;
    private int netWatch;
    /**
     * Stays null until the user first pulls to refresh, so the initial load from initView has no
     * spinner to stop.
     */
    private RefreshLayout mRefreshLayout;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout pl_refresh;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_day_task;
    }

    @Override
    protected void initView() {
        setTitleBarBKG(getResources().getColor(R.color.wallet_color));
        setTitleText("每日打卡");
        // Runs before getWatchNub is read for the watched-seconds label below.
        MyApplication.upWatchNub();
        pl_refresh.setEnableRefresh(true);
        // Only pull-down is enabled, so each refresh just re-runs initData.
        pl_refresh.setEnableLoadMore(false);
        pl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mRefreshLayout = refreshlayout;
                initData();
            }
        });
        // These two labels come from MyApplication rather than the network and are set only here,
        // so a refresh does not update them.
        click_love_nub.setText("当前点赞数" + MyApplication.getDzNub());
        movie_finish_nub.setText("当前已观看" + MyApplication.getWatchNub() + "S");
        initData();
    }

    private void initData() {
        OkHttpUtils.get().url(WebUrl.GETANDCHECK)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("userId", "" + SharedPreUtil.getIntegerUserInfo("pkId"))
                .addParams("commonConfigKey", "fondAndTime")
                .build().execute(new OnResultCallBack() {
            @Override
            public void onSuccess(boolean isSuccess, String response) {
                Log.d("checktaskresp", response);
                // The spinner is stopped before the success check, so it also ends when the server
                // reports failure.
                if(mRefreshLayout!=null){
                    mRefreshLayout.finishRefresh(true);
                    mRefreshLayout.finishLoadMore(true);
                }
                if (isSuccess) {
                    try {
                        // getInt throws JSONException if a key is missing or not numeric; the
                        // catch then skips getMyTaskIsFinish and leaves the old statuses. For
                        // example, commonConfigValueTwo 60 sets taskWatch to 60 and the label to
                        // "浏览60S".
                        JSONObject jsonObject = new JSONObject(response).getJSONObject("data");
                        taskWatch = jsonObject.getInt("commonConfigValueTwo");
                        taskDz = jsonObject.getInt("commonConfigValue");
                        watch_nub.setText("浏览" + jsonObject.getString("commonConfigValueTwo") + "S");
                        click_love_tasknub.setText(jsonObject.getString("commonConfigValue") + "赞");
                        // Chained here so taskDz and taskWatch already hold this response's
                        // targets when compared.
                        getMyTaskIsFinish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("KEVINTAGzuidicheck", "onError: " + e.toString());
                if(mRefreshLayout!=null){
                    mRefreshLayout.finishRefresh(true);
                    mRefreshLayout.finishLoadMore(true);
                }
            }
        });


    }

    private void getMyTaskIsFinish() {
        OkHttpUtils.get().url(WebUrl.TASKINFO).addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization")).addHeader("imei", MyApplication.getIMEI())
                .addParams("userId", "" + SharedPreUtil.getInt("userInfo", "pkId", -1))
                .build().execute(new OnResultCallBack() {
            @Override
            public void onSuccess(boolean isSuccess, String response) {
                Log.d("TASKRESPRESP", response);
                if (isSuccess) {
                    TaskBean bean = new Gson().fromJson(response, TaskBean.class);
                    netDz = bean.getData().getDayTaskFond();
                    netWatch = bean.getData().getDayTaskView();
                    // The test uses <=, so reaching the target exactly counts as done: taskDz 10
                    // and netDz 10 gives "已完成" in alivc_red, while netDz 9 gives "未完成" in white.
                    if (taskDz <= netDz) {
                        click_status.setText("已完成");
                        click_status.setTextColor(getResources().getColor(R.color.alivc_red));
                    } else {
                        click_status.setText("未完成");
                        click_status.setTextColor(getResources().getColor(R.color.white));
                    }
                    if (taskWatch <= netWatch) {
                        watch_status.setText("已完成");
                        watch_status.setTextColor(getResources().getColor(R.color.alivc_red));
                    } else {
                        watch_status.setTextColor(getResources().getColor(R.color.white));
                        watch_status.setText("未完成");
                    }
                } else {
                    click_status.setText("未完成");
                    click_status.setTextColor(getResources().getColor(R.color.white));
                    watch_status.setTextColor(getResources().getColor(R.color.white));
                    watch_status.setText("未完成");
                }
            }

            // Network errors only log, so both statuses keep whatever they showed before.
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("TASKRESPRESP", "" + e.toString());

            }
        });

    }
}
