package com.sydenex.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the backend stand-in: publishing a video and the pickers of the publish screens. Upload
 * auth for a video (its file then goes through the VOD upload stand-in into the media storage),
 * saving it into the Videos store with a video post in the square, the music list (the mp3 files
 * in the storage's music folder, named "title - singer.mp3", served under /media/music/), places
 * near a position, the topics (#topic#) most used in video titles. (One's friends to @ are the messages tab's friend list.)
 */
public class Publishing {

    /** Places the map service would know, standing in for it: name, address, longitude, latitude. */
    private static final Object[][] PLACES = {
            {"潍坊市人民政府", "山东省潍坊市奎文区东风东街6396号", 119.1618, 36.7069},
            {"潍坊站", "山东省潍坊市潍城区和平路", 119.1130, 36.7090},
            {"富华游乐园", "山东省潍坊市奎文区四平路", 119.1200, 36.6980},
            {"潍坊风筝博物馆", "山东省潍坊市奎文区行政街66号", 119.1270, 36.7160},
            {"十笏园", "山东省潍坊市潍城区胡家牌坊街49号", 119.0990, 36.7150},
    };
    private static final double NEAR_KM = 30;

    private final Backend backend;
    /** Videos given upload auth and not yet saved: video id to its uploader and storage address. */
    private final Map<String, String[]> pending = new ConcurrentHashMap<>();

    Publishing(Backend backend) {
        this.backend = backend;
    }

    void addTo(Backend backend) {
        backend.add("/api/video/push/get_id", this::uploadAuth);
        backend.add("/api/video/push/save", this::save);
        backend.add("/api/video/musicHouse/searchHotOrRecommendMusic", this::music);
        backend.add("/api/video/addressDetail/getPoi", this::places);
        backend.add("/api/video/tags/getHotTags", this::tags);
    }

    /** Upload auth and address for the video file, and the id it will be saved under: in result. */
    private Map<String, Object> uploadAuth(Backend.Call call) {
        Accounts.User user = backend.accounts.signedIn(call);
        String name = call.param("fileName");
        Map<String, Object> reply = backend.media.credentials(call, "videos",
                name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".mp4");
        JsonObject result = new JsonParser().parse((String) reply.get("result")).getAsJsonObject();
        String videoId = UUID.randomUUID().toString().replace("-", "");
        result.addProperty("videoId", videoId);
        pending.put(videoId, new String[]{String.valueOf(user.pkId), result.get("uploadAddress").getAsString(),
                result.get("imageURL").getAsString()});
        reply.put("result", result.toString());
        return reply;
    }

    /** Saves an uploaded video of the token's user into the Videos store and posts it to the square. */
    private Map<String, Object> save(Backend.Call call) {
        Accounts.User user = backend.accounts.signedIn(call);
        String[] upload = pending.get(call.param("voideId"));
        if (upload == null || !upload[0].equals(String.valueOf(user.pkId))) {
            return Backend.fail(1, "视频不存在");
        }
        String dir = System.getProperty("vod.storage.dir");
        if (dir == null || !new File(dir, upload[1]).isFile()) {
            return Backend.fail(1, "视频未上传");
        }
        if (call.param("title").trim().isEmpty()) {
            return Backend.fail(1, "标题不能为空");
        }
        pending.remove(call.param("voideId"));
        Videos.Video video = backend.videos.publish(user.pkId);
        video.title = call.param("title").trim();
        video.url = upload[2];
        video.location = call.param("city").isEmpty() || "-1".equals(call.param("city")) ? "" : call.param("position");
        video.authority = Math.max(1, Math.min(3, Accounts.parseId(call.param("authority"))));
        Posts.Post post = backend.posts.add(user.pkId);
        post.text = video.title;
        post.videoId = video.id;
        post.relayType = Square.VIDEO;
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("pkId", video.id);
        return Backend.ok("body", body);
    }

    /** The music files in <storage>/music, a page at a time; musicId is the file's URL. */
    private Map<String, Object> music(Backend.Call call) {
        String dir = System.getProperty("vod.storage.dir");
        String[] names = dir == null ? null : new File(dir, "music").list((d, n) -> n.endsWith(".mp3"));
        List<String> files = names == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(names));
        files.sort(null);
        List<Map<String, Object>> records = new ArrayList<>();
        int page = Accounts.parseId(call.param("page"));
        int size = Accounts.parseId(call.param("size"));
        for (String file : Videos.page(files, page, size)) {
            String[] parts = file.substring(0, file.length() - 4).split(" - ", 2);
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("pkId", files.indexOf(file) + 1);
            record.put("musicId", call.base() + "media/music/" + file);
            record.put("musicName", parts[0]);
            record.put("singerName", parts.length > 1 ? parts[1] : "");
            records.add(record);
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("records", records);
        return Backend.ok("body", body);
    }

    /** The places within NEAR_KM of longitude/latitude, nearest first. */
    private Map<String, Object> places(Backend.Call call) {
        double lon, lat;
        try {
            lon = Double.parseDouble(call.param("longitude"));
            lat = Double.parseDouble(call.param("latitude"));
        } catch (NumberFormatException e) {
            return Backend.fail(1, "位置无效");
        }
        List<Object[]> near = new ArrayList<>();
        for (Object[] place : PLACES) {
            if (km(lon, lat, (Double) place[2], (Double) place[3]) <= NEAR_KM) {
                near.add(place);
            }
        }
        near.sort((a, b) -> Double.compare(km(lon, lat, (Double) a[2], (Double) a[3]), km(lon, lat, (Double) b[2], (Double) b[3])));
        List<Map<String, Object>> body = new ArrayList<>();
        for (Object[] place : near) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("name", place[0]);
            item.put("address", place[1]);
            body.add(item);
        }
        return Backend.ok("body", body);
    }

    private static double km(double lon1, double lat1, double lon2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    /** The topics written as #topic# in video titles, the most used first, a page at a time. */
    private Map<String, Object> tags(Backend.Call call) {
        Map<String, Integer> uses = new LinkedHashMap<>();
        Pattern topic = Pattern.compile("#([^#\\s]+)#");
        for (Videos.Video video : backend.videos.all()) {
            for (Matcher m = topic.matcher(video.title); m.find(); ) {
                uses.merge(m.group(1), 1, Integer::sum);
            }
        }
        List<String> sorted = new ArrayList<>(uses.keySet());
        sorted.sort((a, b) -> uses.get(b) - uses.get(a));
        List<Map<String, Object>> records = new ArrayList<>();
        for (String tag : Videos.page(sorted, Accounts.parseId(call.param("page")), Accounts.parseId(call.param("size")))) {
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("tags", tag);
            records.add(record);
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("records", records);
        return Backend.ok("body", body);
    }
}
