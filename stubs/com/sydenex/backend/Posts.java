package com.sydenex.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Part of the backend stand-in: the square's posts (text with images, a video, or a forward of
 * another post), with their likes and comments.
 */
public class Posts {

    public static class Post {
        public final int id;
        public final int userId;
        public final long created = System.currentTimeMillis();
        public String text = "";
        public final List<String> images = new CopyOnWriteArrayList<>();
        /** The video shown by the post, or 0. */
        public int videoId;
        /** The post this one forwards, or 0. */
        public int forwardOf;
        public final Set<Integer> likes = ConcurrentHashMap.newKeySet();
        public final List<Videos.Comment> comments = new CopyOnWriteArrayList<>();

        Post(int id, int userId) {
            this.id = id;
            this.userId = userId;
        }

        /** The kind the square shows: 1 video, 2 pictures, 6 text; forwards 3 video, 4 pictures, 5 text. */
        public int relayType;
    }

    private final Map<Integer, Post> posts = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger();

    public Post add(int userId) {
        Post post = new Post(ids.incrementAndGet(), userId);
        posts.put(post.id, post);
        return post;
    }

    public Post post(int id) {
        return posts.get(id);
    }

    public void remove(int id) {
        posts.remove(id);
    }

    /** All posts, newest first. */
    public List<Post> all() {
        List<Post> list = new ArrayList<>(posts.values());
        list.sort((a, b) -> Integer.compare(b.id, a.id));
        return list;
    }
}
