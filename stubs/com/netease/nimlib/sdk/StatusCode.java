// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): online status of the IM login.
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN, LOGINING, LOGINED, PWD_ERROR
}
