/*
 * Shows a vertical video feed. initView sizes the AlivcVideoPlayView to the usable screen height
 * and requests the first page. getVideoList posts the shared page and size fields with a stored
 * authorization header. It parses each record's nested "response" object into a VideoInfo wrapped
 * as a PlayInfo, then either replaces the list or appends to it. The play view's refresh and
 * load-more callbacks reset or advance page and set isLoadMoreData before calling getVideoList
 * again. Every failure path undoes a load-more increment and calls loadFailure, and the lifecycle
 * methods forward resume, pause and destroy to the play view.
 */
package com.sydenex.dkplayer.fragment;

import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.sydenex.MyApplication;
import com.sydenex.R;
import com.sydenex.common.base.BaseFragment;
import com.sydenex.common.base.BasePresenter;
import com.sydenex.common.web.OnResultCallBack;
import com.sydenex.common.web.WebUrl;
import com.sydenex.fragmentvideodemo.bean.eventbus.PlayInfo;
import com.sydenex.fragmentvideodemo.bean.json.VideoInfo;
import com.sydenex.fragmentvideodemo.video.AlivcVideoPlayView;
import com.sydenex.fragmentvideodemo.video.videolist.AlivcVideoListView;
import com.sydenex.utils.ScreenUtils;
import com.sydenex.utils.SharedPreUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 最新视频
 */
public class HomeNewFragment extends BaseFragment {

    /**
     * 视频列表
     */
    private AlivcVideoPlayView videoPlayView;
    /**
     * Page number sent with the next request; pages count from 1, as the refresh's page=1 does, and
     * size fixes ten records per page.
     */
    private int page = 1;
    private int size = 10;

