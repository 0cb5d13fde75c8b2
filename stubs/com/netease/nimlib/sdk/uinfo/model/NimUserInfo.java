// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.uinfo.model): a profile as the IM
// service returns it.
package com.netease.nimlib.sdk.uinfo.model;

public interface NimUserInfo extends UserInfo {
}
