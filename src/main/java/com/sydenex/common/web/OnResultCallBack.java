/*
 * Base response callback for the app's HTTP calls. It parses the JSON body, sets success for code
 * 0, starts a token refresh for 402, and for 401 clears the stored login data and opens the login
 * screen, then hands the raw response to the subclass's onSuccess. Malformed JSON and transport
 * errors go to onErrResult instead. The refresh uses a nested instance of this same class flagged
 * with refreshCall, so a 402 on the refresh itself does not loop.
 */
package com.sydenex.common.web;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.sydenex.MyApplication;
import com.sydenex.common.AppConfigApplication;
import com.sydenex.login.activity.LoginActivity;
import com.sydenex.utils.SharedPreUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class OnResultCallBack extends StringCallback {

  protected boolean success;
  /**
   * Holds the last code read from the body, for subclasses to inspect.
   */
  protected int CODE;
  boolean refreshCall;
  AlertDialog.Builder builder = new AlertDialog.Builder(MyApplication.getmContext());

  @Override public void onResponse(String response, int id) {
    Log.d("respppppp", response);
    JSONObject jsonObject;
    try {
      jsonObject = new JSONObject(response);
      CODE = jsonObject.getInt("code");
      if (CODE == 0) {
        success = true;
      } else if (jsonObject.getInt("code") == 402 && !refreshCall) {
        refrashToken();//刷新token
      } else if (jsonObject.getInt("code") == 401) {

        //跳转到登录界面
        if (MyApplication.getmContext() != null && builder != null) {
          SharedPreUtil.cleanSharedPreference(MyApplication.getmContext());
          //功能：清除userInfo里面的pkId
          SharedPreUtil.putInt("userInfo", "pkId", 0);
          SharedPreUtil.putString("userInfo", "Authorization", "");

          Intent intent = new Intent(MyApplication.getmContext(), LoginActivity.class);
          intent.putExtra("index", -1);
          // Needed to start an activity from a context that is not an activity.
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          MyApplication.getmContext().startActivity(intent);
        } else {
          Log.e("onResponse", "401后context和builder有一个为null");
        }
      }
      onSuccess(success, response);
    } catch (JSONException e) {
      e.printStackTrace();
      onErrResult();
    }
  }

  @Override public void onError(Call call, Exception e, int id) {
    e.toString().indexOf(400);
    onErrResult();
  }

  public abstract void onSuccess(boolean success, String response);

  /**
   * 错误处理的扩展点，默认不做任何处理
   */
  public void onErrResult() {
  }

  private void refrashToken() {
    String url = AppConfigApplication.getInstance()
        .getValue(MyApplication.getmContext(), "server_auth_url") + "mobile/token/refresh";
    Log.d("tokendsurls", url);
    OkHttpUtils.get()
        .url(url)
        .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
        .build()

        .execute(new OnResultCallBack() {
          {
            // The instance initializer marks this callback before any response arrives, so the 402
            // branch skips it.
            refreshCall = true;
          }

          @Override public void onSuccess(boolean success, String response) {
            if (!success) {
              return;
            }
            try {
              String token = new JSONObject(response).getString("body");
              SharedPreUtil.putString("userInfo", "Authorization", token);
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }

          // Because onError is overridden here, transport failures of the refresh are only logged
          // and onErrResult is not called.
          @Override public void onError(Call call, Exception e, int id) {
            Log.d("dianzan2err", e.toString());
          }
        });
  }
}
