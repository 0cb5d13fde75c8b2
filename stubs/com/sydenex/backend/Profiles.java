package com.sydenex.backend;

import com.netease.nimlib.sdk.CloudProfiles;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend stand-in: the "me" tab. A user's counts (praise, follows, fans; the tab
 * counts are Social's), profile edits (each given field; the user number may change once), the area
 * tree, and the lists of a user's works, liked videos and collected videos, paged, from the
 * stored videos, posts and follows.
 */
public class Profiles {

    /** Provinces: code, name, phone area code, then their cities. */
    private static final String[] AREAS = {
            "11|北京市|010|东城区,西城区,朝阳区,海淀区,丰台区", "12|天津市|022|和平区,河西区,南开区,滨海新区",
            "13|河北省|0311|石家庄市,唐山市,保定市,邯郸市", "14|山西省|0351|太原市,大同市,运城市",
            "15|内蒙古自治区|0471|呼和浩特市,包头市,赤峰市", "21|辽宁省|024|沈阳市,大连市,鞍山市",
            "22|吉林省|0431|长春市,吉林市", "23|黑龙江省|0451|哈尔滨市,齐齐哈尔市,大庆市",
            "31|上海市|021|黄浦区,徐汇区,浦东新区,闵行区", "32|江苏省|025|南京市,苏州市,无锡市,徐州市",
            "33|浙江省|0571|杭州市,宁波市,温州市,绍兴市", "34|安徽省|0551|合肥市,芜湖市,蚌埠市",
            "35|福建省|0591|福州市,厦门市,泉州市", "36|江西省|0791|南昌市,赣州市,九江市",
            "37|山东省|0531|济南市,青岛市,烟台市,潍坊市", "41|河南省|0371|郑州市,洛阳市,开封市",
            "42|湖北省|027|武汉市,宜昌市,襄阳市", "43|湖南省|0731|长沙市,株洲市,岳阳市",
            "44|广东省|020|广州市,深圳市,珠海市,佛山市,东莞市", "45|广西壮族自治区|0771|南宁市,桂林市,柳州市",
            "46|海南省|0898|海口市,三亚市", "50|重庆市|023|渝中区,江北区,沙坪坝区",
            "51|四川省|028|成都市,绵阳市,宜宾市", "52|贵州省|0851|贵阳市,遵义市",
            "53|云南省|0871|昆明市,大理白族自治州,丽江市", "54|西藏自治区|0891|拉萨市,日喀则市",
            "61|陕西省|029|西安市,宝鸡市,咸阳市", "62|甘肃省|0931|兰州市,天水市",
            "63|青海省|0971|西宁市,海东市", "64|宁夏回族自治区|0951|银川市,石嘴山市",
            "65|新疆维吾尔自治区|0991|乌鲁木齐市,克拉玛依市,喀什地区", "71|台湾省||台北市,高雄市",
            "81|香港特别行政区|00852|香港岛,九龙,新界", "82|澳门特别行政区|00853|澳门半岛,氹仔,路环"};

    private final Backend backend;

    Profiles(Backend backend) {
        this.backend = backend;
    }

    void addTo(Backend backend) {
        backend.add("/api/user/userInfo/getPraiseAndForkAndFans", this::honor);
        backend.add("/api/user/userInfo/editUserInfo", this::edit);
        backend.add("/api/user/userInfo/getUserStuts/", this::numberStatus);
        backend.add("/api/user/sysAddress/getTree", call -> Backend.ok("body", areas()));
        backend.add("/api/user/videoDynamic/getWorksList", this::works);
        backend.add("/api/user/videoFond/getLoveList", this::loves);
        backend.add("/api/user/videoCollect/getCollectList", this::collects);
    }

