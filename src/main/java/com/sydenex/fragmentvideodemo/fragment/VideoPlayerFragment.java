/*
 * Each page builds its own VideoView when its view is created. It fills the labels and counters
 * from info, wires the buttons and asks the server for the current like and follow state. Playback
 * then follows three inputs: StopAllPlayer events matched against info.getPosition(), changes of
 * setUserVisibleHint, and onPause. info is the state these parts share: server answers and the
 * like and follow actions write into it first, and showCounters then redraws from it. The buttons
 * ask the host screens for work by posting EventBus events, ToAuthor directly and ToComment and
 * ToShare as sticky.
 */
package com.sydenex.fragmentvideodemo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dueeeke.videoplayer.player.VideoView;
import com.sydenex.MyApplication;
import com.sydenex.R;
import com.sydenex.common.OnClickFastListener;
import com.sydenex.common.base.ResultBase;
import com.sydenex.common.event.MainEvent;
import com.sydenex.common.task.HttpAsyncTask;
import com.sydenex.common.web.OnResultCallBack;
import com.sydenex.common.web.WebUrl;
import com.sydenex.dkplayer.listener.OnDoubleClickListener;
import com.sydenex.dkplayer.view.CircleImageView;
import com.sydenex.fragmentvideodemo.bean.eventbus.PlayInfo;
import com.sydenex.fragmentvideodemo.bean.eventbus.StopAllPlayer;
import com.sydenex.fragmentvideodemo.bean.eventbus.ToAuthor;
import com.sydenex.fragmentvideodemo.bean.eventbus.ToComment;
import com.sydenex.fragmentvideodemo.bean.eventbus.ToShare;
import com.sydenex.fragmentvideodemo.bean.eventbus.ViewPagerSH;
import com.sydenex.fragmentvideodemo.layout.LikeLayout;
import com.sydenex.fragmentvideodemo.utils.StringUtils;
import com.sydenex.login.activity.LoginActivity;
import com.sydenex.utils.CommonUtils;
import com.sydenex.utils.NumberUtils;
import com.sydenex.utils.SharedPreUtil;
import com.sydenex.utils.UrlUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One video page of the vertical pagers (page 0 of each VideoListFragment): plays the video, shows
 * its author, title and counters, and carries the like, follow, comment, share and author buttons.
 * The pager tells the pages which one is shown through StopAllPlayer(true, position).
 */
public class VideoPlayerFragment extends Fragment {

    @BindView(R.id.dashang)
    LinearLayout dashang;
    @BindView(R.id.video_player_likelayout)
    LikeLayout video_player_likelayout;
    @BindView(R.id.video_player_thumb)
    ImageView video_player_thumb;
    @BindView(R.id.video_player_stop)
    ImageView video_player_stop;
    @BindView(R.id.video_player_left_name)
    TextView video_player_left_name;
    @BindView(R.id.video_player_left_title)
    TextView video_player_left_title;
    @BindView(R.id.tiktok_right_head1)
    CircleImageView video_player_right_headP;
    @BindView(R.id.tiktok_right_head2)
    ImageView video_player_right_attention;
    @BindView(R.id.tiktok_right_zan1)
    LinearLayout video_player_right_loveL;
    @BindView(R.id.tiktok_right_pl1)
    LinearLayout video_player_right_commentL;
    @BindView(R.id.tiktok_right_zf1)
    LinearLayout video_player_right_shareL;
    @BindView(R.id.tiktok_right_zan3)
    TextView video_player_right_loveN;
    @BindView(R.id.tiktok_right_pl3)
    TextView video_player_right_commentN;
    @BindView(R.id.tiktok_right_zf3)
    TextView video_player_right_shareN;
    @BindView(R.id.ds_nub)
    TextView ds_nub;
    @BindView(R.id.tiktok_right_zan2)
    ImageView video_player_right_loveP;
    @BindView(R.id.show_gift)
    RelativeLayout show_gift;

