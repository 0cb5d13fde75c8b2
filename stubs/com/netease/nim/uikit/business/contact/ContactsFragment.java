// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit.business.contact): the contact list.
// With no IM cloud, the contacts are the accounts the user has chatted with, by name.
package com.netease.nim.uikit.business.contact;

import android.content.Context;

import com.netease.nim.uikit.business.session.MessageStore;
import com.netease.nim.uikit.common.fragment.TFragment;

import java.util.Collections;
import java.util.List;

public class ContactsFragment extends TFragment {

    @Override
    protected List<String> loadAccounts(Context context) {
        List<String> accounts = MessageStore.recentPeers(context);
        Collections.sort(accounts);
        return accounts;
    }

    @Override
    protected String label(Context context, String account) {
        return account;
    }

    @Override
    protected String emptyText() {
        return "暂无联系人";
    }
}
