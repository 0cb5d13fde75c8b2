/*
 * A vertical, page-at-a-time short-video feed that plays one video per screen and fetches further
 * pages as the user swipes. onCreate binds views and registers with EventBus. Registering delivers
 * the sticky MyCollectBean, whose records, start position and page number build the pager, player
 * and listeners. A single VideoView is moved into the container of whichever page is selected.
 * Each fetched page asks for per-video details, joins the list only after every record has been
 * counted, and then has its like/follow state and its cover and video files fetched in the
 * background. The mutable fields are read at click or callback time by many anonymous listeners,
 * chiefly list, mCurrentPosition, isLoading and isStart.
 */
package com.sydenex.dkplayer.activity;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowInsets;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;

import com.bumptech.glide.Glide;
import com.sydenex.MyApplication;
import com.sydenex.R;
import com.sydenex.adapter.PLAdapter;
import com.sydenex.common.OnClickFastListener;
import com.sydenex.common.base.ResultBase;
import com.sydenex.common.base.TabMessage;
import com.sydenex.common.base.UpdateCollect;
import com.sydenex.common.beans.MyCollectBean;
import com.sydenex.common.beans.PLBean;
import com.sydenex.common.beans.PLOperEvent;
import com.sydenex.common.task.HttpAsyncTask;
import com.sydenex.common.task.MyDownLoadAsyncTask;
import com.sydenex.common.web.OnResultCallBack;
import com.sydenex.common.web.WebUrl;
import com.sydenex.dkplayer.adapter.TikTokAdapter4;
import com.sydenex.dkplayer.controller.TikTokController;
import com.sydenex.dkplayer.listener.OnDoubleClickListener;
import com.sydenex.dkplayer.listener.OnViewPagerListener;
import com.sydenex.dkplayer.manager.ViewPagerLayoutManager;
import com.sydenex.utils.CommonUtils;
import com.sydenex.utils.SharedPreUtil;
import com.sydenex.utils.SoftKeyBoardListener;
import com.sydenex.utils.SoftKeyHideShow;
import com.sydenex.utils.StringUtils;
import com.sydenex.utils.UrlUtils;
import com.dueeeke.videoplayer.player.VideoView;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state sits in fields so the anonymous listeners and callbacks below can read and change it.
 * They see the values current when they run, not those current when they were created.
 */
public class VideoListActivity4 extends AppCompatActivity {

    @BindView(R.id.back_btn)
    ImageView back_btn;
    /**
     * Tag for the parse-failure logs written while a page of videos is being filled in.
     */
    public static final String TAG = "VideoListActivity4.class";
    /**
     * Comment input box. It is looked up by id in onCreate rather than bound, and it is shared by
     * the comment sheet and the soft-keyboard listener.
     */
    EditText et_context;
    @BindView(R.id.close_fenxiang)
    TextView close_fenxiang;
    /**
     * Feed records shown by the pager. The sticky event replaces the list, and appendPage only
     * adds to its end. Download and like callbacks keep an index into it, so existing items must
     * keep their positions.
     */
    private List<MyCollectBean.BodyBean.RecordsBean> list = new ArrayList<>();
    RecyclerView mRecyclerView;
    private TikTokAdapter4 tikTokAdapter;
    private ViewPagerLayoutManager layoutManager;
    private TikTokController mTikTokController;
    private VideoView videoView;
    /**
     * Index of the page that currently holds the player. Click handlers read it when clicked, so
     * they always act on the page on screen.
     */
    private int mCurrentPosition;
    /**
     * Set once the first video has started. Whichever comes first, onInitComplete or the finished
     * download of the current video, starts playback, and the other then does nothing.
     */
    private boolean isStart = false;
    private int page = 0;
    private int size = 10;
    /**
     * True from initData until appendPage or a failed or empty response clears it. onPageSelected
     * checks it so only one page request is in flight.
     */
    private boolean isLoading = false;
    @BindView(R.id.commit)
    View commit;
    /**
     * Loop counter kept as a field so each per-record Handler can copy its current value into its
     * own field while it is being constructed.
     */
    int recordIndex;
    @BindView(R.id.tv_shape_yy)
    TextView tv_shape;
    @BindView(R.id.recyclerViewCommit)
    RecyclerView recyclerViewCommit;
    @BindView(R.id.plnubtext)
    TextView plnubtext;
    @BindView(R.id.tv_context)
    TextView tv_context;
    @BindView(R.id.tv_send)
    TextView tv_send;
    @BindView(R.id.tv_shape2)
    TextView tv_shape2;
    private PLAdapter commitAdapter;//评论adapter
    @BindView(R.id.rl_bottom)
    RelativeLayout rl_bottom;
    SoftKeyBoardListener softKeyBoardListener;
    /**
     * Page number sent to the server. It starts from the sticky event's value and initData raises
     * it before each request, so an event with index 1 makes the first fetch ask for page 2.
     */
    private int index=1;
    /**
     * Loop counter shared by downloadVideo and getIsLike. Each callback copies it at construction,
     * which happens inside the loop iteration, so the later reuse of the field does not affect the
     * copies.
     */
    private int loopIndex=0;
    private int spanCount=4;
    private String evaluatedType="";//评论类型（2:视频评论）
    /**
     * Set from the current item's appraiseNum when the sheet opens, and raised by one after each
     * successful send.
     */
    private int PlNubs = 0;//评论数
    private int position=0;
    /**
     * Flipped on every successful collect response. Nothing in this class reads it.
     */
    boolean isCollect = false;
    BGAPhotoPreviewActivity.IntentBuilder photoPreviewIntentBuilder;
    @BindView(R.id.pl_refresh)
    SmartRefreshLayout pl_refresh;

