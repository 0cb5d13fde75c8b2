package com.sydenex.fragmentvideodemo.video.videolist;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.aliyun.player.AliListPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.sydenex.MyApplication;
import com.sydenex.common.event.MainEvent;
import com.sydenex.dkplayer.listener.OnViewPagerListener;
import com.sydenex.dkplayer.manager.ViewPagerLayoutManager;
import com.sydenex.fragmentvideodemo.bean.eventbus.PlayInfo;
import com.sydenex.fragmentvideodemo.video.VideoListEvent;
import com.sydenex.utils.SharedPreUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The vertical, page-by-page video list: a RecyclerView of full-screen pages under a pull-to-refresh,
 * and one Aliyun list player whose picture is moved into the page that is shown. Pulling down at
 * the top asks for a refresh, coming near the end asks for more. A single tap on a video
 * (VideoListEvent "0") pauses or resumes it; VideoListEvent "1" (another tab or screen took over)
 * pauses it.
 */
public class AlivcVideoListView extends FrameLayout {

    /**
     * Pages left below the shown one when more are asked for.
     */
    private static final int LOAD_MORE_AHEAD = 3;

    public interface OnRefreshDataListener {
        void onRefresh();

        void onLoadMore();
    }

    private final SwipeRefreshLayout refreshView;
    private final RecyclerView recyclerView;
    private final ViewPagerLayoutManager pagerLayoutManager;
    private final TextureView playerView;
    private final AliListPlayer listPlayer;
    private LittleVideoListAdapter adapter;
    private OnRefreshDataListener onRefreshDataListener;

    /**
     * The player's uid of each page, in list order.
     */
    private final List<String> uids = new ArrayList<>();
    private int currentIndex = -1;
    /**
     * Page to play once the list is laid out after refreshData.
     */
    private int startIndex;
    /**
     * Set while the host is in the background, so nothing starts playing.
     */
    private boolean isOnBackground;
    /**
     * Set when the user paused the video with a tap.
     */
    private boolean isPause;
    /**
     * List size at the last load-more, so more is asked for once per page of data.
     */
    private int loadMoreAskedAt = -1;
    /**
     * Set when the window took the player away; the shown page is prepared again on resume.
     */
    private boolean isStopped;
    /**
     * Set when a VideoListEvent paused the list while it was not the one tapped; cleared on resume.
     */
    private boolean isTakenOver;
    /**
     * Uptime when the shown video began playing, 0 while it does not play.
     */
    private long watchFrom;

