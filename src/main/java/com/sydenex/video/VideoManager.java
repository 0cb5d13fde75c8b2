/*
 * Accumulates per-video watch times and like counts and reports them to the endpoints in WebUrl.
 * addWatchMVTime keeps the longest time seen per video in mp and queues new keys in mapKeys. Once
 * more than three keys are queued, or when upValue is called, the queued times are added into
 * watchMovieTime and checkUPWatch runs. While taskLike is 0, checkUPWatch and addLikeOper fetch
 * the task thresholds; otherwise they post the like count and total time. outUpTask posts for a
 * given user and then resets the per-video state.
 */
package com.sydenex.video;

import android.util.Log;

import com.sydenex.MyApplication;
import com.sydenex.common.web.OnResultCallBack;
import com.sydenex.common.web.WebUrl;
import com.sydenex.utils.SharedPreUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoManager {

    /**
     * Keys that are in mp but whose time has not yet been added to watchMovieTime, in insertion
     * order. Only keys absent from mp are appended, so a key appears at most once until mp is
     * cleared.
     */
    private List<String> mapKeys = new ArrayList<>();

    private int watchMovieTime = 0; //当前的观看视频时长
    private int taskWatch = 0; //观看时长任务
    /**
     * taskLike 0 means the thresholds are not loaded yet and makes the next call fetch them.
     * addLikeOper sets it to -1 after sending the like report, which stops both further like
     * reports and refetching.
     */
    private int taskLike = 0; //点赞任务数量

    /**
     * Highest watch time recorded per video key. Entries survive batch flushes and are emptied
     * only by outUpTask, so a key already here is never queued again, and later larger times for
     * it only overwrite the value.
     */
    Map<String, Integer> mp = new HashMap<>();

    //记录视频的观看时长
    public void addWatchMVTime(String MVKey, int watchTime) {
        //讲当前观看的视频 放进去
        Log.d("exinr", watchTime + "");
        // Only a larger time replaces the stored one, so repeated reports for the same video keep
        // its maximum rather than a sum.
        if (mp.containsKey(MVKey)) {
            //如果包含这个视频观看的时间是否大于记录里面的观看时间
            if (mp.get(MVKey) < watchTime) {
                mp.put(MVKey, watchTime);
            }
        } else {
            //不包含则添加
            mapKeys.add(MVKey);
            mp.put(MVKey, watchTime);
        }
        //监测待统计的视频是否超过3个
        if (mapKeys.size() > 3) {
            //如果超了，就计算视频的时间
            for (int i = 0; i < mapKeys.size(); i++) {
                // For four queued videos with times 10, 20, 5 and 30, the fourth call makes the
                // size 4, so 65 is added to watchMovieTime.
                watchMovieTime += mp.get(mapKeys.get(i));
            }
            // Clearing the queue before reporting keeps these times from being added again at the
            // next flush; mp keeps its values.
            mapKeys.clear();
            checkUPWatch();
        }
    }

    //跟新一下
    public void upValue(){
        // Flushes whatever is queued regardless of count. With an empty queue it adds nothing but
        // still calls checkUPWatch.
        for (int i = 0; i < mapKeys.size(); i++) {
            watchMovieTime += mp.get(mapKeys.get(i));
        }
        mapKeys.clear();
        checkUPWatch();
    }

    //监测是否完成
    public void checkUPWatch() {
        // While the thresholds are unknown, this branch only loads them and sends no report. The
        // time already added stays in watchMovieTime until a later call reaches the post.
        if (taskLike == 0) {
            //如果未知，先去拿去标准
            OkHttpUtils
                    .get()
                    .url(WebUrl.GETANDCHECK)
                    .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                    .addHeader("imei", MyApplication.getIMEI())
                    .addParams("userId", "" + SharedPreUtil.getIntegerUserInfo("pkId"))
                    .addParams("commonConfigKey", "fondAndTime")
                    .build()
                    .execute(new OnResultCallBack() {
                        @Override
                        public void onSuccess(boolean success, String response) {
                            Log.d("checktaskresp", response);
                            if (success) {
                                try {
                                    JSONObject json = new JSONObject(response);
                                    JSONObject dataJson = json.getJSONObject("data");
                                    // These fields are assigned in the callback, after
                                    // checkUPWatch has returned. If the JSON has no
                                    // commonConfigValue, taskLike stays 0 and the next call
                                    // fetches again.
                                    taskWatch = dataJson.getInt("commonConfigValueTwo");
                                    taskLike = dataJson.getInt("commonConfigValue");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }
                    });
        } else {
            //正常流程

            OkHttpUtils
                    .post()
                    .url(WebUrl.COUNTLIKEANDWATCH)
                    .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                    .addHeader("imei", MyApplication.getIMEI())
                    .addParams("userId", "" + SharedPreUtil.getIntegerUserInfo("pkId"))
                    .addParams("fondNum", "" + MyApplication.getDzNub())
                    .addParams("timeNum", "" + watchMovieTime)
                    .build()
                    .execute(new OnResultCallBack() {
                        @Override
                        public void onSuccess(boolean success, String response) {
                            Log.d("dianzanle", response);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.d("dianzanle", e.toString());
                        }
                    });

        }
    }

    public void addLikeOper() {
        // The request completes later, so the check below uses taskLike as it stood when this
        // method was called.
        if (taskLike == 0) {
            //如果未知，先去拿去标准
            OkHttpUtils
                    .get()
                    .url(WebUrl.GETANDCHECK)
                    .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                    .addHeader("imei", MyApplication.getIMEI())
                    .addParams("userId", "" + SharedPreUtil.getIntegerUserInfo("pkId"))
                    .addParams("commonConfigKey", "fondAndTime")
                    .build()
                    .execute(new OnResultCallBack() {
                        @Override
                        public void onSuccess(boolean success, String response) {
                            Log.d("checktaskresp", response);
                            if (success) {
                                try {
                                    JSONObject json = new JSONObject(response);
                                    JSONObject dataJson = json.getJSONObject("data");
                                    taskWatch = dataJson.getInt("commonConfigValueTwo");
                                    taskLike = dataJson.getInt("commonConfigValue");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }
                    });
        }

        // With taskLike 5 and a like count of 5, the report is sent. Setting taskLike to -1 first
        // means later likes neither pass this test nor start a new fetch, until setTaskLike
        // changes it.
        if (taskLike > 0 && MyApplication.getDzNub() >= taskLike) {
            //点赞数达到任务数量，发送请求
            taskLike = -1;
            OkHttpUtils
                    .post()
                    .url(WebUrl.COUNTLIKEANDWATCH)
                    .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                    .addHeader("imei", MyApplication.getIMEI())
                    .addParams("userId", "" + SharedPreUtil.getIntegerUserInfo("pkId"))
                    .addParams("fondNum", "" + MyApplication.getDzNub())
                    .addParams("timeNum", "" + watchMovieTime)
                    .build()
                    .execute(new OnResultCallBack() {
                        @Override
                        public void onSuccess(boolean success, String response) {
                            Log.d("dianzanle", response);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.d("dianzanle", e.toString());
                        }
                    });
        }

    }

    /**
     * A positive value skips the threshold fetch in checkUPWatch and addLikeOper; 0 makes the next
     * call fetch again.
     */
    public void setTaskLike(int taskLike) {
        this.taskLike = taskLike;
    }

    public void setTaskWatch(int taskWatch) {
        this.taskWatch = taskWatch;
    }

    public int getWatchMovieTime() {
        return watchMovieTime;
    }

    /**
     * Replaces the accumulated total outright; later flushes add onto the value set here.
     */
    public void setNetWatchMovieTime(int watchMovieTime){
        this.watchMovieTime = watchMovieTime;
    }

    /**
     * Resets only the total. mp and the queued keys are untouched, so queued times are still added
     * at the next flush.
     */
    public void cleanWatchMovieTime() {
        this.watchMovieTime = 0;
    }

    /**
     * Takes the user id from the caller instead of reading pkId. watchMovieTime is left as it is;
     * mapKeys is cleared together with mp.
     */
    public void outUpTask(String userId) {
        // This report does not depend on taskLike, so it is sent even while the thresholds are
        // unknown or after the like report.
        OkHttpUtils
                .post()
                .url(WebUrl.COUNTLIKEANDWATCH)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("userId", "" + userId)
                .addParams("fondNum", "" + MyApplication.getDzNub())
                .addParams("timeNum", "" + watchMovieTime)
                .build()
                .execute(new OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean success, String response) {
                        Log.d("dianzanle", response);
                        //无论成功失败都清空任务
                        MyApplication.cleanDzAndWatch();
                        mp.clear();
                        mapKeys.clear();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("dianzanle", e.toString());
                        // The error path resets the same state as the success path, so a failed
                        // send still drops the per-video times.
                        MyApplication.cleanDzAndWatch();
                        mp.clear();
                        mapKeys.clear();
                    }
                });
    }
}
