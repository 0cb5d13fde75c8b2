// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): keeps the logged-in IM account, names
// accounts as the app's user info provider gives them, and opens the plain chat screen of the stand-in.
package com.netease.nim.uikit.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public class NimUIKit {

    public interface NameCallback {
        void onName(String name);
    }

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

    /**
     * Hands on the name that the app's user info provider gives for the account, else the account
     * itself. A provider may first fetch the profile and give it when asked again, so an account it
     * gives none for is asked once more, after the fetch has answered (on the main thread).
     */
    public static void askName(final String account, final NameCallback callback) {
        String name = nameOf(account);
        if (name != null) {
            callback.onName(name);
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String name = nameOf(account);
                callback.onName(name != null ? name : account);
            }
        });
    }

    private static String nameOf(String account) {
        UserInfoProvider provider = NIMClient.getUserInfoProvider();
        UserInfo info = provider == null ? null : provider.getUserInfo(account);
        return info == null || !account.equals(info.getAccount()) || TextUtils.isEmpty(info.getName()) ? null : info.getName();
    }
}
