/*
 * Logs in and out of the NIM IM SDK and reads back the cached login. doLogin sends the stored
 * accid and yunxinToken. On success it saves the returned account and token in the yxLoginInfo
 * preference group, sets the UI kit account and posts the LoginInfo on the default EventBus.
 * logout signs out and writes null to those two entries, and loginInfo rebuilds a LoginInfo from
 * them, or returns null when either is empty.
 */
package com.sydenex.utils;

import android.util.Log;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import org.greenrobot.eventbus.EventBus;

import cz.msebera.android.httpclient.util.TextUtils;

/**
 * 云信
 */
public class YunxUtils {

    /**
     * Asynchronous: it returns at once, and the outcome arrives only through the callback.
     */
    public static void doLogin() {
        // 登录云信（用的是云信自己的帐号）

        LoginInfo loginInfo = new LoginInfo(SharedPreUtil.getStringUserInfo("accid"),
                SharedPreUtil.getStringUserInfo("yunxinToken"));
        Log.d("yunxinstatusmsg", SharedPreUtil.getStringUserInfo("accid"));
        RequestCallback<LoginInfo> callback =
                new RequestCallback<LoginInfo>() {

                    @Override
                    public void onSuccess(LoginInfo param) {
                        Log.d("yunxinstatus","success" );
                        // loginInfo later reads these saved values, not the accid and yunxinToken
                        // entries.
                        SharedPreUtil.putString("yxLoginInfo", "account", param.getAccount());
                        SharedPreUtil.putString("yxLoginInfo", "token", param.getToken());
                        NimUIKit.setAccount(param.getAccount());
                        // Subscribers to LoginInfo events learn of the login here, and the failure
                        // paths post nothing.
                        EventBus.getDefault().post(param);
                    }

                    @Override
                    public void onFailed(int code) {
                        System.out.println(code);
                        Log.d("yunxinstatus", "onFailed");
                    }

                    @Override
                    public void onException(Throwable exception) {
                        Log.d("yunxinstatus", exception.toString());

                    }
                };

        NIMClient.getService(AuthService.class).login(loginInfo).setCallback(callback);
    }

    public static void logout() {
        NIMClient.getService(AuthService.class).logout();
        SharedPreUtil.putString("yxLoginInfo","account",null);
        SharedPreUtil.putString("yxLoginInfo","token",null);
    }
    
    public static LoginInfo loginInfo(){
    	String account=SharedPreUtil.getString("yxLoginInfo", "account", "");
    	String token=SharedPreUtil.getString("yxLoginInfo", "token", "");

           Log.d("chakan",account);
           // An empty account or token, including the empty default used when an entry is unset,
           // means there is no usable login, so null is returned rather than a partial LoginInfo.
           if(TextUtils.isEmpty(account)||TextUtils.isEmpty(token)){
               return null;
           }
           return new LoginInfo(account,token);
    }
}
