/*
 * Hosts a fragment with a five-tab bottom bar over a non-swipeable pager; the middle tab has no
 * page of its own and opens the video capture screen instead. Tab taps are gated on a stored login
 * id: logged-out users go to LoginActivity with the tab index, and onActivityResult moves to the
 * index it returns. Other screens are told about state through sticky EventBus posts of MainEvent
 * ("startScroll"/"noScroll") and VideoListEvent. MainEvent "clean" and VideoFinishEvent are
 * handled on the main thread. Whenever the tab changes here, the indicator width is set to the
 * measured width of that tab's title.
 */
package com.sydenex.newmain;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.sydenex.MyApplication;
import com.sydenex.R;
import com.sydenex.common.base.BaseFragment;
import com.sydenex.common.base.BasePresenter;
import com.sydenex.common.event.MainEvent;
import com.sydenex.dkplayer.fragment.HomeMainFragment;
import com.sydenex.douvideo.DouVideoCaptureActivity;
import com.sydenex.fragment.FollowFragment;
import com.sydenex.fragment.NewMeFragment;
import com.sydenex.fragment.NewsFragment;
import com.sydenex.fragmentvideodemo.VideoFinishEvent;
import com.sydenex.fragmentvideodemo.video.VideoListEvent;
import com.sydenex.login.activity.LoginActivity;
import com.sydenex.newmain.adapter.MyPagerAdapter;
import com.sydenex.utils.DisplayUtils;
import com.sydenex.utils.SharedPreUtil;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.qmuiteam.qmui.widget.QMUIViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewMainActivity extends BaseFragment {

    private MyPagerAdapter adapter;
    private List<Fragment> mFragments = new ArrayList<>();

    @BindView(R.id.viewPager)
    QMUIViewPager viewPager;
    @BindView(R.id.mTabLayout)
    CommonTabLayout mTabLayout;
    @BindView(R.id.ivBottom)
    ImageView ivBottom;
    /**
     * Titles share their indexes with mFragments; the empty title at index 2 matches the
     * placeholder page behind the capture tab.
     */
    String[] mTitles = {
            "首页", "广场", "", "消息", "我"
    };

    @Override
    protected void Load() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.new_main;
    }

    @Override
    protected void initView(View view) {
        // Guarded because EventBus rejects registering the same subscriber twice, which would
        // happen if initView ran again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mActivity=getActivity();
        HomeMainFragment newMainFragment = HomeMainFragment.newInstance(new Bundle());
        FollowFragment followFragment = FollowFragment.newInstance(new Bundle());
        NewsFragment newsFragment = NewsFragment.newInstance(new Bundle());
        NewMeFragment newMeFragment = NewMeFragment.newInstance(new Bundle());

        mFragments.add(newMainFragment);
        mFragments.add(followFragment);
        // Blank placeholder so pager positions line up with tab positions; onTabSelect never moves
        // the pager to position 2.
        mFragments.add(new Fragment());
        mFragments.add(newsFragment);
        mFragments.add(newMeFragment);
        adapter = new MyPagerAdapter(getChildFragmentManager(), mFragments);
        // With five pages each has at most four neighbours, so a limit of 5 keeps every page
        // created instead of destroying pages on tab switches.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(adapter);
        // Pages change only through the tab handler and the result and event handlers below.
        viewPager.setSwipeable(false);

          ArrayList<CustomTabEntity> mTabData = new ArrayList<>();
          for (int i = 0; i < mTitles.length; i++) {
                final int finalI = i;
                // Each entry captures its own index so it returns the matching title.
                mTabData.add(new CustomTabEntity() {
                    @Override
                    public String getTabTitle() {
                        return mTitles[finalI];
                    }
                    @Override
                    public int getTabSelectedIcon() {
                        return 0;
                    }
                    @Override
                    public int getTabUnselectedIcon() {
                        return 0;
                    }
                });

            }
            // Tab data must be set before initListener, which reads tab 0's title view.
            mTabLayout.setTabData(mTabData);


        initListener();
     }
    protected void initListener(){
        // Sizes the indicator to the first tab's title: the text's pixel width is converted by
        // DisplayUtils.px2dp before being passed to setIndicatorWidth.
        TextView textView = mTabLayout.getTitleView(0);
        String text = textView.getText().toString().trim();
        int textWidth = (int) textView.getPaint().measureText(text);
        mTabLayout.setIndicatorWidth(DisplayUtils.px2dp(mActivity, textWidth));
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                Log.d("viewPager: ", position+"   "+viewPager);
                    // Only the home tab allows scrolling; every other tap, the capture tab
                    // included, posts "noScroll".
                    if(position == 0){
                        EventBus.getDefault().postSticky(MainEvent.getInstance("startScroll"));
                    }else {
                        EventBus.getDefault().postSticky(MainEvent.getInstance("noScroll"));
                    }
                        // checkIsLogin returns true when logged out, so this branch runs for
                        // logged-in taps on page tabs: it records lastPosition and moves the
                        // pager. A logged-out tap leaves the pager where it is, and the switch
                        // below sends tabs 1, 3 and 4 to login while tab 0 does nothing.
                        if(position!=2&&!checkIsLogin(1)) {
                            lastPosition = position;
                            viewPager.setCurrentItem(position);
                            TextView textView1 = mTabLayout.getTitleView(position);
                            String text = textView1.getText().toString().trim();
                            int textWidth = (int) textView1.getPaint().measureText(text);
                            mTabLayout.setIndicatorWidth(DisplayUtils.px2dp(mActivity, textWidth));
                        }
                        switch (position) {
                            case 0:
                                break;
                            case 1:
                                //未登录时进入登录页面
                                EventBus.getDefault().postSticky(new VideoListEvent("1"));

                                if (checkIsLogin(1)) {
                                    mTabLayout.setCurrentTab(0);
                                    Intent it = new Intent(mActivity, LoginActivity.class);
                                    it.putExtra("index", 1);
                                    startActivityForResult(it, 1);
                                }
                                break;
                            case 2:

                                EventBus.getDefault().postSticky(new VideoListEvent("1"));
                                //未登录时进入登录页面，否则进入拍摄页面
                                mTabLayout.setCurrentTab(lastPosition);

                                if (checkIsLogin(2)) {
                                    mTabLayout.setCurrentTab(0);
                                    // Login carries index 2; a successful result later lands on
                                    // that index in onActivityResult.
                                    Intent it = new Intent(mActivity, LoginActivity.class);
                                    it.putExtra("index", 2);
                                    startActivityForResult(it, 1);
                                } else {
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("initArScene", false);
                                    Intent captureIntent = new Intent(mActivity, DouVideoCaptureActivity.class);
                                    captureIntent.putExtras(bundle);
                                    startActivity(captureIntent);
                                }
                                break;
                            case 3:
                                EventBus.getDefault().postSticky(new VideoListEvent("1"));
                                //未登录时进入登录页面
                                if (checkIsLogin(3)) {
                                    mTabLayout.setCurrentTab(0);
                                    Intent it = new Intent(mActivity, LoginActivity.class);
                                    it.putExtra("index", 3);
                                    startActivityForResult(it, 1);
                                    // Nothing follows the switch, so this return acts the same as
                                    // the break.
                                    return;
                                }
                                break;
                            case 4:
                                EventBus.getDefault().postSticky(new VideoListEvent("1"));
                                //未登录时进入登录页面
                                if (checkIsLogin(4)) {
                                    mTabLayout.setCurrentTab(0);
                                    Intent it = new Intent(mActivity, LoginActivity.class);
                                    it.putExtra("index", 4);
                                    startActivityForResult(it, 1);
                                }
                                break;
                        }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });


    }
    @Override
    protected void initData(Bundle savedInstanceState) {

     }

    /**
     * Last page tab reached by a logged-in tap, restored on the bar when the capture tab is
     * pressed; starts at home.
     */
    private int lastPosition=0;
    @Override
    protected void loadData() {

    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only this fragment's login request code 1 with RESULT_OK; a cancelled login
        // leaves the bar on tab 0, where the tap handler put it.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // Defaults to 0 (home) when the extra is absent, and home also re-enables scrolling.
            int index = data.getIntExtra("index", 0);
            if(index==0){
                EventBus.getDefault().postSticky(MainEvent.getInstance("startScroll"));
            }

            // Pager, indicator width and tab bar are updated together so page, underline and
            // selection agree.
            viewPager.setCurrentItem(index);
            TextView textView1 = mTabLayout.getTitleView(index);
            String text = textView1.getText().toString().trim();
            int textWidth = (int) textView1.getPaint().measureText(text);
            mTabLayout.setIndicatorWidth(DisplayUtils.px2dp(mActivity, textWidth));
            mTabLayout.setCurrentTab(index);

        }
    }

    //  用户未登录时返回 true
    public boolean checkIsLogin(int index) {
        // A missing preference defaults to 0, so no stored id counts as logged out, as does any
        // negative id.
        int pkId = SharedPreUtil.getInt("userInfo", "pkId", 0);
        if (pkId <= 0) {
            return true;
        }
        return false;
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MainEvent message) {
        // "clean" resets to the home tab the same way a logged-in tap on tab 0 would, re-enabling
        // scrolling.
        if (message.getMessage().equals("clean")) {
            viewPager.setCurrentItem(0);
            EventBus.getDefault().postSticky(MainEvent.getInstance("startScroll"));

            TextView textView1 = mTabLayout.getTitleView(0);
            String text = textView1.getText().toString().trim();
            int textWidth = (int) textView1.getPaint().measureText(text);
            mTabLayout.setIndicatorWidth(DisplayUtils.px2dp(mActivity, textWidth));
            mTabLayout.setCurrentTab(0);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoEvent(VideoFinishEvent message) {
        // Ignored while the application's home index is 1.
        if (MyApplication.getHomeIndex()==1) {
            return;
        }

        // Posts VideoListEvent "0" unless page 0 is current and isFragmentVisible() reports true.
        // For example, page 3 current posts it, page 0 in a hidden fragment posts it, and page 0
        // shown posts nothing.
        if (getMainIndex() != 0) {
            EventBus.getDefault().postSticky(new VideoListEvent("0"));
        }else{
            if(!isFragmentVisible()){
                EventBus.getDefault().postSticky(new VideoListEvent("0"));
            }
        }
    }
    public int getMainIndex() {
        return viewPager.getCurrentItem();
    }
}