    public AlivcVideoListView(Context context) {
        super(context);
        listPlayer = AliPlayerFactory.createAliListPlayer(context);
        listPlayer.setLoop(true);
        listPlayer.setAutoPlay(false);
        listPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
        listPlayer.setOnRenderingStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {
                // The first frame is up: the cover of the shown page gives way to the video.
                BaseVideoListAdapter.BaseHolder holder = holderAt(currentIndex);
                if (holder != null) {
                    holder.getCoverView().setVisibility(View.GONE);
                }
            }
        });
        listPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // A prepared video plays unless the user paused it or the host is in the background.
                if (!isPause && !isOnBackground && !isTakenOver) {
                    listPlayer.start();
                    watchFrom = SystemClock.uptimeMillis();
                }
            }
        });

        playerView = new TextureView(context);
        // Not opaque, so that the page's dark ground shows where the player has drawn no frame.
        playerView.setOpaque(false);
        playerView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                listPlayer.setSurface(new Surface(surface));
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                listPlayer.surfaceChanged();
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                listPlayer.setSurface(null);
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });

        pagerLayoutManager = new ViewPagerLayoutManager(context, RecyclerView.VERTICAL);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(pagerLayoutManager);
        recyclerView.setHasFixedSize(true);
        pagerLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                int position = currentIndex < 0 ? startIndex : currentIndex;
                startPlay(position);
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                if (position == currentIndex) {
                    listPlayer.pause();
                    watched();
                }
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                if (position != currentIndex) {
                    isPause = false;
                    startPlay(position);
                }
                int count = adapter == null ? 0 : adapter.getItemCount();
                if (onRefreshDataListener != null && position >= count - 1 - LOAD_MORE_AHEAD && loadMoreAskedAt != count) {
                    loadMoreAskedAt = count;
                    onRefreshDataListener.onLoadMore();
                }
            }
        });

        refreshView = new SwipeRefreshLayout(context);
        refreshView.addView(recyclerView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        refreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (onRefreshDataListener != null) {
                    onRefreshDataListener.onRefresh();
                } else {
                    refreshView.setRefreshing(false);
                }
            }
        });
        addView(refreshView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(LittleVideoListAdapter adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
    }

    /**
     * How many sources the player may fetch ahead of the shown one.
     */
    public void setPlayerCount(int count) {
        listPlayer.setPreloadCount(count);
    }

    public void setOnRefreshDataListener(OnRefreshDataListener listener) {
        this.onRefreshDataListener = listener;
    }

    public void setLoadingListener(IPlayer.OnLoadingStatusListener listener) {
        listPlayer.setOnLoadingStatusListener(listener);
    }

    public void refreshData(List<PlayInfo> list) {
        refreshData(list, 0);
    }

    /**
     * Replaces the list and plays the page at startIndex.
     */
    public void refreshData(List<PlayInfo> list, int startIndex) {
        watched();
        dataArrived();
        loadMoreAskedAt = -1;
        listPlayer.clear();
        uids.clear();
        addSources(list);
        currentIndex = -1;
        isPause = false;
        this.startIndex = Math.max(0, Math.min(startIndex, list.size() - 1));
        if (adapter != null) {
            adapter.refreshData(list);
        }
        recyclerView.scrollToPosition(this.startIndex);
        // When the list was already laid out no new init callback comes, so play once laid out.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (currentIndex < 0) {
                    startPlay(AlivcVideoListView.this.startIndex);
                }
            }
        });
    }

    public void addMoreData(List<PlayInfo> list) {
        dataArrived();
        addSources(list);
        if (adapter != null) {
            adapter.addMoreData(list);
        }
    }

    /**
     * The request for data failed: the list stays as it is and may ask for more again.
     */
    public void loadFailure() {
        dataArrived();
        loadMoreAskedAt = -1;
    }

    private void dataArrived() {
        refreshView.setRefreshing(false);
    }

    private void addSources(List<PlayInfo> list) {
        for (PlayInfo info : list) {
            String uid = UUID.randomUUID().toString();
            uids.add(uid);
            listPlayer.addUrl(info.getVideo().getPlayUrl(), uid);
        }
    }

    private BaseVideoListAdapter.BaseHolder holderAt(int position) {
        if (position < 0) {
            return null;
        }
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(position);
        return holder instanceof BaseVideoListAdapter.BaseHolder ? (BaseVideoListAdapter.BaseHolder) holder : null;
    }

    /**
     * Moves the player's picture into the page and plays its source. Nothing happens until the
     * page is laid out; the init or selection callback then calls again.
     */
    private void startPlay(int position) {
        if (position < 0 || position >= uids.size()) {
            return;
        }
        BaseVideoListAdapter.BaseHolder holder = holderAt(position);
        if (holder == null) {
            return;
        }
        BaseVideoListAdapter.BaseHolder last = holderAt(currentIndex);
        if (last != null && last != holder) {
            last.getCoverView().setVisibility(View.VISIBLE);
        }
        watched();
        currentIndex = position;
        isStopped = false;
        ViewGroup parent = (ViewGroup) playerView.getParent();
        if (parent != holder.getContainerView()) {
            if (parent != null) {
                parent.removeView(playerView);
            }
            holder.getContainerView().addView(playerView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        listPlayer.moveTo(uids.get(position));
        if (!isOnBackground && adapter != null) {
            // The author page beside the list shows the author of the video on screen.
            PlayInfo info = adapter.getDataList().get(position);
            if (info.getUser() != null) {
                EventBus.getDefault().post(MainEvent.getInstance("author", info.getUser().getPkId()));
            }
        }
    }

    public void setOnBackground(boolean isOnBackground) {
        this.isOnBackground = isOnBackground;
    }

    public void onResume() {
        isTakenOver = false;
        if (isOnBackground || isPause) {
            return;
        }
        if (currentIndex < 0) {
            startPlay(startIndex);
        } else if (isStopped) {
            startPlay(currentIndex);
        } else {
            listPlayer.start();
            watchFrom = SystemClock.uptimeMillis();
        }
    }

    public void onPause() {
        listPlayer.pause();
        watched();
    }

    /** Frees the player for good, when the screen that holds the list is destroyed. */
    public void onDestroy() {
        listPlayer.release();
    }

    /**
     * Counts the seconds the shown video played toward the day's watch task of the signed-in user.
     */
    private void watched() {
        if (watchFrom > 0 && currentIndex >= 0 && adapter != null && currentIndex < adapter.getItemCount()
                && SharedPreUtil.getIntegerUserInfo("pkId") > 0) {
            MyApplication.addWatchNub(adapter.getDataList().get(currentIndex).getVideo().getPkId(),
                    (int) ((SystemClock.uptimeMillis() - watchFrom) / 1000));
        }
        watchFrom = 0;
    }

    /**
     * Pauses or resumes on a tap; a tap seen while this list is not on screen (another screen's
     * list was tapped, or a video loaded behind another tab) only pauses.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoListEvent(VideoListEvent event) {
        if (!"0".equals(event.getMessage()) || !isOnScreen()) {
            listPlayer.pause();
            watched();
            isTakenOver = true;
            return;
        }
        isTakenOver = false;
        isPause = !isPause;
        if (isPause) {
            listPlayer.pause();
            watched();
        } else {
            listPlayer.start();
            watchFrom = SystemClock.uptimeMillis();
        }
    }

    private boolean isOnScreen() {
        return !isOnBackground && hasWindowFocus() && isShown() && getGlobalVisibleRect(new Rect());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        listPlayer.stop();
        watched();
        isStopped = true;
        super.onDetachedFromWindow();
    }
}
