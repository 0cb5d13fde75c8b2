/*
 * Shows another user's profile page: a collapsing header with avatar, name, number, signature,
 * tags and counts, plus three pages of that user's content in a tabbed pager. The views and child
 * pages are built once in onCreateView, but nothing is fetched until a MainEvent with message
 * "author" arrives on the EventBus. That handler stores the author id in uId, and initData then
 * starts three independent requests: one for the like, following and fan counts, one for the
 * profile, and one for the per-tab counts. Each request writes its own views when it returns. The
 * follow and unfollow buttons both go through changeGz, which re-fetches the profile so that
 * button visibility follows the server's focus flag.
 */
package com.sydenex.fragmentvideodemo.fragment;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sydenex.MyApplication;
import com.sydenex.R;
import com.sydenex.common.AppBarStateChangeListener;
import com.sydenex.common.OnClickFastListener;
import com.sydenex.common.base.ResultBase;
import com.sydenex.common.event.AuthorEvent;
import com.sydenex.common.event.MainEvent;
import com.sydenex.common.task.HttpAsyncTask;
import com.sydenex.common.web.OnResultCallBack;
import com.sydenex.common.web.WebUrl;
import com.sydenex.fragment.me.LoveFragment;
import com.sydenex.newmain.adapter.MyPagerAdapter;
import com.sydenex.utils.AnimtorUtils;
import com.sydenex.utils.CommonUtils;
import com.sydenex.utils.SharedPreUtil;
import com.sydenex.utils.TimeUtil;
import com.sydenex.utils.UrlUtils;
import com.sydenex.video.MoreSelectActivity;
import com.sydenex.video.author.DynamicFragment;
import com.sydenex.video.author.HFansActivity;
import com.sydenex.video.author.HFollowActivity;
import com.sydenex.video.author.WorksFragment;
import com.netease.nim.uikit.api.NimUIKit;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment registers itself on the EventBus when its view is created and unregisters in
 * onDestroy; between those, refreshUi is what changes the displayed author.
 */
public class NewAuthorFragment extends Fragment {

    @BindView(R.id.fork)
    TextView fork;
    @BindView(R.id.editBack)
    ImageView editBack;
    @BindView(R.id.forkT)
    TextView forkT;
    @BindView(R.id.fans)
    TextView fans;
    @BindView(R.id.fansT)
    TextView fansT;
    @BindView(R.id.praise)
    TextView praise;
    @BindView(R.id.praiseT)
    TextView praiseT;
    @BindView(R.id.gz_qx_btn)
    Button gz_qx_btn;

    @BindView(R.id.myName)
    TextView myName;
    @BindView(R.id.myNumber)
    TextView myNumber;

