/*
 * Shows a vertically swiped pager of video pages for one city, loaded from the server in batches.
 * Nothing loads until an AddressResult event arrives on the EventBus; it stores the address and
 * requests the first batch. Each response is parsed with Gson, and each record becomes a
 * VideoListFragment page that is appended to the shared fragments list. The adapter is built on
 * the first batch and refreshed on later ones. Selecting a page posts a sticky StopAllPlayer event
 * and, near the end of the list, requests the next batch, while ViewPagerSH events switch pager
 * scrolling on or off.
 */
package com.sydenex.fragmentvideodemo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydenex.R;
import com.sydenex.common.web.WebUrl;
import com.sydenex.fragmentvideodemo.adapter.VerticalAdapter;
import com.sydenex.fragmentvideodemo.bean.eventbus.PlayInfo;
import com.sydenex.fragmentvideodemo.bean.eventbus.StopAllPlayer;
import com.sydenex.fragmentvideodemo.bean.eventbus.ViewPagerSH;
import com.sydenex.fragmentvideodemo.bean.json.AddressResult;
import com.sydenex.fragmentvideodemo.bean.json.Result;
import com.sydenex.fragmentvideodemo.bean.json.VideoInfo;
import com.sydenex.fragmentvideodemo.callback.OnResultCallBack;
import com.sydenex.fragmentvideodemo.viewpager.VerticalViewPager;
import com.sydenex.utils.SharedPreUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LocalFragment extends Fragment {
    public LocalFragment() {
        // Required empty public constructor
    }
    private View view;
    @BindView(R.id.recommend_viewpager)
    VerticalViewPager recommend_viewpager;
    VerticalAdapter adapter;
    private List<VideoInfo> list = new ArrayList<>();
    /**
     * Starts at 0 and init increments it before every request, so the first request asks for page
     * 1.
     */
    private int page = 0;
    /**
     * Records asked for in each request; with 6, each successful batch adds up to six pages.
     */
    private int size = 6;
    /**
     * Every page loaded so far, in order; the adapter holds this same list, and a page's play
     * index is its position here.
     */
    private ArrayList<VideoListFragment> fragments = new ArrayList<>();
    private ArrayList<VideoListFragment> mFragments;
    private AddressResult re;
    private int mPosition = 0;
    private boolean isFirst = true;
    /**
     * Stays 0 until the first batch is shown, which marks that the adapter still has to be
     * created.
     */
    private int fragmentSize = 0;
    /**
     * Delivered on the main thread; the event's flag decides whether the pager can be swiped.
     */
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void handleData(ViewPagerSH sh) {
        if (sh != null) {
            recommend_viewpager.setScroll(sh.isFlag());
        }
    }
    /**
     * Every address event stores the address and loads the next batch on top of the pages already
     * shown; the address must be set before getVideoList reads its city code.
     */
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void addressData(AddressResult re) {
        if (re != null) {
            this.re = re;
            init();
        }
    }
    public static LocalFragment newInstance() {
        LocalFragment fragment = new LocalFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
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
        // EventBus rejects a second registration of the same subscriber, so the check keeps a
        // recreated view from failing here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(LocalFragment.this);
        }
        initView();
        initClick();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so no pager events reach this fragment
        // while it has no view.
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
                // Sticky, so a player that subscribes later still receives the latest selected
                // position.
                EventBus.getDefault().postSticky(new StopAllPlayer(true, position));
                mPosition = position;
                // Equality is checked, so the load fires once per batch: with 6 pages (0 to 5)
                // selecting page 3 loads more, and with 12 pages page 9 does.
                if (mPosition == fragments.size() - 3) {
                    // 发送网络请求,得到数据,放到适配器里面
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
        page++;
        getVideoList();
    }

    private void getVideoList() {
        // Page and size choose the batch, and the city code comes from the stored address.
        OkHttpUtils.get().url(WebUrl.getVideoInfoByCity)
                .addParams("page", page + "").addParams("size", size + "")
                .addParams("cityCode", re.getBody().getCitycode() + "")
                .addParams("userId", SharedPreUtil.getIntegerUserInfo("pkId") + "")
                .build().execute(new OnResultCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("getList", String.valueOf(e.getMessage()));
            }

            @Override
            public void onSuccess(boolean success, String response) {
                // A fragment that has left its screen has no child fragment manager for the pages.
                if (success && isAdded()) {
                    Result result = new Gson().fromJson(response, Result.class);
                    if (result != null && result.getBody() != null && result.getBody().getRecords() != null) {
                        List<VideoInfo> records = result.getBody().getRecords();
                        list.addAll(records);
                        mFragments = new ArrayList<VideoListFragment>();
                        for (int i = 0; i < records.size(); i++) {
                            VideoInfo info = records.get(i);
                            // The index counts from pages already loaded: in the second batch
                            // fragments.size() is 6, so the new pages get 6 to 11.
                            VideoListFragment playFragment = VideoListFragment.newInstance(false, PlayInfo.getPlayInfo(
                                    info,
                                    fragments.size() + i, false));
                            mFragments.add(playFragment);
                            isFirst = false;
                        }
                        // First batch: the pager gets its adapter, which uses the child fragment
                        // manager because the pages are nested in this fragment.
                        if (fragmentSize == 0) {
                            fragments.addAll(mFragments);
                            adapter = new VerticalAdapter(getChildFragmentManager(), fragments);
                            recommend_viewpager.setAdapter(adapter);
                            fragmentSize = fragments.size();
                            mFragments = null;
                        } else {
                            // Later batches append to the same list and notify the adapter, so the
                            // pages already shown and the current position stay in place.
                            fragments.addAll(mFragments);
                            adapter.setData(fragments);
                            adapter.notifyDataSetChanged();
                            mFragments = null;
                        }
                    }
                }
            }
        });
    }


    private void initView() {

    }


    @Override
    public void onDetach() {
        super.onDetach();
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
