package com.sydenex.backend;

import com.netease.nimlib.sdk.CloudProfiles;

import java.security.SecureRandom;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Part of the backend stand-in: users, their login sessions (tokens) and the SMS codes. The SMS
 * gateway is a device the stand-in can't reach: each code issued is printed and kept as the
 * phone's last code, where a test or a try reads it (lastSmsCode). A login ends the user's other
 * sessions, so their tokens then get 401. Each account's name is given to the IM cloud (as the
 * backend does through the cloud's server API; here CloudProfiles), and Profiles keeps it in step.
 */
public class Accounts {

    /** One account. Profile fields left null are not set. */
    public static class User {
        public final int pkId;
        public String phone;
        String password;
        public String name;
        public String acode;
        public String accId;
        public String yunXinToken;
        public String avatarPath;
        public String signature;
        public String birthday;
        public String school;
        public String position;
        public Integer sex;
        /** Set by the face check. */
        public boolean authentication;
        /** pkId of the user whose invite code was given at registration, or 0. */
        public int recommender;
        /** The user number once chosen (else the given one, see userNo), and that it was. */
        public String userNo;
        public boolean userNoChanged;
        public String positionId;

        User(int pkId, String phone) {
            this.pkId = pkId;
            this.phone = phone;
        }

        /** The shooting permission switch of the settings (1 on, 0 off), or null before it is set. */
        public Integer authority;
    }

    private static class Session {
        final int userId;
        final long issued = System.currentTimeMillis();
        volatile boolean expired;

        Session(int userId) {
            this.userId = userId;
        }
    }

    private final Map<Integer, User> users = new ConcurrentHashMap<>();
    private final Map<String, User> byPhone = new ConcurrentHashMap<>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger();
    private final SecureRandom random = new SecureRandom();
    private static final long TOKEN_LIFETIME = TimeUnit.DAYS.toMillis(7);

    void addTo(Backend backend) {
        backend.add("/api/user/getSms/smsCode", this::sendSmsCode);
        backend.add("/api/user/userInfo/isExistPhoneAndAuthentication", this::exists);
        backend.add("/api/user/userInfo/register", this::register);
        backend.add("/api/user/userInfo/forgetPassword", this::forgetPassword);
        backend.add("/auth/mobile/posswordToken", this::loginByPassword);
        backend.add("/auth/mobile/token", this::loginByCode);
        backend.add("/auth/mobile/token/refresh", this::refresh);
        backend.add("/api/user/userInfo/getUserInfo", call -> userInfo(call, backend.follows));
        backend.add("/api/user/userInfo/getUserInfoAbout", call -> userInfo(call, backend.follows));
        backend.add("/api/record-djl-service/faceDetection/upload_image", this::faceCheck);
        new PayPasswords(this, backend.wallets).addTo(backend);
    }

    /** The last SMS code sent to the phone and not yet used, or null. */
    public String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Ages every token now held, as if its week were over: requests with it get 402 until refreshed. */
    public void expireTokens() {
        for (Session session : sessions.values()) {
            session.expired = true;
        }
    }

    public User user(int pkId) {
        return users.get(pkId);
    }

    /** The user of the request's token: 401 when it is missing or unknown, 402 when expired. */
    User signedIn(Backend.Call call) {
        Session session = sessions.get(call.header("Authorization"));
        if (session == null) {
            throw new Backend.Refused(401, "登录已失效，请重新登录");
        }
        if (session.expired || System.currentTimeMillis() - session.issued > TOKEN_LIFETIME) {
            throw new Backend.Refused(402, "token已过期");
        }
        return users.get(session.userId);
    }

    /** The id of the request's user, 0 without a token (a bad one gets 401/402 as in signedIn). */
    int viewer(Backend.Call call) {
        return call.header("Authorization").isEmpty() ? 0 : signedIn(call).pkId;
    }

