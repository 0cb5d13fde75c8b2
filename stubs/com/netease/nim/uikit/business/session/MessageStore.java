// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): where the chat stand-in keeps the
// messages. There is no IM cloud, so the messages the logged-in account sends stay on the device,
// in SharedPreferences, one JSON list per peer account.
package com.netease.nim.uikit.business.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.nim.uikit.api.NimUIKit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class MessageStore {

    private static SharedPreferences prefs(Context context) {
        String me = NimUIKit.getAccount() == null ? "" : NimUIKit.getAccount();
        return context.getSharedPreferences("nim_stub_messages_" + me, Context.MODE_PRIVATE);
    }

    private static JSONArray read(Context context, String peer) {
        try {
            return new JSONArray(prefs(context).getString(peer, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    /** Adds a message from the logged-in account to the conversation with peer. */
    public static void send(Context context, String peer, String text) {
        JSONArray list = read(context, peer);
        try {
            JSONObject msg = new JSONObject();
            msg.put("from", NimUIKit.getAccount() == null ? "" : NimUIKit.getAccount());
            msg.put("text", text);
            msg.put("time", System.currentTimeMillis());
            list.put(msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        prefs(context).edit().putString(peer, list.toString()).apply();
    }

    /** The messages with peer, oldest first. */
    public static List<JSONObject> messages(Context context, String peer) {
        JSONArray list = read(context, peer);
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            out.add(list.optJSONObject(i));
        }
        return out;
    }

    /** The last message with peer, or null. */
    public static JSONObject last(Context context, String peer) {
        JSONArray list = read(context, peer);
        return list.length() == 0 ? null : list.optJSONObject(list.length() - 1);
    }

    /** Accounts that have a conversation, the most recent first. */
    public static List<String> recentPeers(final Context context) {
        List<String> peers = new ArrayList<>();
        for (Map.Entry<String, ?> e : prefs(context).getAll().entrySet()) {
            if (last(context, e.getKey()) != null) {
                peers.add(e.getKey());
            }
        }
        Collections.sort(peers, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                long ta = last(context, a).optLong("time");
                long tb = last(context, b).optLong("time");
                return ta == tb ? 0 : (ta > tb ? -1 : 1);
            }
        });
        return peers;
    }
}
