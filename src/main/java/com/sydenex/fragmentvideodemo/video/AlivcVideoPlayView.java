/*
 * Hosts a swipeable video list and a thin loading bar in one FrameLayout, and relays the list's
 * pull-to-refresh and load-more requests to an outside OnRefreshDataListener. Data comes in
 * through refreshVideoList and addMoreData, each of which copies the list before handing it on and
 * hides the loading bar. Player loading begin and end show and hide the bar, and loading end also
 * posts a VideoFinishEvent on the default EventBus. The lifecycle methods pass the host's resume,
 * pause, stop and destroy on to the list and the bar.
 */
package com.sydenex.fragmentvideodemo.video;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.aliyun.downloader.nativeclass.JniDownloader;
import com.aliyun.player.IPlayer;
import com.sydenex.douvideo.view.CircleProgressBar;
import com.sydenex.fragmentvideodemo.VideoFinishEvent;
import com.sydenex.fragmentvideodemo.bean.eventbus.PlayInfo;
import com.sydenex.fragmentvideodemo.utils.DensityUtils;
import com.sydenex.fragmentvideodemo.video.videolist.AlivcVideoListView;
import com.sydenex.fragmentvideodemo.video.videolist.LittleVideoListAdapter;
import com.sydenex.fragmentvideodemo.video.videolist.LoadingView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * AlivcVideoPlayView    阿里播放视频view
 * 刷新视频数据
 */
public class AlivcVideoPlayView extends FrameLayout {

    private final static String TAG = AlivcVideoPlayView.class.getSimpleName();
    private AlivcVideoListView videoListView;
    private Context context;
    LittleVideoListAdapter mVideoAdapter;
    private LoadingView mLoadingView;
    private FragmentActivity mActivity;
    private FrameLayout mDownloadContent;
    private CircleProgressBar mProgressBar;
    private TextView mTvProgress;
    private Dialog mDownloadDialog;
    private int mClickPosition;
    private JniDownloader mDownloadManager;

    private AlivcVideoListView.OnRefreshDataListener onRefreshDataListener;

    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public AlivcVideoPlayView(@NonNull Context context) {
        this(context, null);
    }

    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public AlivcVideoPlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // init builds the list before the loading bar, so the bar is added later and drawn on top
        // of the list.
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void init() {
        initPlayListView();
        initLoadingView();
    }


    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void initPlayListView() {
        videoListView = new AlivcVideoListView(context);
        mVideoAdapter = new LittleVideoListAdapter(context);
        videoListView.setAdapter(mVideoAdapter);
        videoListView.setVisibility(View.VISIBLE);
        videoListView.setPlayerCount(5);
        // The inner listener reads the onRefreshDataListener field at call time, so
        // setOnRefreshDataListener may be called after construction; until then refresh and
        // load-more requests are dropped.
        videoListView.setOnRefreshDataListener(new AlivcVideoListView.OnRefreshDataListener() {
            @Override
            public void onRefresh() {
                System.out.println("______________下拉：" + onRefreshDataListener);
                if (onRefreshDataListener != null) {
                    onRefreshDataListener.onRefresh();
                }
            }

            @Override
            public void onLoadMore() {
                System.out.println("______________加载：" + onRefreshDataListener);
                if (onRefreshDataListener != null) {
                    onRefreshDataListener.onLoadMore();
                }
            }
        });
        videoListView.setLoadingListener(new IPlayer.OnLoadingStatusListener() {
            @Override
            public void onLoadingBegin() {
                Log.d("videoliststatus", "start");
                mLoadingView.start();
            }

            @Override
            public void onLoadingProgress(int i, float v) {

            }

            @Override
            public void onLoadingEnd() {
                mLoadingView.cancle();
                Log.d("videoliststatus", "onLoadingEnd");
                EventBus.getDefault().post(new VideoFinishEvent());
            }
        });
        addSubView(videoListView);
    }

