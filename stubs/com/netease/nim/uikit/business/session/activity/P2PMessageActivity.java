// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): the one-to-one chat screen, plain
// and built in code. Sent messages are kept on the device (MessageStore); with no IM cloud,
// nothing is delivered to the other account and nothing arrives from it.
package com.netease.nim.uikit.business.session.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.MessageStore;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Shows the account extra as the title until askName gives a name. The list is rebuilt from
 * MessageStore only on creation and after each send. Input that is blank after trimming is not
 * sent, though text that is sent is stored untrimmed.
 */
public class P2PMessageActivity extends Activity {

    public static final String EXTRA_ACCOUNT = "account";

    private String peer;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        peer = getIntent().getStringExtra(EXTRA_ACCOUNT);
        setTitle(peer);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final TextView title = new TextView(this);
        title.setText(peer);
        NimUIKit.askName(peer, new NimUIKit.NameCallback() {
            @Override
            public void onName(String name) {
                setTitle(name);
                title.setText(name);
            }
        });
        title.setTextSize(18);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        title.setPadding(pad, pad, pad, pad);
        root.addView(title);

        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bar = new LinearLayout(this);
        final EditText input = new EditText(this);
        Button send = new Button(this);
        send.setText("发送");
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(send);
        root.addView(bar);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                if (text.trim().length() == 0) {
                    return;
                }
                MessageStore.send(P2PMessageActivity.this, peer, text);
                input.setText("");
                reload();
            }
        });
        setContentView(root);
        reload();
    }

    private void reload() {
        adapter.clear();
        String me = NimUIKit.getAccount() == null ? "" : NimUIKit.getAccount();
        for (JSONObject msg : MessageStore.messages(this, peer)) {
            String from = msg.optString("from");
            adapter.add((from.equals(me) ? "我" : from) + ": " + msg.optString("text"));
        }
        adapter.notifyDataSetChanged();
    }
}
