/*
 * Plays a vertically paged list of short videos handed in through the launching Intent, and loads
 * more pages from one of four server lists chosen by the sign extra. The AlivcVideoListView
 * refresh and load-more callbacks set page and isLoadMoreData, call a loader, and that loader
 * either replaces or extends pushList and the player's list. EventBus events from the player open
 * the comment sheet (ToComment), the share panel (ToShare) or an author page (OpenUserEvent).
 * fenxiang must run before any share-panel button is used, because every one of them reads dqInfo.
 * toComment must run before any comment call, because those calls read sourceId and evaluatedType.
 */
package com.sydenex.fragmentvideodemo.video;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sydenex.MyApplication;
import com.sydenex.R;
import com.sydenex.adapter.PLAdapter;
import com.sydenex.common.OnClickFastListener;
import com.sydenex.common.base.BaseActivity;
import com.sydenex.common.base.ResultBase;
import com.sydenex.common.base.TabMessage;
import com.sydenex.common.beans.MyCollectBean;
import com.sydenex.common.beans.MyLoveBeans;
import com.sydenex.common.beans.MyWorkBean;
import com.sydenex.common.beans.PLBean;
import com.sydenex.common.event.LoginChangeEvent;
import com.sydenex.common.task.HttpAsyncTask;
import com.sydenex.common.task.MyDownLoadAsyncTask;
import com.sydenex.common.web.OnResultCallBack;
import com.sydenex.common.web.WebUrl;
import com.sydenex.fragmentvideodemo.bean.eventbus.PlayInfo;
import com.sydenex.fragmentvideodemo.bean.eventbus.StopAllPlayer;
import com.sydenex.fragmentvideodemo.bean.eventbus.ToComment;
import com.sydenex.fragmentvideodemo.bean.eventbus.ToShare;
import com.sydenex.fragmentvideodemo.bean.eventbus.User;
import com.sydenex.fragmentvideodemo.bean.eventbus.Video;
import com.sydenex.fragmentvideodemo.event.OpenUserEvent;
import com.sydenex.fragmentvideodemo.video.videolist.AlivcVideoListView;
import com.sydenex.utils.CommonUtils;
import com.sydenex.utils.ScreenUtils;
import com.sydenex.utils.SharedPreUtil;
import com.sydenex.utils.SoftKeyBoardListener;
import com.sydenex.utils.SoftKeyHideShow;
import com.sydenex.utils.StringUtils;
import com.sydenex.utils.UrlUtils;
import com.sydenex.video.AuthorActivity;
import com.sydenex.video.HotActivity;
import com.sydenex.video.ReportUiActivity;
import com.sydenex.video.model.RankInfo;
import com.google.gson.Gson;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.ref.WeakReference;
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
 * 短视频列表播放页面
 */
public class VideoListActivity extends BaseActivity {


    @BindView(R.id.pl_refresh)
    SmartRefreshLayout pl_refresh;
    @BindView(R.id.recyclerViewCommit)
    RecyclerView recyclerViewCommit;
    @BindView(R.id.tv_send)
    TextView tv_send;//发送按钮
    @BindView(R.id.et_context)
    EditText et_context;//评论输入框
    @BindView(R.id.rl_bottom)
    RelativeLayout rl_bottom;//底部view
    @BindView(R.id.tv_context)
    TextView tv_context;//默认文字
    @BindView(R.id.tv_shape_yy)
    TextView tv_shape;//黑色透明背景
    @BindView(R.id.tv_shape2)
    TextView tv_shape2;//点击唤起键盘
    @BindView(R.id.plnubtext)
    TextView plnubtext;
    /**
     * Not bound by ButterKnife; initView looks it up with findViewById and gives it a click
     * handler that tears down the player and finishes.
     */
    ImageView back;
    @BindView(R.id.commit)
    View commit;
    /**
     * Share panel. fenxiang slides it in with mShowAction. It is hidden as GONE after a delete or
     * a repost, and as INVISIBLE when its backdrop or close button is tapped.
     */
    @BindView(R.id.fenxiang_rel)
    RelativeLayout fenxiangRel;
    @BindView(R.id.close_fenxiang)
    TextView closeFenxiang;
    /**
     * Collect icon. It shows home_share_btn_collect when isCollect is false and unshoucang when it
     * is true. initClick assigns it again from the same view id.
     */
    @BindView(R.id.shoucang_img)
    ImageView shoucangImg;
    /**
     * Delete-work button. initClick shows it only when the userId extra equals the logged-in
     * user's pkId.
     */
    @BindView(R.id.del_work)
    LinearLayout del_work;
    private LinearLayout remen, zf1, shoucang, download;
    @BindView(R.id.report)
    LinearLayout report;
    private PLAdapter commitAdapter;
    /**
     * One Dialog reused for every repost. Its content view is replaced each time the repost button
     * is tapped, and the keyboard listener ignores keyboard events while it is showing.
     */
    private Dialog alertDialog;
    private AlivcVideoPlayView videoPlayView;
    /**
     * Seeded from the "page" extra, set to 1 by a refresh and raised by one per load-more. Loaders
     * send it as "index", or as "page" for the ranking list.
     */
    private int page = 0;
    /**
     * Page size sent with every list request; raised to 15 for sign 4.
     */
    private int size = 10;
    /**
     * Set by the refresh listener before a request is sent and read again when the response
     * arrives. It decides whether the result replaces pushList or is appended to it.
     */
    private boolean isLoadMoreData = false;//是否加载更多
    /**
     * Starts from the "position" extra. fenxiang recomputes it with indexOf, and a delete moves it
     * to the video that should play next.
     */
    private int mPosition = 0;//mPosition:当前播放的位置
    /**
     * Local copy of the player's list. Each loader replaces it on refresh and appends to it on
     * load-more, and a delete removes one entry.
     */
    private List<PlayInfo> pushList = new ArrayList<>();//传入数据集合
    /**
     * Defaults to -1 when the extra is absent; no case in the listener switches matches -1, so
     * refresh and load-more then send no request.
     */
    private int sign;//sign:1、5：作品；2：喜欢；3：收藏；4：今日热门
    public TranslateAnimation mShowAction;//分享面板进入动画
    public TranslateAnimation mHiddenAction;//推出动画