    private void initLoadingView() {
        mLoadingView = new LoadingView(context);
        // The bar fills the width, is 5 raw pixels tall rather than 5 dp, and sits 4 dp above the
        // bottom edge.
        LayoutParams lineParam = new LayoutParams(LayoutParams.MATCH_PARENT, 5);//横线
        lineParam.setMargins(0, 0, 0, DensityUtils.dip2px(getContext(), 4));
        lineParam.gravity = Gravity.BOTTOM;
        addView(mLoadingView, lineParam);
    }


    private void addSubView(View view) {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(view, params);
    }

    /**
     * 下拉刷新
     *
     * @param data
     */
    public void refreshVideoList(List<PlayInfo> data) {
        // Copying into a new ArrayList means later changes the caller makes to its own list do not
        // alter the list view's data; the PlayInfo objects themselves are shared.
        List<PlayInfo> copyData = new ArrayList<PlayInfo>();
        copyData.addAll(data);
        videoListView.refreshData(copyData);
        mLoadingView.cancle();
    }

    /**
     * Uses the same copy-then-refresh steps as the one-argument overload, with startIndex handed
     * to refreshData unchanged.
     */
    public void refreshVideoList(List<PlayInfo> data, int startIndex) {
        List<PlayInfo> copyData = new ArrayList<PlayInfo>();
        copyData.addAll(data);
        videoListView.refreshData(copyData, startIndex);
        mLoadingView.cancle();
    }

    /**
     * 上拉加载
     *
     * @param data
     */
    public void addMoreData(List<PlayInfo> data) {
        // Builds the same kind of copy element by element before appending it to the list.
        List<PlayInfo> copyData = new ArrayList<PlayInfo>();
        for (int i = 0; i < data.size(); i++) {
            copyData.add(data.get(i));

        }
        videoListView.addMoreData(copyData);
        mLoadingView.cancle();
    }

    public void setOnRefreshDataListener(AlivcVideoListView.OnRefreshDataListener onRefreshDataListener) {
        this.onRefreshDataListener = onRefreshDataListener;
    }

    public void onStart() {

    }

    /**
     * onStop only hides the loading bar; playback is paused through onPause.
     */
    public void onStop() {
        mLoadingView.cancle();
    }

    /**
     * onResume clears the background flag before resuming, while onResumeEvent resumes without
     * touching that flag; onPause and onPauseEvent mirror the same split.
     */
    public void onResume() {
        videoListView.setOnBackground(false);
        videoListView.onResume();
    }


    public void onResumeEvent() {
        videoListView.onResume();
    }

    public void onPause() {
        videoListView.setOnBackground(true);
        videoListView.onPause();
    }

    public void onPauseEvent() {
        videoListView.onPause();
    }

    /**
     * When a downloader is present, its four listeners are set to null before release, and the
     * field is nulled so a second onDestroy skips this block.
     */
    public void onDestroy() {
        context = null;
        videoListView.onDestroy();
        if (mDownloadManager != null) {
            mDownloadManager.setOnCompletionListener(null);
            mDownloadManager.setOnErrorListener(null);
            mDownloadManager.setOnProgressListener(null);
            mDownloadManager.setOnPreparedListener(null);
            mDownloadManager.release();
            mDownloadManager = null;
        }
    }


    /**
     * Hides the loading bar before reporting the failure to the list.
     */
    public void loadFailure() {
        mLoadingView.cancle();
        videoListView.loadFailure();
    }

    /**
     * Prefers mActivity's manager; otherwise uses the view's own context if it is a
     * FragmentActivity, and returns null when neither applies.
     */
    private FragmentManager getFragmentManager() {
        FragmentManager fm = null;
        if (mActivity != null) {
            fm = mActivity.getSupportFragmentManager();
        } else {
            Context context = getContext();
            if (context instanceof FragmentActivity) {
                fm = ((FragmentActivity) context).getSupportFragmentManager();
            }

        }
        return fm;
    }

}
