package com.sydenex.backend;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the backend stand-in: who follows whom. The profile answers read it (focus); the follow
 * endpoints come with the follow jobs.
 */
public class Follows {

    private final Set<String> pairs = ConcurrentHashMap.newKeySet();

    public boolean has(int fan, int user) {
        return pairs.contains(fan + ">" + user);
    }
}
