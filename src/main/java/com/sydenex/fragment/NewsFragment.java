/*
 * Shows the messages tab: a layout with three tappable entries, each opening its own activity,
 * plus a recent-contacts child fragment in R.id.recent_contacts_fragment. onCreateView registers
 * with EventBus. If YunxUtils.loginInfo() returns non-null, it attaches the recent-contacts list
 * at once. Otherwise it first logs in to the NIM IM service with the stored account and token, and
 * attaches the list in the success callback. A LoginInfo event on the bus also attaches the list.
 * The bus registration lasts from onCreateView until onDestroyView.
 */
package com.sydenex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sydenex.R;
import com.sydenex.me.FuyHelperActivity;
import com.sydenex.news.FriendActivity;
import com.sydenex.news.NewsListActivity;
import com.sydenex.utils.SharedPreUtil;
import com.sydenex.utils.YunxUtils;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.recent.RecentContactsFragment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息
 */

public class NewsFragment extends Fragment {
    private ImageView friend;//好友
    private ImageView newsInfo;

    /**
     * The last RecentContactsFragment created; each call to addRecentContactsFragment replaces it
     * with a new instance.
     */
    private RecentContactsFragment fragment;
    private RelativeLayout live_history;

    /**
     * The bundle becomes the fragment's arguments; onCreateView does not read them.
     */
    public static NewsFragment newInstance(Bundle bundle) {
        NewsFragment fragment = new NewsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_news_main, container, false);

        live_history = (RelativeLayout) view.findViewById(R.id.live_history);
        friend = view.findViewById(R.id.friend);
        newsInfo = view.findViewById(R.id.newsInfo);
        // The isRegistered check avoids registering the same instance twice when its view is
        // created again, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // A null login info means no IM session is known yet, so the list is attached only after
        // doLogin succeeds.
        if (null == YunxUtils.loginInfo()) {
            doLogin();   //云信登录
        } else {
            addRecentContactsFragment();
        }

        initClick();

        return view;
    }

    /**
     * Creates the recent contacts fragment and adds it to the R.id.recent_contacts_fragment
     * container.
     */
    private void addRecentContactsFragment() {
        fragment = new RecentContactsFragment();
        fragment.setContainerId(R.id.recent_contacts_fragment);
        // replace, not add, keeps a single child in the container even when both the login
        // callback and a LoginInfo event attach the list. commitAllowingStateLoss lets the
        // transaction run after the activity has saved its state, e.g. when the callback arrives
        // in the background.
        getChildFragmentManager().beginTransaction().replace(R.id.recent_contacts_fragment, fragment).commitAllowingStateLoss();
    }

    /**
     * An IM login that succeeds later in the run (YunxUtils.doLogin, after the 我 tab has stored
     * the IM account) attaches the recent contacts too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImLogin(LoginInfo info) {
        addRecentContactsFragment();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register call in onCreateView, so no events reach this fragment once its
        // view is gone.
        EventBus.getDefault().unregister(this);
    }

    private void doLogin() {


        // Account and token are the values stored in SharedPreUtil under accid and yunxinToken.
        LoginInfo info = new LoginInfo("" + SharedPreUtil.getStringUserInfo("accid"), SharedPreUtil.getStringUserInfo("yunxinToken"));


        RequestCallback<LoginInfo> callback =
                new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo param) {
                        // The account and token the server accepted are saved in the yxLoginInfo
                        // store before the list is shown.
                        SharedPreUtil.putString("yxLoginInfo", "account", param.getAccount());
                        SharedPreUtil.putString("yxLoginInfo", "token", param.getToken());

                        // The UIKit account is set before the recent-contacts fragment is created.
                        NimUIKit.setAccount(param.getAccount());
                        addRecentContactsFragment();
                    }

                    @Override
                    public void onFailed(int code) {
                        // On failure or exception the code only prints; the list stays unattached
                        // until a LoginInfo event arrives.
                        System.out.println(code+"");

                    }

                    @Override
                    public void onException(Throwable exception) {
                        System.out.println(exception.getMessage());
                    }
                };
        NIMClient.getService(AuthService.class).login(info).setCallback(callback);
    }
    /**
     * Must run after the three views are found in onCreateView; each listener starts one activity
     * from the hosting activity.
     */
    private void initClick() {
        friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), FriendActivity.class));
            }
        });

        newsInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), NewsListActivity.class));
            }
        });

        live_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), FuyHelperActivity.class));

            }
        });
    }
}
