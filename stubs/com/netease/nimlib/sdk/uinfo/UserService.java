// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.uinfo): user profiles, with the name that the
// IM cloud (its stand-in, CloudProfiles) holds for the account when asked, and no avatar.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.CloudProfiles;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;

public class UserService {

    public InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        List<NimUserInfo> result = new ArrayList<>();
        if (accounts != null) {
            for (final String account : accounts) {
                result.add(new NimUserInfo() {
                    @Override
                    public String getAccount() {
                        return account;
                    }

                    @Override
                    public String getName() {
                        return CloudProfiles.name(account);
                    }

                    @Override
                    public String getAvatar() {
                        return null;
                    }
                });
            }
        }
        return new InvocationFuture<>(result, InvocationFuture.CODE_OK);
    }
}