    /**
     * Set in onCreateView and cleared in onDestroyView. Unbinding nulls the bound views, which
     * late network callbacks test for.
     */
    private Unbinder unbinder;
    /**
     * Created per view and null once onDestroyView has released it. The event and visibility
     * handlers check it to ignore calls that arrive while no view exists.
     */
    private VideoView videoView;
    private PlayInfo info;
    /**
     * Whether this page may start by itself (the pager's own flag and the item's).
     */
    private boolean autoPlay;

    public static VideoPlayerFragment newInstance(boolean flag, PlayInfo info) {
        VideoPlayerFragment fragment = new VideoPlayerFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("flag", flag);
        bundle.putParcelable("info", info);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The pause mark, shown while the video is paused.
     */
    public ImageView getStop() {
        return video_player_stop;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            info = getArguments().getParcelable("info");
            // For example, flag true with info.isAutoPlay() false gives false. The page then waits
            // for a StopAllPlayer carrying its position.
            autoPlay = getArguments().getBoolean("flag") && info != null && info.isAutoPlay();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_player, container, false);
        unbinder = ButterKnife.bind(this, view);
        // greenrobot EventBus throws when an already registered subscriber registers again, and
        // onCreateView can run again for the same fragment.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        videoView = new VideoView(getContext());
        // The video repeats until something pauses it.
        videoView.setLooping(true);
        videoView.setScreenScale(5);
        videoView.setUrl(info.getVideo().getPlayUrl());
        // Index 0 puts the video below any child the layout already holds, so those stay visible
        // over it.
        video_player_likelayout.addView(videoView, 0, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showInfo();
        setClick();
        // Asynchronous. Playback does not wait for it, and its answer redraws the counters later.
        getIsLike();
        if (autoPlay) {
            play();
        } else {
            // The cover stays up and the pause mark shows until a tap or a matching StopAllPlayer
            // starts the video.
            video_player_stop.setVisibility(View.VISIBLE);
        }
        return view;
    }

    private void showInfo() {
        RequestOptions cover = new RequestOptions().placeholder(android.R.color.black);
        Glide.with(this).load(info.getVideo().getCoverUrl()).apply(cover).into(video_player_thumb);
        video_player_left_name.setText("@" + info.getUser().getName());
        if (!StringUtils.isEmpty(info.getVideo().getTitle())) {
            // The title goes through unicodeToString. An empty title leaves the text as inflated.
            video_player_left_title.setText(StringUtils.unicodeToString(info.getVideo().getTitle()));
        }
        RequestOptions head = new RequestOptions()
                .placeholder(R.drawable.me_icon_header_default)
                .error(R.drawable.me_icon_header_default);
        Glide.with(this).load(info.getUser().getHeadPic()).apply(head).into(video_player_right_headP);
        showCounters();
    }

    private void showCounters() {
        // Draws only from info, so every state change must write info before calling this.
        video_player_right_loveP.setImageResource(info.getVideo().isLove() ? R.mipmap.home_icon_like_pre : R.mipmap.home_icon_like);
        video_player_right_attention.setVisibility(info.getUser().isAttention() ? View.GONE : View.VISIBLE);
        // The like count is formatted by NumberUtils, while the comment and share counts show as
        // plain integers.
        video_player_right_loveN.setText(NumberUtils.getPraiseNumber(info.getVideo().getLoveNum()));
        video_player_right_commentN.setText(info.getVideo().getCommentNum() + "");
        video_player_right_shareN.setText(info.getVideo().getShareNum() + "");
    }

    private void play() {
        video_player_stop.setVisibility(View.GONE);
        // The cover is hidden on the first start and never shown again. pause only brings back the
        // pause mark.
        video_player_thumb.setVisibility(View.GONE);
        videoView.start();
    }

    private void pause() {
        videoView.pause();
        video_player_stop.setVisibility(View.VISIBLE);
    }

    private void setClick() {
        video_player_likelayout.setOnTouchListener(new OnDoubleClickListener(new OnDoubleClickListener.DoubleClickCallback() {
            @Override
            public void onOneClick() {
                // A single tap toggles between play and pause.
                if (videoView.isPlaying()) {
                    pause();
                } else {
                    play();
                }
            }

            @Override
            public void onDoubleClick() {
                // Like only, as on the other video pages, and only when logged in.
                if (isLogin() && !info.getVideo().isLove()) {
                    toPraise();
                }
            }

            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {
            }
        }));
        video_player_right_headP.setOnClickListener(new OnClickFastListener() {
            @Override
            public void onFastClick(View v) {
                // testLogin opens the login screen when no Authorization is stored.
                if (!testLogin()) {
                    return;
                }
                // The author page beside this video loads the author and the page swipes over.
                EventBus.getDefault().post(MainEvent.getInstance("author", info.getUser().getPkId()));
                EventBus.getDefault().post(new ToAuthor(true, info.getPosition()));
            }
        });
        video_player_right_attention.setOnClickListener(new OnClickFastListener() {
            @Override
            public void onFastClick(View v) {
                if (testLogin()) {
                    toFocus();
                }
            }
        });
        video_player_right_loveL.setOnClickListener(new OnClickFastListener() {
            @Override
            public void onFastClick(View v) {
                if (testLogin()) {
                    // toPraise also takes an existing like back, so this button toggles.
                    toPraise();
                }
            }
        });
        video_player_right_commentL.setOnClickListener(new OnClickFastListener() {
            @Override
            public void onFastClick(View v) {
                if (testLogin()) {
                    // Sticky, so a subscriber that registers after the post still receives it.
                    EventBus.getDefault().postSticky(new ToComment(true, info));
                }
            }
        });
        video_player_right_shareL.setOnClickListener(new OnClickFastListener() {
            @Override
            public void onFastClick(View v) {
                if (testLogin()) {
                    EventBus.getDefault().postSticky(new ToShare(true, info));
                }
            }
        });
    }

    /**
     * The pager selected a page: that one plays, every other one pauses (-1 pauses all).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void stopAllPlayer(StopAllPlayer event) {
        // Events with a false flag are ignored. A null videoView means the view is gone.
        if (videoView == null || !event.isFlag()) {
            return;
        }
        // For example, StopAllPlayer(true, 3) plays the page whose position is 3 and pauses all
        // the others.
        if (event.getPosition() == info.getPosition()) {
            play();
        } else {
            pause();
        }
    }

    /**
     * The page's own pager moved between this video and the author page: the vertical pager may
     * only turn pages while the video is shown, and a hidden video pauses.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can run before onCreateView. With no player yet, no swipe state is posted and
        // nothing is paused.
        if (videoView == null) {
            return;
        }
        EventBus.getDefault().post(new ViewPagerSH(isVisibleToUser));
        if (!isVisibleToUser) {
            pause();
        }
    }

    /**
     * Reads the like, follow and counter state of the video for the logged-in user.
     */
    private void getIsLike() {
        // Not logged in: the counters keep the values that came with info.
        if (!isLogin()) {
            return;
        }
        OkHttpUtils.post().url(WebUrl.selectFivePointForIndex)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("userId", SharedPreUtil.getIntegerUserInfo("pkId") + "")
                .addParams("videoId", info.getVideo().getPkId())
                .addParams("anchorId", info.getUser().getPkId())
                .build().execute(new OnResultCallBack() {
            @Override
            public void onSuccess(boolean success, String message) {
                // The answer can arrive after onDestroyView. Unbinding has then nulled the views,
                // and this check stops the update.
                if (!success || video_player_right_loveP == null) {
                    return;
                }
                try {
                    // Fields are written one by one. If a key such as "repostNum" is missing, the
                    // JSONException comes after love, follow and the earlier counts are already
                    // stored in info, and showCounters is skipped, so the screen shows them only
                    // on the next redraw.
                    JSONObject body = new JSONObject(message).getJSONObject("body");
                    info.getVideo().setLove(body.getBoolean("fondFlag"));
                    info.getUser().setAttention(body.getBoolean("focusFlag"));
                    info.getVideo().setCommentNum(body.getInt("appraiseNum"));
                    info.getVideo().setLoveNum(body.getInt("liveNum"));
                    info.getVideo().setShareNum(body.getInt("repostNum"));
                    // The reward count is shown as the server's ready-made string.
                    ds_nub.setText(body.getString("rewardNumString"));
                    showCounters();
                } catch (JSONException e) {
                    Log.d("videoplayer", e.toString());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("videoplayer", e.toString());
            }
        });
    }

    private void toFocus() {
        OkHttpUtils.post().url(WebUrl.addFocus)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("friend", info.getUser().getPkId())
                .addParams("userId", SharedPreUtil.getIntegerUserInfo("pkId") + "")
                .build().execute(new OnResultCallBack() {
            @Override
            public void onSuccess(boolean success, String message) {
                // Only a successful answer marks the author as followed and hides the button.
                // Otherwise the button stays.
                if (success && video_player_right_attention != null) {
                    info.getUser().setAttention(true);
                    video_player_right_attention.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Likes, or takes the like back; the server answers for both. A new like shows at once.
     */
    private void toPraise() {
        final String videoId = info.getVideo().getPkId();
        // videoId and the state at tap time are captured first, because the optimistic update
        // below changes info before the answer comes.
        final boolean wasLove = info.getVideo().isLove();
        if (!wasLove) {
            info.getVideo().setLove(true);
            // For example, 10 likes show as 11 at once, before the server answers.
            info.getVideo().setLoveNum(info.getVideo().getLoveNum() + 1);
            showCounters();
        }
        Map<String, String> map = new TreeMap<String, String>();
        map.put("videoId", videoId);
        map.put("loginId", SharedPreUtil.getIntegerUserInfo("pkId") + "");
        // The task gets two maps: the common post map for the like endpoint, then this map of
        // parameters.
        new HttpAsyncTask(getContext(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Counts as done only when the task reports what == 1 and the server code is "0".
                boolean done = msg.what == 1 && "0".equals(((ResultBase) msg.obj).getCode());
                // The four cases: a new like accepted keeps 11; a new like refused drops back to
                // 10; a take-back accepted goes from 10 to 9; a take-back refused matches neither
                // test and stays liked at 10.
                if (done == wasLove) {
                    // A taken back like, or a new like the server refused: show the video as not liked.
                    info.getVideo().setLove(false);
                    info.getVideo().setLoveNum(info.getVideo().getLoveNum() - 1);
                    // The view may already be gone when the answer comes, while info is still
                    // updated.
                    if (video_player_right_loveP != null) {
                        showCounters();
                    }
                }
                // Runs after any accepted like or take-back, using the videoId captured at tap
                // time.
                if (done) {
                    MyApplication.setDzNub();
                    OkHttpUtils.get().url(WebUrl.ENDDZ)
                            .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                            .addHeader("imei", MyApplication.getIMEI())
                            .addParams("userId", SharedPreUtil.getIntegerUserInfo("pkId") + "")
                            .addParams("videoId", videoId).build().execute(new OnResultCallBack() {
                        @Override
                        public void onSuccess(boolean success, String message) {
                            Log.d("videoplayer", message);
                        }
                    });
                }
            }
        }).execute(new Map[]{CommonUtils.getUserPostMap(UrlUtils.VIDEOFOND_SAVEORCANCELVIDEOFOND), map});
    }

    private boolean isLogin() {
        // Logged in simply means a non-empty Authorization is stored.
        return !StringUtils.isEmpty(SharedPreUtil.getStringUserInfo("Authorization"));
    }

    private boolean testLogin() {
        if (!isLogin()) {
            startActivity(new Intent(getContext(), LoginActivity.class));
            return false;
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null) {
            // The page stays paused with its mark shown when the user returns. It resumes on a tap
            // or a new StopAllPlayer event.
            pause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistered first, so no StopAllPlayer event arrives during teardown.
        EventBus.getDefault().unregister(this);
        if (videoView != null) {
            videoView.release();
            // Nulling the player makes later visibility and event calls return early.
            videoView = null;
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