    private Map<String, Object> sendSmsCode(Backend.Call call) {
        String phone = call.param("phone");
        if (!phone.matches("\\d{11}")) {
            return Backend.fail(1, "请输入正确的手机号");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        return Backend.ok("body", null);
    }

    private Map<String, Object> exists(Backend.Call call) {
        User user = byPhone.get(call.param("phone"));
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("exist", user != null);
        if (user != null) {
            body.put("userId", user.pkId);
            body.put("authentication", user.authentication);
        }
        return Backend.ok("body", body);
    }

    private Map<String, Object> register(Backend.Call call) {
        String phone = call.param("phone");
        String recommendCode = call.param("recommendCode").trim();
        User recommender = null;
        if (!phone.matches("\\d{11}")) {
            return Backend.fail(1, "请输入正确的手机号");
        }
        if (byPhone.containsKey(phone)) {
            return Backend.fail(1, "该手机号已注册");
        }
        String refused = checkNewPassword(call);
        if (refused != null) {
            return Backend.fail(1, refused);
        }
        if (!recommendCode.isEmpty()) {
            for (User u : users.values()) {
                if (recommendCode.equalsIgnoreCase(u.acode)) {
                    recommender = u;
                }
            }
            if (recommender == null) {
                return Backend.fail(1, "推荐码不存在");
            }
        }
        if (!useSmsCode(phone, call.param("inputCode"))) {
            return Backend.fail(1, "验证码错误");
        }
        User user;
        synchronized (this) {
            if (byPhone.containsKey(phone)) {
                return Backend.fail(1, "该手机号已注册");
            }
            user = new User(ids.incrementAndGet(), phone);
            user.password = call.param("password");
            user.name = "用户" + phone.substring(7);
            user.acode = newInviteCode();
            user.accId = "yx" + user.pkId;
            user.yunXinToken = UUID.randomUUID().toString().replace("-", "");
            user.recommender = recommender == null ? 0 : recommender.pkId;
            users.put(user.pkId, user);
            byPhone.put(phone, user);
        }
        CloudProfiles.set(user.accId, user.name);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("pkId", user.pkId);
        return Backend.ok("body", body);
    }

    private Map<String, Object> forgetPassword(Backend.Call call) {
        User user = byPhone.get(call.param("phone"));
        String refused = user == null ? "该手机号未注册" : checkNewPassword(call);
        if (refused != null) {
            return Backend.fail(1, refused);
        }
        if (!useSmsCode(user.phone, call.param("inputCode"))) {
            return Backend.fail(1, "验证码错误");
        }
        user.password = call.param("password");
        endSessions(user.pkId);
        return Backend.ok("body", null);
    }

    private Map<String, Object> loginByPassword(Backend.Call call) {
        User user = byPhone.get(call.param("mobileNo"));
        if (user == null) {
            return Backend.fail(1, "该手机号未注册");
        }
        if (!user.password.equals(call.param("passwd"))) {
            return Backend.fail(1, "密码错误");
        }
        return newSession(user);
    }

    private Map<String, Object> loginByCode(Backend.Call call) {
        User user = byPhone.get(call.param("mobileNo"));
        if (user == null) {
            return Backend.fail(1, "该手机号未注册");
        }
        if (!useSmsCode(user.phone, call.param("code").trim())) {
            return Backend.fail(1, "验证码错误");
        }
        return newSession(user);
    }

    /** A known token, expired or not, is swapped for a new one, given as the body. */
    private Map<String, Object> refresh(Backend.Call call) {
        Session old = sessions.remove(call.header("Authorization"));
        if (old == null) {
            throw new Backend.Refused(401, "登录已失效，请重新登录");
        }
        String token = newToken();
        sessions.put(token, new Session(old.userId));
        return Backend.ok("body", token);
    }

    /**
     * The face check of userId by the clip in the file part "file". Face recognition is a service
     * the stand-in can't reach: a clip that was recorded (a non-empty file) of a known user passes
     * and marks the user verified. data is whether it passed; the app offers a retry when not.
     */
    private Map<String, Object> faceCheck(Backend.Call call) {
        User user = users.get(parseId(call.param("userId")));
        byte[] clip = call.files.get("file");
        boolean passed = user != null && clip != null && clip.length > 0;
        if (passed) {
            user.authentication = true;
        }
        Map<String, Object> reply = Backend.ok("data", passed);
        reply.put("msg", passed ? "认证成功" : user == null ? "用户不存在" : "未收到视频");
        return reply;
    }

    /**
     * The profile of userId. Without a token anyone may look; with one, it must be valid. The
     * phone and IM token are only given to the token's own user; focus is whether myUserId
     * follows userId.
     */
    private Map<String, Object> userInfo(Backend.Call call, Follows follows) {
        User viewer = call.header("Authorization").isEmpty() ? null : signedIn(call);
        User user = users.get(parseId(call.param("userId")));
        if (user == null) {
            return Backend.fail(1, "用户不存在");
        }
        int me = parseId(call.param("myUserId"));
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("pkId", user.pkId);
        body.put("name", user.name);
        body.put("userNo", userNo(user));
        body.put("acode", user.acode);
        body.put("accId", user.accId);
        if (viewer == user) {
            body.put("phone", user.phone);
            body.put("yunXinToken", user.yunXinToken);
        }
        putIfSet(body, "avatarPath", user.avatarPath);
        putIfSet(body, "signature", user.signature);
        putIfSet(body, "birthday", user.birthday);
        putIfSet(body, "school", user.school);
        putIfSet(body, "position", user.position);
        putIfSet(body, "sex", user.sex);
        body.put("focus", follows.has(me, user.pkId));
        return Backend.ok("body", body);
    }

    private static void putIfSet(Map<String, Object> body, String key, Object value) {
        if (value != null) {
            body.put(key, value);
        }
    }

    static int parseId(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String checkNewPassword(Backend.Call call) {
        if (call.param("password").isEmpty()) {
            return "密码不能为空";
        }
        if (!call.param("password").equals(call.param("passwordTow"))) {
            return "两次密码输入不一致";
        }
        return null;
    }

    /** True when the code is the phone's last one; it is then used up. */
    private boolean useSmsCode(String phone, String code) {
        return !code.isEmpty() && smsCodes.remove(phone, code);
    }

    private Map<String, Object> newSession(User user) {
        endSessions(user.pkId);
        String token = newToken();
        sessions.put(token, new Session(user.pkId));
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("token", token);
        body.put("userId", user.pkId);
        return Backend.ok("body", body);
    }

    private void endSessions(int userId) {
        for (Iterator<Session> it = sessions.values().iterator(); it.hasNext(); ) {
            if (it.next().userId == userId) {
                it.remove();
            }
        }
    }

    private String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private synchronized String newInviteCode() {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        while (true) {
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                code.append(letters.charAt(random.nextInt(letters.length())));
            }
            boolean taken = false;
            for (User u : users.values()) {
                taken |= code.toString().equals(u.acode);
            }
            if (!taken) {
                return code.toString();
            }
        }
    }

    /** Every account. */
    public java.util.Collection<User> users() {
        return users.values();
    }

    /** Moves the user to a free phone, given the last SMS code sent to it; false when refused. */
    synchronized boolean movePhone(User user, String phone, String code) {
        if (byPhone.containsKey(phone) || !useSmsCode(phone, code)) {
            return false;
        }
        byPhone.remove(user.phone);
        user.phone = phone;
        byPhone.put(phone, user);
        return true;
    }

    public User byPhone(String phone) {
        return byPhone.get(phone);
    }

    /** The users who registered with this user's invite code, first registered first. */
    public java.util.List<User> invitedBy(int pkId) {
        java.util.List<User> invited = new java.util.ArrayList<>();
        for (User user : users.values()) {
            if (user.recommender == pkId && pkId != 0) {
                invited.add(user);
            }
        }
        invited.sort((a, b) -> a.pkId - b.pkId);
        return invited;
    }

    /** The user's number: the one chosen, else the one given at registration. */
    public String userNo(User user) {
        return user.userNo != null ? user.userNo : String.valueOf(10000000 + user.pkId);
    }
}
