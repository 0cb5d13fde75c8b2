package com.sydenex.backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Part of the backend stand-in: following and blocking users, their follow and fan lists, an
 * author's works, posts and counts, reports of users and videos, paid promotion of a video from
 * the wallet ledger, the hot ranking and the live rooms. Live streams are pushed by a streaming
 * host the stand-in doesn't reach: a room exists once opened through openRoom.
 */
public class Social {

    /** One report of a user (type "1") or a video (type "0"). */
    public static class Report {
        public final int userId;
        public final String type;
        public final int target;
        public final String content;
        public final String pictures;

        Report(int userId, String type, int target, String content, String pictures) {
            this.userId = userId;
            this.type = type;
            this.target = target;
            this.content = content;
            this.pictures = pictures;
        }
    }

    /** A live room; pullUrl is where its stream is watched. */
    public static class Room {
        public final int id;
        public final int userId;
        public final String title;
        public final String cover;
        public final String pullUrl;

        Room(int id, int userId, String title, String cover, String pullUrl) {
            this.id = id;
            this.userId = userId;
            this.title = title;
            this.cover = cover;
            this.pullUrl = pullUrl;
        }
    }

    private final Backend backend;
    public final List<Report> reports = new CopyOnWriteArrayList<>();
    private final List<Room> rooms = new CopyOnWriteArrayList<>();
    private final AtomicInteger roomIds = new AtomicInteger();
    /** Video id to the DJL paid for it while its promotion lasts, and when that ends. */
    private final Map<Integer, BigDecimal> promoted = new ConcurrentHashMap<>();
    private final Map<Integer, Long> promotedUntil = new ConcurrentHashMap<>();

    Social(Backend backend) {
        this.backend = backend;
    }

    void addTo(Backend backend) {
        backend.add("/api/user/userfriend/addFocus", this::follow);
        backend.add("/api/user/userfriend/getFocusList", call -> users(call, true));
        backend.add("/api/user/userfriend/getFansList", call -> users(call, false));
        backend.add("/api/user/userInfo/getWorksAndDynamicAndlove", this::counts);
        backend.add("/api/user/videoDynamic/getdynamicList", this::posts);
        backend.add("/api/user/userFriend/isBlackForTwo", this::blockStatus);
        backend.add("/api/user/userFriend/addUserToBlack", this::block);
        backend.add("/api/user/userReport/saveUserReport", call -> report(call, "1"));
        backend.add("/api/video/videoReport/saveVideoReport", call -> report(call, "0"));
        backend.add("/api/video/videosHot/purchaseVideoHot", this::promote);
        backend.add("/api/video/broadcast/getVideoByliveNum", this::rank);
        backend.add("/api/video/broadcast/playUrl/", this::playUrl);
        backend.add("/api/video/liveRoom/getLiveRoomList", this::rooms);
        backend.add("/api/video/stream/getPullUrl", this::pullUrl);
    }

    /** Opens a live room of the user, listed until the run ends. */
    public Room openRoom(int userId, String title, String cover, String pullUrl) {
        Room room = new Room(roomIds.incrementAndGet(), userId, title, cover, pullUrl);
        rooms.add(0, room);
        return room;
    }

    /** Follows friend, or unfollows when already following; one can't follow oneself. */
    private Map<String, Object> follow(Backend.Call call) {
        Accounts.User me = backend.accounts.signedIn(call);
        Accounts.User friend = backend.accounts.user(Accounts.parseId(call.param("friend")));
        if (friend == null || friend == me) {
            return Backend.fail(1, friend == null ? "用户不存在" : "不能关注自己");
        }
        return Backend.ok("body", backend.follows.toggle(me.pkId, friend.pkId));
    }

    /** One page (index from 1) of the users userId follows, or of the fans of otherId (else userId); focus: userId follows them. */
    private Map<String, Object> users(Backend.Call call, boolean following) {
        int user = Accounts.parseId(call.param("userId"));
        int other = Accounts.parseId(call.param("otherId"));
        List<Object> records = new ArrayList<>();
        List<Integer> ids = following ? backend.follows.follows(user) : backend.follows.fans(other > 0 ? other : user);
        ids.sort(null);
        for (int id : Videos.page(ids, index(call, "index"), size(call, "pageSize"))) {
            Map<String, Object> info = userInfo(backend.accounts.user(id));
            info.put("signature", backend.accounts.user(id).signature);
            info.put("focus", backend.follows.has(user, id));
            records.add(info);
        }
        return page(records, ids.size());
    }

