package com.sydenex.backend;

import java.util.Map;

/**
 * Part of the backend stand-in: edits of the signed-in user's own profile (editUserInfo). Here
 * only the settings' fields: the shooting permission switch (authority) and the phone, which
 * Settings.changePhone checks.
 */
public class Profiles {

    private final Accounts accounts;
    private final Settings settings;

    Profiles(Accounts accounts, Settings settings) {
        this.accounts = accounts;
        this.settings = settings;
    }

    void addTo(Backend backend) {
        backend.add("/api/user/userInfo/editUserInfo", this::edit);
    }

    private Map<String, Object> edit(Backend.Call call) {
        Accounts.User user = accounts.signedIn(call);
        if (!call.param("phone").isEmpty()) {
            String refused = settings.changePhone(user, call.param("phone"), call.param("inputCode").trim());
            if (refused != null) {
                return Backend.fail(1, refused);
            }
        }
        if (call.param("authority").matches("[01]")) {
            user.authority = Integer.valueOf(call.param("authority"));
        }
        return Backend.ok("body", null);
    }
}
