/*
 * Loads one page of video records in the background and adds to each record a play URL, a cover
 * URL and a fond flag before passing the list to a Handler. doInBackground picks the list endpoint
 * from bz and fetches the page. For each record it then makes a play-URL request and a fond-status
 * request. The page and play requests are retried once after reToken when they return code 402. A
 * record is added only when its fond request returns a body, so the list can be shorter than the
 * page. onPostExecute sends what 1 with a non-empty list, otherwise what 2.
 */
package com.sydenex.common.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.sydenex.common.AppConfigApplication;
import com.sydenex.utils.CommonUtils;
import com.sydenex.utils.OkHttpUtils;
import com.sydenex.utils.SharedPreUtil;
import com.sydenex.utils.StringUtils;
import com.sydenex.utils.UrlUtils;
import com.sydenex.dkplayer.bean.VideoInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 读取视频信息
 */

public class VideoAsyncTask extends AsyncTask<Map, String, List<VideoInfo>> {
    private Context mContext;
    private Handler mHandler;
    /**
     * Both fields are overwritten from maps[0] before any request, so these starting values are
     * never sent.
     */
    private int index = 1;
    private int pageSize = 10;

    public VideoAsyncTask(Context mContext, Handler mHandler) {
        this.mHandler = mHandler;
        this.mContext = mContext;
    }