    /** Counts of the anchor's works and posts that the viewer may see, and of the videos the anchor liked. */
    private Map<String, Object> counts(Backend.Call call) {
        int anchor = Accounts.parseId(call.param("anchorId"));
        int viewer = backend.accounts.viewer(call);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("works", backend.videos.of(anchor).stream().filter(video -> video.visibleTo(viewer, backend.follows)).count());
        body.put("dynamic", postsOf(anchor).stream().filter(post -> new Square(backend).visible(post, viewer)).count());
        body.put("love", liked(anchor).size());
        return Backend.ok("body", body);
    }

    /** One page of the anchor's posts that userId may see; whetherFond tells whether userId liked each. */
    private Map<String, Object> posts(Backend.Call call) {
        int viewer = Accounts.parseId(call.param("userId"));
        List<Posts.Post> all = postsOf(Accounts.parseId(call.param("anchorId")));
        all.removeIf(post -> !new Square(backend).visible(post, viewer));
        List<Object> records = new ArrayList<>();
        for (Posts.Post post : Videos.page(all, index(call, "index"), size(call, "pageSize"))) {
            // As the square shows a post, with the creation time in UTC as these lists read it.
            Map<String, Object> record = new Square(backend).record(post, viewer);
            record.put("createdTime", java.time.format.DateTimeFormatter.ISO_LOCAL_DATE_TIME.format(java.time.LocalDateTime.ofEpochSecond(post.created / 1000, 0, java.time.ZoneOffset.UTC)));
            records.add(record);
        }
        return page(records, all.size());
    }

    /** 0: userId blocked targetId; 1: only targetId blocked userId; 2: neither. */
    private Map<String, Object> blockStatus(Backend.Call call) {
        int me = backend.accounts.signedIn(call).pkId;
        int target = Accounts.parseId(call.param("targetId"));
        int status = backend.follows.blocked(me, target) ? 0 : backend.follows.blocked(target, me) ? 1 : 2;
        return Backend.ok("data", status);
    }

    /** Blocks targetId, or lifts the block when there is one. */
    private Map<String, Object> block(Backend.Call call) {
        int me = backend.accounts.signedIn(call).pkId;
        Accounts.User target = backend.accounts.user(Accounts.parseId(call.param("targetId")));
        if (target == null || target.pkId == me) {
            return Backend.fail(1, "用户不存在");
        }
        boolean on = !backend.follows.blocked(me, target.pkId);
        backend.follows.block(me, target.pkId, on);
        return Backend.ok("data", on);
    }

    private Map<String, Object> report(Backend.Call call, String type) {
        int me = backend.accounts.signedIn(call).pkId;
        int target = Accounts.parseId(call.param("reportTarget"));
        boolean known = "1".equals(type) ? backend.accounts.user(target) != null : backend.videos.video(target) != null;
        if (!known) {
            return Backend.fail(1, "举报对象不存在");
        }
        if (call.param("reportContent").trim().isEmpty()) {
            return Backend.fail(1, "请填写举报内容");
        }
        reports.add(new Report(me, type, target, call.param("reportContent"), call.param("reportPicture")));
        return Backend.ok("body", null);
    }

    /** Pays djlNum DJL from the wallet to put the video on the hot list for dateNum hours. */
    private Map<String, Object> promote(Backend.Call call) {
        int me = backend.accounts.signedIn(call).pkId;
        Videos.Video video = backend.videos.video(Accounts.parseId(call.param("vid")));
        int hours = Accounts.parseId(call.param("dateNum"));
        BigDecimal amount;
        try {
            amount = new BigDecimal(call.param("djlNum"));
        } catch (NumberFormatException e) {
            return Backend.fail(1, "支付失败");
        }
        Wallets.Wallet wallet = backend.wallets.of(me);
        if (video == null || hours <= 0 || amount.signum() <= 0 || wallet == null) {
            return Backend.fail(1, "支付失败");
        }
        synchronized (backend.wallets) {
            if (wallet.balance("DJL").compareTo(amount) < 0) {
                return Backend.fail(2, "余额不足");
            }
            backend.wallets.credit(wallet, "DJL", amount.negate(), BigDecimal.ZERO, "上热门", "");
        }
        boolean running = promotedUntil.getOrDefault(video.id, 0L) > System.currentTimeMillis();
        promoted.merge(video.id, amount, (a, b) -> running ? a.add(b) : b);
        promotedUntil.put(video.id, System.currentTimeMillis() + TimeUnit.HOURS.toMillis(hours));
        return Backend.ok("body", null);
    }

