package com.sydenex.backend;

import java.util.Map;

/**
 * Part of the backend stand-in: the check of a user's pay password against the wallet ledger.
 */
public class PayPasswords {

    private final Backend backend;

    PayPasswords(Backend backend) {
        this.backend = backend;
    }

    void addTo(Backend backend) {
        backend.add("/api/record-djl-service/web3j/checkPassword", this::check);
    }

    private Map<String, Object> check(Backend.Call call) {
        int me = backend.accounts.signedIn(call).pkId;
        return backend.wallets.checkPayPassword(me, call.param("passWord"))
                ? Backend.ok("data", true) : Backend.fail(1, "支付密码错误");
    }
}
