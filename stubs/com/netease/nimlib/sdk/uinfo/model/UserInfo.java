// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.uinfo.model): a user profile.
package com.netease.nimlib.sdk.uinfo.model;

public interface UserInfo {
    String getAccount();

    String getName();

    String getAvatar();
}