    @Override
    protected List<VideoInfo> doInBackground(Map... maps) {
        List<VideoInfo> result = new ArrayList<>();
        try {
            String URL = UrlUtils.BROADCAST_GETVIDEOLIST;
            Map tmpMap = new TreeMap<>();
            // maps[1] must hold an Integer under bz; maps[0] must hold Integers under index and
            // pageSize.
            Map params = maps[1];
            int bz = (int) params.get("bz");
            // A bz of 1 selects the city endpoint, sent as GET with an extra cityCode; any other
            // value uses the list endpoint, sent as POST.
            if (bz == 1) {
                URL = UrlUtils.RENDERSERVICES_GETVIDEOINFOBYCITY;
                tmpMap.put("cityCode", "0536");
            }
            Map configMap = CommonUtils.getVideoPostMap(URL);
            Map videoMap = maps[0];
            index = (int) videoMap.get("index");
            pageSize = (int) videoMap.get("pageSize");
            tmpMap.put("userId", "" + SharedPreUtil.getIntegerUserInfo("pkId"));
            // Values are sent as strings; index 2 with pageSize 10 sends page "2" and size "10".
            tmpMap.put("page", "" + index);
            tmpMap.put("size", "" + pageSize);
            String url = AppConfigApplication.getInstance().getValue(mContext, (String) configMap.get("serverConfig")) + (String) configMap.get("serverUrl");
            ResponseBody mBody ;
            if (bz == 1) {
                mBody = OkHttpUtils.getSync(url, tmpMap);
            } else {
                mBody = OkHttpUtils.postSync(url, tmpMap);
            }
            if (mBody != null) {
                String tmp = mBody.string();
                // Logs the raw response, the stored user id and the paging values.
                Log.d("videolist", tmp);
                Log.d("videolistvalue", "" + SharedPreUtil.getIntegerUserInfo("pkId"));
                Log.d("videolistvalue", "" + index);
                Log.d("videolistvalue", "" + pageSize);
                JSONObject object = new JSONObject(tmp);
                // On 402 the same request is repeated once after a refresh; a failed refresh or an
                // empty retry returns the still-empty list.
                if (object.getInt("code") == 402) {
                    boolean b = reToken();
                    if (b) {
                        if (bz == 1) {
                            mBody = OkHttpUtils.getSync(url, tmpMap);
                        } else {
                            mBody = OkHttpUtils.postSync(url, tmpMap);
                        }
                        if (mBody != null) {
                            tmp = mBody.string();
                            object = new JSONObject(tmp);
                        } else {
                            return result;
                        }

                    } else {
                        return result;
                    }
                }
                // Any code other than 0 leaves the list empty.
                if (object.getInt("code") == 0) {
                    object = object.getJSONObject("body");
                    JSONArray array = object.getJSONArray("records");
                    int length = array.length();
                    JSONObject videoObj;
                    VideoInfo videoInfo;
                    for (int i = 0; i < length; i++) {
                        videoObj = array.getJSONObject(i);
                        videoInfo = JSON.parseObject(videoObj.toString(), VideoInfo.class);
                        // Builds a per-record play request from BROADCAST_PLAYURL plus the
                        // record's voideId, reusing configMap and url.
                        configMap = CommonUtils.getVideoGetMap(UrlUtils.BROADCAST_PLAYURL + videoInfo.getVoideId());
                        url = AppConfigApplication.getInstance().getValue(mContext, (String) configMap.get("serverConfig")) + (String) configMap.get("serverUrl");
                        ResponseBody linkBody = OkHttpUtils.getSync(url, new TreeMap<String, String>());
                        if (linkBody != null) {
                            tmp = linkBody.string();
                            JSONObject playObj = new JSONObject(tmp);
                            // A failed refresh here returns only the records collected so far,
                            // while a missing retry body skips just this record.
                            if (playObj.getInt("code") == 402) {
                                boolean b = reToken();
                                if (b) {
                                    linkBody = OkHttpUtils.getSync(url, new TreeMap<String, String>());
                                    if (linkBody != null) {
                                        tmp = linkBody.string();
                                        playObj = new JSONObject(tmp);
                                    } else {
                                        continue;
                                    }

                                } else {
                                    return result;
                                }
                            }
                            // Only the first playInfoList entry is used; a non-zero code leaves
                            // the play and cover URLs unset, but the record still continues to the
                            // fond check.
                            if (playObj.getInt("code") == 0) {
                                playObj = playObj.getJSONObject("body");
                                JSONArray playArray = playObj.getJSONArray("playInfoList");
                                String coverURL = playObj.getJSONObject("videoBase").getString("coverURL");
                                videoInfo.setPlayURL(playArray.getJSONObject(0).getString("playURL"));
                                videoInfo.setCoverURL(coverURL);
                            }
                            // The fond check POSTs videoId and loginId without a 402 retry. An
                            // empty body sets live to false, and a non-zero code leaves live
                            // unchanged.
                            configMap = CommonUtils.getUserPostMap(UrlUtils.VIDEOFOND_ISVIDEOFOND);
                            Map map = new TreeMap();
                            map.put("videoId", videoInfo.getPkId());
                            map.put("loginId", "" + SharedPreUtil.getIntegerUserInfo("pkId"));
                            url = AppConfigApplication.getInstance().getValue(mContext, (String) configMap.get("serverConfig")) + (String) configMap.get("serverUrl");
                            mBody = OkHttpUtils.postSync(url, map);
                            if (mBody != null) {
                                tmp = mBody.string();
                                if (!StringUtils.isEmpty(tmp)) {
                                    object = new JSONObject(tmp);
                                    if (object.getInt("code") == 0) {
                                        videoInfo.setLive(object.getBoolean("body"));
                                    }
                                } else {
                                    videoInfo.setLive(false);
                                }
                                result.add(videoInfo);
                            }
                        }
                    }
                }

            }
        } catch (IOException e) {
            // An IO or JSON error partway through the loop still returns the records added before
            // it.
            e.getMessage();
        } catch (JSONException e) {
            e.getMessage();
        }
        return result;
    }

    @Override
    protected void onPostExecute(List<VideoInfo> obj) {
        super.onPostExecute(obj);
        Message message = mHandler.obtainMessage();
        // An empty list is reported as what 2, the same as a failure, so callers cannot tell an
        // empty page from an error.
        if (obj != null && obj.size() > 0) {
            message.what = 1;
            message.obj = obj;
        } else {
            message.what = 2;
        }
        mHandler.sendMessage(message);
    }

    /**
     * Unlike the token refresh used by HttpAsyncTask, this one stores the token and reports
     * success only when the refresh response's code is 0.
     */
    private boolean reToken() {
        try {
            String url = AppConfigApplication.getInstance().getValue(mContext, "server_auth_url") + "mobile/token/refresh";
            ResponseBody mBody = OkHttpUtils.getSync(url, new TreeMap<String, String>());
            if (mBody != null) {
                String result = mBody.string();
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getInt("code") == 0) {
                    SharedPreUtil.putString("userInfo", "Authorization", jsonObject.getString("body"));
                    return true;
                }
                return false;
            }
        } catch (IOException e) {
            e.getMessage();
        } catch (JSONException e) {
            e.getMessage();
        }
        return false;
    }
}
