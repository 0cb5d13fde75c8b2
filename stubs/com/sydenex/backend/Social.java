package com.sydenex.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend stand-in: following. The follow toggle and a user's follows and fans,
 * paged, from the stored follows.
 */
public class Social {

    private final Backend backend;

    Social(Backend backend) {
        this.backend = backend;
    }

    void addTo(Backend backend) {
        backend.add("/api/user/userfriend/addFocus", this::addFocus);
        backend.add("/api/user/userfriend/getFocusList", this::focusList);
        backend.add("/api/user/userfriend/getFansList", this::fansList);
    }

    /** Follows friend, or unfollows when already following; body is whether userId now follows. */
    private Map<String, Object> addFocus(Backend.Call call) {
        Accounts.User me = backend.accounts.signedIn(call);
        Accounts.User friend = backend.accounts.user(Accounts.parseId(call.param("friend")));
        if (friend == null) {
            return Backend.fail(1, "用户不存在");
        }
        if (friend == me) {
            return Backend.fail(1, "不能关注自己");
        }
        return Backend.ok("body", backend.follows.toggle(me.pkId, friend.pkId));
    }

    /** Who userId follows, one page. */
    private Map<String, Object> focusList(Backend.Call call) {
        List<Map<String, Object>> records = new ArrayList<>();
        for (int id : page(call, backend.follows.follows(Accounts.parseId(call.param("userId"))))) {
            records.add(user(id));
        }
        return Profiles.records(records);
    }

    /** Who follows otherId (else userId), one page; focus is whether userId follows them back. */
    private Map<String, Object> fansList(Backend.Call call) {
        int me = Accounts.parseId(call.param("userId"));
        int other = Accounts.parseId(call.param("otherId"));
        List<Map<String, Object>> records = new ArrayList<>();
        for (int id : page(call, backend.follows.fans(other > 0 ? other : me))) {
            Map<String, Object> record = user(id);
            record.put("focus", backend.follows.has(me, id));
            records.add(record);
        }
        return Profiles.records(records);
    }

    private Map<String, Object> user(int id) {
        Accounts.User user = backend.accounts.user(id);
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("pkId", id);
        map.put("name", user.name);
        map.put("avatarPath", user.avatarPath);
        map.put("signature", user.signature);
        return map;
    }

    private static List<Integer> page(Backend.Call call, List<Integer> ids) {
        ids.sort(null);
        int size = Accounts.parseId(call.param("pageSize"));
        return Videos.page(ids, Accounts.parseId(call.param("index")), size > 0 ? size : 10);
    }
}
