package com.sydenex.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Part of the backend stand-in: the videos users published, with their likes, collects, watches
 * and comments. A video exists only once it was published through the backend's endpoints.
 */
public class Videos {

    public static class Video {
        public final int id;
        public final int userId;
        public final long created = System.currentTimeMillis();
        public String title = "";
        public String url = "";
        public String cover = "";
        public String location = "";
        public final Set<Integer> likes = ConcurrentHashMap.newKeySet();
        public final Set<Integer> collects = ConcurrentHashMap.newKeySet();
        public final List<Comment> comments = new CopyOnWriteArrayList<>();
        public final AtomicInteger watches = new AtomicInteger();

        Video(int id, int userId) {
            this.id = id;
            this.userId = userId;
        }

        /** Who may see it: 1 everyone, 2 friends, 3 the author alone. */
        public int authority = 1;

        /** Whether the viewer (0: no one signed in) may see it: the author always, friends a friends-only one. */
        public boolean visibleTo(int viewer, Follows follows) {
            return authority == 1 || viewer == userId || authority == 2 && follows.friends(viewer, userId);
        }
    }

    public static class Comment {
        public final int id;
        public final int videoId;
        public final int userId;
        public final String text;
        public final long created = System.currentTimeMillis();
        public final Set<Integer> likes = ConcurrentHashMap.newKeySet();

        Comment(int id, int videoId, int userId, String text) {
            this.id = id;
            this.videoId = videoId;
            this.userId = userId;
            this.text = text;
        }
    }

    private final Map<Integer, Video> videos = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger();
    private final AtomicInteger commentIds = new AtomicInteger();

    /** Stores a new video of the user; the caller fills its fields. */
    public Video publish(int userId) {
        Video video = new Video(ids.incrementAndGet(), userId);
        videos.put(video.id, video);
        return video;
    }

    public Video video(int id) {
        return videos.get(id);
    }

    public void remove(int id) {
        videos.remove(id);
    }

    /** All videos, newest first. */
    public List<Video> all() {
        List<Video> list = new ArrayList<>(videos.values());
        list.sort((a, b) -> Integer.compare(b.id, a.id));
        return list;
    }

    /** The user's videos, newest first. */
    public List<Video> of(int userId) {
        List<Video> list = new ArrayList<>();
        for (Video video : all()) {
            if (video.userId == userId) {
                list.add(video);
            }
        }
        return list;
    }

    public Comment comment(Video video, int userId, String text) {
        Comment comment = new Comment(commentIds.incrementAndGet(), video.id, userId, text);
        video.comments.add(0, comment);
        return comment;
    }

    /** Items from page (1-based) of size, or none past the end. */
    static <T> List<T> page(List<T> list, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    /** A new comment on a square post, numbered with the video comments. */
    public Comment comment(Posts.Post post, int userId, String text) {
        Comment comment = new Comment(commentIds.incrementAndGet(), post.id, userId, text);
        post.comments.add(0, comment);
        return comment;
    }
}
