/*
 * Shows a vertically paged run of video fragments, starting at the item the intent names, and
 * fetches further pages of works, likes, collections or rankings as the user nears the end. The
 * intent supplies the kind of list (sign), the start position, the first items and the page
 * counter; each later fetch turns server records into PlayInfo items and hands them to initList,
 * which appends fragments to the one list backing the adapter. EventBus events open a bottom panel
 * (fenxiang) or a comment sheet (toComment), and the panel's buttons then act on the item stored
 * in dqInfo. Page changes, pausing and deletions post sticky StopAllPlayer events. Collection
 * state, the comment page counter and the keyboard-driven input bar live in fields shared by the
 * click handlers and network callbacks.
 */
package com.sydenex.fragmentvideodemo.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sydenex.MyApplication;
import com.sydenex.R;
import com.sydenex.adapter.PLAdapter;
import com.sydenex.common.OnClickFastListener;
import com.sydenex.common.base.ResultBase;
import com.sydenex.common.base.TabMessage;
import com.sydenex.common.beans.MyCollectBean;
import com.sydenex.common.beans.MyLoveBeans;
import com.sydenex.common.beans.MyWorkBean;
import com.sydenex.common.beans.PLBean;
import com.sydenex.common.beans.PLOperEvent;
import com.sydenex.common.event.LoginChangeEvent;
import com.sydenex.common.task.HttpAsyncTask;
import com.sydenex.common.task.MyDownLoadAsyncTask;
import com.sydenex.common.web.WebUrl;
import com.sydenex.fragmentvideodemo.adapter.VerticalAdapter;
import com.sydenex.fragmentvideodemo.bean.eventbus.PlayInfo;
import com.sydenex.fragmentvideodemo.bean.eventbus.StopAllPlayer;
import com.sydenex.fragmentvideodemo.bean.eventbus.ToComment;
import com.sydenex.fragmentvideodemo.bean.eventbus.ToShare;
import com.sydenex.fragmentvideodemo.bean.eventbus.User;
import com.sydenex.fragmentvideodemo.bean.eventbus.Video;
import com.sydenex.fragmentvideodemo.bean.eventbus.ViewPagerSH;
import com.sydenex.fragmentvideodemo.bean.json.VideoInfo;
import com.sydenex.fragmentvideodemo.callback.OnResultCallBack;
import com.sydenex.fragmentvideodemo.fragment.VideoListFragment;
import com.sydenex.fragmentvideodemo.utils.StringUtils;
import com.sydenex.fragmentvideodemo.viewpager.VerticalViewPager;
import com.sydenex.utils.CommonUtils;
import com.sydenex.utils.SharedPreUtil;
import com.sydenex.utils.SoftKeyBoardListener;
import com.sydenex.utils.SoftKeyHideShow;
import com.sydenex.utils.UrlUtils;
import com.sydenex.video.HotActivity;
import com.sydenex.video.ReportUiActivity;
import com.sydenex.video.model.RankInfo;
import com.google.gson.Gson;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;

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

public class MyVideoActivity extends AppCompatActivity {

    public static final int INIT_ARSCENE_COMPLETE_CODE = 201;
    public static final int INIT_ARSCENE_FAILURE_CODE = 202;

    /**
     * The item the bottom panel and its buttons act on. fenxiang sets it at once and replaces it
     * with a rebuilt PlayInfo when the profile reply arrives; the delete, repost, remen, report,
     * download and collect handlers all read it.
     */
    PlayInfo dqInfo;
    private LinearLayout tongkuan;
    private List<VideoInfo> list = new ArrayList<>();
    private int positions = 0;
    /**
     * Whether the panel's video is in the user's collection. The check request in fenxiang sets it
     * from the reply body, and each successful toggle in the shoucang handler flips it after
     * choosing the icon.
     */
    private boolean isCollect = false;
    private String thisVideoId = "";

    /**
     * Lets another screen part switch vertical paging on or off: the event's flag goes straight to
     * the pager's setScroll. The MAIN thread mode keeps this view call on the UI thread.
     */
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void handleData(ViewPagerSH viewPagerSH) {
        if (viewPagerSH != null) {
            recommend_viewpager.setScroll(viewPagerSH.isFlag());
        }

    }

    /**
     * Opens the comment sheet for the event's item only when its flag is set; an event with the
     * flag cleared is ignored.
     */
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void commentData(ToComment toComment) {
        if (toComment != null) {
            if (toComment.isFlag()) {
                toComment(toComment.getInfo());
            }
        }

    }

    /**
     * Opens the bottom panel for the event's item when its flag is set; as with commentData, a
     * cleared flag does nothing.
     */
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void shareData(ToShare toShare) {
        if (toShare != null) {
            if (toShare.isFlag()) {
                fenxiang(toShare.getInfo());
            }
        }

    }