    /**
     * Backing list shared with PLAdapter. Each page of comments is appended here, and it is
     * cleared before any reload of page 1.
     */
    private List<PLBean.BodyBean.RecordsBean> plList;
    /**
     * Set by toComment to the video's pkId. It is sent as both sourceId and evaluatedId when a
     * comment is posted.
     */
    private String sourceId = "";//资源ID
    private String evaluatedType = "";
    /**
     * Comment count shown in the sheet header. It is raised locally after each successful post,
     * without being re-read from the server.
     */
    private int PlNubs = 0;//评论条数
    private int positions = 0;
    Animation showAction;
    /**
     * Comment page number, 1-based. It is raised by the adapter's load-more and rolled back when a
     * later page fails.
     */
    private int plIndex = 1;//评论页数
    private LinearLayout tongkuan;
    SoftKeyBoardListener softKeyBoardListener;
    private AlertView mAlertView;
    /**
     * The video whose share panel was last opened. It stays null until fenxiang runs, and every
     * panel button reads it.
     */
    PlayInfo dqInfo;
    /**
     * Collect state of dqInfo's video. fenxiang reads it from the server, and the collect button
     * flips it after a successful toggle.
     */
    private boolean isCollect=false;
    /**
     * Owner of the listed videos, from the "userId" extra. It is sent as anchorId and compared
     * with the logged-in user to decide whether delete is shown.
     */
    private String userId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_list2;
    }



    /**
     * Runs on the main thread for each ToComment post. The comment sheet opens only when the
     * event's flag is true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void commentData(ToComment data) {
        if (data != null && data.isFlag()) {
            toComment(data.getInfo());
        }
    }
    /**
     * Same pattern for ToShare: a true flag opens the share panel for the event's PlayInfo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shareData(ToShare data) {
        if (data != null && data.isFlag()) {
            fenxiang(data.getInfo());
        }
    }

    /**
     * Records which video the comments belong to before the sheet loads, because getAppraiseList
     * and sendAppraise read sourceId and evaluatedType. Example: a video with pkId 42 and
     * commentNum 7 gives sourceId "42" and the header "7条评论".
     */
    public void toComment(PlayInfo playInfo) {
        evaluatedType = "2";
        sourceId = playInfo.getVideo().getPkId() + "";
        PlNubs = playInfo.getVideo().getCommentNum();
        showCommitDialog(PlNubs + "");
    }

    /**
     * Empty body, so AuthorGZ events reaching this activity are received and produce no effect.
     */
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void handleData(AuthorGZ msg) {
    }

    @Override
    protected void initView() {
        hindActionBar();
        // EventBus throws if the same subscriber is registered twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Paired with setHomeIndex(0) in onDestroy.
        MyApplication.setHomeIndex(1);
        videoPlayView = findViewById(R.id.video_play);
        pushList = new ArrayList<>();
        Intent intent = getIntent();
        sign = intent.getIntExtra("sign", -1);
        if (sign == 4) {
            size = 15;
        }
        // A missing "position" or "page" extra falls back to -1.
        mPosition = intent.getIntExtra("position", -1);
        pushList = intent.getParcelableArrayListExtra("list");
        page = intent.getIntExtra("page", -1);
        userId=intent.getStringExtra("userId");
        // The listener is attached before the first list is handed over, so scrolling to either
        // end of that list already reaches this activity's loaders.
        videoPlayView.setOnRefreshDataListener(new MyRefreshDataListener(this));
        // Hands over the Intent's list and starts playback at mPosition.
        videoPlayView.refreshVideoList(pushList, mPosition);//传入数据以及下标
        back = findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player is torn down before finish(). onDestroy later pauses and destroys it
                // again.
                if (videoPlayView != null) {
                    videoPlayView.onDestroy();
                }
                finish();
            }
        });

        plList = new ArrayList<>();
        alertDialog = new Dialog(mContext,
                R.style.dialog);
        setSoftKeyBoardListener();
        // Relative-to-self deltas: the show animation moves from one panel height below (Y 1) to
        // its place (Y 0) in 500 ms, and mHiddenAction below does the reverse.
        mShowAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        mShowAction.setDuration(500);
        mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        mHiddenAction.setDuration(500);
            ScreenUtils.getWidth(this);
            float realHeight = ScreenUtils.getRealHeight(this);
            DisplayMetrics dm = new DisplayMetrics();
            if (Build.VERSION.SDK_INT >= 17) {
                getWindowManager().getDefaultDisplay().getRealMetrics(dm);
            }
            int status = dm.heightPixels;
            int autoHeight = 0;
            // If any ScreenUtils call throws, autoHeight stays 0 and the player is sized to just
            // the 120-pixel extra.
            try {
                // 有虚拟导航栏且未开启手势导航时减去导航栏高度
                if (ScreenUtils.checkDeviceHasNavigationBar(this)&& !ScreenUtils.navigationGestureEnabled(this)) {
                    autoHeight =(int)(realHeight - ScreenUtils.getNavigationHeight(this));
                }else{
                    autoHeight = (int) realHeight;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        ViewGroup.LayoutParams layoutParams = videoPlayView.getLayoutParams();
        // Example: with a real height of 2340 and a navigation bar of 130 that is not in gesture
        // mode, autoHeight is 2210 and the player gets 2330 pixels.
        layoutParams.height = autoHeight+120;
        videoPlayView.onResume();
        // Runs last because it reads userId from the Intent and relies on the views bound above.
        initClick();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoPlayView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoPlayView != null) {
            videoPlayView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        MyApplication.setHomeIndex(0);
        EventBus.getDefault().unregister(this);
        if (videoPlayView != null) {
            videoPlayView.onPause();
            videoPlayView.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * 刷新视频的回调
     */
    private class MyRefreshDataListener implements AlivcVideoListView.OnRefreshDataListener {
        WeakReference<VideoListActivity> weakReference;

        MyRefreshDataListener(VideoListActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onRefresh() {
            VideoListActivity activity = weakReference.get();
            if (activity != null) {
                // A refresh always asks for page 1, whatever page the list had reached.
                page = 1;
                activity.isLoadMoreData = false;

                // Sign 1 and 5 share the works list, 2 is liked videos, 3 is collected videos and
                // 4 is the ranking list. Any other value sends nothing.
                switch (sign) {
                    case 1:
                    case 5:
                        getWorkVideoList();
                        break;
                    case 2:
                        getLikeVideoList();
                        break;
                    case 3:
                        getCollectVideoList();
                        break;
                    case 4:
                        activity.loadRankPlayList();//今日热门
                        break;
                }


            }
        }

        @Override
        public void onLoadMore() {
            VideoListActivity activity = weakReference.get();
            if (activity != null) {
                // Each load-more asks for the next page number. The value is rolled back if the
                // request fails, but not if it returns nothing.
                page = page + 1;
            }
            // Marks the request as an append so the loader extends the list instead of replacing
            // it.
            activity.isLoadMoreData = true;

            switch (sign) {
                case 1:
                case 5:
                    getWorkVideoList();
                    break;
                case 2:
                    getLikeVideoList();
                    break;
                case 3:
                    getCollectVideoList();
                    break;
                case 4:
                    activity.loadRankPlayList();
                    break;
            }

        }
    }

    //今日热门推送列表
    private void loadRankPlayList() {
        // Loads one page of the ranking list. body.records in the response is parsed with fastjson
        // into RankInfo items, and each is wrapped as a PlayInfo.
        OkHttpUtils.post().url(WebUrl.BROADCAST_GETVIDEOBYLIVENUM)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addParams("page", page + "")
                .addParams("size", size + "")
                .build().execute(new OnResultCallBack() {
            @Override
            public void onSuccess(boolean isSuccess, String result) {
                // When isSuccess is false, neither the lists nor page change.
                if (isSuccess) {
                    System.out.println("_______________加载更多:"+result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject body = jsonObject.getJSONObject("body");
                        JSONArray jsonArray = body.getJSONArray("records");
                        List<PlayInfo> playInfos = new ArrayList<>();
                        // On refresh every item gets index 0. On load-more the index continues
                        // from the current list: with 15 videos held and 3 returned, the indexes
                        // are 15, 16 and 17.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            RankInfo rankInfo = JSON.parseObject(jsonArray.getJSONObject(i).toString(), RankInfo.class);
                            System.out.println("______________加载更多2"+isLoadMoreData);
                            if (!isLoadMoreData) {
                                playInfos.add(PlayInfo.getPlayInfo(rankInfo , 0,false));
                            } else {
                                playInfos.add(PlayInfo.getPlayInfo(rankInfo , pushList.size() + i,false));
                            }
                        }
                        // A refresh swaps in the new list without a start position. A load-more
                        // appends only when the page holds at least one item, so an empty page
                        // leaves both lists as they were.
                        if (!isLoadMoreData) {
                            pushList = playInfos;
                            videoPlayView.refreshVideoList(playInfos);
                        } else {
                            System.out.println("______________加载更多3");
                            if(playInfos.size()>0){
                                pushList.addAll(playInfos);
                                videoPlayView.addMoreData(playInfos);
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Only a load-more steps page back, so the same page is asked for again next time. A
            // failed refresh keeps page at 1.
            @Override
            public void onError(Call call, Exception e, int id) {
                if (isLoadMoreData) {
                    page = page - 1;
                }
            }
        });
    }

    /**
     * Liked-video list, parsed with Gson into MyLoveBeans. The logged-in pkId (default -1) goes as
     * userId and the list owner as anchorId. Replace-or-append and rollback follow the same rules
     * as the ranking loader.
     */
    private void  getLikeVideoList(){
        //喜欢
        OkHttpUtils.post()
                .url(WebUrl.CHECKMYLOVEVIDEO)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addParams("index", page + "")
                .addParams("pageSize", size + "")
                .addParams("userId", SharedPreUtil.getInt("userInfo", "pkId",-1) + "")
                .addParams("anchorId", userId)
                .build()
                .execute(new OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean isSuccess, String result) {
                        if (isSuccess){
                            MyLoveBeans myLoveBeans = new Gson().fromJson(result, MyLoveBeans.class);
                            List<PlayInfo> playInfos = new ArrayList<>();
                            List<MyLoveBeans.BodyBean.RecordsBean> records = myLoveBeans.getBody().getRecords();
                            for (int i = 0; i < records.size();i++) {
                                if (!isLoadMoreData){

                                    playInfos.add(PlayInfo.getPlayInfo(records.get(i),0,false));
                                }else {
                                    playInfos.add(PlayInfo.getPlayInfo(records.get(i),pushList.size()+i,false));
                                }
                            }
                            if (!isLoadMoreData) {
                                pushList = playInfos;
                                videoPlayView.refreshVideoList(playInfos);
                            } else {
                                System.out.println("______________加载更多3");
                                if(playInfos.size()>0){
                                    pushList.addAll(playInfos);
                                    videoPlayView.addMoreData(playInfos);
                                }

                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (isLoadMoreData) {
                            page = page - 1;
                        }
                    }
                });

    }

    /**
     * Collected-video list of the logged-in user. Unlike the works and likes loaders, it sends no
     * anchorId.
     */
    private void getCollectVideoList() {//收藏
        OkHttpUtils.post()
                .url(WebUrl.VIDEOCOLLECT_GETCOLLECTLIST)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addParams("index", page + "")
                .addParams("pageSize", size + "")
                .addParams("userId", "" + SharedPreUtil.getInt("userInfo", "pkId", -1))
                .build()
                .execute(new OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean isSuccess, String result) {
                        if (isSuccess) {
                            MyCollectBean myLoveBeans = new Gson().fromJson(result, MyCollectBean.class);
                            List<PlayInfo> playInfos = new ArrayList<>();
                            List<MyCollectBean.BodyBean.RecordsBean> records = myLoveBeans.getBody().getRecords();
                            for (int i = 0; i < records.size(); i++) {
                                if (!isLoadMoreData) {

                                    playInfos.add(PlayInfo.getPlayInfo(records.get(i), 0,false));
                                } else {
                                    playInfos.add(PlayInfo.getPlayInfo(records.get(i), pushList.size() + i,false));
                                }
                            }
                            if (!isLoadMoreData) {
                                pushList = playInfos;
                                videoPlayView.refreshVideoList(playInfos);
                            } else {
                                System.out.println("______________加载更多3");
                                if (playInfos.size() > 0) {
                                    pushList.addAll(playInfos);
                                    videoPlayView.addMoreData(playInfos);
                                }

                            }
                            }

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (isLoadMoreData) {
                            page = page - 1;
                        }

                    }
                });


    }
    /**
     * Works list of the userId owner, sent with an extra imei header. A null userId is sent as the
     * text "null" because of the string concatenation.
     */
    private void getWorkVideoList() {
        OkHttpUtils.post().url(WebUrl.CHECKMYVIDEO)// 作品
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("index", page + "")
                .addParams("pageSize", size + "")
                .addParams("userId", SharedPreUtil.getInt("userInfo", "pkId", -1) + "")
                .addParams("anchorId", userId+"").build().execute(new OnResultCallBack() {
            @Override
            public void onSuccess(boolean isSuccess, String result) {
                // The raw response is logged before success is checked.
                Log.d("videolistresp", result);
                if (isSuccess){
                    MyWorkBean myWorkBean = new Gson().fromJson(result, MyWorkBean.class);
                    List<PlayInfo> playInfos = new ArrayList<>();
                    List<MyWorkBean.BodyBean.RecordsBean> records = myWorkBean.getBody().getRecords();
                    for (int i = 0; i < records.size();i++) {
                        if (!isLoadMoreData){

                            playInfos.add(PlayInfo.getPlayInfo(records.get(i),0,false));
                        }else {
                            playInfos.add(PlayInfo.getPlayInfo(records.get(i),pushList.size()+i,false));
                        }
                    }
                    if (!isLoadMoreData) {
                        pushList = playInfos;
                        videoPlayView.refreshVideoList(playInfos);
                    } else {
                        System.out.println("______________加载更多3");
                        if(playInfos.size()>0){
                            pushList.addAll(playInfos);
                            videoPlayView.addMoreData(playInfos);
                        }

                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (isLoadMoreData) {
                    page = page - 1;
                }
            }
        });

    }

    /**
     * Opens the share panel for info and makes it the target of every panel button. Two requests
     * then run independently: one refreshes the author's name and avatar, the other reads the
     * collect state to set the icon. indexOf gives -1 when info is not in pushList.
     */
    public void fenxiang(PlayInfo info) {
        dqInfo = info;
        mPosition = pushList.indexOf(info);
        fenxiangRel.startAnimation(mShowAction);
        fenxiangRel.setVisibility(View.VISIBLE);
        final User user = info.getUser();
        // Extra request fields for the user-info lookup: the logged-in user and the video's
        // author.
        Map other = new TreeMap();
        other.put("myUserId", SharedPreUtil.getIntegerUserInfo("pkId") + "");
        other.put("userId", user.getPkId() + "");
        new HttpAsyncTask(mContext, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // What 1 is handled as success, with a ResultBase in obj; any other what is
                // ignored.
                if (msg.what == 1) {
                    try {

                        ResultBase result = (ResultBase) msg.obj;
                        Log.d("gerenxweizhi", result.getBody() + "");
                        Video video = info.getVideo();
                        JSONObject nowObj = new JSONObject(result.getBody());
                        if (nowObj.has("avatarPath")) {
                            // Only keys present in the body overwrite the User's fields.
                            user.setHeadPic(nowObj.getString("avatarPath"));
                        }
                        if (nowObj.has("name")) {
                            user.setName(nowObj.getString("name"));
                        }
                        // If the panel still shows this video, dqInfo is replaced with a new
                        // PlayInfo holding the refreshed author name and avatar. Fields absent
                        // from the body keep their old values on the same User.
                        if (dqInfo == info) {
                            dqInfo = new PlayInfo(video, user, 0, null, true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).execute(new Map[]{CommonUtils.getUserPostMap(UrlUtils.USERINFO_GETUSERINFO),
                other});

        // Asks whether the logged-in user has collected this video (collectType 1). It uses the
        // callback type from the fragmentvideodemo package.
        OkHttpUtils.get()
                .url(WebUrl.CHECKCOLLECT)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization") + "")
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("objectId", "" + info.getVideo().getPkId())
                .addParams("collectType", "1")
                .addParams("loginId", SharedPreUtil.getIntegerUserInfo("pkId") + "")
                .build()
                .execute(new com.sydenex.fragmentvideodemo.callback.OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean isSuccess, String result) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(result);
                            Log.d("shoucangresp", result);
                            if (isSuccess) {
                                // body is read as a boolean. If the body is not a boolean, the
                                // JSONException branch leaves both the icon and isCollect
                                // unchanged.
                                isCollect = jsonObject.getBoolean("body");
                                if (!isCollect) {
                                    shoucangImg.setImageDrawable(getResources().getDrawable(R.mipmap.home_share_btn_collect));
                                } else {
                                    shoucangImg.setImageDrawable(getResources().getDrawable(R.mipmap.unshoucang));
                                }
                            }

                        } catch (JSONException e) {
                            e.getMessage();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });


    }
    /**
     * Wires the share panel's buttons: delete, hot, repost, close, download, report and collect.
     * Each handler reads dqInfo at click time rather than when it is wired.
     */
    private void initClick() {
        // Example: a userId extra of "88" and a stored pkId of 88 give "88".equals("88"), so
        // delete is shown only on the user's own works.
        if (userId.equals(SharedPreUtil.getIntegerUserInfo("pkId")+"")){
            del_work.setVisibility(View.VISIBLE);
        }else {
            del_work.setVisibility(View.GONE);
        }
        del_work.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel label is passed separately and "确定" is the only other button, so
                // position 0 below is the confirm tap.
                mAlertView = new AlertView("提示 ", "确定删除该作品?", "取消", new String[]{"确定"}, null, mContext, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 0) {
                            // Deletes the current video's dynamic with removeType 2.
                            OkHttpUtils.get()
                                    .url(WebUrl.DELDYNAMIC)
                                    .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                                    .addParams("pkId", dqInfo.getVideo().getPkId() + "")
                                    .addParams("removeType", "2")
                                    .build()
                                    .execute(new OnResultCallBack() {
                                        @Override
                                        public void onSuccess(boolean isSuccess, String result) {
                                            Log.d("delzp", result);
                                            if (isSuccess) {
                                                fenxiangRel.startAnimation(mHiddenAction);
                                                fenxiangRel.setVisibility(View.GONE);
                                                // If the deleted video was the last one, the
                                                // position steps back. If it was the only one, the
                                                // app is told to refresh and the screen closes.
                                                // Example: with 5 videos at position 4, index 4 is
                                                // removed and mPosition becomes 3. At position 2,
                                                // index 2 is removed and mPosition stays 2, which
                                                // now holds the former third video.
                                                if (mPosition >= pushList.size() - 1) {
                                                    if (pushList.size() == 1) {
                                                        EventBus.getDefault().postSticky(LoginChangeEvent.getInstance("刷新"));
                                                        EventBus.getDefault().post(new TabMessage(3));
                                                        finish();
                                                        return;
                                                    }
                                                    pushList.remove(mPosition);
                                                    mPosition -= 1;
                                                } else {
                                                    pushList.remove(mPosition);
                                                }
                                                // Only pushList was changed here; the player learns
                                                // the new position through this sticky StopAllPlayer
                                                // event.
                                                EventBus.getDefault().postSticky(new StopAllPlayer(true, mPosition));
                                            }
                                        }

                                        @Override
                                        public void onError(Call call, Exception e, int id) {
                                            Log.d("delzp", e.toString());
                                        }
                                    });
                        }
                    }
                });
                mAlertView.show();
            }
        });
        remen = findViewById(R.id.remen);
        remen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the author's name is unknown, the user info is fetched first so HotActivity
                // gets a fresh avatar. Otherwise it opens at once with the cached name and avatar.
                if (dqInfo.getUser() == null || StringUtil.isEmpty(dqInfo.getUser().getName())) {
                    Map other = new TreeMap();
                    other.put("myUserId", SharedPreUtil.getIntegerUserInfo("pkId") + "");
                    other.put("userId", dqInfo.getUser().getPkId() + "");
                    new HttpAsyncTask(mContext, new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            if (msg.what == 1) {
                                try {

                                    ResultBase result = (ResultBase) msg.obj;
                                    Log.d("gerenxweizhi", result.getBody() + "");
                                    Intent intent = new Intent(mContext, HotActivity.class);
                                    JSONObject nowObj = new JSONObject(result.getBody());
                                    if (nowObj.has("avatarPath")) {
                                        // A missing avatarPath is passed as an empty string
                                        // instead of leaving the extra out.
                                        intent.putExtra("userHead", nowObj.getString("avatarPath") + "");
                                    } else {
                                        intent.putExtra("userHead", "");
                                    }

                                    intent.putExtra("videoId", dqInfo.getVideo().getPkId() + "");
                                    intent.putExtra("userName", dqInfo.getUser().getName() + "");
                                    intent.putExtra("coverUrl", dqInfo.getVideo().getCoverUrl());
                                    intent.putExtra("playUrl", dqInfo.getVideo().getPlayUrl() + "");
                                    intent.putExtra("userId", dqInfo.getUser().getPkId() + "");
                                    intent.putExtra("title", dqInfo.getVideo().getTitle());
                                    startActivity(intent);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }).execute(new Map[]{CommonUtils.getUserPostMap(UrlUtils.USERINFO_GETUSERINFO),
                            other});
                } else {
                    Intent intent = new Intent(mContext, HotActivity.class);
                    intent.putExtra("videoId", dqInfo.getVideo().getPkId() + "");
                    intent.putExtra("userName", dqInfo.getUser().getName() + "");
                    intent.putExtra("userHead", dqInfo.getUser().getHeadPic());
                    intent.putExtra("coverUrl", dqInfo.getVideo().getCoverUrl());
                    intent.putExtra("playUrl", dqInfo.getVideo().getPlayUrl() + "");
                    intent.putExtra("userId", dqInfo.getUser().getPkId() + "");
                    intent.putExtra("title", dqInfo.getVideo().getTitle());
                    startActivity(intent);
                }
            }
        });
        // Repost: hides the panel and puts a newly inflated form into the shared dialog.
        zf1 = findViewById(R.id.zf1);
        zf1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fenxiangRel.startAnimation(mHiddenAction);
                fenxiangRel.setVisibility(View.GONE);
                Log.d("shoucangrespkid1", dqInfo.getVideo().getPkId() + "");
                Log.d("shoucangrespkid2", dqInfo.getUser().getPkId() + "");
                final View dialogView = LayoutInflater.from(mContext).inflate(R.layout.ed_dialogui, null);
                alertDialog.setContentView(dialogView);
                final TextView dissBtn = dialogView.findViewById(R.id.diss_btn);
                final TextView nextBtn = dialogView.findViewById(R.id.next_btn);
                // This local EditText belongs to the repost form and hides the comment input field
                // of the same name.
                final EditText et_context = dialogView.findViewById(R.id.et_context);
                dissBtn.setOnClickListener(new OnClickFastListener() {
                    @Override
                    public void onFastClick(View v) {
                        alertDialog.dismiss();

                    }
                });

                nextBtn.setOnClickListener(new OnClickFastListener() {
                    @Override
                    public void onFastClick(View v) {
                        String content = et_context.getText().toString();
                        // Empty text shows a toast and keeps the dialog open.
                        if (StringUtils.isEmpty(content)) {
                            CommonUtils.showToastShort(mContext, "请填写转发信息！");
                            return;
                        } else {
                            // Repost payload: typed title, original author, the video id and the
                            // logged-in user, with fixed type, auth and position values and zeroed
                            // counters. pushPosition is the stored cityCode, or a default when
                            // none is stored.
                            Map map = new TreeMap();
                            map.put("dynamicTitle", content);
                            map.put("replayFrom", dqInfo.getUser().getPkId());
                            map.put("relayType", "3");
                            map.put("dynamicAuth", "0");
                            map.put("videoId", dqInfo.getVideo().getPkId());
                            map.put("userId", SharedPreUtil.getIntegerUserInfo("pkId") + "");
                            map.put("appraNum", "0");
                            map.put("fondNum", "0");
                            map.put("relayNum", "0");
                            map.put("relayPosition", "7");
                            map.put("pushPosition", SharedPreUtil.getString("address", "cityCode", "0536"));
                            new HttpAsyncTask(mContext, new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    if (msg.what == 1) {
                                        ResultBase base = (ResultBase) msg.obj;
                                        String code = base.getCode();
                                        // Only code "0" dismisses the dialog; any other code
                                        // leaves it open with the text in place.
                                        if ("0".equals(code)) {
                                            CommonUtils.showToastShort(mContext, "转发成功！");
                                            EventBus.getDefault().post(new TabMessage(3));
                                            alertDialog.dismiss();
                                        }
                                    }
                                }
                            }).execute(new Map[]{CommonUtils.getUserPostMap(UrlUtils.VIDEODYNAMIC_SAVEVIDEODYNAMIC), map});

                        }
                    }
                });
                alertDialog.show();

            }
        });
        // Tapping the panel's own area hides it; it becomes INVISIBLE instead of GONE.
        fenxiangRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fenxiangRel.startAnimation(mHiddenAction);
                fenxiangRel.setVisibility(View.INVISIBLE);
            }
        });
        closeFenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fenxiangRel.startAnimation(mHiddenAction);
                fenxiangRel.setVisibility(View.INVISIBLE);
            }
        });
        shoucang = findViewById(R.id.shoucang);
        download = findViewById(R.id.download);
        shoucangImg = findViewById(R.id.shoucang_img);
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On API 23 and above, permissions are requested and the click returns while
                // storage write is still denied. The request is asynchronous, so the first tap
                // never downloads and the user taps again after granting.
                if (Build.VERSION.SDK_INT >= 23) {
                    showConfirmAppPermissions();
                    if (ContextCompat.checkSelfPermission(VideoListActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                // Downloads dqInfo's play URL.
                new MyDownLoadAsyncTask(mContext, dqInfo.getVideo().getPlayUrl()).execute(500);
            }
        });
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the report screen with type "0" and the current video's pkId.
                Intent intent=new Intent(mContext,ReportUiActivity.class);
                intent.putExtra("type","0");
                intent.putExtra("typeId", ""+dqInfo.getVideo().getPkId());
                startActivity(intent);
            }
        });
        shoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("infowhith", dqInfo.getVideo().toString());
                // Toggles collection with one save-or-cancel call. On code "0" the icon switches
                // and isCollect flips. Example: isCollect false shows unshoucang and becomes true,
                // the same mapping fenxiang uses.
                Map map = new TreeMap();
                map.put("objectId", dqInfo.getVideo().getPkId() + "");
                map.put("loginId", SharedPreUtil.getIntegerUserInfo("pkId") + "");
                map.put("collectType", "1");
                new HttpAsyncTask(mContext, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.what == 1) {
                            System.out.println("_________ormyCollect:"+msg.obj);
                            String code = ((ResultBase) msg.obj).getCode();
                            if ("0".equals(code)) {
                                if (!isCollect) {

                                    shoucangImg.setImageDrawable(getResources().getDrawable(R.mipmap.unshoucang));
                                } else {

                                    shoucangImg.setImageDrawable(getResources().getDrawable(R.mipmap.home_share_btn_collect));
                                }
                                isCollect = (!isCollect);
                            }
                        }
                    }
                }).execute(new Map[]{CommonUtils.getUserPostMap(UrlUtils.VIDEOCOLLECT_SAVEORCANCELVIDEOCOLLECT), map});


            }
        });
    }

    /**
     * Storage is requested whenever it is missing; phone state only while the system does not
     * want a rationale shown. Both requests use request code 1.
     */
    public void showConfirmAppPermissions() {
        //申请必须的权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Read and write storage are asked for together in one request.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
            }
        }
    }

    /**
     * Slides in the comment sheet and wires its controls again on each opening, which replaces the
     * previous listeners. It then reloads comments from page 1 for the video set by toComment.
     */
    public void showCommitDialog(String plNums) {
        plnubtext.setText(plNums + "条评论");
        recyclerViewCommit.setLayoutManager(new LinearLayoutManager(this));
        showAction = AnimationUtils.loadAnimation(this, R.anim.actionsheet_dialog_in);
        commit.startAnimation(showAction);
        commit.setVisibility(View.VISIBLE);
        tv_shape.setVisibility(View.VISIBLE);
        // The dark backdrop closes the sheet and the keyboard. The overlay tv_shape2 below closes
        // only the keyboard, and the placeholder text opens it.
        tv_shape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit.setVisibility(View.GONE);
                tv_shape.setVisibility(View.GONE);
                SoftKeyHideShow.closeKeybord(et_context, mContext);
            }
        });

        tv_shape2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftKeyHideShow.closeKeybord(et_context, mContext);

            }
        });
        tv_context.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftKeyHideShow.openKeybord(et_context, mContext);
            }
        });
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendAppraise();//发送评论
                SoftKeyHideShow.closeKeybord(et_context, mContext);
            }
        });
        // Resetting before the load makes getAppraiseList take its page-1 path and build a new
        // adapter.
        plIndex = 1;
        plList.clear();
        getAppraiseList();

    }


    /**
     * Posts the trimmed input as a comment on sourceId. The field is cleared before the request is
     * sent, so the text is not restored if the post fails.
     */
    private void sendAppraise() {
        String contents = et_context.getText().toString().trim();
        if (TextUtils.isEmpty(contents)) {
            Toast.makeText(VideoListActivity.this, "请输入评论内容！", Toast.LENGTH_SHORT).show();

            return;
        }
        et_context.setText("");
        OkHttpUtils.post()
                .url(WebUrl.SENDPL)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("sourceId", sourceId + "")
                .addParams("evaluatedType", evaluatedType + "")
                .addParams("evaluatedId", sourceId + "")
                .addParams("appraiseContent", contents)
                .addParams("loginId", SharedPreUtil.getInt("userInfo", "pkId", -1) + "")
                .build()
                .execute(new com.sydenex.fragmentvideodemo.callback.OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean isSuccess, String result) {

                        if (isSuccess) {
                            // The counter is raised locally, and page 1 is reloaded so the new
                            // comment appears in the list.
                            PlNubs = PlNubs + 1;
                            plnubtext.setText(PlNubs + "条评论");
                            plIndex = 1;
                            plList.clear();
                            getAppraiseList();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });

    }

    /**
     * Loads one page of 20 comments into plList. Page 1 builds a new adapter with load-more and
     * like handling. Later pages only report to the adapter whether more pages exist. A failed
     * later page steps plIndex back and marks the load as failed.
     */
    private void getAppraiseList() {
        OkHttpUtils.post()
                .url(WebUrl.GETPL)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("sourceId", sourceId + "")
                .addParams("evaluatedType", evaluatedType + "")
                .addParams("page", plIndex + "")
                .addParams("size", "20")
                .addParams("userId", SharedPreUtil.getInt("userInfo", "pkId", -1) + "")
                .build()
                .execute(new com.sydenex.fragmentvideodemo.callback.OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean isSuccess, String result) {

                        Log.d("plvalue", result);
                        if (isSuccess) {
                            PLBean bean = new Gson().fromJson(result, PLBean.class);
                            if (isSuccess) {
                                // Records are appended, so plList holds every page loaded since
                                // the last reset.
                                for (int i = 0; i < bean.getBody().getRecords().size(); i++) {
                                    plList.add(bean.getBody().getRecords().get(i));
                                }
                                if (plIndex == 1) {
                                    // The adapter is built over plList itself, so pages appended
                                    // later appear through this same adapter.
                                    commitAdapter = new PLAdapter(R.layout.item_video_commit, plList);
                                    recyclerViewCommit.setAdapter(commitAdapter);

                                    commitAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                        @Override
                                        public void onLoadMoreRequested() {
                                            plIndex += 1;
                                            Log.d("plthis", "this");
                                            getAppraiseList();
                                        }
                                    }, recyclerViewCommit);
                                    // BaseQuickAdapter asks for the next page once the list is
                                    // within 3 items of its end.
                                    commitAdapter.setPreLoadNumber(3);
                                    commitAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                                        @Override
                                        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                            // Only the like button toggles a like. On success
                                            // whetherFond is flipped and praisedNum moved by one:
                                            // a liked comment at 5 becomes unliked at 4.
                                            if (view.getId() == R.id.like_btn) {
                                                OkHttpUtils.post()
                                                        .url(WebUrl.LIKE)
                                                        .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                                                        .addHeader("imei", MyApplication.getIMEI())
                                                        .addParams("loginId", SharedPreUtil.getInt("userInfo", "pkId", -1) + "")
                                                        .addParams("appraiseId", plList.get(position).getPkId() + "")
                                                        .addParams("fondPosition", "1")
                                                        .build()
                                                        .execute(new OnResultCallBack() {
                                                            @Override
                                                            public void onSuccess(boolean isSuccess, String result_like) {
                                                                Log.d("dianzan", result_like);
                                                                if (isSuccess) {
                                                                    int praisedNum = plList.get(position).getPraisedNum();
                                                                    if (plList.get(position).getWhetherFond()) {
                                                                        plList.get(position).setWhetherFond(false);
                                                                        plList.get(position).setPraisedNum(praisedNum - 1);
                                                                    } else {
                                                                        plList.get(position).setWhetherFond(true);
                                                                        plList.get(position).setPraisedNum(praisedNum + 1);
                                                                    }
                                                                    commitAdapter.notifyDataSetChanged();
                                                                }

                                                            }

                                                            @Override
                                                            public void onError(Call call, Exception e, int id) {

                                                            }
                                                        });
                                            }
                                        }
                                    });

                                } else {
                                    // A non-empty later page allows further loading; an empty one
                                    // ends load-more for this list.
                                    if (bean.getBody().getRecords().size() > 0) {
                                        commitAdapter.loadMoreComplete();
                                    } else {
                                        commitAdapter.loadMoreEnd();
                                    }
                                }
                            }
                        } else if (plIndex > 1) {
                            plIndex--;
                            commitAdapter.loadMoreFail();
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("plvalue", e.toString());
                        if (plIndex > 1) {
                            plIndex--;
                            commitAdapter.loadMoreFail();
                        }
                    }
                });

    }

    //监听键盘弹出和关闭
    private void setSoftKeyBoardListener() {
        // Keeps the comment input bar just above the soft keyboard. The bar is shown and focused
        // while the keyboard is up and hidden when it goes down, except while the repost dialog is
        // showing.
        softKeyBoardListener = new SoftKeyBoardListener(this);
        softKeyBoardListener.setListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                if (alertDialog.isShowing()) {
                    return;
                }
                ViewGroup.LayoutParams layoutParams = rl_bottom.getLayoutParams();
                // Bottom padding equal to the keyboard height lifts the bar's content above the
                // keyboard.
                rl_bottom.setPadding(0, 0, 0, height);

                // Setting the same params again makes the view lay itself out again with the new
                // padding.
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
                // Making the field unfocusable while the keyboard is down keeps it from taking
                // focus on its own.
                et_context.setFocusable(false);
                et_context.setFocusableInTouchMode(false);
                et_context.setCursorVisible(false);

            }
        });

        et_context.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
            @Override
            public void onClick(View v) {
                // A tap on the field toggles the soft keyboard.
                InputMethodManager imm = (InputMethodManager) VideoListActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        // Counts touch events; every second one makes the field focusable again. A plain tap sends
        // down then up, so the count goes 1 then 2, resets to 0 and enables the field. It returns
        // false so the EditText still handles the touch.
        et_context.setOnTouchListener(new View.OnTouchListener() {
            int flag = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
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
     * Opens the author page for the event's user id, with request code 15.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openUserEvent(OpenUserEvent event) {
        Intent intent = new Intent(mContext, AuthorActivity.class);
        intent.putExtra("pkId", event.getuId());
        startActivityForResult(intent,15);

    }


}
