package com.sydenex.backend;

import com.netease.nimlib.sdk.CloudFriends;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the backend stand-in: who follows whom, and who blocked whom. The profile answers read
 * it (focus); friends are users who follow each other, and the IM cloud's friends are kept in step
 * with them (as the backend does through the cloud's server API; here CloudFriends).
 */
public class Follows {

    private final Accounts accounts;

    private final Set<String> pairs = ConcurrentHashMap.newKeySet();
    private final Set<String> blocks = ConcurrentHashMap.newKeySet();

    Follows(Accounts accounts) {
        this.accounts = accounts;
    }

    public boolean has(int fan, int user) {
        return pairs.contains(fan + ">" + user);
    }

    /** Follows or unfollows; returns whether fan now follows user. */
    public boolean toggle(int fan, int user) {
        String pair = fan + ">" + user;
        boolean following = !pairs.remove(pair) && pairs.add(pair);
        if (accounts.user(fan) != null && accounts.user(user) != null) {
            CloudFriends.set(accounts.user(fan).accId, accounts.user(user).accId, friends(fan, user));
        }
        return following;
    }

    /** Ids of the users that user follows. */
    public List<Integer> follows(int user) {
        List<Integer> ids = new ArrayList<>();
        for (String pair : pairs) {
            if (pair.startsWith(user + ">")) {
                ids.add(Integer.parseInt(pair.substring(pair.indexOf('>') + 1)));
            }
        }
        return ids;
    }

    /** Ids of the users that follow user. */
    public List<Integer> fans(int user) {
        List<Integer> ids = new ArrayList<>();
        for (String pair : pairs) {
            if (pair.endsWith(">" + user)) {
                ids.add(Integer.parseInt(pair.substring(0, pair.indexOf('>'))));
            }
        }
        return ids;
    }

    public boolean friends(int a, int b) {
        return has(a, b) && has(b, a);
    }

    public boolean blocked(int by, int user) {
        return blocks.contains(by + ">" + user);
    }

    public void block(int by, int user, boolean on) {
        if (on) {
            blocks.add(by + ">" + user);
        } else {
            blocks.remove(by + ">" + user);
        }
    }

    /** Ids of the users that user blocked. */
    public List<Integer> blockedBy(int user) {
        List<Integer> ids = new ArrayList<>();
        for (String pair : blocks) {
            if (pair.startsWith(user + ">")) {
                ids.add(Integer.parseInt(pair.substring(pair.indexOf('>') + 1)));
            }
        }
        return ids;
    }
}
