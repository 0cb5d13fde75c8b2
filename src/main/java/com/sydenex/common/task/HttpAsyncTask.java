/*
 * Runs one configured HTTP request on a background thread and reports its parsed result to the
 * caller's Handler. doInBackground builds the URL from two maps and sends it through toSync. A
 * body code of 402 makes reToken store a fresh Authorization value, and the request is then
 * repeated once. A body code of 401 clears the stored login and waits for a dialog. onPostExecute
 * then sends what 1 with the ResultBase, or what 2 when the result is null.
 */
package com.sydenex.common.task;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.sydenex.common.AppConfigApplication;
import com.sydenex.common.base.ResultBase;
import com.sydenex.login.activity.LoginActivity;
import com.sydenex.utils.OkHttpUtils;
import com.sydenex.utils.SharedPreUtil;
import com.sydenex.utils.StringUtils;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP异步调用
 */

public class HttpAsyncTask extends AsyncTask<Map, String, ResultBase> {
    /**
     * Used for the config lookup, for building the 401 dialog and for starting LoginActivity.
     */
    private Context mContext;
    private Handler mHandler;

    public HttpAsyncTask(Context mContext, Handler mHandler) {
        this.mHandler = mHandler;
        this.mContext = mContext;
    }

    @Override
    protected ResultBase doInBackground(Map... maps) {
        String result = null;
        // maps[0] must hold method, serverConfig and serverUrl, and maps[1] holds the request
        // params; passing fewer than two maps throws ArrayIndexOutOfBoundsException.
        Map configMap = maps[0];
        Map params = maps[1];

        String method = (String) configMap.get("method");
        // serverConfig names a configured base address, and serverUrl is appended to it, so base B
        // and path p give Bp.
        String url = AppConfigApplication.getInstance().getValue(mContext, (String) configMap.get("serverConfig")) + (String) configMap.get("serverUrl");
        try {

            ResponseBody mBody = toSync(method, url, params);
            if (mBody != null) {
                // The body text is read once into result, and that text is what gets parsed.
                result = mBody.string();
                JSONObject jsonObject = new JSONObject(result);
                // A body without a code field throws JSONException, so the task ends with null.
                String code = jsonObject.getString("code");
                if ("402".equals(code)) {
                    // The retry happens once only: if the refresh fails, or the retry gets no
                    // body, result keeps the 402 text and toResult still parses it.
                    boolean b = reToken();
                    if (b) {
                        mBody = toSync(method, url, params);
                        if (mBody != null) {
                            result = mBody.string();
                        }
                    }
                } else if ("401".equals(code)) {
                    // A 401 clears the stored login and shows a dialog on the main thread. This
                    // worker thread waits until the dialog is dismissed, and null is returned only
                    // afterwards.
                    final CountDownLatch dismissed = new CountDownLatch(1);
                    SharedPreUtil.cleanSharedPreference(mContext);
                    SharedPreUtil.putInt("userInfo", "pkId", 0);
                    SharedPreUtil.putString("userInfo", "Authorization", "");
                    final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("警告").setMessage("您的账号已在另一台设备上登录，是否重新登录？")
                            .setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(mContext, LoginActivity.class);
                                    intent.putExtra("index", -1);
                                    mContext.startActivity(intent);
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    dismissed.countDown();
                                }
                            });
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            builder.create().show();
                        }
                    });
                    // An interrupt while waiting lands in the InterruptedException catch, which
                    // also ends in null.
                    dismissed.await();
                    return null;
                }
                // Every code other than 401 reaches here, including error codes, so callers must
                // check the ResultBase themselves.
                return toResult(result);
            }
        } catch (IOException e) {
            e.getMessage();
        } catch (JSONException e) {
            e.getMessage();
        } catch (InterruptedException e) {
            e.getMessage();
        }
        // Reached when toSync returns no body or when any caught exception occurs.
        return null;
    }

    @Override
    protected void onPostExecute(ResultBase obj) {
        super.onPostExecute(obj);
        Message message = mHandler.obtainMessage();
        // A non-null ResultBase is sent as what 1 with the object; null is sent as what 2 with no
        // payload.
        if (obj != null) {
            message.what = 1;
            message.obj = obj;
        } else {
            message.what = 2;
        }
        mHandler.sendMessage(message);
    }

    /**
     * Only the StringUtils GET and POST values send a request; any other method returns null,
     * which doInBackground treats like a missing body.
     */
    private ResponseBody toSync(String method, String url, Map params) {
        ResponseBody response = null;
        if (StringUtils.GET.equals(method)) {
            response = OkHttpUtils.getSync(url, params);
        } else if (StringUtils.POST.equals(method)) {
            response = OkHttpUtils.postSync(url, params);
        }
        return response;
    }

    /**
     * Sends a GET with empty params to the refresh path under server_auth_url and saves the
     * response's body string as Authorization. Any response that parses and has a body string
     * counts as success; the code field is not examined.
     */
    private boolean reToken() {
        try {
            String url = AppConfigApplication.getInstance().getValue(mContext, "server_auth_url") + "mobile/token/refresh";
            ResponseBody mBody = OkHttpUtils.getSync(url, new TreeMap<String, String>());
            if (mBody != null) {
                String result = mBody.string();
                JSONObject jsonObject = new JSONObject(result);
                SharedPreUtil.putString("userInfo", "Authorization", jsonObject.getString("body"));
                return true;
            }
        } catch (IOException e) {
            e.getMessage();
        } catch (JSONException e) {
            e.getMessage();
        }
        return false;
    }

    private ResultBase toResult(String result) {
        // fastjson maps the JSON fields by name onto a new ResultBase.
        return JSON.parseObject(result, ResultBase.class);
    }
}
