package com.sydenex.backend;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the backend stand-in: the pay password, which makes the user's wallet (Wallets). Code 2
 * tells the app that the user has no wallet yet.
 */
public class PayPasswords {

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
    }

    private Map<String, Object> wallet(Backend.Call call) {
        Wallets.Wallet wallet = wallets.of(accounts.signedIn(call).pkId);
        if (wallet == null) {
            return Backend.fail(2, "未设置支付密码");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("djlWalletAddress", wallet.address);
        data.put("walletDjlNum", wallet.balance("DJL"));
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
            return Backend.fail(2, "未设置支付密码");
        }
        return wallets.checkPayPassword(userId, call.param("passWord"))
                ? Backend.ok("data", true) : Backend.fail(1, "支付密码错误");
    }
}
