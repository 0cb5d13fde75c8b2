package com.sydenex.backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the backend stand-in: the home feed over the stored videos and what a viewer does with
 * one: the recommend and city feeds, the city of a location, likes, comments and their likes,
 * collects, rewards (DJL tipped from the platform account into the author's reward coins), gifts, and deleting one's own work.
 */
public class VideoFeed {

    /** Cities the location lookup knows: code, name, longitude, latitude. */
    private static final Object[][] CITIES = {
            {"010", "北京市", 116.40, 39.90}, {"021", "上海市", 121.47, 31.23}, {"020", "广州市", 113.26, 23.13},
            {"0755", "深圳市", 114.06, 22.54}, {"0571", "杭州市", 120.16, 30.27}, {"0531", "济南市", 117.00, 36.65},
            {"0532", "青岛市", 120.38, 36.07}, {"0536", "潍坊市", 119.16, 36.71}, {"028", "成都市", 104.07, 30.57},
            {"027", "武汉市", 114.31, 30.59}};

    /** Gifts a viewer may reward with: name, price in DJL. */
    private static final Object[][] GIFTS = {{"鲜花", "1"}, {"咖啡", "5"}, {"火箭", "20"}};


    private final Backend backend;
    private final Map<Integer, BigDecimal> rewards = new ConcurrentHashMap<>();
    /** "userId/videoId" of the likes registered in the DJL like record (ENDDZ). */
    private final Set<String> likeRecords = ConcurrentHashMap.newKeySet();

    VideoFeed(Backend backend) {
        this.backend = backend;
    }

    void addTo(Backend backend) {
        // isReward: a video can be rewarded once it has this many likes.
        backend.app.setCommonConfig("isReward", "1", "");
        backend.add("/api/video/broadcast/getVideoList", this::videoList);
        backend.add("/api/video/RenderServices/getVideoInfoByCity", this::cityVideos);
        backend.add("/api/user/sysAddress/getLocalCity", this::localCity);
        backend.add("/api/video/RenderServices/selectFivePointForIndex", this::counters);
        backend.add("/api/user/videoFond/saveOrCancelVideoFond", this::like);
        backend.add("/api/record-djl-service/djlLikeWaitRecord/registered", this::likeRecord);
        backend.add("/api/user/dynamicAppraise/getAppraise", this::comments);
        backend.add("/api/user/dynamicAppraise/saveAppraise", this::sendComment);
        backend.add("/api/user/appraiseFond/recordingFond", this::likeComment);
        backend.add("/api/user/videoCollect/isCollected", this::isCollected);
        backend.add("/api/user/videoCollect/saveOrCancelVideoCollect", this::collect);
        backend.add("/api/live-service/giftType/getGiftListByFanLevel", this::gifts);
        backend.add("/api/record-djl-service/djlRewardWaitRecord/reward", this::reward);
        backend.add("/api/user/videoDynamic/removeVideoDynamicByPkId", this::remove);
    }

    private Videos.Video video(String id) {
        return backend.videos.video(Accounts.parseId(id));
    }

    private Map<String, Object> videoList(Backend.Call call) {
        return feed(call, backend.videos.all());
    }

    private Map<String, Object> cityVideos(Backend.Call call) {
        String code = call.param("cityCode");
        Object[] city = city(code);
        List<Videos.Video> list = new ArrayList<>();
        for (Videos.Video video : backend.videos.all()) {
            if (!code.isEmpty() && (video.location.equals(code) || city != null && video.location.equals(city[1]))) {
                list.add(video);
            }
        }
        return feed(call, list);
    }

    /** A page (1-based; 0 counts as 1) of the videos the viewer may see, without those of users the viewer blocked. */
    private Map<String, Object> feed(Backend.Call call, List<Videos.Video> videos) {
        int viewer = backend.accounts.viewer(call);
        List<Map<String, Object>> records = new ArrayList<>();
        List<Videos.Video> shown = new ArrayList<>();
        for (Videos.Video video : videos) {
            if (!backend.follows.blocked(viewer, video.userId) && video.visibleTo(viewer, backend.follows)) {
                shown.add(video);
            }
        }
        int size = Math.max(1, Accounts.parseId(call.param("size")));
        for (Videos.Video video : Videos.page(shown, Math.max(1, Accounts.parseId(call.param("page"))), size)) {
            records.add(record(video));
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("records", records);
        body.put("total", shown.size());
        return Backend.ok("body", body);
    }

    private Map<String, Object> record(Videos.Video video) {
        Accounts.User author = backend.accounts.user(video.userId);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("pkId", String.valueOf(video.userId));
        user.put("name", author == null ? "" : author.name);
        user.put("avatarPath", author == null ? null : author.avatarPath);
        user.put("userNo", author == null ? "" : backend.accounts.userNo(author));
        Map<String, Object> play = new LinkedHashMap<>();
        play.put("playURL", video.url);
        play.put("duration", "0");
        Map<String, Object> base = new LinkedHashMap<>();
        base.put("coverURL", video.cover);
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("playInfoList", java.util.Collections.singletonList(play));
        response.put("videoBase", base);
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("pkId", String.valueOf(video.id));
        record.put("voideId", String.valueOf(video.id));
        record.put("userId", String.valueOf(video.userId));
        record.put("title", video.title);
        record.put("liveNum", String.valueOf(video.likes.size()));
        record.put("appraiseNum", String.valueOf(video.comments.size()));
        record.put("repostNum", String.valueOf(forwards(video)));
        record.put("userInfo", java.util.Collections.singletonList(user));
        record.put("response", response);
        return record;
    }

    private int forwards(Videos.Video video) {
        int n = 0;
        for (Posts.Post post : backend.posts.all()) {
            n += post.videoId == video.id ? 1 : 0;
        }
        return n;
    }

    private static Object[] city(String codeOrName) {
        for (Object[] city : CITIES) {
            if (city[0].equals(codeOrName) || city[1].equals(codeOrName)) {
                return city;
            }
        }
        return null;
    }

    /** The known city nearest to the coordinates, if one lies within about 150 km. */
    private Map<String, Object> localCity(Backend.Call call) {
        double lon;
        double lat;
        try {
            lon = Double.parseDouble(call.param("longitude"));
            lat = Double.parseDouble(call.param("latitude"));
        } catch (NumberFormatException e) {
            return Backend.fail(1, "定位参数错误");
        }
        Object[] nearest = null;
        double best = Double.MAX_VALUE;
        for (Object[] city : CITIES) {
            double dx = ((Double) city[2] - lon) * Math.cos(Math.toRadians(lat));
            double dy = (Double) city[3] - lat;
            if (dx * dx + dy * dy < best) {
                best = dx * dx + dy * dy;
                nearest = city;
            }
        }
        if (best > 1.5 * 1.5) {
            return Backend.fail(1, "当前位置暂未开通");
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("citycode", nearest[0]);
        body.put("name", nearest[1]);
        return Backend.ok("body", body);
    }

    /** Whether the viewer follows the author and liked the video, and the video's counts. */
    private Map<String, Object> counters(Backend.Call call) {
        Accounts.User user = backend.accounts.signedIn(call);
        Videos.Video video = video(call.param("videoId"));
        if (video == null) {
            return Backend.fail(1, "视频不存在");
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("focusFlag", backend.follows.has(user.pkId, video.userId));
        body.put("fondFlag", video.likes.contains(user.pkId));
        body.put("appraiseNum", video.comments.size());
        body.put("liveNum", video.likes.size());
        body.put("repostNum", forwards(video));
        body.put("rewardNumString", rewards.getOrDefault(video.id, BigDecimal.ZERO).toPlainString());
        return Backend.ok("body", body);
    }

    private Map<String, Object> like(Backend.Call call) {
        Accounts.User user = backend.accounts.signedIn(call);
        Videos.Video video = video(call.param("videoId"));
        if (video == null) {
            return Backend.fail(1, "视频不存在");
        }
        boolean liked = video.likes.add(user.pkId) || !video.likes.remove(user.pkId);
        return Backend.ok("body", liked);
    }

    /** Registers a like the user gave in the DJL like record, once a video. */
    private Map<String, Object> likeRecord(Backend.Call call) {
        Accounts.User user = backend.accounts.signedIn(call);
        Videos.Video video = video(call.param("videoId"));
        if (video == null || !video.likes.contains(user.pkId)) {
            return Backend.fail(1, "未点赞该视频");
        }
        if (!likeRecords.add(user.pkId + "/" + video.id)) {
            return Backend.fail(1, "已记录");
        }
        return Backend.ok("body", null);
    }

    /** The comments of a video (evaluatedType 2) or of a square post (any other type). */
    private List<Videos.Comment> commentsOf(String type, String sourceId) {
        if ("2".equals(type)) {
            Videos.Video video = video(sourceId);
            return video == null ? null : video.comments;
        }
        Posts.Post post = backend.posts.post(Accounts.parseId(sourceId));
        return post == null ? null : post.comments;
    }

    private Map<String, Object> comments(Backend.Call call) {
        int viewer = backend.accounts.viewer(call);
        List<Videos.Comment> all = commentsOf(call.param("evaluatedType"), call.param("sourceId"));
        if (all == null) {
            return Backend.fail(1, "内容不存在");
        }
        List<Map<String, Object>> records = new ArrayList<>();
        int size = Math.max(1, Accounts.parseId(call.param("size")));
        for (Videos.Comment comment : Videos.page(all, Math.max(1, Accounts.parseId(call.param("page"))), size)) {
            Accounts.User author = backend.accounts.user(comment.userId);
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("pkId", comment.id);
            record.put("avatarUrl", author == null ? null : author.avatarPath);
            record.put("userName", author == null ? "" : author.name);
            record.put("appraiseContent", comment.text);
            record.put("praisedNum", comment.likes.size());
            record.put("whetherFond", comment.likes.contains(viewer));
            records.add(record);
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("records", records);
        body.put("total", all.size());
        return Backend.ok("body", body);
    }

    private Map<String, Object> sendComment(Backend.Call call) {
        Accounts.User user = backend.accounts.signedIn(call);
        String text = call.param("appraiseContent").trim();
        if (text.isEmpty()) {
            return Backend.fail(1, "评论内容不能为空");
        }
        String type = call.param("evaluatedType");
        if (commentsOf(type, call.param("sourceId")) == null) {
            return Backend.fail(1, "内容不存在");
        }
        Videos.Comment comment = "2".equals(type)
                ? backend.videos.comment(video(call.param("sourceId")), user.pkId, text)
                : backend.videos.comment(backend.posts.post(Accounts.parseId(call.param("sourceId"))), user.pkId, text);
        return Backend.ok("body", comment.id);
    }

    private Map<String, Object> likeComment(Backend.Call call) {
        Accounts.User user = backend.accounts.signedIn(call);
        int id = Accounts.parseId(call.param("appraiseId"));
        List<List<Videos.Comment>> lists = new ArrayList<>();
        for (Videos.Video video : backend.videos.all()) {
            lists.add(video.comments);
        }
        for (Posts.Post post : backend.posts.all()) {
            lists.add(post.comments);
        }
        for (List<Videos.Comment> list : lists) {
            for (Videos.Comment comment : list) {
                if (comment.id == id) {
                    return Backend.ok("body", comment.likes.add(user.pkId) || !comment.likes.remove(user.pkId));
                }
            }
        }
        return Backend.fail(1, "评论不存在");
    }

    private Map<String, Object> isCollected(Backend.Call call) {
        Accounts.User user = backend.accounts.signedIn(call);
        Videos.Video video = video(call.param("objectId"));
        return Backend.ok("body", video != null && video.collects.contains(user.pkId));
    }

    private Map<String, Object> collect(Backend.Call call) {
        Accounts.User user = backend.accounts.signedIn(call);
        Videos.Video video = video(call.param("objectId"));
        if (video == null) {
            return Backend.fail(1, "视频不存在");
        }
        return Backend.ok("body", video.collects.add(user.pkId) || !video.collects.remove(user.pkId));
    }

    private Map<String, Object> gifts(Backend.Call call) {
        backend.accounts.signedIn(call);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object[] gift : GIFTS) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("giftName", gift[0]);
            item.put("giftPrice", gift[1]);
            item.put("giftPictrue", "");
            list.add(item);
        }
        return Backend.ok("body", list);
    }

    /**
     * Tips djlNum DJL from the viewer's platform account to the author's reward coins. Codes: 0 done, 2 balance too low,
     * 3 refused with a message (no wallet, own video).
     */
    private Map<String, Object> reward(Backend.Call call) {
        Accounts.User user = backend.accounts.signedIn(call);
        Videos.Video video = video(call.param("videoId"));
        BigDecimal amount;
        try {
            amount = new BigDecimal(call.param("djlNum"));
        } catch (NumberFormatException e) {
            return Backend.fail(3, "打赏数量错误");
        }
        if (video == null) {
            return Backend.fail(3, "视频不存在");
        }
        if (video.userId == user.pkId) {
            return Backend.fail(3, "不能打赏自己的作品");
        }
        Wallets.Wallet from = backend.wallets.of(user.pkId);
        Wallets.Wallet to = backend.wallets.of(video.userId);
        if (from == null || to == null) {
            return Backend.fail(3, from == null ? "请先开通钱包" : "作者未开通钱包");
        }
        try {
            backend.wallets.tip(from, to, amount, "视频" + video.id + (video.title.isEmpty() ? "" : " " + video.title));
        } catch (Backend.Refused refused) {
            return Backend.fail(refused.getMessage().equals("余额不足") ? 2 : 3, refused.getMessage());
        }
        rewards.merge(video.id, amount, BigDecimal::add);
        return Backend.ok("body", null);
    }

    /** Deletes the signed-in user's own work (removeType 2) or own post (other types). */
    private Map<String, Object> remove(Backend.Call call) {
        Accounts.User user = backend.accounts.signedIn(call);
        int id = Accounts.parseId(call.param("pkId"));
        if ("2".equals(call.param("removeType"))) {
            Videos.Video video = backend.videos.video(id);
            if (video == null || video.userId != user.pkId) {
                return Backend.fail(1, video == null ? "作品不存在" : "只能删除自己的作品");
            }
            backend.videos.remove(id);
        } else {
            Posts.Post post = backend.posts.post(id);
            if (post == null || post.userId != user.pkId) {
                return Backend.fail(1, post == null ? "动态不存在" : "只能删除自己的动态");
            }
            backend.posts.remove(id);
        }
        return Backend.ok("body", null);
    }
}
