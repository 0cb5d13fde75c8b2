// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit.business.recent): the list of recent
// conversations, newest first, each with its last message.
package com.netease.nim.uikit.business.recent;

import android.content.Context;

import com.netease.nim.uikit.business.session.MessageStore;
import com.netease.nim.uikit.common.fragment.TFragment;

import java.util.List;

public class RecentContactsFragment extends TFragment {

    @Override
    protected List<String> loadAccounts(Context context) {
        return MessageStore.recentPeers(context);
    }

    @Override
    protected String label(Context context, String account, String name) {
        return name + "\n" + MessageStore.last(context, account).optString("text");
    }

    @Override
    protected String emptyText() {
        return "暂无会话";
    }
}
