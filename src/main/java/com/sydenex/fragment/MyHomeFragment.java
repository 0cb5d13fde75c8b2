/*
 * Builds a profile screen with a collapsing app bar over three tabbed pages. onCreateView inflates
 * the layout, links the tabs to the pager and makes the toolbar the host's action bar, so the host
 * must be an AppCompatActivity. initView then makes three child fragments sharing one Bundle with
 * the stored pkId and hands them to MyPagerAdapter. An AppBarStateChangeListener changes the
 * action bar title as the app bar moves.
 */
package com.sydenex.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydenex.R;
import com.sydenex.common.AppBarStateChangeListener;
import com.sydenex.fragment.me.DynamicFragment;
import com.sydenex.fragment.me.LoveFragment;
import com.sydenex.fragment.me.WorksFragment;
import com.sydenex.utils.SharedPreUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人主页
 */
public class MyHomeFragment extends Fragment {

    /**
     * Builds the fragment with args as its arguments, kept by the framework on recreation.
     */
    public static MyHomeFragment newInstance(Bundle args){
        MyHomeFragment fragment = new MyHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Pages in tab order; initView rebuilds it, and its order must match mTitles.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    /**
     * Tab titles by position; getPageTitle indexes this array, so it needs an entry for every page
     * in fragments.
     */
    private String[] mTitles = new String[]{
            "作品", "动态", "喜欢"};
    View view;
    AppBarLayout scview;
    Toolbar toolbar, mToolbar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
         view = inflater.inflate(R.layout.activity_myhome_main, container, false);

        viewPager = view.findViewById(R.id.viewPager);
        tabLayout = view.findViewById(R.id.tabs);
        viewPager = view.findViewById( R.id.viewpager);
        // The tabs follow the pager's pages and titles once its adapter is set in initView.
        tabLayout.setupWithViewPager(viewPager);
        mToolbar = view.findViewById(R.id.toolbar);
        scview = view.findViewById(R.id.scview);

        // This toolbar becomes the activity's action bar, so the title calls here and in the
        // listener act on it.
        toolbar = view.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        setHasOptionsMenu(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("我的标题");

        initView();

        return view;
    }

    private void initView() {
        fragments = new ArrayList<>();
        Bundle bundle = new Bundle();
        // The stored pkId is passed as a string, and the one Bundle is given to all three pages.
        bundle.putString("pkId",""+SharedPreUtil.getIntegerUserInfo("pkId"));
        fragments.add(WorksFragment.newInstance(bundle));
        fragments.add(DynamicFragment.newInstance(bundle));
        fragments.add(LoveFragment.newInstance(bundle));


        // Pages are added through this fragment's child fragment manager.
        viewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));

        // Title is blank while the app bar is expanded or in between, and shows the title text
        // with the toolbar visible once it is fully collapsed.
        scview.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {

                if (state == State.EXPANDED) {
                    //展开状态

                    ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("");
                    Log.d("zhuangtai", "1");
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    toolbar.setVisibility(View.VISIBLE);
                    ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("我的标题");
                    Log.d("zhuangtai", "2");
                } else {
                    Log.d("zhuangtai", "3");
                    //中间状态
                    ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("");
                }
            }


        });

    }
    /**
     * Serves pages from fragments and titles from mTitles by the same position; the count comes
     * from fragments alone.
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
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }


}
