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
 * of posts (the comments of posts are VideoFeed's, with the videos'). Posts live in the shared
 * Posts store; a published video makes a video post (Publishing).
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
        // Post likes (fondPosition 2) here; comment likes and the comments go to VideoFeed's.
        Backend.Endpoint commentLikes = backend.endpoint("/api/user/appraiseFond/recordingFond");
        backend.add("/api/user/appraiseFond/recordingFond", call -> "2".equals(call.param("fondPosition"))
                ? like(call) : commentLikes.answer(call));
    }

    /** The posts of userId and of the people userId follows that userId may see, newest first, a page at a time. */
    private Map<String, Object> feed(Backend.Call call) {
        int viewer = Accounts.parseId(call.param("userId"));
        List<Integer> authors = backend.follows.follows(viewer);
        authors.add(viewer);
        List<Map<String, Object>> records = new ArrayList<>();
        List<Posts.Post> shown = new ArrayList<>();
        for (Posts.Post post : backend.posts.all()) {
            if (authors.contains(post.userId) && visible(post, viewer)) {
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

    /** Whether the viewer may see the post: one showing a video only where the video's audience takes in the viewer. */
    boolean visible(Posts.Post post, int viewer) {
        Videos.Video video = backend.videos.video(post.videoId);
        return video == null || video.visibleTo(viewer, backend.follows);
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

    /** Likes or unlikes a post; body is whether it is liked now. */
    private Map<String, Object> like(Backend.Call call) {
        Accounts.User user = backend.accounts.signedIn(call);
        Posts.Post post = backend.posts.post(Accounts.parseId(call.param("appraiseId")));
        if (post == null) {
            return Backend.fail(1, "动态不存在");
        }
        return Backend.ok("body", post.likes.add(user.pkId) || !post.likes.remove(user.pkId));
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
