package com.sydenex.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part of the backend stand-in: what the settings screens ask. The phone change (with the SMS code
 * sent to the new phone), the wallet keystore import and export, the 5G subscription rows, the
 * blacklist, the feedback, the invited users and the invite limit, the common questions and the
 * user agreement. The rows, questions and agreement are the operator's settings: they start with
 * the values below and change through the public members.
 */
public class Settings {

    /** One feedback as the user sent it: text, contact and comma-joined picture URLs. */
    public static class Feedback {
        public final int userId;
        public final String content;
        public final String contact;
        public final String picture;

        Feedback(int userId, String content, String contact, String picture) {
            this.userId = userId;
            this.content = content;
            this.contact = contact;
            this.picture = picture;
        }
    }

    public final List<Feedback> feedbacks = new CopyOnWriteArrayList<>();
    /** 5G subscription rows: key, value and whether the value is shown as a QR code. */
    private final List<Map<String, Object>> fiveGee = new CopyOnWriteArrayList<>();
    private final List<Map<String, Object>> questions = new CopyOnWriteArrayList<>();
    public volatile String agreement = "<p>使用本应用即表示您同意遵守本协议及相关法律法规。</p>";
    /** How many users one invite code may bring in. */
    public volatile int inviteLimit = 100;

    private final Accounts accounts;
    private final Wallets wallets;
    private final Follows follows;

    Settings(Accounts accounts, Wallets wallets, Follows follows) {
        this.accounts = accounts;
        this.wallets = wallets;
        this.follows = follows;
        addFiveGee("申购单价", "100 DJL", false);
        addQuestion("如何修改手机号？", "在设置中打开修改手机号，获取新号码的验证码后提交。");
    }

    void addTo(Backend backend) {
        backend.add("/api/record-djl-service/web3j/importKeyStore", this::importKeystore);
        backend.add("/api/record-djl-service/web3j/exportKeyStore", this::exportKeystore);
        backend.add("/api/web-backend/commonConfig/getFiveGeeBay", call -> Backend.ok("data", fiveGee));
        backend.add("/api/user/userFriend/getBlackListInfo", this::blacklist);
        backend.add("/api/user/feedBack/saveFeedback", this::saveFeedback);
        backend.add("/api/user/userActivity/isTurnRecommendRegister", this::canInvite);
        backend.add("/api/user/userActivity/getMyRecommend", this::invited);
        backend.add("/api/user/questionInfo/getOneQ", call -> Backend.ok("body", questions));
        backend.add("/api/user/userAgreement/getAgreement", call -> Backend.ok("body", agreement));
    }

    public void addFiveGee(String key, String value, boolean qrCode) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("key", key);
        row.put("value", value);
        row.put("flag", qrCode);
        fiveGee.add(row);
    }

    public void addQuestion(String question, String answer) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("question", question);
        row.put("answer", answer);
        questions.add(row);
    }

    /** Why the user can't move to the phone, or null once moved (the same phone is no change). */
    String changePhone(Accounts.User user, String phone, String code) {
        if (phone.equals(user.phone)) {
            return null;
        }
        if (!phone.matches("\\d{11}")) {
            return "请输入正确的手机号";
        }
        return accounts.movePhone(user, phone, code) ? null : "验证码错误或该手机号已注册";
    }

    /** Makes the wallet from a keystore (a JSON object with its address) and its new pay password. */
    private Map<String, Object> importKeystore(Backend.Call call) {
        int userId = accounts.signedIn(call).pkId;
        String keystore = call.param("keyStore").trim();
        if (wallets.of(userId) != null) {
            return Backend.fail(1, "您已设置支付密码");
        }
        if (call.param("wallPassword").trim().isEmpty()) {
            return Backend.fail(1, "密码不能为空");
        }
        try {
            if (!new JsonParser().parse(keystore).getAsJsonObject().has("address")) {
                return Backend.fail(1, "keystore内容有误");
            }
        } catch (RuntimeException e) {
            return Backend.fail(1, "keystore内容有误");
        }
        wallets.setPayPassword(userId, call.param("wallPassword").trim()).keystore = keystore;
        return Backend.ok("data", null);
    }

    /** The wallet's keystore text under data; a wallet made with a pay password gets one now. */
    private Map<String, Object> exportKeystore(Backend.Call call) {
        Wallets.Wallet wallet = wallets.of(accounts.signedIn(call).pkId);
        if (wallet == null) {
            return Backend.fail(2, "未设置支付密码");
        }
        synchronized (wallet) {
            if (wallet.keystore == null) {
                JsonObject keystore = new JsonObject();
                keystore.addProperty("address", wallet.address.substring(2));
                keystore.addProperty("id", UUID.randomUUID().toString());
                keystore.addProperty("version", 3);
                wallet.keystore = keystore.toString();
            }
        }
        return Backend.ok("data", wallet.keystore);
    }

    private Map<String, Object> blacklist(Backend.Call call) {
        List<Map<String, Object>> data = new ArrayList<>();
        for (int id : follows.blockedBy(accounts.signedIn(call).pkId)) {
            Accounts.User user = accounts.user(id);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("pkId", String.valueOf(id));
            row.put("name", user.name);
            row.put("userNo", accounts.userNo(user));
            row.put("avatarPath", user.avatarPath);
            data.add(row);
        }
        return Backend.ok("data", data);
    }

    private Map<String, Object> saveFeedback(Backend.Call call) {
        int userId = accounts.signedIn(call).pkId;
        String content = call.param("content").trim();
        if (content.isEmpty()) {
            return Backend.fail(1, "反馈内容不能为空");
        }
        feedbacks.add(new Feedback(userId, content, call.param("contact").trim(), call.param("picture")));
        return Backend.ok("body", null);
    }

    /** The users that registered with the invite code myCode, oldest first. */
    private List<Accounts.User> invitedBy(String myCode) {
        List<Accounts.User> invited = new ArrayList<>();
        for (Accounts.User user : accounts.users()) {
            if (user.recommender > 0 && myCode.equals(accounts.user(user.recommender).acode)) {
                invited.add(user);
            }
        }
        invited.sort((a, b) -> a.pkId - b.pkId);
        return invited;
    }

    /** Whether the code may still bring in users (data true), below the invite limit. */
    private Map<String, Object> canInvite(Backend.Call call) {
        if (call.param("myCode").isEmpty()) {
            return Backend.fail(1, "邀请码不能为空");
        }
        return Backend.ok("data", invitedBy(call.param("myCode")).size() < inviteLimit);
    }

    /** A page (index from 1, pageSize) of the users invited with my code, with total and pages. */
    private Map<String, Object> invited(Backend.Call call) {
        Accounts.User me = accounts.signedIn(call);
        if (!call.param("myCode").equals(me.acode)) {
            return Backend.fail(1, "只能查看自己邀请的好友");
        }
        List<Accounts.User> invited = invitedBy(call.param("myCode"));
        int index = Math.max(1, Accounts.parseId(call.param("index")));
        int size = Math.max(1, Accounts.parseId(call.param("pageSize")));
        List<Map<String, Object>> records = new ArrayList<>();
        for (int i = (index - 1) * size; i < Math.min(invited.size(), index * size); i++) {
            Accounts.User user = invited.get(i);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("pkId", user.pkId);
            row.put("name", user.name);
            row.put("avatarPath", user.avatarPath);
            row.put("phone", user.phone);
            row.put("focus", follows.has(me.pkId, user.pkId));
            records.add(row);
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("total", invited.size());
        body.put("current", index);
        body.put("pages", (invited.size() + size - 1) / size);
        body.put("records", records);
        return Backend.ok("body", body);
    }
}
