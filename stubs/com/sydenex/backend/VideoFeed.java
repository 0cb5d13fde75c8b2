package com.sydenex.backend;

import java.math.BigDecimal;
import java.util.Map;

/**
 * Part of the backend stand-in: the home feed's endpoints. Here only the video reward (打赏),
 * written plainly by the wallet work, which reads its records; the home feed work owns this file.
 */
public class VideoFeed {

    private final Accounts accounts;
    private final Videos videos;
    private final Wallets wallets;

    VideoFeed(Accounts accounts, Videos videos, Wallets wallets) {
        this.accounts = accounts;
        this.videos = videos;
        this.wallets = wallets;
    }

    void addTo(Backend backend) {
        backend.add("/api/record-djl-service/djlRewardWaitRecord/reward", this::reward);
    }

    /** The viewer tips the video's author djlNum from the platform account: code 2 when it is short. */
    private Map<String, Object> reward(Backend.Call call) {
        Wallets.Wallet from = wallets.of(accounts.signedIn(call).pkId);
        Videos.Video video = videos.video(Integer.parseInt("0" + call.param("videoId").trim()));
        Wallets.Wallet to = video == null ? null : wallets.of(video.userId);
        if (from == null || to == null || from == to) {
            return Backend.fail(3, from == null ? "请先设置支付密码" : "该视频不能打赏");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(call.param("djlNum").trim());
        } catch (NumberFormatException e) {
            return Backend.fail(1, "数量错误");
        }
        if (from.balance(Wallets.PLATFORM).compareTo(amount) < 0) {
            return Backend.fail(2, "余额不足");
        }
        wallets.tip(from, to, amount, "视频" + video.id + (video.title.isEmpty() ? "" : " " + video.title));
        return Backend.ok("data", null);
    }
}