    /**
     * Receives the feed handed over through a sticky EventBus post on the main thread, which is
     * why it can run during register() in onCreate. A null bean is ignored. list and
     * mCurrentPosition must be set before downloadVideo, which loops over the list, and initView
     * must run before initClick, which needs layoutManager and the animations. Each delivery
     * builds a new player, controller and adapter.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void myEvent(MyCollectBean bean) {
        if (bean != null) {
            list = bean.getBody().getRecords();
            mCurrentPosition = bean.getPosition();
            downloadVideo();
            index=bean.getIndex();
            initView();
            initClick();
        }
    }

    /**
     * ButterKnife.bind has to come before EventBus registration. Registering can deliver the
     * sticky bean at once, and myEvent then uses bound views such as close_fenxiang and
     * fenxiangRel.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        ButterKnife.bind(this);
        // The isRegistered check avoids the exception EventBus throws when the same subscriber is
        // registered twice.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        et_context = findViewById(R.id.et_context);
        // Needs et_context, so it comes after the findViewById above.
        setSoftKeyBoardListener();
        back_btn = findViewById(R.id.back_btn);
        setStatusBarTransparent();
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
    }

    public TranslateAnimation mShowAction;
    public TranslateAnimation mHiddenAction;
    /**
     * mShowAction slides a view up from one own-height below (Y 1.0 to 0.0) over 500 ms, and
     * mHiddenAction slides it down the same distance. The share panel uses both.
     */
    private void initView() {
        mShowAction = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(500);
        mHiddenAction = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
        mHiddenAction.setDuration(500);

        mTikTokController = new TikTokController(this);
        // The only VideoView in the activity. startPlay moves it from page to page, and looping
        // makes each video repeat until the user swipes.
        videoView = new VideoView(this);
        videoView.setLooping(true);
        videoView.setVideoController(mTikTokController);

        tikTokAdapter = new TikTokAdapter4(list,this);
        // Vertical ViewPagerLayoutManager. The listener set on it in initClick drives which page
        // plays.
        layoutManager = new ViewPagerLayoutManager(this, OrientationHelper.VERTICAL);
        mRecyclerView = (RecyclerView) findViewById(R.id.tiktok_rv);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(tikTokAdapter);
        // The first layout starts at the video the feed was opened at, so that it is the first
        // child that startPlay takes.
        mRecyclerView.scrollToPosition(mCurrentPosition);
    }

    private void initData() {
        isLoading = true;
        index++;
        getVideoList();
    }


