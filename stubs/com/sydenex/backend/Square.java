package com.sydenex.backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Part of the backend stand-in: the square (广场). The feed of the posts of the people one
 * follows and one's own, posting text with pictures, forwarding a post or a video, and the likes
 * and comments of posts. Posts live in the shared Posts store; a published video makes a video post
 * (Publishing). The like and comment paths are shared with the videos' comment sheet: calls that
 * are not about a post go on to the endpoint registered for the path before this one, if any.
 */
public class Square {

    static final int VIDEO = 1, PICTURES = 2, FORWARD_VIDEO = 3, FORWARD_PICTURES = 4, FORWARD_TEXT = 5, TEXT = 6;

    private final Backend backend;

    Square(Backend backend) {
        this.backend = backend;
    }

    void addTo(Backend backend) {
        backend.add("/api/user/userfriend/getWeiboShiDynamic", this::feed);
        backend.add("/api/user/videoDynamic/addDynamic", this::add);
        backend.add("/api/user/videoDynamic/saveVideoDynamic", this::forward);
        chain("/api/user/appraiseFond/recordingFond", "fondPosition", "2", this::like);
        chain("/api/user/dynamicAppraise/getAppraise", "evaluatedType", "0", this::comments);
        chain("/api/user/dynamicAppraise/saveAppraise", "evaluatedType", "0", this::comment);
    }

    /** Registers the endpoint for the calls whose param has the value; the others go to the one before. */
    private void chain(String path, String param, String value, Backend.Endpoint mine) {
        Backend.Endpoint before = backend.endpoint(path);
        backend.add(path, call -> value.equals(call.param(param)) || commentOfPost(call) != null || before == null
                ? mine.answer(call) : before.answer(call));
    }

