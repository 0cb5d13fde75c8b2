/*
 * Hosts one feed item as a two-page pager: page 0 plays the item's video and page 1 is a
 * NewAuthorFragment. newInstance passes the PlayInfo and flag in as arguments, and onCreate reads
 * them; onCreateView builds both pages and the adapter. A ToAuthor event whose position matches
 * this item switches to the author page. Swiping there is enabled only while a login token is
 * stored.
 */
package com.sydenex.fragmentvideodemo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydenex.R;
import com.sydenex.fragmentvideodemo.bean.eventbus.PlayInfo;
import com.sydenex.fragmentvideodemo.bean.eventbus.ToAuthor;
import com.sydenex.fragmentvideodemo.viewpager.MyViewPager;
import com.sydenex.utils.SharedPreUtil;
import com.sydenex.utils.StringUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoListFragment extends Fragment {


    private View view;
    private VideoPlayerFragment videoPlayerFragment;
    private PlayInfo info;
    /**
     * Item position from PlayInfo. It stays -1 until onCreate reads the arguments, so no ToAuthor
     * event can match before then.
     */
    private int mPosition = -1;
    @BindView(R.id.video_list_viewpager)
    MyViewPager video_list_viewpager;
    private ArrayList<Fragment> fragments;
    MyPagerAdapter adapter;
    private boolean flag = false;
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void toAuthor(ToAuthor toAuthor) {
        // Every registered VideoListFragment receives the event, so the position check limits the
        // switch to the one item it targets.
        if (toAuthor != null && toAuthor.isFlag() && mPosition != -1 && toAuthor.getPosition() == mPosition ) {
            video_list_viewpager.setCurrentItem(1);

        }
    }
    /**
     * Valid only after onCreateView, since videoPlayerFragment is created there.
     */
    public ImageView getStop(){
        return videoPlayerFragment.getStop();
    }

    public static VideoListFragment newInstance(boolean flag,PlayInfo info) {
        VideoListFragment fragment = new VideoListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("info",info);
        bundle.putBoolean("flag",flag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the PlayInfo stored by newInstance; the log and the position read use it
        // directly.
        if (getArguments() != null) {
            info = getArguments().getParcelable("info");
            Log.d("rankmList", info.getVideo().getPkId());
            mPosition = info.getPosition();
            flag = getArguments().getBoolean("flag");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_video_list, container, false);
        ButterKnife.bind(this, view);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        fragments = new ArrayList<>();
        videoPlayerFragment = VideoPlayerFragment.newInstance(flag,info);
        fragments.add(videoPlayerFragment);
        Log.d("shujuid",info.getUser().getPkId());
        fragments.add(new NewAuthorFragment());

        // A limit of 2 covers both pages, so neither is destroyed while the other is shown.
        video_list_viewpager.setOffscreenPageLimit(2);

        adapter = new MyPagerAdapter(getChildFragmentManager());
        video_list_viewpager.setAdapter(adapter);
        setClick();
        return view;
    }

    // swiping to the author page is only allowed when logged in
    private void setClick() {
        // A stored non-empty Authorization value counts as logged in; without it, swiping to the
        // author page is disabled.
        if (!testLogin()) {
            video_list_viewpager.setScanScroll(false);
        } else {
            video_list_viewpager.setScanScroll(true);
        }
    }


    /**
     * Serves the fragments list built in onCreateView. FragmentPagerAdapter calls getItem only for
     * positions not already added to the child manager.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {

            return fragments.get(position);
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Login is re-checked each time the item becomes visible, since the user may have logged
        // in after this view was built. The null checks cover hints that arrive before
        // onCreateView.
        if (isVisibleToUser) {
            if (view != null) {
                if (video_list_viewpager != null) {
                    if (!testLogin()) {
                        video_list_viewpager.setScanScroll(false);
                    } else {
                        video_list_viewpager.setScanScroll(true);
                    }

                }

            }

        }
    }

    public boolean testLogin() {
        return !StringUtils.isEmpty(SharedPreUtil.getStringUserInfo("Authorization"));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the guarded register in onCreateView, so a rebuilt view registers again.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