    private Map<String, Object> honor(Backend.Call call) {
        int user = Accounts.parseId(call.param("userId"));
        int praise = 0;
        for (Videos.Video video : backend.videos.of(user)) {
            praise += video.likes.size();
        }
        for (Posts.Post post : backend.posts.all()) {
            praise += post.userId == user ? post.likes.size() : 0;
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("praise", praise);
        body.put("fork", backend.follows.follows(user).size());
        body.put("fans", backend.follows.fans(user).size());
        return Backend.ok("body", body);
    }

    /** Stores each field given for the signed-in user; all are checked before any is stored. */
    private Map<String, Object> edit(Backend.Call call) {
        Accounts.User user = backend.accounts.signedIn(call);
        if (Accounts.parseId(call.param("pkId")) != user.pkId) {
            return Backend.fail(1, "只能修改自己的资料");
        }
        String name = call.param("name").trim();
        String userNo = call.param("userNo").trim();
        String sex = call.param("sex");
        String birthday = call.param("birthday");
        if (call.has("name") && name.isEmpty()) {
            return Backend.fail(1, "昵称不能为空");
        }
        if (!sex.isEmpty() && !sex.matches("[01]")) {
            return Backend.fail(1, "性别有误");
        }
        if (!birthday.isEmpty() && !pastDate(birthday)) {
            return Backend.fail(1, "生日有误");
        }
        if (!call.param("phone").isEmpty()) {
            String refused = backend.settings.changePhone(user, call.param("phone"), call.param("inputCode").trim());
            if (refused != null) {
                return Backend.fail(1, refused);
            }
        }
        if (call.has("userNo")) {
            if (user.userNoChanged) {
                return Backend.fail(1, "5G视代号已不可修改");
            }
            if (!userNo.matches("[A-Za-z0-9_]{1,20}")) {
                return Backend.fail(1, "5G视代号只能是字母、数字和下划线");
            }
            for (int id = 1; backend.accounts.user(id) != null; id++) {
                if (id != user.pkId && userNo.equalsIgnoreCase(backend.accounts.userNo(backend.accounts.user(id)))) {
                    return Backend.fail(1, "5G视代号已被使用");
                }
            }
            user.userNo = userNo;
            user.userNoChanged = true;
        }
        if (call.has("name")) {
            user.name = name;
            CloudProfiles.set(user.accId, name);
        }
        if (!sex.isEmpty()) {
            user.sex = Integer.parseInt(sex);
        }
        if (!birthday.isEmpty()) {
            user.birthday = birthday;
        }
        user.signature = call.has("signature") ? call.param("signature").trim() : user.signature;
        user.school = call.has("school") ? call.param("school").trim() : user.school;
        user.position = call.has("position") ? call.param("position").trim() : user.position;
        user.positionId = call.has("positionId") ? call.param("positionId") : user.positionId;
        user.avatarPath = call.has("avatarPath") ? call.param("avatarPath") : user.avatarPath;
        if (call.param("authority").matches("[01]")) {
            user.authority = Integer.valueOf(call.param("authority"));
        }
        return Backend.ok("body", null);
    }

    /** Whether the user number may still be changed; the user's id ends the path. */
    private Map<String, Object> numberStatus(Backend.Call call) {
        Accounts.User user = backend.accounts.user(Accounts.parseId(call.pathEnd()));
        if (user == null) {
            return Backend.fail(1, "用户不存在");
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("status", !user.userNoChanged);
        return Backend.ok("body", body);
    }

    private static boolean pastDate(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d");
        format.setLenient(false);
        try {
            return !format.parse(date).after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }

    private static List<Map<String, Object>> areas() {
        List<Map<String, Object>> provinces = new ArrayList<>();
        for (String row : AREAS) {
            String[] parts = row.split("\\|");
            List<Map<String, Object>> cities = new ArrayList<>();
            String[] names = parts[3].split(",");
            for (int i = 0; i < names.length; i++) {
                cities.add(area(String.format("%s%02d00", parts[0], i + 1), names[i], parts[2], null));
            }
            provinces.add(area(parts[0] + "0000", parts[1], parts[2], cities));
        }
        return provinces;
    }

    private static Map<String, Object> area(String pkId, String name, String citycode, List<Map<String, Object>> children) {
        Map<String, Object> area = new LinkedHashMap<>();
        area.put("pkId", pkId);
        area.put("name", name);
        area.put("citycode", citycode);
        area.put("children", children == null ? new ArrayList<>() : children);
        return area;
    }

    /** The works of anchorId (else userId) that the viewer may see (its author all of them), one page. */
    private Map<String, Object> works(Backend.Call call) {
        int anchor = Accounts.parseId(call.param("anchorId"));
        int viewer = backend.accounts.viewer(call);
        List<Videos.Video> works = backend.videos.of(anchor > 0 ? anchor : Accounts.parseId(call.param("userId")));
        works.removeIf(video -> !video.visibleTo(viewer, backend.follows));
        List<Map<String, Object>> records = new ArrayList<>();
        for (Videos.Video video : page(call, works)) {
            Map<String, Object> record = counts(video, "repostNum");
            record.put("pkId", video.id);
            record.put("voideId", String.valueOf(video.id));
            record.put("title", video.title);
            Map<String, Object> play = new LinkedHashMap<>();
            play.put("playUrl", video.url);
            play.put("coverUrl", video.cover);
            record.put("playInfoMap", play);
            record.put("userInfo", author(video.userId));
            records.add(record);
        }
        return records(records);
    }

    /** The videos anchorId liked, one page. */
    private Map<String, Object> loves(Backend.Call call) {
        List<Map<String, Object>> records = new ArrayList<>();
        for (Videos.Video video : page(call, backend.social.liked(Accounts.parseId(call.param("anchorId"))))) {
            Map<String, Object> children = counts(video, "rePostNum");
            children.put("title", video.title);
            children.put("playUrl", video.url);
            children.put("coverUrl", video.cover);
            // The liked rows also carry the collect rows' fields, which the player feed pages on with.
            Map<String, Object> record = collectRecord(video);
            record.put("videoId", video.id);
            record.put("children", children);
            record.put("userInfoVo", author(video.userId));
            records.add(record);
        }
        return records(records);
    }

    /** The signed-in user's collected videos, one page; childes is the video as JSON text. */
    private Map<String, Object> collects(Backend.Call call) {
        int user = backend.accounts.signedIn(call).pkId;
        List<Videos.Video> collected = new ArrayList<>();
        for (Videos.Video video : backend.videos.all()) {
            if (video.collects.contains(user)) {
                collected.add(video);
            }
        }
        List<Map<String, Object>> records = new ArrayList<>();
        for (Videos.Video video : page(call, collected)) {
            records.add(collectRecord(video));
        }
        return records(records);
    }

    /** A video as the collect list gives it; childes is the video as JSON text. */
    private Map<String, Object> collectRecord(Videos.Video video) {
        Map<String, Object> childes = counts(video, "repostNum");
        childes.put("status", 1);
        childes.put("title", video.title);
        childes.put("userId", video.userId);
        childes.put("voideId", String.valueOf(video.id));
        Map<String, Object> record = counts(video, "repostNum");
        record.put("pkId", video.id);
        record.put("objectId", video.id);
        record.put("userId", video.userId);
        record.put("childes", Backend.GSON.toJson(childes));
        record.put("title", video.title);
        record.put("coverUrl", video.cover);
        record.put("playUrl", video.url);
        return record;
    }

    private Map<String, Object> counts(Videos.Video video, String repostKey) {
        int reposts = 0;
        for (Posts.Post post : backend.posts.all()) {
            reposts += post.videoId == video.id ? 1 : 0;
        }
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("liveNum", video.watches.get());
        map.put("appraiseNum", video.comments.size());
        map.put(repostKey, reposts);
        return map;
    }

    private Map<String, Object> author(int userId) {
        Accounts.User user = backend.accounts.user(userId);
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("pkId", userId);
        if (user != null) {
            map.put("avatarPath", user.avatarPath);
            map.put("name", user.name);
            map.put("userNo", backend.accounts.userNo(user));
            map.put("school", user.school);
            map.put("position", user.position);
            map.put("sex", user.sex == null ? 0 : user.sex);
        }
        return map;
    }

    private static <T> List<T> page(Backend.Call call, List<T> list) {
        int size = Accounts.parseId(call.param("pageSize"));
        return Videos.page(list, Accounts.parseId(call.param("index")), size > 0 ? size : 10);
    }

    static Map<String, Object> records(List<?> records) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("records", records);
        return Backend.ok("body", body);
    }
}
