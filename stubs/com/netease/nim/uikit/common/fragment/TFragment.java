// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): base of the kit's list fragments. It
// shows a list of IM accounts built in code, each under its name once known; a tap opens the chat with
// that account.
package com.netease.nim.uikit.common.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.uikit.api.NimUIKit;

import java.util.ArrayList;
import java.util.List;

/**
 * onResume reloads the accounts from loadAccounts, labels each row by its account, then asks for
 * each name and relabels that row when the name comes. The shown counter drops answers from an
 * earlier onResume, whose indexes may no longer match. The adapter is made in onCreateView, so
 * that must run before onResume.
 */
public abstract class TFragment extends Fragment {

    private int containerId;
    private final List<String> accounts = new ArrayList<>();
    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private int shown;

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    /** The accounts to list. */
    protected abstract List<String> loadAccounts(Context context);

    /** The text of one row, for the account and its name. */
    protected abstract String label(Context context, String account, String name);

    /** The text shown when the list is empty. */
    protected abstract String emptyText();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        FrameLayout root = new FrameLayout(context);
        ListView list = new ListView(context);
        TextView empty = new TextView(context);
        empty.setText(emptyText());
        empty.setGravity(Gravity.CENTER);
        root.addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(empty, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        list.setEmptyView(empty);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, rows);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NimUIKit.startP2PSession(getActivity(), accounts.get(position));
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        Context context = getContext();
        accounts.clear();
        accounts.addAll(loadAccounts(context));
        rows.clear();
        for (String account : accounts) {
            rows.add(label(context, account, account));
        }
        adapter.notifyDataSetChanged();
        final int run = ++shown;
        for (int i = 0; i < accounts.size(); i++) {
            final int index = i;
            NimUIKit.askName(accounts.get(index), new NimUIKit.NameCallback() {
                @Override
                public void onName(String name) {
                    if (run == shown && getContext() != null) {
                        rows.set(index, label(getContext(), accounts.get(index), name));
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
