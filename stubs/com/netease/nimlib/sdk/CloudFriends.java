// Stand-in for the NetEase IM cloud's friend relations (a cloud that can't be had here): kept in memory
// for the run. The app's backend makes and ends them, as it does through the cloud's server API (its
// stand-in runs in the same process and calls set); the contacts list shows the logged-in account's.
// Plain Java, so that the backend stand-in can call it.
package com.netease.nimlib.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class CloudFriends {

    private static final Map<String, Set<String>> friends = new ConcurrentHashMap<>();

    /** Makes the two accounts IM friends, or ends it. */
    public static void set(String a, String b, boolean on) {
        for (String[] pair : new String[][]{{a, b}, {b, a}}) {
            Set<String> of = friends.computeIfAbsent(pair[0], account -> ConcurrentHashMap.newKeySet());
            if (on) {
                of.add(pair[1]);
            } else {
                of.remove(pair[1]);
            }
        }
    }

    /** The account's IM friends, sorted; none for no account. */
    public static List<String> of(String account) {
        Set<String> of = account == null ? null : friends.get(account);
        List<String> list = of == null ? new ArrayList<String>() : new ArrayList<>(of);
        Collections.sort(list);
        return list;
    }
}
