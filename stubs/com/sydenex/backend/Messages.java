package com.sydenex.backend;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part of the backend stand-in: the messages tab's data. Friends are users who follow each other
 * (Follows). A friend request waits, with its message, until the other user asks back, which makes
 * the two friends: each then follows the other. The helper's notices to a user (userMessage/list)
 * tell of the requests made to them and of new friends.
 */
public class Messages {

    private final Accounts accounts;
    private final Follows follows;
    /** "from>to" to the request's message. */
    private final Map<String, String> requests = new ConcurrentHashMap<>();
    /** User to their notices, oldest first: {messageContent, createdTime}. */
    private final Map<Integer, List<Map<String, Object>>> notices = new ConcurrentHashMap<>();

    Messages(Accounts accounts, Follows follows) {
        this.accounts = accounts;
        this.follows = follows;
    }

    void addTo(Backend backend) {
        backend.add("/api/user/userFriend/friendList", this::friends);
        backend.add("/api/user/userInfo/findFriendBySomeThing", this::search);
        backend.add("/api/user/userFriend/addFriend", this::request);
        backend.add("/api/user/userMessage/list", this::notices);
    }

    /** Adds a notice from the helper to the user. */
    public void notice(int userId, String text) {
        Map<String, Object> notice = new LinkedHashMap<>();
        notice.put("messageContent", text);
        notice.put("createdTime", LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS).toString());
        notices.computeIfAbsent(userId, id -> new CopyOnWriteArrayList<>()).add(notice);
    }

    private static Map<String, Object> row(Accounts.User user) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("pkId", user.pkId);
        row.put("name", user.name);
        row.put("avatarPath", user.avatarPath);
        return row;
    }

    /** The signed-in user's friends. */
    private Map<String, Object> friends(Backend.Call call) {
        Accounts.User me = accounts.signedIn(call);
        List<Map<String, Object>> body = new ArrayList<>();
        for (int id : follows.follows(me.pkId)) {
            if (follows.has(id, me.pkId) && accounts.user(id) != null) {
                body.add(row(accounts.user(id)));
            }
        }
        return Backend.ok("body", body);
    }

    /** Other users whose name holds the text, or whose number or phone is the text. */
    private Map<String, Object> search(Backend.Call call) {
        Accounts.User me = accounts.signedIn(call);
        String text = call.param("something").trim();
        List<Map<String, Object>> body = new ArrayList<>();
        for (Accounts.User user : accounts.users()) {
            boolean found = user.name != null && user.name.contains(text)
                    || text.equals(accounts.userNo(user)) || text.equals(user.phone);
            if (user != me && !text.isEmpty() && found) {
                body.add(row(user));
            }
        }
        return Backend.ok("body", body);
    }

    /** A friend request to friendId with its message; one the other way round makes them friends. */
    private Map<String, Object> request(Backend.Call call) {
        Accounts.User me = accounts.signedIn(call);
        Accounts.User friend = accounts.user(Accounts.parseId(call.param("friendId")));
        if (friend == null || friend == me) {
            return Backend.fail(1, "用户不存在");
        }
        if (follows.friends(me.pkId, friend.pkId)) {
            return Backend.fail(1, "你们已经是好友");
        }
        if (requests.remove(friend.pkId + ">" + me.pkId) != null) {
            requests.remove(me.pkId + ">" + friend.pkId);
            if (!follows.has(me.pkId, friend.pkId)) {
                follows.toggle(me.pkId, friend.pkId);
            }
            if (!follows.has(friend.pkId, me.pkId)) {
                follows.toggle(friend.pkId, me.pkId);
            }
            notice(friend.pkId, me.name + " 通过了你的好友请求，你们已经是好友了");
            return Backend.ok("body", null);
        }
        requests.put(me.pkId + ">" + friend.pkId, call.param("message"));
        notice(friend.pkId, me.name + " 请求添加你为好友：" + call.param("message"));
        return Backend.ok("body", null);
    }

    /** The signed-in user's notices, newest first, a page (index from 1) at a time. */
    private Map<String, Object> notices(Backend.Call call) {
        Accounts.User me = accounts.signedIn(call);
        List<Map<String, Object>> all = new ArrayList<>(notices.getOrDefault(me.pkId, new ArrayList<>()));
        java.util.Collections.reverse(all);
        int size = Math.max(1, Accounts.parseId(call.param("pageSize")));
        int index = Math.max(1, Accounts.parseId(call.param("index")));
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("records", all.subList(Math.min(all.size(), (index - 1) * size), Math.min(all.size(), index * size)));
        body.put("total", all.size());
        body.put("size", size);
        body.put("current", index);
        body.put("pages", (all.size() + size - 1) / size);
        return Backend.ok("body", body);
    }
}
