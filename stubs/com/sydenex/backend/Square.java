package com.sydenex.backend;

import java.util.Map;

/**
 * Part of the backend stand-in: the square's posts. A video forwarded from the player becomes a
 * post of the forwarding user that shows the video (saveVideoDynamic).
 */
public class Square {

    void addTo(Backend backend) {
        backend.add("/api/user/videoDynamic/saveVideoDynamic", call -> saveVideoDynamic(backend, call));
    }

    private Map<String, Object> saveVideoDynamic(Backend backend, Backend.Call call) {
        Accounts.User user = backend.accounts.signedIn(call);
        int videoId = Accounts.parseId(call.param("videoId"));
        if (backend.videos.video(videoId) == null) {
            return Backend.fail(1, "视频不存在");
        }
        Posts.Post post = backend.posts.add(user.pkId);
        post.text = call.param("dynamicTitle");
        post.videoId = videoId;
        return Backend.ok("body", post.id);
    }
}
