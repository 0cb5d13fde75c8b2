// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.uinfo): user profiles, with the name that the
// IM cloud (its stand-in, CloudProfiles) holds for the account when asked, and no avatar. Fetched
// profiles are kept on the device, where getUserInfo finds them.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.CloudProfiles;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UserService {

    private final Map<String, NimUserInfo> fetched = new ConcurrentHashMap<>();

    /** The profile last fetched for the account, or null before any fetch. */
    public NimUserInfo getUserInfo(String account) {
        return account == null ? null : fetched.get(account);
    }

    public InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        List<NimUserInfo> result = new ArrayList<>();
        if (accounts != null) {
            for (final String account : accounts) {
                NimUserInfo info = new NimUserInfo() {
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
                };
                fetched.put(account, info);
                result.add(info);
            }
        }
        return new InvocationFuture<>(result, InvocationFuture.CODE_OK);
    }
}
