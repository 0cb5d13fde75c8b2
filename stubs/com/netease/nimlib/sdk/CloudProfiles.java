// Stand-in for the NetEase IM cloud's user profiles (a cloud that can't be had here): kept in memory
// for the run. The app's backend sets an account's name when it makes the account and when the
// user changes it (its stand-in runs in the same process and calls set); UserService reads them.
// Plain Java, so that the backend stand-in can call it.
package com.netease.nimlib.sdk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CloudProfiles {

    private static final Map<String, String> names = new ConcurrentHashMap<>();

    public static void set(String account, String name) {
        names.put(account, name);
    }

    /** The account's name, or null where the cloud has none. */
    public static String name(String account) {
        return account == null ? null : names.get(account);
    }
}
