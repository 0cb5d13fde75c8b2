package com.sydenex.backend;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the backend stand-in: the wallet behind the pay password. GETWALLETMSG answers code 2
 * while the user has set no pay password (so has no wallet).
 */
public class PayPasswords {

    private final Backend backend;

    PayPasswords(Backend backend) {
        this.backend = backend;
    }

    void addTo(Backend backend) {
        backend.add("/api/record-djl-service/web3j/getDjlWallet", this::wallet);
    }

    private Map<String, Object> wallet(Backend.Call call) {
        Wallets.Wallet wallet = backend.wallets.of(backend.accounts.signedIn(call).pkId);
        if (wallet == null) {
            return Backend.fail(2, "未设置支付密码");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("djlWalletAddress", wallet.address);
        data.put("walletDjlNum", wallet.balance("DJL"));
        return Backend.ok("data", data);
    }
}
