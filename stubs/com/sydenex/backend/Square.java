package com.sydenex.backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Part of the backend stand-in: the square's posts. A user's posts, paged; deleting one's own
 * post; liking a post (fondPosition 2).
 */
public class Square {

    private final Backend backend;

    Square(Backend backend) {
        this.backend = backend;
    }

    void addTo(Backend backend) {
        backend.add("/api/user/videoDynamic/getdynamicList", this::userPosts);
        backend.add("/api/user/videoDynamic/removeVideoDynamicByPkId", this::remove);
        backend.add("/api/user/appraiseFond/recordingFond", this::like);
    }

    /** The posts of anchorId, newest first, one page, as seen by userId. */
    private Map<String, Object> userPosts(Backend.Call call) {
        int anchor = Accounts.parseId(call.param("anchorId"));
        int size = Math.max(1, Accounts.parseId(call.param("pageSize")));
        int index = Math.max(1, Accounts.parseId(call.param("index")));
        List<Posts.Post> posts = new ArrayList<>();
        for (Posts.Post post : backend.posts.all()) {
            if (post.userId == anchor) {
                posts.add(post);
            }
        }
        List<Map<String, Object>> records = new ArrayList<>();
        for (Posts.Post post : Videos.page(posts, index, size)) {
            records.add(record(post, Accounts.parseId(call.param("userId"))));
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("current", index);
        body.put("pages", (posts.size() + size - 1) / size);
        body.put("records", records);
        return Backend.ok("body", body);
    }

    private Map<String, Object> remove(Backend.Call call) {
        Accounts.User me = backend.accounts.signedIn(call);
        Posts.Post post = backend.posts.post(Accounts.parseId(call.param("pkId")));
        if (post == null || post.userId != me.pkId) {
            return Backend.fail(1, "动态不存在");
        }
        backend.posts.remove(post.id);
        return Backend.ok("body", null);
    }

    /** Likes a post, or takes the like back; body is whether it is liked now. */
    private Map<String, Object> like(Backend.Call call) {
        Accounts.User me = backend.accounts.signedIn(call);
        Posts.Post post = backend.posts.post(Accounts.parseId(call.param("appraiseId")));
        if (!"2".equals(call.param("fondPosition")) || post == null) {
            return Backend.fail(1, "点赞对象不存在");
        }
        boolean liked = post.likes.add(me.pkId) || !post.likes.remove(me.pkId);
        return Backend.ok("body", liked);
    }

    /**
     * A post as the feed rows read it. relayType: 1 video, 2 images, 5 text; a forward of such a
     * post is 3, 4 or 6 and shows the forwarded post's media.
     */
    private Map<String, Object> record(Posts.Post post, int viewer) {
        Posts.Post shown = post.forwardOf > 0 && backend.posts.post(post.forwardOf) != null ? backend.posts.post(post.forwardOf) : post;
        Videos.Video video = backend.videos.video(shown.videoId);
        int type = video != null ? 1 : shown.images.isEmpty() ? 5 : 2;
        int relays = 0;
        for (Posts.Post other : backend.posts.all()) {
            relays += other.forwardOf == post.id ? 1 : 0;
        }
        Accounts.User author = backend.accounts.user(post.userId);
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("pkId", post.id);
        record.put("userId", post.userId);
        record.put("userName", author == null ? "" : author.name);
        record.put("userAvatar", author == null ? null : author.avatarPath);
        record.put("dynamicTitle", post.text);
        record.put("createdTime", utc.format(new Date(post.created)));
        record.put("imgId", String.join(",", post.images));
        record.put("fondNum", post.likes.size());
        record.put("appraNum", post.comments.size());
        record.put("relayNum", relays);
        record.put("relayType", shown == post ? type : type == 1 ? 3 : type == 2 ? 4 : 6);
        record.put("whetherFond", post.likes.contains(viewer));
        record.put("whetherFriend", backend.follows.friends(viewer, post.userId));
        record.put("videoId", shown.videoId);
        if (video != null) {
            Map<String, Object> children = new LinkedHashMap<>();
            children.put("coverUrl", video.cover);
            children.put("playUrl", video.url);
            children.put("status", "1");
            record.put("children", children);
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("pkId", shown.id);
        info.put("userId", shown.userId);
        info.put("imgId", String.join(",", shown.images));
        record.put("videoIdInfo", info);
        return record;
    }
}
