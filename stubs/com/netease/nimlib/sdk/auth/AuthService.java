// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.auth): login and logout. The IM cloud
// that checks the token can't be had, so a login with a non-empty account and token succeeds and
// any other fails with code 302 (wrong account or token).
package com.netease.nimlib.sdk.auth;

import android.text.TextUtils;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.StatusCode;

public class AuthService {

    public static final int CODE_BAD_LOGIN = 302;

    private LoginInfo current;

    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        AuthServiceObserver.setStatus(StatusCode.LOGINING);
        if (info == null || TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
            current = null;
            AuthServiceObserver.setStatus(StatusCode.PWD_ERROR);
            return new InvocationFuture<>(null, CODE_BAD_LOGIN);
        }
        current = info;
        AuthServiceObserver.setStatus(StatusCode.LOGINED);
        return new InvocationFuture<>(info, InvocationFuture.CODE_OK);
    }

    public void logout() {
        current = null;
        AuthServiceObserver.setStatus(StatusCode.UNLOGIN);
    }
}