    /**
     * Back button from the layout; initView hides it, so this feed shows no back control.
     */
    ImageView back;

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_list2;
    }

    /**
     * 是否加载更多事件
     */
    private boolean isLoadMoreData = false;
    /**
     * 长指定回来的视频在列表中的开始位置
     */
    private int mPosition = 0;

    /**
     * 插入的数据
     */
    private List<PlayInfo> pushList = new ArrayList<>();


    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void Load() {

    }

    @Override
    protected void initView(View root) {
        videoPlayView = (AlivcVideoPlayView) root.findViewById(R.id.video_play);
        pushList = new ArrayList<>();

        // The listener keeps only a weak reference to this fragment and drives later requests
        // through onRefresh and onLoadMore.
        videoPlayView.setOnRefreshDataListener(new MyRefreshDataListener(this));


        int realNormalWidth = ScreenUtils.getWidth(MyApplication.getmContext());
        float displayHeight = ScreenUtils.getRealHeight(MyApplication.getmContext());
        DisplayMetrics dm = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= 17) {
            getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        }
        int normalHeightPixels = dm.heightPixels;
        int realHeightPixels = 0;
        try {
            // With a navigation bar and gestures off, the bar height is subtracted; otherwise the
            // full real height is used. For example, 2340 with a 130 bar gives 2210. If an
            // exception is thrown the value stays 0.
            realHeightPixels = (int) (ScreenUtils.checkDeviceHasNavigationBar(MyApplication.getmContext()) ?
                    (ScreenUtils.navigationGestureEnabled(MyApplication.getmContext()) ? displayHeight : displayHeight - ScreenUtils.getNavigationHeight(MyApplication.getmContext())) : displayHeight);


        } catch (Exception e) {
            e.printStackTrace();
        }

        ViewGroup.LayoutParams layoutParams = videoPlayView.getLayoutParams();
        // Adds 20 px beyond the computed height; if the height computation failed, this leaves the
        // view 20 px tall.
        layoutParams.height = (realHeightPixels + 20);//额外预留的空间

        back = (ImageView) root.findViewById(R.id.back);
        back.setVisibility(View.GONE);

        // Initial load: page is 1 and isLoadMoreData is false here, so the result replaces the
        // list.
        getVideoList();
    }

    /**
     * Reads page, size and isLoadMoreData as set by the callers, so those must be updated before
     * each call.
     */
    private void getVideoList() {

        // Concatenating with "" turns the stored header value into text, so a null value is sent
        // as the text "null".
        OkHttpUtils.post()
                .url(WebUrl.getVideoList)
                .addHeader("Authorization",""+ SharedPreUtil.getStringUserInfo("Authorization"))
                .addParams("page", "" + page)
                .addParams("size", "" + size)
                .build()
                .execute(new OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean success, String response) {
                        Log.d("newfragmentrsp:", response);
                        if (success) {
                            try {
                                JSONObject rsp = new JSONObject(response);
                                JSONObject json = rsp.getJSONObject("body");
                                JSONArray records = json.getJSONArray("records");

                                // A fresh list is built for each response and holds only this
                                // page's records.
                                mList = new ArrayList<PlayInfo>();

                                for (int i = 0; i < records.length(); i++) {
                                    VideoInfo video = JSON.parseObject(records.getJSONObject(i).toString(), VideoInfo.class);
                                   //video的其他属性集中到"response"中的，加以解析；
                                    JSONObject responseVideo = records.getJSONObject(i).getJSONObject("response");

                                    JSONArray playInfoList = responseVideo.getJSONArray("playInfoList");
                                    //一个视频的播放地址和播放时长
                                    JSONObject playInfoList_temp = playInfoList.getJSONObject(0);
                                    video.setPlayURL("" + playInfoList_temp.getString("playURL"));
                                    video.setDuration("" + playInfoList_temp.getString("duration"));

                                    JSONObject videoBase = responseVideo.getJSONObject("videoBase");
                                    video.setCoverURL("" + videoBase.getString("coverURL"));
                                    //封面图路径同样使用coverURL
                                    video.setCoverPath("" + videoBase.getString("coverURL"));

                                    Log.d("duiyingweizhi", "cPath  :" + videoBase.getString("coverURL")+
                                     "VPath  :" + playInfoList_temp.getString("playURL") );


                                    // A refresh gives every item position 0. A load-more offsets
                                    // by pushList.size(), which is empty as created in initView,
                                    // so the third record gets position 2.
                                    if (!isLoadMoreData) {
                                        mList.add(PlayInfo.getPlayInfo(video, 0, true,"home"));
                                    } else {
                                        mList.add(PlayInfo.getPlayInfo(video, pushList.size() + i, true,"home"));
                                    }

                                }
                            } catch (Exception e) {
                                // One bad record discards the whole page, and nothing from it is
                                // shown.
                                Log.d("newfragmentrsperr", response);
                                e.printStackTrace();
                                if (isLoadMoreData) {
                                    // Undoes the page++ from onLoadMore, so the next load-more
                                    // asks for the same page again.
                                    page--;
                                }
                                videoPlayView.loadFailure();
                                return;
                            }


                            System.out.println("____________listsize:"+mList.size());
                            // A refresh replaces the list even when it is empty, while a load-more
                            // appends only when records came back.
                            if (!isLoadMoreData) {

                                videoPlayView.refreshVideoList(mList);
                            } else {
                                //没有新数据时不追加
                                if (mList.size() > 0) {
                                    videoPlayView.addMoreData(mList);
                                }
                            }

                        } else {
                            // success is false: the request completed but was not reported as
                            // successful, and it is handled like a parse failure.
                            if (isLoadMoreData) {
                                page--;
                            }
                            videoPlayView.loadFailure();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("newfragmentrsp:", e.toString());
                        System.out.println("__________shouye:" + e.getMessage());
                        if (isLoadMoreData) {
                            page--;
                        }
                        videoPlayView.loadFailure();
                    }
                });
    }

    /**
     * 0表示尚未首次恢复播放
     */
    private int status = 0;

    @Override
    public void onResume() {
        super.onResume();
        // The first resume starts playback with onResume, and later resumes use onResumeEvent;
        // status records which case applies.
        if (videoPlayView != null) {
            //首次调用onResume，之后调用onResumeEvent
            if (status == 0) {
                videoPlayView.onResume();
                status = 1;
                Log.d("videoliststatus", "resume");
            } else {
                videoPlayView.onResumeEvent();
                Log.d("videoliststatus", "resumeEvent");
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (videoPlayView != null) {
            // Pausing on onStop rather than onPause keeps playback running while the fragment is
            // only partly hidden.
            videoPlayView.onPauseEvent();
            Log.d("videoliststatus", "pause");
        }
    }

    @Override
    public void onDestroy() {
        if (videoPlayView != null) {
            Log.d("videoliststatus", "destroy");
            videoPlayView.onDestroy();
        }
        if (EventBus.getDefault() != null) {
            // Unregisters this fragment from the default EventBus before the superclass teardown.
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * 下拉刷新或上拉加载更多时的回调接口。
     */
    private class MyRefreshDataListener implements AlivcVideoListView.OnRefreshDataListener {
        /**
         * 以弱引用持有当前Fragment
         */
        WeakReference<HomeNewFragment> weakReference;

        MyRefreshDataListener(HomeNewFragment fragment) {
            // A weak reference lets the fragment be collected even while the play view still holds
            // this listener.
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void onRefresh() {
            HomeNewFragment refreshDataActivity = weakReference.get();
            if (refreshDataActivity != null) {
                // page is the enclosing fragment's field, so a refresh always restarts from the
                // first page.
                page = 1;
                refreshDataActivity.isLoadMoreData = false;
                getVideoList();
            }
        }

        @Override
        public void onLoadMore() {
            HomeNewFragment refreshDataActivity = weakReference.get();
            if (refreshDataActivity != null) {
                // The page is advanced before the request; each failure path in getVideoList
                // decrements it again.
                page++;
            }
            refreshDataActivity.isLoadMoreData = true;
            getVideoList();
        }

    }



    /**
     * Holds the most recently parsed page and is replaced on every successful response.
     */
    private ArrayList<PlayInfo> mList;
    private int sign;
    private String userId;
}