    /**
     * Shows the bottom panel for info and starts two independent requests whose replies may arrive
     * in either order. The profile request rebuilds dqInfo from the same video and the user,
     * updated with avatarPath and name when the reply holds them; the collect check sets isCollect
     * and the collect icon. The method always returns 0.
     */
    public int fenxiang(final PlayInfo info) {

        // Stored before the requests so the panel's buttons act on this item even while the
        // replies are still pending.
        dqInfo = info;
        fenxiangRel.startAnimation(mShowAction);
        fenxiangRel.setVisibility(View.VISIBLE);
        // Captured once so the profile callback can update this user and reuse it when it rebuilds
        // dqInfo.
        final User user = info.getUser();

        final Map<String, Object> map1 = new TreeMap<String, Object>();

        // The logged-in user's pkId comes from shared preferences; the empty-string prefix turns
        // the int into the text form the request map carries.
        map1.put("myUserId", "" + SharedPreUtil.getIntegerUserInfo("pkId"));
        map1.put("userId", "" + user.getPkId());

        new HttpAsyncTask(this, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    try {
                        ResultBase resultBase = (ResultBase) msg.obj;
                        Log.d("gerenxweizhi", "" + resultBase.getBody());

                        Video video = info.getVideo();
                        // The body is parsed as a JSON object; a body that is not valid JSON lands
                        // in the catch and leaves dqInfo as it was set above.
                        JSONObject den = new JSONObject(resultBase.getBody());

                        if (den.has("avatarPath")) {
                            user.setHeadPic(den.getString("avatarPath"));
                        }


                        if (den.has("name")) {
                            user.setName(den.getString("name"));

                        }

                        // Rebuilt from the video and the updated user, replacing the object every
                        // panel button reads.
                        dqInfo = new PlayInfo(video, user, 0, null, true);
                        thisVideoId = "" + info.getVideo().getPkId();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).execute(CommonUtils.getUserPostMap(UrlUtils.USERINFO_GETUSERINFO), map1);

        // Asks the server whether this video, with collectType 1, is collected by the logged-in
        // user; the reply's boolean body decides the icon. An error or a failed request leaves
        // both the icon and isCollect as they were.
        OkHttpUtils.get().url(WebUrl.CHECKCOLLECT).addHeader("Authorization", "" + SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("objectId", "" + info.getVideo().getPkId())
                .addParams("collectType", "1")
                .addParams("loginId", "" + SharedPreUtil.getIntegerUserInfo("pkId"))
                .build()
                .execute(new OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean requestSuccess, String response) {

                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);

                            Log.d("shoucangresp", response);
                            if (requestSuccess == true) {
                                isCollect = jsonObject.getBoolean("body");
                                // Not collected shows home_share_btn_collect and collected shows
                                // unshoucang; the toggle handler in initClick keeps the same
                                // pairing.
                                if (!isCollect) {
                                    shoucangImg.setImageDrawable(getResources()
                                            .getDrawable(R.mipmap.home_share_btn_collect));
                                } else {
                                    shoucangImg.setImageDrawable(getResources()
                                            .getDrawable(R.mipmap.unshoucang));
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


        return 0;
    }

    /**
     * Prepares the comment sheet for info's video: evaluatedType 2 and the video pkId as sourceId
     * are what getAppraiseList and sendAppraise send, and PlNubs holds the count shown in the
     * header.
     */
    public void toComment(final PlayInfo info) {
        evaluatedType = "2";
        sourceId = "" + info.getVideo().getPkId();
        PlNubs = info.getVideo().getCommentNum();
        showCommitDialog("" + PlNubs);
    }

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.recommend_viewpager)
    VerticalViewPager recommend_viewpager;
    VerticalAdapter adapter;
    /**
     * Backs the pager's adapter and grows with every fetched batch; deletion removes from it at
     * mPosition, and the paging check compares mPosition with its size.
     */
    private ArrayList<VideoListFragment> fragments = new ArrayList<>();
    private LinearLayout zf1;
    private LinearLayout shoucang;
    private LinearLayout download;
    //低栏
    @BindView(R.id.report)
    LinearLayout report;
    @BindView(R.id.del_work)
    LinearLayout del_work;
    private int sign; //1 我的作品2 我的喜欢3 我的收藏4 排行榜列表


    /**
     * Scratch list for one batch in initList, set to null once the batch has been appended to
     * fragments.
     */
    private ArrayList<VideoListFragment> mFragments;
    @BindView(R.id.pl_refresh)
    SmartRefreshLayout pl_refresh;

    //评论
    private TextView closeFenxiang;
    private RelativeLayout fenxiangRel;
    private ImageView shoucangImg;
    @BindView(R.id.commit)
    View commit;
    @BindView(R.id.plnubtext)
    TextView plnubtext;
    @BindView(R.id.et_context)
    EditText et_context;
    @BindView(R.id.tv_send)
    TextView tv_send;
    @BindView(R.id.rl_bottom)
    RelativeLayout rl_bottom;
    SoftKeyBoardListener softKeyBoardListener;
    @BindView(R.id.tv_context)
    TextView tv_context;
    @BindView(R.id.tv_shape_yy)
    TextView tv_shape;
    @BindView(R.id.tv_shape2)
    TextView tv_shape2;
    @BindView(R.id.recyclerViewCommit)
    RecyclerView recyclerViewCommit;
    /**
     * Comments shown in the sheet; the same list object is passed to each new PLAdapter and is
     * cleared and refilled in place.
     */
    private List<PLBean.BodyBean.RecordsBean> plList;
    private PLAdapter commitAdapter;
    /**
     * Page counter for list fetches, seeded from the intent's page extra; init advances it before
     * each request and failures move it back.
     */
    private int page = 0;
    /**
     * Items asked for per list fetch; the comment list uses its own size of 20.
     */
    private int size = 6;
    /**
     * The user whose works or likes are listed, sent as anchorId; onCreate falls back to the
     * logged-in user's pkId.
     */
    private String userId;

    /**
     * Slides a view up from one own height below to its place over 500 ms; mHiddenAction is the
     * reverse and is used whenever the panel is hidden.
     */
    public         TranslateAnimation mShowAction;
    public         TranslateAnimation mHiddenAction;


    /**
     * One dialog reused for every repost; each zf1 tap replaces its content view, and while it
     * shows the keyboard listener leaves the comment bar alone.
     */
    private Dialog alertDialog;
    private LinearLayout remen;

    /**
     * The comment target: sourceId, evaluatedType and the count PlNubs are set by toComment and
     * read by the comment requests.
     */
    private   String sourceId= "";
    private   String evaluatedType= "";
    private   int PlNubs = 0;

    /**
     * Index of the page now shown; onPageSelected and the delete handler keep it current.
     */
    private int mPosition = 0;
    /**
     * Zero until the first batch is shown; initList uses it to tell the first batch, which creates
     * the adapter and autoplays, from later ones.
     */
    private int fragmentSize = 0;
    /**
     * Items passed in by the intent; only the delete handler changes it, removing at mPosition
     * alongside fragments.
     */
    private List<PlayInfo> pushList = new ArrayList<>();
    /**
     * Start index from the intent: the first batch autoplays and shows this item, and sendAppraise
     * reports it in PLOperEvent.
     */
    private int position;

    /**
     * Reads the intent and builds the screen. Binding must come first because
     * setSoftKeyBoardListener and initClick use the bound views, and fenxiangRel and closeFenxiang
     * are looked up before initClick attaches their listeners. initList runs last with the
     * intent's list, after the page-change listener is attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_recommend);
        ButterKnife.bind(this);


        // Guarded because EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        alertDialog = new Dialog(this, R.style.dialog);
        plList = new ArrayList<>();

        Intent intent = getIntent();
        // Missing extras give -1 for sign, position and page; a sign outside 1 to 4 makes init
        // fetch nothing.
        sign = intent.getIntExtra("sign", -1);
        position = intent.getIntExtra("position", -1);
        // The first batch comes from the intent rather than from a fetch; init is only called
        // later, when paging nears the end.
        pushList = intent.getParcelableArrayListExtra("list");

        page = intent.getIntExtra("page", -1);

        userId = intent.getStringExtra("userId");

        Log.d("signdengyu", "" + sign);


        // When StringUtils.isEmpty reports the extra empty, the logged-in user's pkId is used
        // instead.
        if (StringUtils.isEmpty(userId)) {
            userId = "" + SharedPreUtil.getIntegerUserInfo("pkId");
        }


        setSoftKeyBoardListener();
        mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(500);
        mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        mHiddenAction.setDuration(500);

        pl_refresh.setEnableRefresh(true);//是否启用下拉刷新功能
        pl_refresh.setEnableLoadMore(false);//是否启用上拉加载功能
        pl_refresh.setEnablePureScrollMode(true);//是否启用纯滚动模式
        pl_refresh.setEnableOverScrollBounce(true);//是否启用越界回弹
        pl_refresh.setEnableOverScrollDrag(true);//是否启用越界拖动（仿苹果效果）


        fenxiangRel = findViewById(R.id.fenxiang_rel);
        closeFenxiang = findViewById(R.id.close_fenxiang);

        initClick();
        initList(pushList);
    }



    private void initClick() {


        if (sign == 1) {
            del_work.setVisibility(View.VISIBLE);
        } else {
            del_work.setVisibility(View.GONE);
        }
        // Deleting asks for confirmation, then removes the panel's video with removeType 2. On
        // success the page at mPosition is dropped from pushList and fragments, the adapter is
        // refreshed and the pager moves to the adjusted index.
        del_work.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertView = new AlertView("提示 ", "确定删除该作品?", "取消", new String[]{"确定"}, null, MyVideoActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {

                        // Only position 0, the single entry of the other-buttons array, sends the
                        // delete request.
                        if (position == 0) {
                            OkHttpUtils.get().url(WebUrl.DELDYNAMIC).addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                                    .addParams("pkId", dqInfo.getVideo().getPkId() + "")
                                    .addParams("removeType", "2")
                                    .build().execute(new com.sydenex.common.web.OnResultCallBack() {
                                @Override
                                public void onSuccess(boolean requestSuccess, String response) {
                                    Log.d("delzp", response);
                                    if (requestSuccess) {
                                        fenxiangRel.startAnimation(mHiddenAction);
                                        fenxiangRel.setVisibility(View.GONE);

                                        // Deleting the last page moves the index back one so it
                                        // still points at a page: with 5 items and mPosition 4,
                                        // index 4 is removed and mPosition becomes 3. When one
                                        // item is left, a sticky refresh and TabMessage(3) are
                                        // posted and the screen closes instead.
                                        if (mPosition >= pushList.size() - 1) {
                                            if (pushList.size() == 1) {

                                                for (int i = 0; i < fragments.size(); i++) {
                                                }

                                                EventBus.getDefault().postSticky(LoginChangeEvent.getInstance("刷新"));
                                                EventBus.getDefault().post(new TabMessage(3));
                                                finish();
                                                return;
                                            }
                                            pushList.remove(mPosition);
                                            fragments.remove(mPosition);
                                            mPosition = mPosition - 1;
                                        } else {
                                            pushList.remove(mPosition);
                                            fragments.remove(mPosition);
                                        }
                                        adapter.setData(fragments);
                                        adapter.notifyDataSetChanged();
                                        recommend_viewpager.setCurrentItem(mPosition);
                                        // Tells the players which page is current after the
                                        // change, the same event onPageSelected posts.
                                        EventBus.getDefault().postSticky(new StopAllPlayer(true, mPosition));


                                        // As in onPageSelected, landing three pages from the end
                                        // fetches the next batch: with 9 fragments left, mPosition
                                        // 6 calls init.
                                        if (mPosition == fragments.size() - 3) {
                                            init();
                                        }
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


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < fragments.size(); i++) {
                }
                finish();
            }
        });

        // Opens HotActivity for the panel's video. When the user's name is not known yet, the
        // profile is fetched first and the head picture and name come from the reply; otherwise
        // the cached user values are sent straight away.
        remen = findViewById(R.id.remen);
        remen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if(dqInfo.getUser()==null||StringUtil.isEmpty(dqInfo.getUser().getName())) {

                        final Map<String, Object> map1 = new TreeMap<String, Object>();
                        map1.put("myUserId", "" + SharedPreUtil.getIntegerUserInfo("pkId"));
                        map1.put("userId", "" + dqInfo.getUser().getPkId());
                        new HttpAsyncTask(MyVideoActivity.this, new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                if (msg.what == 1) {
                                    try {
                                        ResultBase resultBase = (ResultBase) msg.obj;
                                        Log.d("gerenxweizhi", "" + resultBase.getBody());
                                        Intent intent = new Intent(MyVideoActivity.this, HotActivity.class);
                                        JSONObject den = new JSONObject(resultBase.getBody());
                                        if (den.has("avatarPath")) {
                                            // A missing avatarPath sends an empty userHead extra
                                            // rather than leaving it out.
                                            intent.putExtra("userHead", "" +
                                                    den.getString("avatarPath"));
                                        } else {
                                            intent.putExtra("userHead", "");
                                        }
                                        if (den.has("name")) {
                                            dqInfo.getUser().setName(den.getString("name"));
                                        }
                                        intent.putExtra("videoId", "" + dqInfo.getVideo().getPkId());
                                        intent.putExtra("userName", "" + dqInfo.getUser().getName());
                                        intent.putExtra("coverUrl", dqInfo.getVideo().getCoverUrl());
                                        intent.putExtra("playUrl", "" + dqInfo.getVideo().getPlayUrl());
                                        intent.putExtra("userId", "" + dqInfo.getUser().getPkId());
                                        intent.putExtra("title", dqInfo.getVideo().getTitle());
                                        startActivity(intent);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }).execute(CommonUtils.getUserPostMap(UrlUtils.USERINFO_GETUSERINFO), map1);
                }else {
                    Intent intent = new Intent(MyVideoActivity.this, HotActivity.class);
                    intent.putExtra("videoId", "" + dqInfo.getVideo().getPkId());
                    intent.putExtra("userName", "" + dqInfo.getUser().getName());
                    intent.putExtra("userHead", dqInfo.getUser().getHeadPic());
                    intent.putExtra("coverUrl", dqInfo.getVideo().getCoverUrl());
                    intent.putExtra("playUrl", "" + dqInfo.getVideo().getPlayUrl());
                    intent.putExtra("userId", "" + dqInfo.getUser().getPkId());
                    intent.putExtra("title", dqInfo.getVideo().getTitle());
                    startActivity(intent);

                }
            }
        });


        // Reposts the panel's video: hides the panel, fills the shared dialog with a fresh
        // ed_dialogui view and wires its cancel and send buttons.
        zf1 = findViewById(R.id.zf1);
        zf1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fenxiangRel.startAnimation(mHiddenAction);
                fenxiangRel.setVisibility(View.GONE);

                Log.d("shoucangrespkid1", dqInfo.getVideo().getPkId() + "");
                Log.d("shoucangrespkid2", dqInfo.getUser().getPkId() + "");

                View dialogView = LayoutInflater.from(MyVideoActivity.this).inflate(R.layout.ed_dialogui, null);
                alertDialog.setContentView(dialogView);

                //取消按钮
                TextView diss_btn = (TextView) dialogView.findViewById(R.id.diss_btn);
                //发送按钮
                TextView next_btn = (TextView) dialogView.findViewById(R.id.next_btn);

                // This local et_context is the dialog's input and hides the activity's comment
                // field of the same name inside these listeners.
                EditText et_context = (EditText) dialogView.findViewById(R.id.et_context);

                diss_btn.setOnClickListener(new OnClickFastListener() {
                    @Override
                    public void onFastClick(View v) {
                        alertDialog.dismiss();
                    }
                });

                next_btn.setOnClickListener(new OnClickFastListener() {
                    @Override
                    public void onFastClick(View v) {
                        String name = et_context.getText().toString();
                        // Empty text stops the send with a toast, and no request is made.
                        if (com.sydenex.utils.StringUtils.isEmpty(name)) {
                            CommonUtils.showToastShort(MyVideoActivity.this, "请填写转发信息！");
                            return;
                        }

                        // Builds the repost record: the video, its author as replayFrom, the
                        // logged-in user, zeroed counters, and the cityCode saved under the
                        // address preferences, with a fixed default when none is stored.
                        Map<String, Object> map = new TreeMap<String, Object>();

                        map.put("dynamicTitle", name);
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
                        new HttpAsyncTask(MyVideoActivity.this, new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                if (msg.what == 1) {
                                    ResultBase resultBase = (ResultBase) msg.obj;
                                    // Only code "0" counts as success and brings a toast and
                                    // TabMessage(3); other codes and a failed message do nothing.
                                    if ("0".equals(resultBase.getCode())) {
                                        CommonUtils.showToastShort(MyVideoActivity.this, "转发成功！");
                                        EventBus.getDefault().post(new TabMessage(3));
                                    }
                                }
                            }
                        }).execute(CommonUtils.getUserPostMap(UrlUtils.VIDEODYNAMIC_SAVEVIDEODYNAMIC), map);
                    }
                });


                alertDialog.show();
            }
        });


        // Tapping the panel's background or the close view hides it with the slide-out animation;
        // these two leave it INVISIBLE, while the delete and zf1 paths use GONE.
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


        // Tracks the current page, tells players the new index through a sticky StopAllPlayer, and
        // loads more when three pages from the end.
        recommend_viewpager.setOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {
            int num = 0;


            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {
                mPosition = position;
                EventBus.getDefault().postSticky(new StopAllPlayer(true, position));

                // With 6 fragments, selecting index 3 calls init; reaching 4 or 5 does not.
                if (mPosition == fragments.size() - 3) {
                    init();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                num = state;
            }
        });


        shoucang = findViewById(R.id.shoucang);
        download = findViewById(R.id.download);
        shoucangImg = findViewById(R.id.shoucang_img);

        // On Android 6 and above the permission request is made first; because it returns before
        // the user answers, the download goes ahead only when write permission is already held at
        // this tap.
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    showConfirmAppPermissions();
                    if (ContextCompat.checkSelfPermission(MyVideoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                // Downloads the panel's video from its play URL.
                MyDownLoadAsyncTask myDownLoadAsyncTask = new MyDownLoadAsyncTask(MyVideoActivity.this, dqInfo.getVideo().getPlayUrl());
                myDownLoadAsyncTask.execute(500);


            }
        });

        // Opens the report screen for the panel's video, with type 0.
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyVideoActivity.this, ReportUiActivity.class);
                intent.putExtra("type", "0");
                intent.putExtra("typeId", "" + dqInfo.getVideo().getPkId());
                startActivity(intent);


            }
        });




        // Toggles the collect state of the panel's video on the server. On code "0" the icon is
        // chosen from the old state and isCollect then flips: isCollect false shows unshoucang and
        // becomes true. Other codes leave both unchanged.
        shoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.d("infowhith", dqInfo.getVideo().toString());
                Map<String, Object> map = new TreeMap<String, Object>();
                map.put("objectId", "" + dqInfo.getVideo().getPkId());
                map.put("loginId", "" + SharedPreUtil.getIntegerUserInfo("pkId"));
                map.put("collectType", "1");
                new HttpAsyncTask(MyVideoActivity.this, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.what == 1) {

                            System.out.println("_________ormyCollect:" + msg.obj);
                            ResultBase resultBase = (ResultBase) msg.obj;

                            if ("0".equals(resultBase.getCode())) {
                                if (!isCollect) {
                                    shoucangImg.setImageDrawable(getResources()
                                            .getDrawable(R.mipmap.unshoucang));
                                } else {
                                    shoucangImg.setImageDrawable(getResources()
                                            .getDrawable(R.mipmap.home_share_btn_collect));
                                }
                                isCollect = !isCollect;

                            }
                        }
                    }
                }).execute(CommonUtils.getUserPostMap(UrlUtils.VIDEOCOLLECT_SAVEORCANCELVIDEOCOLLECT), map);
            }
        });


    }

    /**
     * Fetches the next batch for the kind of list in sign; each fetcher hands its records to
     * initList.
     */
    private void init() {
        // The page counter is advanced before the request, so every fetch asks for the next page;
        // a request that fails takes it back. When the "page" extra is missing it starts at -1,
        // and the first fetch asks for page 0.
        page++;
        switch (sign) {
            case 1://1 我的作品
                getWorkVideoList();
                break;
            case 2://2 我的喜欢
                getLikeVideoList();
                break;
            case 3://3 我的收藏
                getCollectVideoList();
                break;
            case 4://4 排行榜列表
                getRankVideoList();
                break;
        }
    }

    /**
     * Fetches a page of the ranking list and turns each entry of the body's records array into a
     * PlayInfo whose index continues after the fragments already shown: with 6 fragments, records
     * 0 to 5 get indexes 6 to 11. Only a message whose what is not 1 moves the page counter back;
     * a non-"0" code or a JSON error keeps it advanced.
     */
    private void getRankVideoList() {
        Map<String, Object> map = new TreeMap<String, Object>();
        map.put("page", "" + page);
        map.put("size", "" + size);

        new HttpAsyncTask(this, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {

                    ResultBase resultBase = (ResultBase) msg.obj;

                    try {
                        if ("0".equals(resultBase.getCode())) {
                            JSONObject objer = new JSONObject(resultBase.getBody());
                            Log.d("rankmList2", resultBase.getBody());

                            JSONArray jsonArray = objer.getJSONArray("records");
                            List<PlayInfo> playInficList = new ArrayList<PlayInfo>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String je = jsonArray.getJSONObject(i).toString();
                                playInficList.add(PlayInfo.getPlayInfo(JSON.parseObject(je, RankInfo.class), fragments.size() + i,false));
                            }
                            initList(playInficList);
                        }


                    } catch (JSONException e) {
                        e.getMessage();
                    }

                } else {
                    page--;
                }
            }
        }).execute(CommonUtils.getVideoPostMap(UrlUtils.BROADCAST_GETVIDEOBYLIVENUM), map);

    }

