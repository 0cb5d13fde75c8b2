package com.sydenex.backend;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the backend stand-in: the wallet entry and the pay-password check over the Wallets
 * store (written plainly by the wallet work; the account work owns this file).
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
        backend.add("/api/record-djl-service/web3j/checkPassword", this::check);
    }

    /** The wallet's address and on-chain balance; code 2 while no pay password (so no wallet) is set. */
    private Map<String, Object> wallet(Backend.Call call) {
        Wallets.Wallet wallet = wallets.of(accounts.signedIn(call).pkId);
        if (wallet == null) {
            return Backend.fail(2, "请先设置支付密码");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("djlWalletAddress", wallet.address);
        data.put("walletDjlNum", wallet.balance(Wallets.CHAIN));
        return Backend.ok("data", data);
    }

    private Map<String, Object> check(Backend.Call call) {
        if (!wallets.checkPayPassword(accounts.signedIn(call).pkId, call.param("passWord"))) {
            return Backend.fail(1, "支付密码错误");
        }
        return Backend.ok("data", null);
    }
}
