// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): keeps the logged-in IM account and
// opens the plain chat screen of the stand-in.
package com.netease.nim.uikit.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;

public class NimUIKit {

    private static Context context;
    private static String account;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static void setAccount(String acc) {
        account = acc;
    }

    public static String getAccount() {
        return account;
    }

    /** Opens the one-to-one chat with the given account. */
    public static void startP2PSession(Context ctx, String peer) {
        Context from = ctx != null ? ctx : context;
        Intent intent = new Intent(from, P2PMessageActivity.class);
        intent.putExtra(P2PMessageActivity.EXTRA_ACCOUNT, peer);
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }
}