    @BindView(R.id.myStyle)
    TextView myStyle;
    @BindView(R.id.gz_btn)
    Button gzBtn;
    @BindView(R.id.headPic)
    ImageView headPic;
    @BindView(R.id.tablayout)
    QMUITabSegment tablayout;
    @BindView(R.id.viewPager)
    QMUIViewPager viewPager;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.ivMore)
    ImageView ivMore;
    @BindView(R.id.tvNameTool)
    TextView tvNameTool;
    @BindView(R.id.tags_gender)
    TextView tags_gender;
    @BindView(R.id.tags_birth)
    TextView tags_birth;
    @BindView(R.id.tags_school)
    TextView tags_school;
    @BindView(R.id.tags_position)
    TextView tags_position;

    @BindView(R.id.lt_btn)
    ImageView lt_btn;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private MyPagerAdapter adapter;
    /**
     * These are the tab labels. initTab replaces this array with labels that add counts, but it
     * keeps three entries in the same order as the pager's pages.
     */
    private String mTitles[] = new String[]{"作品", "动态", "喜欢"};

    /**
     * This is the id of the author being shown. It stays "-1" until refreshUi receives an id, so
     * clicks before that pass "-1" to the follow list, fans list, more screen and follow request.
     */
    private String uId = "-1";
    /**
     * This is the chat account id, filled from accId in the profile response. If a response has no
     * accId, the value from an earlier author or the initial "-1" remains.
     */
    private String acid = "-1";

    private View view;

    /**
     * This holds the last app bar state seen by the offset listener. It is kept so the toolbar
     * name fades out only when leaving the collapsed state, not on every non-collapsed change.
     */
    private AppBarStateChangeListener.State state = AppBarStateChangeListener.State.EXPANDED;

    private boolean flag = false;

    WorksFragment worksFragment;
    /**
     * refreshUi uses loveFragment to pass the new author id to the love page; worksFragment is
     * only held here.
     */
    LoveFragment loveFragment;

    /**
     * These hold the latest works, dynamic and love counts from initTab, in tab order.
     */
    int tab1Num, tab2Num, tab3Num;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating and binding happen first so that every @BindView field is set before initView
        // and initClick use it.
        view = inflater.inflate(R.layout.activity_author, container, false);
        ButterKnife.bind(this, view);
        // The isRegistered check skips a second registration if the view is recreated while this
        // fragment instance and its registration survive; EventBus throws for a subscriber
        // registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initView();
        initClick();
        return view;
    }

    private void initView() {

        CollapsingToolbarLayout.LayoutParams layoutParams = new CollapsingToolbarLayout.LayoutParams(
                CollapsingToolbarLayout.LayoutParams.MATCH_PARENT, CollapsingToolbarLayout.LayoutParams.WRAP_CONTENT);
        // The toolbar height covers the action bar plus the status bar, and the matching top
        // padding pushes toolbar content below the status bar. For example, a 56-pixel action bar
        // and a 24-pixel status bar give an 80-pixel toolbar with 24 pixels of top padding.
        layoutParams.height = QMUIDisplayHelper.getActionBarHeight(getActivity()) + QMUIDisplayHelper.getStatusBarHeight(getActivity());

        toolbar.setLayoutParams(layoutParams);
        toolbar.setPadding(0, QMUIDisplayHelper.getStatusBarHeight(getActivity()), 0, 0);
        // The title, back and more views get the same status-bar padding so they line up inside
        // the padded toolbar.
        tvNameTool.setPadding(0, QMUIDisplayHelper.getStatusBarHeight(getActivity()), 0, 0);
        editBack.setPadding(0, QMUIDisplayHelper.getStatusBarHeight(getActivity()), 0, 0);
        ivMore.setPadding(0, QMUIDisplayHelper.getStatusBarHeight(getActivity()), 0, 0);

        viewPager.setPadding(0,0,0,0);

        Bundle bundle = new Bundle();
        // Every child page receives the signed-in user's own pkId from preferences, not uId. The
        // displayed author reaches the love page later, through updataUi in refreshUi.
        bundle.putString("pkId", "" + SharedPreUtil.getIntegerUserInfo("pkId"));
        //指定viewpager
        ArrayList<Fragment> fragments = new ArrayList<>();
        worksFragment = WorksFragment.newInstance(bundle);
        fragments.add(worksFragment);
        fragments.add(DynamicFragment.newInstance(bundle));
        loveFragment = LoveFragment.newInstance(bundle);
        fragments.add(loveFragment);
        // Using the child fragment manager ties the pages' lifecycle to this fragment.
        adapter = new MyPagerAdapter(getChildFragmentManager(),fragments);
        viewPager.setAdapter(adapter);
        // With three pages, a limit of 3 keeps every page alive, so switching tabs never recreates
        // a page or drops its loaded content.
        viewPager.setOffscreenPageLimit(3);

        //指定tablayout
        for (int i = 0; i < mTitles.length; i++) {
            // Each label is bold across its whole length, gray when unselected and white when
            // selected. initTab repeats this same construction for the labels with counts.
            SpannableString text=new SpannableString(mTitles[i]);
            StyleSpan colorSpan;
            colorSpan=new StyleSpan(Typeface.BOLD);
            text.setSpan(colorSpan,0,text.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            QMUITabSegment.Tab tab = new QMUITabSegment.Tab(text);
            tab.setText(text);
            tab.setTextColor(Color.parseColor("#A9A9A9"), Color.WHITE);
            tablayout.addTab(tab);
        }

        //设置滑动条
        Drawable drawable = ContextCompat.getDrawable(getActivity(), R.mipmap.indicator);
        tablayout.setIndicatorDrawable(drawable);
        tablayout.setHasIndicator(true);
        tablayout.setIndicatorPosition(false);
        tablayout.setIndicatorWidthAdjustContent(false);
        tablayout.setupWithViewPager(viewPager, false);
        tablayout.notifyDataChanged();
        // The first tab is selected so the indicator starts on the works page.
        tablayout.selectTab(0, true, true);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The page change is forwarded only when the tab bar disagrees, so a selection
                // that started from a tab tap is not applied a second time.
                if (tablayout.getSelectedIndex() != position) {
                    tablayout.selectTab(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // Reaching COLLAPSED fades the toolbar name in over 500 ms.
                if (state == State.COLLAPSED) {
                    Animator statusBarAnimator = AnimtorUtils.alpha(tvNameTool, 0.0F, 1.0F, 500L, 0L);
                    statusBarAnimator.start();
                } else {
                    // Any other state fades the name out, but only when the previous state was
                    // COLLAPSED. For example, EXPANDED followed by IDLE animates nothing, while
                    // COLLAPSED followed by IDLE fades the name out.
                    if (NewAuthorFragment.this.state == State.COLLAPSED) {
                        Animator statusBarAnimator = AnimtorUtils.alpha(tvNameTool, 1.0F, 0.0F, 500L, 0L);
                        statusBarAnimator.start();
                    }
                }
                // The new state is stored only after the comparison above, because that comparison
                // needs the previous value.
                NewAuthorFragment.this.state = state;
            }
        });
    }


    /**
     * 弹出界面返回事件点击
     */
    @OnClick(R.id.editBack)
    public void clickEdit() {
        // Back handling is left to whichever subscriber reacts to "authorback".
        EventBus.getDefault().post(MainEvent.getInstance("authorback"));
    }

    /**
     * Only refreshUi calls this, after uId is set. The three requests may finish in any order,
     * because each one updates different views.
     */
    private void initData() {
        // An AuthorEvent is posted here and again by refreshUi after updataUi, so subscribers
        // receive it twice per author change.
        EventBus.getDefault().post(AuthorEvent.getInstance("author", uId));
        getZans();
        getPFF();
        initTab();
    }


    private void initClick() {
        // The more and chat buttons use OnClickFastListener and its onFastClick callback; the
        // other views use plain click listeners.
        ivMore.setOnClickListener(new OnClickFastListener() {
            @Override
            public void onFastClick(View v) {
                Intent intent = new Intent(getActivity(), MoreSelectActivity.class);
                intent.putExtra("type", "1");
                intent.putExtra("typeId", "" + uId);
                startActivity(intent);
            }
        });
        // The follow and unfollow buttons run the same request. getPFF's focus flag decides which
        // of the two is visible.
        gzBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeGz();
            }
        });
        gz_qx_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeGz();
            }
        });
        // The following count and its label open the same following list with uId, and the fans
        // count and its label open the same fans list.
        fork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent follow = new Intent(getActivity(), HFollowActivity.class);
                follow.putExtra("userId", uId);
                startActivity(follow);
            }
        });
        fans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent fans = new Intent(getActivity(), HFansActivity.class);
                fans.putExtra("userId", uId);
                startActivity(fans);
            }
        });
        // The praise count and its label show a toast built from the count currently on screen,
        // for example "共获得12个赞" when the view shows 12.
        praiseT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.showToastShort(getActivity(), "共获得" + praise.getText() + "个赞");
            }
        });
        praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.showToastShort(getActivity(), "共获得" + praise.getText() + "个赞");
            }
        });
        forkT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent follow = new Intent(getActivity(), HFollowActivity.class);
                follow.putExtra("userId", uId);
                startActivity(follow);
            }
        });
        fansT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent fans = new Intent(getActivity(), HFansActivity.class);
                fans.putExtra("userId", uId);
                startActivity(fans);
            }
        });

        lt_btn.setOnClickListener(new OnClickFastListener() {
            @Override
            public void onFastClick(View v) {
                Log.d("acidacid", "" + acid);
                // Opens a one-to-one chat with acid, which is "-1" until a profile response
                // carries accId.
                NimUIKit.startP2PSession(getActivity(), "" + acid);
            }
        });
    }


    /**
     * Loads the author's profile. The request sends both the viewer's pkId and uId, so the
     * response's focus flag refers to this viewer and this author.
     */
    private void getPFF() {
        Log.d("authorrespUid", uId);
        OkHttpUtils.post()
                .url(WebUrl.GETUSERMSG)
                .addHeader("Authorization", "" + SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("myUserId", "" + SharedPreUtil.getIntegerUserInfo("pkId"))
                .addParams("userId", "" + uId)
                .build()
                .execute(new OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean success, final String response) {
                        Log.d("authorresp", response);
                        // The response is parsed only when the callback reports success; otherwise
                        // no view changes.
                        if (success) {
                            RequestOptions options = new RequestOptions().placeholder(R.drawable.me_icon_header_default).circleCrop().error(R.drawable.me_icon_header_default);
                            try {
                                // All fields are read in order inside one try block. A missing
                                // required key, such as name or userNo, throws and skips every
                                // later field, including the follow button state.
                                JSONObject object1 = new JSONObject(response).getJSONObject("body");
                                // The avatar loads as a circular crop, using the default header
                                // image both as placeholder and on error. When avatarPath is
                                // absent, the current image stays.
                                if (object1.has("avatarPath")) {
                                    Glide.with(getContext()).load(object1.getString("avatarPath")).apply(options).into(headPic);
                                }
                                myName.setText(object1.getString("name"));
                                tvNameTool.setText(object1.getString("name"));
                                myNumber.setText("5G视代号: " + object1.getString("userNo"));
                                // The signature is cleared when absent. The birthday, school and
                                // position tags below are left unchanged when their keys are
                                // absent.
                                if (object1.has("signature")) {
                                    myStyle.setText(object1.getString("signature"));
                                } else {
                                    myStyle.setText("");
                                }
                                if (object1.has("accId")) {
                                    acid = object1.getString("accId");
                                }
                                if (object1.has("birthday")) {
                                    tags_birth.setText(TimeUtil.getTimeFormatOldYear(object1.getString("birthday")) + "岁");
                                }
                                if (object1.has("school")) {
                                    tags_school.setText(object1.getString("school"));
                                }
                                if (object1.has("position")) {
                                    tags_position.setText(object1.getString("position"));
                                }

                                // When focus is true, the viewer already follows this author, so
                                // unfollow and chat are shown and follow is hidden; when false,
                                // only follow is shown. getBoolean also throws if the key is
                                // missing, leaving the buttons as they were.
                                if (object1.getBoolean("focus")) {
                                    gzBtn.setVisibility(View.GONE);
                                    gz_qx_btn.setVisibility(View.VISIBLE);
                                    lt_btn.setVisibility(View.VISIBLE);
                                } else {
                                    gzBtn.setVisibility(View.VISIBLE);
                                    gz_qx_btn.setVisibility(View.GONE);
                                    lt_btn.setVisibility(View.GONE);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Errors are only logged, after the base handling in OnResultCallBack.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        Log.d("authorresp", e.toString());
                    }
                });
    }


    /**
     * Loads the like, following and fan counts for uId. Unlike getPFF, this request sends no imei
     * header and does no error handling of its own.
     */
    private void getZans() {
        OkHttpUtils.post()
                .url(WebUrl.GETUSERHONOR)
                .addHeader("Authorization", "" + SharedPreUtil.getStringUserInfo("Authorization"))
                .addParams("userId", "" + uId)
                .build()
                .execute(new OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean success, String response) {
                        Log.d("userhonor", response);
                        if (success) {
                            try {
                                JSONObject object1 = new JSONObject(response).getJSONObject("body");
                                // Each count is read as a string. A missing key throws, leaving
                                // that count and every later count unchanged.
                                praise.setText("" + object1.getString("praise"));
                                fork.setText("" + object1.getString("fork"));
                                fans.setText("" + object1.getString("fans"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }


    private void initTab() {
        // The TreeMap keeps the parameters sorted by key, so anchorId comes before userId.
        Map<String, String> currentParam = new TreeMap<>();
        currentParam.put("userId", "" + SharedPreUtil.getIntegerUserInfo("pkId"));
        currentParam.put("anchorId", "" + uId);

        HttpAsyncTask selectDynamicTask = new HttpAsyncTask(getActivity(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The tabs update only for what == 1 with result code "0"; all other messages and
                // codes are ignored.
                if (msg.what == 1) {
                    ResultBase result = (ResultBase) msg.obj;
                    try {
                        if ("0".equals(result.getCode())) {
                            Log.d("duoshaobub", result.getBody());
                            JSONObject object = new JSONObject(result.getBody());
                            tab1Num = object.getInt("works");
                            tab2Num = object.getInt("dynamic");
                            tab3Num = object.getInt("love");
                            // For example, works 12, dynamic 3 and love 0 give the labels "作品 12",
                            // "动态 3" and "喜欢 0".
                            mTitles = new String[]{"作品 " + tab1Num, "动态 " + tab2Num, "喜欢 " + tab3Num};
                            // The tabs are rebuilt from scratch rather than renamed, always three
                            // in pager order, so each tab index still matches its page.
                            tablayout.reset();
                            for (int i = 0; i < mTitles.length; i++) {
                                SpannableString text=new SpannableString(mTitles[i]);
                                StyleSpan colorSpan;
                                colorSpan=new StyleSpan(Typeface.BOLD);
                                text.setSpan(colorSpan,0,text.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                QMUITabSegment.Tab tab = new QMUITabSegment.Tab(text);
                                tab.setText(text);
                                tab.setTextColor(Color.parseColor("#A9A9A9"), Color.WHITE);
                                tablayout.addTab(tab);
                            }
                            tablayout.notifyDataChanged();
                            // This reselects the pager's current page rather than tab 0, so the
                            // highlight stays on the page being viewed after the rebuild.
                            tablayout.selectTab(viewPager.getCurrentItem(), true, true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        selectDynamicTask.execute(CommonUtils.getUserPostMap(UrlUtils.USERINFO_GETWORKSANDDYNAMICANDLOVE), currentParam);

    }


    /**
     * Sends the focus request with uId as friend and the viewer's pkId. It does not switch buttons
     * itself; on result code "0" it calls getPFF, and the focus flag in that response sets the
     * buttons.
     */
    private void changeGz() {
        Map<String, String> currentParam = new TreeMap<>();
        currentParam.put("friend", uId);
        currentParam.put("userId", "" + SharedPreUtil.getIntegerUserInfo("pkId"));

        HttpAsyncTask selectDynamicTask = new HttpAsyncTask(getActivity(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    ResultBase result = (ResultBase) msg.obj;
                    if ("0".equals(result.getCode())) {
                        getPFF();
                    }
                }
            }
        });
        selectDynamicTask.execute(CommonUtils.getUserPostMap(UrlUtils.USERFRIEND_ADDFOCUS), currentParam);

    }

    /**
     * Runs on the main thread and handles only "author" messages; other messages, such as
     * "authorback", are ignored here. It relies on loveFragment, which initView creates during
     * onCreateView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshUi(MainEvent event) {
        if (event.getMessage().equals("author")) {
            uId = event.getAuthorId();
            Log.e("kevinerr","dayin" );
            // uId must be set before initData, because all three requests read it.
            initData();
            loveFragment.updataUi(uId);
            EventBus.getDefault().post(AuthorEvent.getInstance("author", uId));
        }
    }

    @Override
    public void onDestroy() {
        // This matches the registration in onCreateView; after it, no MainEvent reaches refreshUi.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
