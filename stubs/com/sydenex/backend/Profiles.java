package com.sydenex.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend stand-in: a user's honours and the grids of the me tab and the author page:
 * the user's works, the videos the user liked and the videos the user collected.
 */
public class Profiles {

    private final Backend backend;

    Profiles(Backend backend) {
        this.backend = backend;
    }

    void addTo(Backend backend) {
        backend.add("/api/user/userInfo/getPraiseAndForkAndFans", this::honour);
        backend.add("/api/user/videoDynamic/getWorksList", this::works);
        backend.add("/api/user/videoFond/getLoveList", this::loves);
        backend.add("/api/user/videoCollect/getCollectList", this::collects);
        backend.add("/api/user/userInfo/editUserInfo", this::edit);
    }

    /** Edits of the signed-in user's own profile: the shooting permission (authority) and the phone, which Settings.changePhone checks. */
    private Map<String, Object> edit(Backend.Call call) {
        Accounts.User user = backend.accounts.signedIn(call);
        if (!call.param("phone").isEmpty()) {
            String refused = backend.settings.changePhone(user, call.param("phone"), call.param("inputCode").trim());
            if (refused != null) {
                return Backend.fail(1, refused);
            }
        }
        if (call.param("authority").matches("[01]")) {
            user.authority = Integer.valueOf(call.param("authority"));
        }
        return Backend.ok("body", null);
    }

    /** Likes on the user's videos, how many the user follows and how many follow the user. */
    private Map<String, Object> honour(Backend.Call call) {
        int user = Accounts.parseId(call.param("userId"));
        int praise = 0;
        for (Videos.Video video : backend.videos.of(user)) {
            praise += video.likes.size();
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("praise", praise);
        body.put("fork", backend.follows.follows(user).size());
        body.put("fans", backend.follows.fans(user).size());
        return Backend.ok("body", body);
    }

    /** One page (index from 1) of the anchor's videos, as userId sees them. */
    private Map<String, Object> works(Backend.Call call) {
        int viewer = Accounts.parseId(call.param("userId"));
        List<Videos.Video> all = backend.videos.of(Accounts.parseId(call.param("anchorId")));
        List<Object> records = new ArrayList<>();
        for (Videos.Video video : Videos.page(all, Social.index(call, "index"), Social.size(call, "pageSize"))) {
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("pkId", video.id);
            record.put("voideId", String.valueOf(video.id));
            record.put("title", video.title);
            record.put("liveNum", video.watches.get());
            record.put("appraiseNum", video.comments.size());
            record.put("repostNum", 0);
            record.put("playInfoMap", urls(video));
            record.put("userInfo", Social.userInfo(backend.accounts.user(video.userId)));
            record.put("fondFlag", video.likes.contains(viewer));
            record.put("focusFlag", backend.follows.has(viewer, video.userId));
            records.add(record);
        }
        return Social.page(records, all.size());
    }

    /**
     * One page of the videos the anchor liked. Each record also carries the video's id as pkId
     * and objectId, and as voideId in childes, as the collect records do.
     */
    private Map<String, Object> loves(Backend.Call call) {
        int viewer = Accounts.parseId(call.param("userId"));
        List<Videos.Video> all = backend.social.liked(Accounts.parseId(call.param("anchorId")));
        List<Object> records = new ArrayList<>();
        for (Videos.Video video : Videos.page(all, Social.index(call, "index"), Social.size(call, "pageSize"))) {
            Map<String, Object> children = urls(video);
            children.put("title", video.title);
            children.put("liveNum", String.valueOf(video.watches.get()));
            children.put("appraiseNum", String.valueOf(video.comments.size()));
            children.put("rePostNum", "0");
            Map<String, Object> record = collectRecord(video, video.id);
            record.put("videoId", video.id);
            record.put("children", children);
            record.put("userInfoVo", Social.userInfo(backend.accounts.user(video.userId)));
            record.put("fondFlag", video.likes.contains(viewer));
            records.add(record);
        }
        return Social.page(records, all.size());
    }

    /** One page of the videos userId collected, newest first. */
    private Map<String, Object> collects(Backend.Call call) {
        int user = Accounts.parseId(call.param("userId"));
        List<Videos.Video> all = new ArrayList<>();
        for (Videos.Video video : backend.videos.all()) {
            if (video.collects.contains(user)) {
                all.add(video);
            }
        }
        List<Object> records = new ArrayList<>();
        for (Videos.Video video : Videos.page(all, Social.index(call, "index"), Social.size(call, "pageSize"))) {
            records.add(collectRecord(video, video.id));
        }
        return Social.page(records, all.size());
    }

    private static Map<String, Object> collectRecord(Videos.Video video, int pkId) {
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("pkId", pkId);
        record.put("objectId", video.id);
        record.put("userId", video.userId);
        Map<String, Object> childes = new LinkedHashMap<>();
        childes.put("voideId", String.valueOf(video.id));
        childes.put("title", video.title);
        childes.put("userId", video.userId);
        childes.put("status", 1);
        record.put("childes", Backend.GSON.toJson(childes));
        record.put("title", video.title);
        record.put("coverUrl", video.cover);
        record.put("playUrl", video.url);
        record.put("liveNum", String.valueOf(video.watches.get()));
        record.put("appraiseNum", String.valueOf(video.comments.size()));
        record.put("repostNum", "0");
        return record;
    }

    private static Map<String, Object> urls(Videos.Video video) {
        Map<String, Object> urls = new LinkedHashMap<>();
        urls.put("playUrl", video.url);
        urls.put("coverUrl", video.cover);
        return urls;
    }
}