    //我喜欢列表
    private void getLikeVideoList() {
        // Sends the page counter as index; userId is the logged-in pkId, or -1 when none is saved,
        // and anchorId is the listed user. Each record becomes a PlayInfo indexed after the
        // existing fragments, and only onError moves the page back.
        OkHttpUtils.post().url(WebUrl.CHECKMYLOVEVIDEO).addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addParams("index", "" + page)
                .addParams("pageSize", "" + size)
                .addParams("userId", "" + SharedPreUtil.getInt("userInfo", "pkId", -1))
                .addParams("anchorId", userId)
                .build().execute(new OnResultCallBack() {
            @Override
            public void onSuccess(boolean requestSuccess, String response) {
                if (requestSuccess) {
                    MyLoveBeans myLoveBeans = new Gson().fromJson(response, MyLoveBeans.class);
                    List<PlayInfo> mList = new ArrayList<>();
                    List<MyLoveBeans.BodyBean.RecordsBean> list = myLoveBeans.getBody().getRecords();

                    for (int i = 0; i < list.size(); i++) {

                        mList.add(PlayInfo.getPlayInfo(list.get(i), fragments.size() + i,false));
                    }
                    initList(mList);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                page--;
            }
        });
    }


    //我的收藏列表
    private void getCollectVideoList() {
        // Pages like the like list but without anchorId, so it lists the logged-in user's
        // collection; a failed flag keeps the advanced page, and only onError moves it back.
        OkHttpUtils.post().url(WebUrl.VIDEOCOLLECT_GETCOLLECTLIST)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("index", "" + page)
                .addParams("pageSize", "" + size)
                .addParams("userId", "" + SharedPreUtil.getInt("userInfo", "pkId", -1))
                .build().execute(new OnResultCallBack() {
            @Override
            public void onSuccess(boolean requestSuccess, String response) {

                Log.d("shoucang", response);
                if (requestSuccess == true) {
                    MyCollectBean myCollectBean = new Gson().fromJson(response, MyCollectBean.class);
                    List<PlayInfo> mList = new ArrayList<>();
                    List<MyCollectBean.BodyBean.RecordsBean> list = myCollectBean.getBody().getRecords();

                    for (int i = 0; i < list.size(); i++) {
                        mList.add(PlayInfo.getPlayInfo(list.get(i), fragments.size() + i,false));
                    }
                    initList(mList);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("shoucang", e.toString());
                page--;
            }
        });
    }

    //作品列表
    private void getWorkVideoList() {
        // Lists the works of userId, sent as anchorId, with the same paging and index mapping as
        // the like list.
        OkHttpUtils.post().url(WebUrl.CHECKMYVIDEO)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addParams("index", "" + page)
                .addParams("pageSize", "" + size)
                .addParams("userId", "" + SharedPreUtil.getInt("userInfo", "pkId", -1))
                .addParams("anchorId", userId)
                .build()
                .execute(new OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean requestSuccess, String response) {
                        if (requestSuccess) {

                            MyWorkBean myWorkBeans = new Gson().fromJson(response, MyWorkBean.class);
                            List<PlayInfo> mList = new ArrayList<>();
                            List<MyWorkBean.BodyBean.RecordsBean> list = myWorkBeans.getBody().getRecords();

                            for (int i = 0; i < list.size(); i++) {

                                mList.add(PlayInfo.getPlayInfo(list.get(i), fragments.size() + i,false));
                            }
                            initList(mList);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        page--;
                    }
                });
    }

    /**
     * Turns a batch into VideoListFragments and shows them. The first batch, while fragmentSize is
     * 0, builds the VerticalAdapter on fragments, records the size and jumps to position; later
     * batches are appended to the same list, which is handed to the adapter again before it is
     * notified.
     */
    private void initList(List<PlayInfo> list) {
        mFragments = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            PlayInfo playInfo = list.get(i);
            // Every item is reset to no autoplay. Only in the first batch is the item whose index
            // equals position switched on.
            playInfo.setAutoPlay(false);

            // With position 2 and a first batch of 6, only item 2 autoplays; every item of later
            // batches keeps autoplay off.
            if (fragmentSize == 0 && i == position) {
                playInfo.setAutoPlay(true);
            }
            mFragments.add(VideoListFragment.newInstance(true, playInfo));
        }

        if (fragmentSize == 0) {
            fragments.addAll(mFragments);
            adapter = new VerticalAdapter(getSupportFragmentManager(), fragments);
            recommend_viewpager.setAdapter(adapter);
            fragmentSize = fragments.size();
            recommend_viewpager.setCurrentItem(position);
            mFragments = null;
        } else {
            fragments.addAll(mFragments);
            adapter.setData(fragments);
            adapter.notifyDataSetChanged();
            mFragments = null;
        }

    }

