// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit.business.contact): the contact list.
// The contacts are the logged-in account's IM friends, as the app's backend keeps them in the IM
// cloud (its stand-in, CloudFriends), by account, each shown under its name.
package com.netease.nim.uikit.business.contact;

import android.content.Context;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nimlib.sdk.CloudFriends;

import java.util.List;

public class ContactsFragment extends TFragment {

    @Override
    protected List<String> loadAccounts(Context context) {
        return CloudFriends.of(NimUIKit.getAccount());
    }

    @Override
    protected String label(Context context, String account, String name) {
        return name;
    }

    @Override
    protected String emptyText() {
        return "暂无联系人";
    }
}
