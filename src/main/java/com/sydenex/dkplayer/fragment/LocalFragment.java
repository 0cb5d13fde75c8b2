/*
 * Shows a paged, swipeable list of one city's videos in an AlivcVideoPlayView, fetched from
 * getVideoInfoByCity. The city code comes either from preferences when the view is built or from a
 * sticky AddressResult on the EventBus, and both paths call getVideoList. The view's refresh and
 * load-more callbacks set page and isLoadMoreData first; the response callback then reads
 * isLoadMoreData to replace or append the list, and loaded counts the videos shown. Visibility
 * hints and lifecycle calls pause or resume the player, so only the page that is shown plays.
 */
package com.sydenex.dkplayer.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.sydenex.R;
import com.sydenex.common.base.BaseFragment;
import com.sydenex.common.base.BasePresenter;
import com.sydenex.common.web.OnResultCallBack;
import com.sydenex.common.web.WebUrl;
import com.sydenex.dkplayer.bean.AddressResult;
import com.sydenex.fragmentvideodemo.bean.eventbus.PlayInfo;
import com.sydenex.fragmentvideodemo.bean.json.Result;
import com.sydenex.fragmentvideodemo.bean.json.VideoInfo;
import com.sydenex.fragmentvideodemo.video.AlivcVideoPlayView;
import com.sydenex.fragmentvideodemo.video.videolist.AlivcVideoListView;
import com.sydenex.utils.SharedPreUtil;
import com.sydenex.utils.StringUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 同城视频: the "local" page of the home tab, the videos of the city the phone is in. The city
 * comes from the home tab's location lookup (AddressResult, also kept as address/cityCode).
 */
public class LocalFragment extends BaseFragment {

    private AlivcVideoPlayView videoPlayView;
    private int page = 1;
    private int size = 10;
    /**
     * True for a load-more request and false for a first page; the callback reads it to append or
     * replace and to decide whether to step page back on failure.
     */
    private boolean isLoadMoreData = false;
    /**
     * City whose videos are shown, or empty before the location is known.
     */
    private String cityCode = "";
    /**
     * Number of videos in the list, which is also the index of the first video of the next page;
     * after two pages of 10 it is 20, so the third page gets indices 20 to 29.
     */
    private int loaded = 0;

    public static LocalFragment newInstance(Bundle args) {
        LocalFragment fragment = new LocalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_list2;
    }

    @Override
    protected void initView(View root) {
        videoPlayView = (AlivcVideoPlayView) root.findViewById(R.id.video_play);
        ImageView back = (ImageView) root.findViewById(R.id.back);
        back.setVisibility(View.GONE);
        videoPlayView.setOnRefreshDataListener(new AlivcVideoListView.OnRefreshDataListener() {
            @Override
            public void onRefresh() {
                page = 1;
                isLoadMoreData = false;
                getVideoList();
            }

            @Override
            public void onLoadMore() {
                page++;
                isLoadMoreData = true;
                getVideoList();
            }
        });
        // The page beside the shown one stays quiet until it is swiped to.
        if (!getUserVisibleHint()) {
            videoPlayView.onPause();
        }
        // Restores the last known city so the page can fill without waiting for a new location.
        cityCode = SharedPreUtil.getString("address", "cityCode", "");
        if (!StringUtils.isEmpty(cityCode)) {
            getVideoList();
        }
        // The guard matters because initView can run again for a new view while the fragment is
        // still registered, and EventBus throws on a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * The home tab located the phone: show that city's videos, unless they are shown already.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void addressData(AddressResult result) {
        if (result == null || result.getBody() == null || StringUtils.isEmpty(result.getBody().getCitycode())) {
            return;
        }
        // The same city with videos already loaded needs nothing; the same city with loaded at 0,
        // after a failed or empty load, is fetched again.
        if (result.getBody().getCitycode().equals(cityCode) && loaded > 0) {
            return;
        }
        cityCode = result.getBody().getCitycode();
        page = 1;
        isLoadMoreData = false;
        getVideoList();
    }

    private void getVideoList() {
        OkHttpUtils.get().url(WebUrl.getVideoInfoByCity)
                .addHeader("Authorization", "" + SharedPreUtil.getStringUserInfo("Authorization"))
                .addParams("page", page + "")
                .addParams("size", size + "")
                .addParams("cityCode", cityCode)
                .addParams("userId", SharedPreUtil.getIntegerUserInfo("pkId") + "")
                .build().execute(new OnResultCallBack() {
            @Override
            public void onSuccess(boolean success, String response) {
                Log.d("localfragmentrsp", response);
                if (!success || videoPlayView == null) {
                    return;
                }
                List<PlayInfo> list = new ArrayList<>();
                try {
                    // A parse error, a null body or a null records list all throw here and land in
                    // the catch below.
                    Result result = new Gson().fromJson(response, Result.class);
                    List<VideoInfo> records = result.getBody().getRecords();
                    for (int i = 0; i < records.size(); i++) {
                        // The index is the video's place in the whole list: a load-more with
                        // loaded 10 gives 10 to 19, while a refresh starts again at 0.
                        list.add(PlayInfo.getPlayInfo(records.get(i), (isLoadMoreData ? loaded : 0) + i, true));
                    }
                } catch (Exception e) {
                    Log.d("localfragmentrsperr", e.toString());
                    if (isLoadMoreData) {
                        // Steps back so the next load-more asks for the same page; a failed page 3
                        // leaves page at 2, and the next onLoadMore asks for 3 again.
                        page--;
                    }
                    videoPlayView.loadFailure();
                    return;
                }
                if (!isLoadMoreData) {
                    // A refresh resets the count to the size of the new first page.
                    loaded = list.size();
                    videoPlayView.refreshVideoList(list);
                } else if (list.size() > 0) {
                    loaded += list.size();
                    videoPlayView.addMoreData(list);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("localfragmentrsp", e.toString());
                if (isLoadMoreData) {
                    // Same rollback as in a parse failure, so a network error does not skip a
                    // page.
                    page--;
                }
                if (videoPlayView != null) {
                    videoPlayView.loadFailure();
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint can arrive before initView has run; initView then checks getUserVisibleHint
        // itself.
        if (videoPlayView == null) {
            return;
        }
        if (isVisibleToUser) {
            videoPlayView.onResume();
        } else {
            videoPlayView.onPause();
        }
    }

    /**
     * The home tab forwards its own resume; only the page that is shown plays.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (videoPlayView != null && getUserVisibleHint()) {
            videoPlayView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoPlayView != null) {
            // Called on every fragment pause, whether this page is shown or not.
            videoPlayView.onPauseEvent();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (videoPlayView != null) {
            videoPlayView.onPauseEvent();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered before the player is destroyed, so no sticky AddressResult can start a load
        // on a destroyed view.
        EventBus.getDefault().unregister(this);
        if (videoPlayView != null) {
            videoPlayView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void Load() {
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}