    /**
     * Passes every key event to the default handling unchanged.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }


    //评论
    //动画
    Animation showAction;

    /**
     * Shows the comment sheet with num in the header, wires its close, input and send views, and
     * reloads comments from page 1. Each call replaces the listeners and clears plList, so
     * reopening for another video does not mix comment lists.
     */
    public void showCommitDialog(String num) {
        plnubtext.setText(num + "条评论");
        recyclerViewCommit.setLayoutManager(new LinearLayoutManager(MyVideoActivity.this));
        showAction = AnimationUtils.loadAnimation(MyVideoActivity.this, R.anim.actionsheet_dialog_in);
        commit.startAnimation(showAction);
        commit.setVisibility(View.VISIBLE);
        tv_shape.setVisibility(View.VISIBLE);

        tv_shape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing hides the sheet and its shade and drops the keyboard; tv_shape2, shown
                // only while the keyboard is up, only drops the keyboard.
                commit.setVisibility(View.GONE);
                tv_shape.setVisibility(View.GONE);
                SoftKeyHideShow.closeKeybord(et_context, MyVideoActivity.this);
            }
        });
        tv_shape2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftKeyHideShow.closeKeybord(et_context, MyVideoActivity.this);
            }
        });

        tv_context.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftKeyHideShow.openKeybord(et_context, MyVideoActivity.this);
            }
        });


        // Sends, then hides the keyboard; sendAppraise clears the field itself.
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendAppraise();
                SoftKeyHideShow.closeKeybord(et_context, MyVideoActivity.this);
            }
        });


        plIndex = 1;
        plList.clear();
        getAppraiseList();

    }


    //获取评论
    private int plIndex = 1;

    /**
     * Loads one page of 20 comments for sourceId and evaluatedType and appends them to plList.
     * Page 1 builds a fresh PLAdapter with load-more and like handling; later pages tell the
     * adapter whether more arrived (loadMoreComplete) or the list ended (loadMoreEnd). A failed
     * page after the first moves plIndex back and reports loadMoreFail.
     */
    private void getAppraiseList() {
        OkHttpUtils.post().url(WebUrl.GETPL).addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("sourceId", "" + sourceId)
                .addParams("evaluatedType", "" + evaluatedType)
                .addParams("page", "" + plIndex)
                .addParams("size", "20")
                .addParams("userId", "" + SharedPreUtil.getInt("userInfo", "pkId", -1))
                .build()
                .execute(new OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean requestSuccess, String response) {
                        Log.d("plvalue", response);
                        if (requestSuccess == true) {
                            PLBean plBean = new Gson().fromJson(response, PLBean.class);

                            if (requestSuccess) {
                                for (int i = 0; i < plBean.getBody().getRecords().size(); i++) {
                                    plList.add(plBean.getBody().getRecords().get(i));
                                }

                                if (plIndex == 1) {
                                    commitAdapter = new PLAdapter(R.layout.item_video_commit, plList);
                                    recyclerViewCommit.setAdapter(commitAdapter);

                                    commitAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                        @Override
                                        public void onLoadMoreRequested() {
                                            plIndex++;
                                            Log.d("plthis", "this");
                                            getAppraiseList();
                                        }
                                    }, recyclerViewCommit);
                                    commitAdapter.setPreLoadNumber(3);

                                    commitAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                                        @Override
                                        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                            // Only taps on like_btn act. After the server accepts,
                                            // the like is flipped locally: a comment with
                                            // praisedNum 4 and whetherFond true becomes false and
                                            // 3, and one with false becomes true and 5.
                                            if (view.getId() == R.id.like_btn) {
                                                OkHttpUtils.post().url(WebUrl.LIKE).addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                                                        .addHeader("imei", MyApplication.getIMEI())
                                                        .addParams("loginId", "" + SharedPreUtil.getInt("userInfo", "pkId", -1))
                                                        .addParams("appraiseId", "" + plList.get(position).getPkId())
                                                        .addParams("fondPosition", "1")
                                                        .build().execute(new com.sydenex.common.web.OnResultCallBack() {
                                                    @Override
                                                    public void onSuccess(boolean requestSuccess, String response) {
                                                        Log.d("dianzan", response);
                                                        if (requestSuccess) {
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
                                    if (plBean.getBody().getRecords().size() > 0) {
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

    /**
     * Posts the trimmed comment; blank input shows a toast and sends nothing. On success the
     * header count goes up by one, the list reloads from page 1, and PLOperEvent reports the
     * intent's start position with evaluatedType.
     */
    private void sendAppraise() {
        String tag = et_context.getText().toString().trim();
        if (TextUtils.isEmpty(tag)) {
            Toast.makeText(MyVideoActivity.this, "请输入评论内容！", Toast.LENGTH_SHORT).show();
            return;
        }
        et_context.setText("");
        OkHttpUtils.post().url(WebUrl.SENDPL).addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("sourceId", "" + sourceId)
                .addParams("evaluatedType", "" + evaluatedType)
                .addParams("evaluatedId", "" + sourceId)
                .addParams("appraiseContent", tag)
                .addParams("loginId", "" + SharedPreUtil.getInt("userInfo", "pkId", -1))
                .build().execute(new OnResultCallBack() {
            @Override
            public void onSuccess(boolean requestSuccess, String response) {
                if (requestSuccess == true) {
                    PlNubs = PlNubs + 1;
                    plnubtext.setText(PlNubs + "条评论");
                    plIndex = 1;
                    plList.clear();
                    getAppraiseList();
                    EventBus.getDefault().post(new PLOperEvent(position,evaluatedType));

                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }

    /**
     * Moves the comment input bar with the soft keyboard. While it shows, the bar gets bottom
     * padding equal to the keyboard height so it sits above the keys, and the field takes focus;
     * when it hides, the bar goes away and the field stops taking focus. The early return while
     * alertDialog shows leaves the repost dialog's own input alone.
     */
    private void setSoftKeyBoardListener() {
        softKeyBoardListener = new SoftKeyBoardListener(this);
        softKeyBoardListener.setListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

                if (alertDialog.isShowing()) {
                    return;
                }

                ViewGroup.LayoutParams params = rl_bottom.getLayoutParams();
                rl_bottom.setPadding(0, 0, 0, height);
                rl_bottom.setLayoutParams(params);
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
                // Non-focusable once the keyboard hides, so a single touch does not bring the
                // keyboard back; the touch listener below restores focus.
                et_context.setFocusable(false);
                et_context.setFocusableInTouchMode(false);
                et_context.setCursorVisible(false);
            }
        });
        et_context.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
            @Override
            public void onClick(View view) {
                // A tap toggles the keyboard, showing it when hidden and hiding it when shown.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        et_context.setOnTouchListener(new View.OnTouchListener() {
            int flag = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 每触摸两次恢复一次输入框的焦点和光标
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
     * Requests storage and phone state permissions, both under request code 1: storage whenever
     * it is not granted, phone state only when no rationale is due. When a rationale is due for
     * phone state, it is not requested. The method returns before the user answers.
     */
    public void showConfirmAppPermissions() {
        // Permissions still needed, gathered so that one request covers them.
        List<String> requested = new ArrayList<>();
        // 检测是否有写的权限
        int permission = ContextCompat.checkSelfPermission(MyVideoActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE");
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // 没有写的权限，去申请写的权限，会弹出对话框
            requested.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Read is asked together with write whenever write is missing, without checking read
            // on its own.
            requested.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        // 检测是否有读取手机状态的权限
        if (ContextCompat.checkSelfPermission(MyVideoActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // 申请一个（或多个）权限，并提供用于回调返回的获取码（用户定义)
            if (ActivityCompat.shouldShowRequestPermissionRationale(MyVideoActivity.this, Manifest.permission.READ_PHONE_STATE)) {
            } else {
                requested.add(Manifest.permission.READ_PHONE_STATE);
            }
        }
        if (!requested.isEmpty()) {
            ActivityCompat.requestPermissions(MyVideoActivity.this, requested.toArray(new String[0]), 1);
        }

    }

    /**
     * Confirmation dialog for deleting a work, created anew on each delete tap.
     */
    private AlertView mAlertView;

    /**
     * Unregisters from EventBus so no further events reach this activity once it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Posts a sticky StopAllPlayer with -1 in place of a page index whenever the screen leaves the
     * foreground; being sticky, it also reaches subscribers that register later.
     */
    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().postSticky(new StopAllPlayer(true, -1));
    }
}
