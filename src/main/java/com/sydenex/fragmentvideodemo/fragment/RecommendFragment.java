/*
 * Shows a vertically paged feed of videos, one VideoListFragment per page, loaded in batches from
 * a server. init advances the page counter and posts a request with page and size. The success
 * callback parses the JSON into VideoInfo records, wraps each in a VideoListFragment and appends
 * it to fragments. It then either creates the adapter on the first batch or refreshes it.
 * Selecting a page posts a sticky StopAllPlayer event and, three pages before the end, asks for
 * the next batch; a ViewPagerSH event locks or unlocks paging.
 */
package com.sydenex.fragmentvideodemo.fragment;

import com.sydenex.common.AppConfigApplication;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydenex.R;
import com.sydenex.fragmentvideodemo.adapter.VerticalAdapter;
import com.sydenex.fragmentvideodemo.bean.eventbus.PlayInfo;
import com.sydenex.fragmentvideodemo.bean.eventbus.StopAllPlayer;
import com.sydenex.fragmentvideodemo.bean.eventbus.ViewPagerSH;
import com.sydenex.fragmentvideodemo.bean.json.Result;
import com.sydenex.fragmentvideodemo.bean.json.VideoInfo;
import com.sydenex.fragmentvideodemo.callback.OnResultCallBack;
import com.sydenex.fragmentvideodemo.viewpager.VerticalViewPager;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecommendFragment extends Fragment {

    private View view;
    @BindView(R.id.recommend_viewpager)
    VerticalViewPager recommend_viewpager;
    VerticalAdapter adapter;
    /**
     * All records received so far, in arrival order; unlike fragments, this list is never trimmed
     * here.
     */
    private List<VideoInfo> list = new ArrayList<>();
    /**
     * Last page requested. It starts at 0 and init increments it before each request, so the first
     * request sends page=1.
     */
    private int page = 0;
    private int size = 6;
    /**
     * Pages currently backing the adapter; each batch adds to it, and it is trimmed from the front
     * once it passes 150 entries.
     */
    private ArrayList<VideoListFragment> fragments = new ArrayList<>();
    private ArrayList<VideoListFragment> mFragments;
    private int mPosition = 0;
    /**
     * True until the first record is wrapped, so only the very first page's PlayInfo is built with
     * isFirst set.
     */
    private boolean isFirst = true;
    /**
     * Zero until the first batch is applied, and it decides whether a response creates the adapter
     * or updates it. An empty first batch leaves it at 0, so the next response still takes the
     * create branch.
     */
    private int fragmentSize = 0;
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void handleData(ViewPagerSH sh) {
        if (sh != null) {
            recommend_viewpager.setScroll(sh.isFlag());
        }
    }
    public static RecommendFragment newInstance() {
        RecommendFragment fragment = new RecommendFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_recommend, container, false);
        ButterKnife.bind(this, view);
        // A recreated view gets a new pager, which shows the pages already loaded.
        if (adapter != null) {
            recommend_viewpager.setAdapter(adapter);
        }
        // Guarded because onCreateView can run again after onDestroyView, which unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        // Each new view also requests the next page, because init is called here and not only on
        // scroll.
        init();
        initClick();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void initClick() {
        recommend_viewpager.setOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {

            private int num = 0;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Sticky, so a player created after this selection still receives the latest
                // selected position.
                EventBus.getDefault().postSticky(new StopAllPlayer(true, position));
                mPosition = position;
                // load the next page shortly before reaching the end
                if (mPosition == fragments.size() - 3) {
                    init();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                num = state;
            }
        });
    }

    private void init() {
        // Incremented before the request, so each call asks for a new page whatever happened to
        // the previous one.
        page++;
        getVideoList();
    }

    /**
     * 获取视频列表
     */
    private void getVideoList() {
        OkHttpUtils
                .post()
                .url(AppConfigApplication.server("http://203.0.113.10:6002/api/video/broadcast/getVideoList"))
                .addParams("page", page + "")
                .addParams("size", size + "")
                .build()
                .execute(new OnResultCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("getList", String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onSuccess(boolean b, String response) {
                        // A fragment that has left its screen has no child fragment manager for the pages.
                        if (b && isAdded()) {
                            Result result = new Gson().fromJson(response, Result.class);
                            if (result != null) {
                                if (result.getBody() != null) {
                                    if (result.getBody().getRecords() != null) {
                                        final List<VideoInfo> records = result.getBody().getRecords();
                                        list.addAll(records);
                                        mFragments = new ArrayList<>();
                                        for (int i = 0;i<records.size();i++){
                                            final VideoInfo videoInfo = records.get(i);
                                            // The position given to each page counts all pages
                                            // before this batch. For example, a second batch of 6
                                            // gets positions 6 to 11.
                                            mFragments.add(VideoListFragment.newInstance(true,PlayInfo.getPlayInfo(videoInfo,fragments.size() + i, isFirst)));
                                            isFirst = false;
                                        }
                                        if (fragmentSize == 0){
                                            fragments.addAll(mFragments);
                                            // The child fragment manager is used because the pages
                                            // are nested inside this fragment.
                                            adapter = new VerticalAdapter(getChildFragmentManager(), fragments);
                                            recommend_viewpager.setAdapter(adapter);
                                            fragmentSize = fragments.size();
                                            mFragments = null;
                                        }else {
                                            fragments.addAll(mFragments);
                                            adapter.setData(fragments);
                                            adapter.notifyDataSetChanged();
                                            mFragments = null;
                                        }
                                        // drop the oldest 50 pages once the list grows past 150
                                        if (fragments.size()>150){
                                            // For example, a batch that brings the list to 156
                                            // pages removes the first 50, leaving 106.
                                            for (int i = 0;i<50;i++){
                                                fragments.remove(0);
                                            }
                                            adapter.notifyDataSetChanged();
                                        }

                                    }
                                }
                            }

                        }

                    }
                });

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void initView() {


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }
}