    /**
     * Wires the share panel's close button and the pager callbacks that start, release and
     * prefetch videos.
     */
    private void initClick() {
        close_fenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The slide-out runs on a view already set INVISIBLE, so only the animation is
                // seen until it ends.
                fenxiangRel.startAnimation(mHiddenAction);
                fenxiangRel.setVisibility(View.INVISIBLE);
            }
        });
        layoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                // With an empty list there is nothing to play, and isStart stays false.
                if (list.size() <= 0) return;
                if (!isStart) {
                    startPlay(mCurrentPosition);
                    isStart = true;
                }
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                if (mCurrentPosition == position) {
                    videoView.release();
                }
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                // Prefetch when the selected page is within the last five: with 10 items, reaching
                // position 5 fetches more. No further request is sent while one is in flight.
                if (list != null && position >= list.size() - 5 && !isLoading) {
                    initData();
                }
                // Reselecting the page that already plays neither restarts it nor reloads its
                // data.
                if (mCurrentPosition == position) return;
                startPlay(position);
                mCurrentPosition = position;
            }
        });
    }

    /**
     * Scrolls so the target page is the first child, then moves the shared VideoView into that
     * page's container and starts it. The local file is used when downloadVideo has finished,
     * otherwise the stream URL. If no child is laid out yet, the adapter is set again and nothing
     * plays on this call.
     */
    private void startPlay(int position) {
        mRecyclerView.scrollToPosition(position);
        View itemView = mRecyclerView.getChildAt(0);
        if(itemView == null){
            tikTokAdapter = new TikTokAdapter4(list,this);
            mRecyclerView.setAdapter(tikTokAdapter);
            return;
        }
        FrameLayout container = itemView.findViewById(R.id.container);
        // The controller is filled in and its listeners are replaced before the video is attached,
        // so the cover and counts belong to the new page.
        initTikTokControllerData(position);
        // 把VideoView添加到item中
        ViewParent parent = videoView.getParent();
        // A View can have only one parent, so the player must leave the previous page's
        // FrameLayout before addView, which otherwise throws IllegalStateException.
        if (parent instanceof FrameLayout) {
            ((FrameLayout) parent).removeView(videoView);
        }
        container.addView(videoView);

        // The download flag is set only by downloadVideo's video callback, together with savePath.
        if (list.get(position).isDownloadFinish()) {
            videoView.setUrl(list.get(position).getSavePath());
        } else {
            videoView.setUrl(list.get(position).getPlayUrl());
        }
        videoView.setScreenScale(5);
        videoView.start();
    }

    /**
     * 设置状态栏透明
     */
    private void setStatusBarTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

            View decorView = window.getDecorView();
            decorView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    WindowInsets defaultInsets = v.onApplyWindowInsets(insets);
                    return defaultInsets.replaceSystemWindowInsets(
                            defaultInsets.getSystemWindowInsetLeft(),
                            0,
                            defaultInsets.getSystemWindowInsetRight(),
                            defaultInsets.getSystemWindowInsetBottom());
                }
            });
            ViewCompat.requestApplyInsets(decorView);
            window.setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));
        }
    }
    /**
     * 初始化各种控件显示的信息
     */
    private void initTikTokControllerData(int position) {
        // Loads the cached cover file once downloadVideo has saved it, otherwise the cover URL.
        // The listeners set below replace those of the previous page on the same controller.
        Glide.with(this).load(list.get(position).isDownloadOver()?list.get(position).getCoverPath():list.get(position).getCoverUrl()).into(mTikTokController.getThumb());
        mTikTokController.getShop_Img().setVisibility(View.GONE);
        mTikTokController.setLeftRightData(list.get(position));
        mTikTokController.getTiktok_right_zan1().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new state is the opposite of the stored flag, but toPraise acts only on
                // true, so tapping an already liked video does nothing.
                boolean b=!list.get(mCurrentPosition).isFondFlag();
                toPraise(list.get(mCurrentPosition).getPkId()+"",b);
            }
        });
        mTikTokController.getTiktok_right_head2().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //关注
                mTikTokController.getTiktok_right_head2().setVisibility(View.GONE);
                toFocus(list.get(mCurrentPosition).getUserId()+"");
            }
        });
        mTikTokController.getTiktok_right_pl1().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //评论
                toComment();
            }
        });
        mTikTokController.getTiktok_right_zf1().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //转发
                fenxiang(list.get(mCurrentPosition));
            }
        });

        // Double tap only likes and never unlikes. A single tap toggles pause, and Shop_Img is
        // shown while paused and hidden again on resume.
        mTikTokController.getLikeLayout().setOnTouchListener(new OnDoubleClickListener(new OnDoubleClickListener.DoubleClickCallback() {
            @Override
            public void onDoubleClick() {
                if (!list.get(mCurrentPosition).isFondFlag()){
                //点赞
                toPraise(list.get(mCurrentPosition).getPkId()+"",true);
                }
            }

            @Override
            public void onOneClick() {
                if (videoView.isPlaying()){
                    mTikTokController.getShop_Img().setVisibility(View.VISIBLE);
                    videoView.pause();
                }else {
                    mTikTokController.getShop_Img().setVisibility(View.GONE);
                    videoView.start();
                }

            }

            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {

            }
        }));
    }

    /**
     * 获取视频列表
     */
    private void getVideoList() {
        OkHttpUtils.post().url(WebUrl.CHECKMYLOVEVIDEO)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("index", index + "")
                .addParams("pageSize", "9")
                .addParams("userId", SharedPreUtil.getInt("userInfo", "pkId", -1) + "")
                .addParams("anchorId", SharedPreUtil.getInt("userInfo", "pkId", -1) + "")
                .build().execute(new OnResultCallBack() {
            @Override
            public void onSuccess(boolean result, String string) {
                if (result) {
                    final List<MyCollectBean.BodyBean.RecordsBean> records = new Gson().fromJson(string, MyCollectBean.class).getBody().getRecords();
                    // A one-element array gives the anonymous classes a counter they can
                    // decrement, since captured locals must be effectively final. It starts at the
                    // record count, and whoever brings it to zero calls appendPage.
                    final int[] pending = {records.size()};
                    if (records.isEmpty()) {
                        isLoading = false;
                    }
                    for(recordIndex=0;recordIndex<records.size();recordIndex++){
                        final MyCollectBean.BodyBean.RecordsBean bean=records.get(recordIndex);
                        String childes=records.get(recordIndex).getChildes();
                        try {
                            JSONObject jsonObject=new JSONObject(childes);
                            // One Handler per record receives that record's info reply. Example:
                            // with 3 records where one has unparsable childes, the catch lowers
                            // the count to 2, and the second handler to answer brings it to 0 and
                            // appends all 3.
                            Handler mHandler = new Handler() {
                                // Copied while the record's iteration is running, so the reply
                                // updates the record it was sent for.
                                int videoIndex=recordIndex;
                                // Ensures a handler lowers the counter only once, even if it
                                // receives more than one message.
                                boolean counted = false;
                                @Override
                                public void handleMessage(Message msg) {
                                    // Only what == 1 carries a ResultBase. Any other message still
                                    // counts the record as done, with its fields left unfilled.
                                    if (msg.what == 1) {
                                        ResultBase result = (ResultBase) msg.obj;
                                        try{
                                            // On code "0" the cover comes from videoBase.coverURL
                                            // and the play URL from the first playInfoList entry,
                                            // or stays empty if the list is empty. The like,
                                            // comment and repost counts are also copied.
                                            if ("0".equals(result.getCode())) {
                                                JSONObject jsonObject=new JSONObject(result.getBody());
                                                String coverURL=jsonObject.getJSONObject("videoBase").getString("coverURL");
                                                JSONArray jsonArray=jsonObject.getJSONArray("playInfoList");
                                                String playURL="";
                                                if (jsonArray !=null&&jsonArray.length()>0){
                                                    playURL=jsonArray.getJSONObject(0).getString("playURL");
                                                }
                                                records.get(videoIndex).setCoverUrl(coverURL);
                                                records.get(videoIndex).setPlayUrl(playURL);
                                                records.get(videoIndex).setLiveNum(jsonObject.getString("liveNum"));
                                                records.get(videoIndex).setAppraiseNum(jsonObject.getString("appraiseNum"));
                                                records.get(videoIndex).setRepostNum(jsonObject.getString("repostNum"));
                                            }
                                        }catch (JSONException e){
                                            Log.e(TAG, "video info " + videoIndex + ": " + e.getMessage());
                                        }

                                    }
                                    // 所有视频信息返回后再加入列表
                                    if (!counted) {
                                        counted = true;
                                        if (--pending[0] == 0) {
                                            appendPage(records);
                                        }
                                    }

                                }


                            };
                            HttpAsyncTask getAllVideli = new HttpAsyncTask(VideoListActivity4.this, mHandler);
                            // The info request URL is BROADCAST_PLAYURL followed by the voideId
                            // value. The empty TreeMap is passed as the request parameters.
                            getAllVideli.execute(CommonUtils.getVideoGetMap(UrlUtils.BROADCAST_PLAYURL + jsonObject.get("voideId")), new TreeMap<String, String>());
                        }catch (JSONException e){
                            Log.e(TAG, "childes: " + e.getMessage());
                            // A record whose childes cannot be parsed sends no request, so it is
                            // counted here instead.
                            if (--pending[0] == 0) {
                                appendPage(records);
                            }
                        }
                    }
               } else {
                    isLoading = false;
               }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                Log.d("bodysformylove",e.toString());
                isLoading = false;
            }
        });
    }

    /**
     * Adds a fully counted page, then refreshes like state and starts downloads. Both of those
     * loop over the whole list, so items from earlier pages are requested again each time.
     * isLoading is cleared last so the next prefetch can begin.
     */
    private void appendPage(List<MyCollectBean.BodyBean.RecordsBean> records) {
        list.addAll(records);
        getIsLike();
        downloadVideo();
        tikTokAdapter.notifyDataSetChanged();
        isLoading = false;
    }

    //缓存视频
    private void downloadVideo() {
        for (loopIndex=0;loopIndex<list.size();loopIndex++) {
            final MyCollectBean.BodyBean.RecordsBean bean=list.get(loopIndex);
            // Covers and videos go to djlcache under external storage, named by the current time
            // in milliseconds and the list index.
            OkHttpUtils.get().url(bean.getCoverUrl()).build().execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath() + "/djlcache", System.currentTimeMillis()+"_"+loopIndex+".png") {
                // Copy of loopIndex taken during this iteration, so the callback updates the item
                // whose cover it fetched.
                int videoIndex=loopIndex;
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e("", "onError :" + e.getMessage());
                }

                @Override
                public void onResponse(File response, int id) {
                    Log.w("", "onResponse :" + response.getAbsolutePath());
                    list.get(videoIndex).setDownloadOver(true);
                    list.get(videoIndex).setCoverPath(response.getAbsolutePath());
                }
            });
            OkHttpUtils.get().url(bean.getPlayUrl()).build().execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath() + "/djlcache", System.currentTimeMillis()+"_"+loopIndex+".mp4") {
                int videoIndex=loopIndex;
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e("", "onError :" + e.getMessage());
                }

                @Override
                public void onResponse(File response, int id) {
                    Log.w("", "onResponse :" + response.getAbsolutePath());
                    list.get(videoIndex).setDownloadFinish(true);
                    list.get(videoIndex).setSavePath(response.getAbsolutePath());
                    // Covers the case where the current video's file arrives before the pager has
                    // started anything. isStart keeps it from starting a second time.
                    if (videoIndex==mCurrentPosition&&!isStart){
                        startPlay(mCurrentPosition);
                        isStart = true;
                    }
                }
            });
        }
    }
    /**
     * Posts the user, video and anchor ids for every item, and on code 0 stores focusFlag and
     * fondFlag on that item. Parse errors and request errors only leave the old flags. No view is
     * refreshed here; the flags take effect the next time they are read, such as by the like
     * handlers.
     */
    private void getIsLike(){
        for (loopIndex=0;loopIndex<list.size();loopIndex++) {
            Log.d("zhuabaozhuabao5",list.get(loopIndex).getPkId()+"anchorId"+list.get(loopIndex).getUserId());
            OkHttpUtils.post()
                    .url(WebUrl.selectFivePointForIndex)
                    .addParams("userId", SharedPreUtil.getIntegerUserInfo("pkId") + "")
                    .addParams("videoId", list.get(loopIndex).getPkId() + "")
                    .addParams("anchorId", list.get(loopIndex).getUserId() + "")
                    .build()
                    .execute(new com.sydenex.dkplayer.callback.OnResultCallBack() {
                        // Index copy taken while the loop is on this item, so the flags go to the
                        // right record.
                        int videoIndex=loopIndex;
                        @Override
                        public void onSuccess(boolean result, String string) {
                            if (result) {
                                try {
                                    JSONObject body = new JSONObject(string);
                                    if (body.getInt("code") == 0) {
                                        JSONObject mydata = body.getJSONObject("body");
                                        boolean focusFlag = mydata.getBoolean("focusFlag");
                                        boolean fondFlag = mydata.getBoolean("fondFlag");
                                        list.get(videoIndex).setFocusFlag(focusFlag);
                                        list.get(videoIndex).setFondFlag(fondFlag);
                                    }
                                } catch (JSONException e) {
                                    e.getMessage();
                                }
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e, int i) {

                            Log.e("getList", String.valueOf(e.getMessage()));
                        }
                    });

        }
    }
    /**
     * 视频点赞
     *
     * @param state true 点赞
     */
    private void toPraise(String videoId,boolean state ) {
        // Only state true sends anything; a false call changes nothing. The count and icon change
        // before the request, and are put back if the server refuses it.
        if(state){
            // The bean, its old count and the text on screen are captured, so a rollback restores
            // exactly what was there. Example: liveNum "12" is shown as "13", and if the server
            // refuses, the bean and label go back to "12".
            final MyCollectBean.BodyBean.RecordsBean bean = list.get(mCurrentPosition);
            final String liveNum = bean.getLiveNum();
            final CharSequence shownNum = mTikTokController.getTiktok_right_zan3().getText();
            mTikTokController.getTiktok_right_zan2().setImageResource(R.mipmap.home_icon_like_pre);
            // liveNum must be a decimal integer string, otherwise parseInt throws
            // NumberFormatException.
            String nubs = (Integer.parseInt(list.get(mCurrentPosition).getLiveNum()) + 1) + "";
            list.get(mCurrentPosition).setLiveNum(nubs);
            mTikTokController.getTiktok_right_zan3().setText(nubs);
            list.get(mCurrentPosition).setFondFlag(true);
            Map<String, String> map = new TreeMap<>();
            map.put("videoId", videoId);
            map.put("loginId", SharedPreUtil.getIntegerUserInfo("pkId") + "");
            Handler mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // A reply that is not what == 1, or any code other than "0", counts as a
                    // refusal and falls through to the rollback.
                    if (msg.what == 1) {
                        ResultBase result = (ResultBase) msg.obj;
                        if ("0".equals(result.getCode())) {
                            return;
                        }
                    }
                    bean.setLiveNum(liveNum);
                    bean.setFondFlag(false);
                    // The bean is always restored, but the controller is reset only if the user is
                    // still on that video. After a swipe the controller shows a different item.
                    if (list.get(mCurrentPosition) == bean) {
                        mTikTokController.getTiktok_right_zan2().setImageResource(R.mipmap.home_icon_like);
                        mTikTokController.getTiktok_right_zan3().setText(shownNum);
                    }
                }

            };
            HttpAsyncTask dzAsyncTask = new HttpAsyncTask(VideoListActivity4.this, mHandler);
            dzAsyncTask.execute(CommonUtils.getUserPostMap(UrlUtils.VIDEOFOND_SAVEORCANCELVIDEOFOND), map);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses and resumes the single player together with the activity.
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus before releasing the player, so no sticky delivery rebuilds it
        // during teardown.
        EventBus.getDefault().unregister(this);
        videoView.release();
    }

    @Override
    public void onBackPressed() {
        // The player gets the back press first and returns true if it used it; only otherwise does
        // the activity go back.
        if (!videoView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * 返回
     * @param view
     */
    public void backUi(View view) {
        finish();
    }
    /**
     *
     *
     * 评论
     *
     */
    //开启评论框
    private void toComment() {
        // Sets type "2", which getAppraiseList and sendAppraise read from the field, and seeds the
        // comment counter. appraiseNum must parse as an integer.
        evaluatedType = "2";
        PlNubs = Integer.parseInt(list.get(mCurrentPosition).getAppraiseNum());
        showCommitDialog(evaluatedType, list.get(mCurrentPosition).getPkId()+ "",list.get(mCurrentPosition).getAppraiseNum());
    }
    /**
     * 弹出评论列表
     *
     * @param type
     * @param sourceId
     * @param appraiseNum
     */
    public void showCommitDialog(String type, String sourceId, String appraiseNum) {
        // Each call makes a new layout manager and replaces all four click listeners, so repeated
        // opens do not stack handlers. tv_shape acts as a backdrop that closes both the sheet and
        // the keyboard, while tv_shape2 only closes the keyboard.
        recyclerViewCommit.setLayoutManager(new LinearLayoutManager(this));
        plnubtext.setText(appraiseNum + "条评论");
        showAction = AnimationUtils.loadAnimation(this, R.anim.actionsheet_dialog_in);
        commit.startAnimation(showAction);
        commit.setVisibility(View.VISIBLE);
        tv_shape.setVisibility(View.VISIBLE);
        tv_shape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit.setVisibility(View.GONE);
                tv_shape.setVisibility(View.GONE);
                SoftKeyHideShow.closeKeybord(et_context, VideoListActivity4.this);
            }
        });
        tv_shape2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftKeyHideShow.closeKeybord(et_context, VideoListActivity4.this);
            }
        });
        tv_context.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftKeyHideShow.openKeybord(et_context, VideoListActivity4.this);
            }
        });
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Sending comes first, so sendAppraise reads et_context before the keyboard closes.
               sendAppraise();
                SoftKeyHideShow.closeKeybord(et_context, VideoListActivity4.this);
            }
        });

        getAppraiseList();
    }

    /**
     * 获取评论列表
     */
    private void getAppraiseList() {
        // Fetches comments for the current video with page 0 and size 999, so one request returns
        // up to 999 comments. On success a new PLAdapter replaces the previous one. Errors are
        // ignored and the old list stays.
        OkHttpUtils.post().url(WebUrl.GETPL)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("sourceId", list.get(mCurrentPosition).getPkId() + "")
                .addParams("evaluatedType", evaluatedType + "")
                .addParams("page", "0")
                .addParams("size", "999")
                .addParams("userId", SharedPreUtil.getInt("userInfo", "pkId", -1) + "")
                .build().execute(new OnResultCallBack() {
            @Override
            public void onSuccess(boolean result, String string) {
                Log.d("plvalue",string);
                if (result) {
                    PLBean listBean = new Gson().fromJson(string, PLBean.class);
                    if (result) {
                        commitAdapter = new PLAdapter(R.layout.item_video_commit, listBean.getBody().getRecords());
                        recyclerViewCommit.setAdapter(commitAdapter);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
            }
        });
    }

    /**
     * 添加评论
     */
    private void sendAppraise() {
        // Blank or whitespace-only input is refused with a toast. The box is cleared before the
        // request and refilled if sending fails.
        final String evaluatedContent = et_context.getText().toString().trim();
        if (TextUtils.isEmpty(evaluatedContent)) {
            Toast.makeText(this, "请输入评论内容！", Toast.LENGTH_SHORT).show();
            return;
        }
        et_context.setText("");
        OkHttpUtils.post().url(WebUrl.SENDPL)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("sourceId", list.get(mCurrentPosition).getPkId() + "")
                .addParams("evaluatedType", evaluatedType + "")
                .addParams("evaluatedId", list.get(mCurrentPosition).getPkId() + "")
                .addParams("appraiseContent", evaluatedContent)
                .addParams("loginId", SharedPreUtil.getInt("userInfo", "pkId", -1) + "")
                .build().execute(new OnResultCallBack() {
            @Override
            public void onSuccess(boolean result, String string) {
                if (result) {
                    // The header count is raised locally rather than read back from the server,
                    // and the list is then reloaded to show the new comment.
                    PlNubs = PlNubs + 1;
                    plnubtext.setText(PlNubs + "条评论");

                    getAppraiseList();
                    // Tells other subscribers that a comment of this type was added. position is
                    // sent as it stands in the field.
                    EventBus.getDefault().post(new PLOperEvent(position,evaluatedType));
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                // The text is put back only if the box is still empty, so anything typed since is
                // not overwritten. A response with a false result neither restores the text nor
                // shows a toast.
                if (TextUtils.isEmpty(et_context.getText())) {
                    et_context.setText(evaluatedContent);
                }
                Toast.makeText(VideoListActivity4.this, "评论发送失败，请重试！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     *
     * 关注功能实现
     */

    public void toFocus(String friend) {
        // GET to addFocus with the followed user and the stored pkId. The reply is not read, so
        // the UI cannot learn of a failure.
        OkHttpUtils.get()
                .url(WebUrl.addFocus)
                .addParams("friend", friend)
                .addParams("userId", SharedPreUtil.getIntegerUserInfo("pkId")+"")
                .build()
                .execute(new OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean result, String string) {

                    }
                });
    }
    /**
     * 软键盘监听
     */
    private void setSoftKeyBoardListener() {
        //软件盘监听，显示发布评价键
        softKeyBoardListener = new SoftKeyBoardListener(this);
        // While the keyboard is up, the bottom input bar is padded by the keyboard height so it
        // sits above it, and et_context becomes focusable. When the keyboard hides, the bar
        // disappears and focus is switched off again.
        softKeyBoardListener.setListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                ViewGroup.LayoutParams layoutParams = rl_bottom.getLayoutParams();
                rl_bottom.setPadding(0,0,0,height);
                // Setting the same LayoutParams again calls requestLayout, so the new padding is
                // laid out at once.
                rl_bottom.setLayoutParams(layoutParams);
                rl_bottom.setVisibility(View.VISIBLE);
                tv_shape2.setVisibility(View.VISIBLE);
                et_context.setFocusable(true);
                et_context.setFocusableInTouchMode(true);
                et_context.setCursorVisible(true);
                et_context.requestFocus();
            }

            @Override
            public void keyBoardHide(int height) {
                rl_bottom.setVisibility(View.GONE);
                tv_shape2.setVisibility(View.GONE);
                et_context.setFocusable(false);
                et_context.setFocusableInTouchMode(false);
                et_context.setCursorVisible(false);
            }
        });
        // 获取InputMethodManager，并显示或隐藏键盘，实现输入法的打开和关闭
        et_context.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
            @Override
            public void onClick(View view) {
                ((InputMethodManager) VideoListActivity4.this.getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        // Counts touch events. A tap usually gives a down and an up, so about every second event
        // the box is made focusable again. Returning false lets the normal touch handling and
        // click still run.
        et_context.setOnTouchListener(new View.OnTouchListener() {
            int flag = 0;
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                flag++;
                if (flag == 2) {
                    flag = 0;
                    et_context.setFocusable(true);
                    et_context.setFocusableInTouchMode(true);
                    et_context.setCursorVisible(true);
                }
                return false;
            }
        });

    }
    /**
     * Share panel, shown with mShowAction and hidden with mHiddenAction.
     */
    @BindView(R.id.fenxiang_rel_1)
    RelativeLayout fenxiangRel;
    /**
     * Looked up again each time initFx runs.
     */
    private LinearLayout zf1, shoucang, download;
    @BindView(R.id.shoucang_img)
    ImageView shoucangImg;
    Animation showAction;
    /**
     * 分享
     */
    MyCollectBean.BodyBean.RecordsBean thisVideoInfo;

    /**
     * Slides the panel in for the given record and rewires its buttons through initFx. It returns
     * 0 on every call.
     */
    public int fenxiang(MyCollectBean.BodyBean.RecordsBean arrbean) {
        fenxiangRel.startAnimation(mShowAction);
        fenxiangRel.setVisibility(View.VISIBLE);
        thisVideoInfo = arrbean;
        initFx();
        return 0;
    }

    /**
     * Replaces the listeners of the three share actions each time the panel opens. Forward hides
     * the panel and opens an input dialog. Collect toggles the collection server-side. Download
     * saves the video's play URL after the storage permission check.
     */
    private void initFx() {
        zf1 = (LinearLayout) VideoListActivity4.this.findViewById(R.id.zf1);
        zf1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fenxiangRel.startAnimation(mHiddenAction);
                fenxiangRel.setVisibility(View.INVISIBLE);
                final Dialog alertDialog = new Dialog(VideoListActivity4.this, R.style.dialog);
                LayoutInflater _inflater = LayoutInflater.from(VideoListActivity4.this);
                View curview = _inflater.inflate(R.layout.ed_dialogui, null);
                alertDialog.setContentView(curview);
                TextView dissButton = (TextView) curview.findViewById(R.id.diss_btn);
                TextView nextButton = (TextView) curview.findViewById(R.id.next_btn);
                final EditText et_content = (EditText) curview.findViewById(R.id.et_context);

                dissButton.setOnClickListener(new OnClickFastListener() {
                    @Override
                    public void onFastClick(View view) {
                        alertDialog.dismiss();
                    }
                });
                nextButton.setOnClickListener(new OnClickFastListener() {
                    @Override
                    public void onFastClick(View view) {
                        String content=et_content.getText().toString();
                        // An empty message is refused with a toast, and the dialog stays open.
                        if(StringUtils.isEmpty(content)){
                            CommonUtils.showToastShort(VideoListActivity4.this,"请填写转发信息！");
                            return;
                        }

                        final Map<String, String> loginmap = new TreeMap<String, String>();
                        loginmap.put("dynamicTitle", content);
                        loginmap.put("replayFrom", thisVideoInfo.getUserId() + "");
                        loginmap.put("relayType", "3");
                        loginmap.put("dynamicAuth", "0");
                        loginmap.put("videoId", thisVideoInfo.getPkId() + "");
                        loginmap.put("userId", SharedPreUtil.getIntegerUserInfo("pkId") + "");
                        loginmap.put("appraNum", "0");
                        loginmap.put("fondNum", "0");
                        loginmap.put("relayNum", "0");
                        loginmap.put("relayPosition", "7");
                        // pushPosition is the stored cityCode, or the given default string if none
                        // is stored.
                        loginmap.put("pushPosition", SharedPreUtil.getString("address", "cityCode","0536"));
                        Handler mHandler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                if (msg.what == 1) {
                                    ResultBase result = (ResultBase) msg.obj;
                                    // Only code "0" gives the toast and posts TabMessage(3); other
                                    // replies are silent.
                                    if ("0".equals(result.getCode())) {
                                        CommonUtils.showToastShort(VideoListActivity4.this,"转发成功！");
                                        EventBus.getDefault().post(new TabMessage(3));
                                    }

                                }

                            }

                        };
                        HttpAsyncTask dzAsyncTask = new HttpAsyncTask(VideoListActivity4.this, mHandler);
                        dzAsyncTask.execute(CommonUtils.getUserPostMap(UrlUtils.VIDEODYNAMIC_SAVEVIDEODYNAMIC), loginmap);

                    }
                });
            }
        });
        shoucang = (LinearLayout) VideoListActivity4.this.findViewById(R.id.shoucang);
        download = (LinearLayout) VideoListActivity4.this.findViewById(R.id.download);
        shoucangImg = (ImageView) VideoListActivity4.this.findViewById(R.id.shoucang_img);
        shoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Map<String, String> loginmap = new TreeMap<String, String>();
                loginmap.put("objectId", thisVideoInfo.getPkId() + "");
                loginmap.put("loginId", SharedPreUtil.getIntegerUserInfo("pkId") + "");
                loginmap.put("collectType", "1");
                Handler mHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.what == 1) {
                            ResultBase result = (ResultBase) msg.obj;
                            if ("0".equals(result.getCode())) {

                                // Posted sticky, so a subscriber that registers later still
                                // receives it.
                                EventBus.getDefault().postSticky(new UpdateCollect(true));
                                isCollect = !isCollect;
                            }

                        }

                    }

                };
                HttpAsyncTask dzAsyncTask = new HttpAsyncTask(VideoListActivity4.this, mHandler);
                dzAsyncTask.execute(CommonUtils.getUserPostMap(UrlUtils.VIDEOCOLLECT_SAVEORCANCELVIDEOCOLLECT), loginmap);

            }
        });
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //下载视频
                if (Build.VERSION.SDK_INT >= 23) {
                    showConfirmAppPermissions();
                    if (ContextCompat.checkSelfPermission(VideoListActivity4.this, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                        return;
                    }
                }
                MyDownLoadAsyncTask downLoadAsyncTask = new MyDownLoadAsyncTask(VideoListActivity4.this, thisVideoInfo.getPlayUrl());
                downLoadAsyncTask.execute(500);
            }
        });

    }

    /**
     * 动态权限申请适配
     */
    public void showConfirmAppPermissions() {
        // 0 is PERMISSION_GRANTED. Storage is requested whenever it is missing; phone state only
        // when it is missing and no rationale is due. Both requests use request code 1.
        if (ContextCompat.checkSelfPermission(VideoListActivity4.this, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            ActivityCompat.requestPermissions(VideoListActivity4.this,
                    new String[]{"android.permission.WRITE_EXTERNAL_STORAGE","android.permission.READ_EXTERNAL_STORAGE"}, 1);
        }

        if ((ContextCompat.checkSelfPermission(VideoListActivity4.this, "android.permission.READ_PHONE_STATE") != 0) &&
                (!ActivityCompat.shouldShowRequestPermissionRationale(VideoListActivity4.this, "android.permission.READ_PHONE_STATE"))) {
            ActivityCompat.requestPermissions(VideoListActivity4.this,
                    new String[]{"android.permission.READ_PHONE_STATE"}, 1);
        }


    }
}