    /** The posts of userId and of the people userId follows, newest first, a page at a time. */
    private Map<String, Object> feed(Backend.Call call) {
        int viewer = Accounts.parseId(call.param("userId"));
        List<Integer> authors = backend.follows.follows(viewer);
        authors.add(viewer);
        List<Map<String, Object>> records = new ArrayList<>();
        List<Posts.Post> shown = new ArrayList<>();
        for (Posts.Post post : backend.posts.all()) {
            if (authors.contains(post.userId)) {
                shown.add(post);
            }
        }
        for (Posts.Post post : Videos.page(shown, Accounts.parseId(call.param("page")), Accounts.parseId(call.param("size")))) {
            records.add(record(post, viewer));
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("records", records);
        return Backend.ok("body", body);
    }

    /** A new post of the token's user: a text, pictures (the uploaded URLs in imgId), or both. */
    private Map<String, Object> add(Backend.Call call) {
        Accounts.User user = backend.accounts.signedIn(call);
        List<String> images = new ArrayList<>();
        for (String url : call.param("imgId").split(",")) {
            if (!url.trim().isEmpty()) {
                images.add(url.trim());
            }
        }
        String text = call.param("dynamicTitle").trim();
        if (text.isEmpty() && images.isEmpty()) {
            return Backend.fail(1, "动态内容不能为空");
        }
        Posts.Post post = backend.posts.add(user.pkId);
        post.text = text;
        post.images.addAll(images);
        post.relayType = images.isEmpty() ? TEXT : PICTURES;
        return Backend.ok("body", post.id);
    }

    /** Forwards a video (relayType 3, videoId the video) or a post (videoId the post) with a text. */
    private Map<String, Object> forward(Backend.Call call) {
        Accounts.User user = backend.accounts.signedIn(call);
        int id = Accounts.parseId(call.param("videoId"));
        Posts.Post post;
        if (String.valueOf(FORWARD_VIDEO).equals(call.param("relayType"))) {
            if (backend.videos.video(id) == null) {
                return Backend.fail(1, "视频不存在");
            }
            post = backend.posts.add(user.pkId);
            post.videoId = id;
            post.relayType = FORWARD_VIDEO;
        } else {
            Posts.Post original = backend.posts.post(id);
            if (original != null && original.forwardOf != 0) {
                original = backend.posts.post(original.forwardOf);
            }
            if (original == null) {
                return Backend.fail(1, "动态不存在");
            }
            if (original.relayType == VIDEO || original.relayType == FORWARD_VIDEO) {
                return Backend.fail(1, "视频请按视频转发");
            }
            post = backend.posts.add(user.pkId);
            post.forwardOf = original.id;
            post.relayType = original.images.isEmpty() ? FORWARD_TEXT : FORWARD_PICTURES;
        }
        post.text = call.param("dynamicTitle").trim();
        return Backend.ok("body", post.id);
    }

    /** Likes or unlikes a post (fondPosition 2) or a comment of a post; body is whether it is liked now. */
    private Map<String, Object> like(Backend.Call call) {
        Accounts.User user = backend.accounts.signedIn(call);
        java.util.Set<Integer> likes;
        if ("2".equals(call.param("fondPosition"))) {
            Posts.Post post = backend.posts.post(Accounts.parseId(call.param("appraiseId")));
            if (post == null) {
                return Backend.fail(1, "动态不存在");
            }
            likes = post.likes;
        } else {
            Videos.Comment comment = commentOfPost(call);
            if (comment == null) {
                return Backend.fail(1, "评论不存在");
            }
            likes = comment.likes;
        }
        boolean liked = likes.add(user.pkId) || !likes.remove(user.pkId);
        return Backend.ok("body", liked);
    }

    /** The comment of a post that a comment like names, or null. */
    private Videos.Comment commentOfPost(Backend.Call call) {
        if (!"1".equals(call.param("fondPosition"))) {
            return null;
        }
        int id = Accounts.parseId(call.param("appraiseId"));
        for (Posts.Post post : backend.posts.all()) {
            for (Videos.Comment comment : post.comments) {
                if (comment.id == id) {
                    return comment;
                }
            }
        }
        return null;
    }

    /** The comments of post sourceId, newest first, a page at a time. */
    private Map<String, Object> comments(Backend.Call call) {
        Posts.Post post = backend.posts.post(Accounts.parseId(call.param("sourceId")));
        if (post == null) {
            return Backend.fail(1, "动态不存在");
        }
        int viewer = Accounts.parseId(call.param("userId"));
        List<Map<String, Object>> records = new ArrayList<>();
        for (Videos.Comment comment : Videos.page(post.comments, Accounts.parseId(call.param("page")),
                Accounts.parseId(call.param("size")))) {
            Accounts.User author = backend.accounts.user(comment.userId);
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("pkId", comment.id);
            record.put("avatarUrl", author.avatarPath);
            record.put("userName", author.name);
            record.put("appraiseContent", comment.text);
            record.put("praisedNum", comment.likes.size());
            record.put("whetherFond", comment.likes.contains(viewer));
            records.add(record);
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("records", records);
        return Backend.ok("body", body);
    }

    private Map<String, Object> comment(Backend.Call call) {
        Accounts.User user = backend.accounts.signedIn(call);
        Posts.Post post = backend.posts.post(Accounts.parseId(call.param("sourceId")));
        String text = call.param("appraiseContent").trim();
        if (post == null) {
            return Backend.fail(1, "动态不存在");
        }
        if (text.isEmpty()) {
            return Backend.fail(1, "评论内容不能为空");
        }
        Videos.Comment comment = backend.videos.newComment(post.id, user.pkId, text);
        post.comments.add(0, comment);
        return Backend.ok("body", comment.id);
    }

    /** A post as the square's list shows it (follow.base.Dynamic's records). */
    Map<String, Object> record(Posts.Post post, int viewer) {
        Accounts.User author = backend.accounts.user(post.userId);
        Map<String, Object> record = counts(post);
        record.put("relayType", post.relayType);
        record.put("userId", post.userId);
        record.put("userPkId", post.userId);
        record.put("userName", author.name);
        record.put("userAvatar", author.avatarPath);
        record.put("whetherFriend", backend.follows.friends(viewer, post.userId));
        record.put("whetherFond", post.likes.contains(viewer));
        Videos.Video video = backend.videos.video(post.videoId);
        if (video != null) {
            record.put("videoId", video.id);
            record.put("replayFrom", post.relayType == FORWARD_VIDEO ? video.userId : 0);
            Map<String, Object> children = new LinkedHashMap<>();
            children.put("coverUrl", video.cover);
            children.put("playUrl", video.url);
            children.put("status", "Normal");
            record.put("children", children);
        }
        Posts.Post original = backend.posts.post(post.forwardOf);
        if (original != null) {
            record.put("videoId", original.id);
            record.put("replayFrom", original.userId);
            Map<String, Object> info = counts(original);
            info.put("relayType", original.relayType);
            info.put("userId", original.userId);
            record.put("videoIdInfo", info);
        }
        return record;
    }

    private Map<String, Object> counts(Posts.Post post) {
        int forwards = 0;
        for (Posts.Post other : backend.posts.all()) {
            if (other.forwardOf == post.id || post.relayType == VIDEO && other.relayType == FORWARD_VIDEO
                    && other.videoId == post.videoId) {
                forwards++;
            }
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("pkId", post.id);
        record.put("dynamicTitle", post.text);
        record.put("dynamicAuth", 0);
        record.put("appraNum", post.comments.size());
        record.put("fondNum", post.likes.size());
        record.put("relayNum", forwards);
        record.put("createdTime", format.format(new Date(post.created)));
        record.put("imgId", String.join(",", post.images));
        return record;
    }
}
