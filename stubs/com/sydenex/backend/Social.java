package com.sydenex.backend;

import java.util.Map;

/**
 * Part of the backend stand-in: following users (addFocus toggles whether the signed-in user
 * follows friend).
 */
public class Social {

    void addTo(Backend backend) {
        backend.add("/api/user/userfriend/addFocus", call -> follow(backend, call));
    }

    private Map<String, Object> follow(Backend backend, Backend.Call call) {
        Accounts.User user = backend.accounts.signedIn(call);
        Accounts.User friend = backend.accounts.user(Accounts.parseId(call.param("friend")));
        if (friend == null || friend == user) {
            return Backend.fail(1, friend == null ? "用户不存在" : "不能关注自己");
        }
        return Backend.ok("body", backend.follows.toggle(user.pkId, friend.pkId));
    }
}
