package com.sydenex.backend;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the backend stand-in: the pay password of the signed-in user's wallet, over the shared
 * Wallets store. Setting the first one makes the wallet; code 2 means the user has none yet.
 */
public class PayPasswords {

    /** The wallet's own coin, whose balance the wallet screens show. */
    public static final String DJL = "DJL";

    private final Accounts accounts;
    private final Wallets wallets;

    PayPasswords(Accounts accounts, Wallets wallets) {
        this.accounts = accounts;
        this.wallets = wallets;
    }

    void addTo(Backend backend) {
        backend.add("/api/record-djl-service/web3j/getDjlWallet", this::wallet);
        backend.add("/api/record-djl-service/web3j/creatWall", this::create);
        backend.add("/api/record-djl-service/web3j/checkPassword", this::check);
        backend.add("/api/record-djl-service/djlWallet/reSetPassWord", this::change);
    }

    private Map<String, Object> wallet(Backend.Call call) {
        Wallets.Wallet wallet = wallets.of(accounts.signedIn(call).pkId);
        if (wallet == null) {
            return noWallet();
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("djlWalletAddress", wallet.address);
        data.put("walletDjlNum", wallet.balance(DJL));
        return Backend.ok("data", data);
    }

    private Map<String, Object> create(Backend.Call call) {
        int userId = accounts.signedIn(call).pkId;
        if (wallets.of(userId) != null) {
            return Backend.fail(1, "您已设置支付密码");
        }
        if (call.param("wallPassword").isEmpty()) {
            return Backend.fail(1, "支付密码不能为空");
        }
        wallets.setPayPassword(userId, call.param("wallPassword"));
        return Backend.ok("data", null);
    }

    private Map<String, Object> check(Backend.Call call) {
        int userId = accounts.signedIn(call).pkId;
        if (wallets.of(userId) == null) {
            return noWallet();
        }
        if (!wallets.checkPayPassword(userId, call.param("passWord"))) {
            return Backend.fail(1, "支付密码错误");
        }
        return Backend.ok("data", true);
    }

    private Map<String, Object> change(Backend.Call call) {
        int userId = accounts.signedIn(call).pkId;
        String newPass = call.param("newPass");
        if (wallets.of(userId) == null) {
            return noWallet();
        }
        if (newPass.isEmpty() || !newPass.equals(call.param("newPassTwo"))) {
            return Backend.fail(1, "两次支付密码输入不一致");
        }
        if (!wallets.checkPayPassword(userId, call.param("oldPass"))) {
            return Backend.fail(1, "旧支付密码错误");
        }
        wallets.setPayPassword(userId, newPass);
        return Backend.ok("data", null);
    }

    private static Map<String, Object> noWallet() {
        return Backend.fail(2, "您未设置支付密码");
    }
}