    /** The hot list of the videos the viewer may see: promoted videos first by what was paid, then the others by watches. */
    private Map<String, Object> rank(Backend.Call call) {
        int viewer = backend.accounts.viewer(call);
        List<Videos.Video> all = backend.videos.all();
        all.removeIf(video -> !video.visibleTo(viewer, backend.follows));
        all.sort((a, b) -> {
            int byPaid = heat(b).compareTo(heat(a));
            return byPaid != 0 ? byPaid : Integer.compare(b.watches.get(), a.watches.get());
        });
        List<Object> records = new ArrayList<>();
        for (Videos.Video video : Videos.page(all, index(call, "page"), size(call, "size"))) {
            records.add(videoInfo(video));
        }
        return page(records, all.size());
    }

    /** The play info of one video by the id at the end of the path. */
    private Map<String, Object> playUrl(Backend.Call call) {
        String path = call.path();
        Videos.Video video = backend.videos.video(Accounts.parseId(path.substring(path.lastIndexOf('/') + 1)));
        return video == null ? Backend.fail(1, "视频不存在") : Backend.ok("body", videoInfo(video));
    }

    /** One page of the live rooms, newest first; index counts from 0. */
    private Map<String, Object> rooms(Backend.Call call) {
        List<Object> records = new ArrayList<>();
        for (Room room : Videos.page(rooms, index(call, "index") + 1, size(call, "pageSize"))) {
            Accounts.User user = backend.accounts.user(room.userId);
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("pkId", room.id);
            record.put("roomName", user == null ? "" : user.name);
            record.put("title", room.title);
            record.put("coverPath", room.cover);
            record.put("pullUrl1", room.pullUrl);
            records.add(record);
        }
        return page(records, rooms.size());
    }

    /** The pull address of the room, given as msg. */
    private Map<String, Object> pullUrl(Backend.Call call) {
        backend.accounts.signedIn(call);
        for (Room room : rooms) {
            if (room.id == Accounts.parseId(call.param("roomId"))) {
                Map<String, Object> reply = Backend.ok("body", null);
                reply.put("msg", room.pullUrl);
                return reply;
            }
        }
        return Backend.fail(1, "直播间不存在");
    }

    private BigDecimal heat(Videos.Video video) {
        return promotedUntil.getOrDefault(video.id, 0L) > System.currentTimeMillis()
                ? promoted.get(video.id) : BigDecimal.ZERO;
    }

    private List<Posts.Post> postsOf(int userId) {
        List<Posts.Post> list = new ArrayList<>();
        for (Posts.Post post : backend.posts.all()) {
            if (post.userId == userId) {
                list.add(post);
            }
        }
        return list;
    }

    /** The videos the user liked, newest first. */
    List<Videos.Video> liked(int userId) {
        List<Videos.Video> list = new ArrayList<>();
        for (Videos.Video video : backend.videos.all()) {
            if (video.likes.contains(userId)) {
                list.add(video);
            }
        }
        return list;
    }

    /** A video as the broadcast lists give it: counters as text, the author in a list. */
    Map<String, Object> videoInfo(Videos.Video video) {
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("pkId", video.id);
        record.put("voideId", String.valueOf(video.id));
        record.put("userId", video.userId);
        record.put("title", video.title);
        record.put("liveNum", String.valueOf(video.watches.get()));
        record.put("appraiseNum", String.valueOf(video.comments.size()));
        record.put("repostNum", "0");
        record.put("musicId", "");
        List<Object> users = new ArrayList<>();
        users.add(userInfo(backend.accounts.user(video.userId)));
        record.put("userInfo", users);
        Map<String, Object> play = new LinkedHashMap<>();
        play.put("playURL", video.url);
        List<Object> plays = new ArrayList<>();
        plays.add(play);
        Map<String, Object> base = new LinkedHashMap<>();
        base.put("coverURL", video.cover);
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("playInfoList", plays);
        response.put("videoBase", base);
        record.put("response", response);
        record.put("playInfoList", plays);
        record.put("videoBase", base);
        return record;
    }

    Map<String, Object> userInfo(Accounts.User user) {
        Map<String, Object> info = new LinkedHashMap<>();
        if (user != null) {
            info.put("pkId", String.valueOf(user.pkId));
            info.put("name", user.name);
            info.put("avatarPath", user.avatarPath);
            info.put("userNo", backend.accounts.userNo(user));
            info.put("school", user.school);
            info.put("position", user.position);
            info.put("sex", user.sex == null ? "0" : String.valueOf(user.sex));
        }
        return info;
    }

    static Map<String, Object> page(List<Object> records, int total) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("records", records);
        body.put("total", total);
        return Backend.ok("body", body);
    }

    static int index(Backend.Call call, String name) {
        return Math.max(0, Accounts.parseId(call.param(name)));
    }

    static int size(Backend.Call call, String name) {
        int size = Accounts.parseId(call.param(name));
        return size > 0 ? size : 10;
    }
}
