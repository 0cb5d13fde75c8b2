/*
 * Shows the signed-in user's own profile: a collapsing header with avatar, name, numbers and tags,
 * and a three-page pager whose tab titles carry item counts. Three loaders fill it: initUi for the
 * profile, initTab for the tab counts and initUserHonor for the praise, fork and fans counters.
 * Each reads the user id and auth header from SharedPreUtil and writes its response straight into
 * the bound views. They run when the view is built, on pull-to-refresh and on EventBus events.
 * Views are bound in onCreateView before initView touches them, and the EventBus registration
 * lasts from onViewCreated to onDestroyView.
 */
package com.sydenex.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bigkoo.alertview.AlertView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sydenex.MyApplication;
import com.sydenex.R;
import com.sydenex.common.AppBarStateChangeListener;
import com.sydenex.common.OnClickFastListener;
import com.sydenex.common.base.ResultBase;
import com.sydenex.common.base.TabMessage;
import com.sydenex.common.event.LoginChangeEvent;
import com.sydenex.common.event.MeRefreshNubWrap;
import com.sydenex.common.task.HttpAsyncTask;
import com.sydenex.common.web.OnResultCallBack;
import com.sydenex.common.web.WebUrl;
import com.sydenex.fragment.me.DynamicFragment;
import com.sydenex.fragment.me.MyLoveFragment;
import com.sydenex.fragment.me.NewLoginChangeEvent;
import com.sydenex.fragment.me.WorksFragment;
import com.sydenex.login.activity.SettingPasswordActivity;
import com.sydenex.look.LookHomeUiActivity;
import com.sydenex.me.collect.CollectActivity;
import com.sydenex.me.editInfo.EditInfoActivity;
import com.sydenex.me.myFans.MyFansActivity;
import com.sydenex.me.myFollow.MyFollowActivity;
import com.sydenex.me.setting.SettingActivity;
import com.sydenex.newmain.adapter.MyPagerAdapter;
import com.sydenex.qukuai.WalletActivity;
import com.sydenex.utils.AnimtorUtils;
import com.sydenex.utils.CommonUtils;
import com.sydenex.utils.SharedPreUtil;
import com.sydenex.utils.TimeUtil;
import com.sydenex.utils.UrlUtils;
import com.sydenex.utils.YunxUtils;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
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

public class NewMeFragment extends android.support.v4.app.Fragment {


    private Unbinder mUnbinder;
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.constraintLayout)
    ConstraintLayout constraintLayout;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.viewPager)
    QMUIViewPager viewPager;


    private MyPagerAdapter adapter;
    /**
     * Tab titles in pager order. initTab overwrites each entry with the title plus its count, so
     * after the first count load they read like 作品 12 rather than the bare word.
     */
    private String[] mTitles = {"作品", "动态", "喜欢"};
    @BindView(R.id.tablayout)
    QMUITabSegment tablayout;
    @BindView(R.id.headPic)
    ImageView headPic;
    @BindView(R.id.myName)
    TextView myName;
    @BindView(R.id.fork)
    TextView fork;
    @BindView(R.id.fans)
    TextView fans;
    @BindView(R.id.praise)
    TextView praise;
    @BindView(R.id.walletBtn)
    ImageView walletBtn;
    @BindView(R.id.friendBtn)
    ImageView friendBtn;
    @BindView(R.id.moreBtn)
    ImageView moreBtn;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout pl_refresh;
    @BindView(R.id.tvNameTool)
    TextView tvNameTool;
    /**
     * Last app bar state seen by the offset listener. It starts as EXPANDED, so the toolbar name
     * is faded in only after a first collapse.
     */
    private AppBarStateChangeListener.State state = AppBarStateChangeListener.State.EXPANDED;
    @BindView(R.id.jump_look)
    ImageView jump_look;
    @BindView(R.id.myNumber)
    TextView myNumber;
    @BindView(R.id.myNo)
    TextView myNo;
    @BindView(R.id.editInfo)
    Button editInfo;
    @BindView(R.id.tags_gender)
    TextView tags_gender;
    @BindView(R.id.tags_school)
    TextView tags_school;
    @BindView(R.id.tags_birth)
    TextView tags_birth;
    @BindView(R.id.tags_position)
    TextView tags_position;
    @BindView(R.id.tags)
    LinearLayout tags;
    @BindView(R.id.myStyle)
    TextView myStyle;

    /**
     * Set only by the pull-to-refresh callback. initUi's response ends the spinner through it.
     * While it is still null, the initial load leaves the refresh layout alone.
     */
    private RefreshLayout mRefreshLayout;
    /**
     * Replaced on every wallet tap and dismissed by that request's success or error callback.
     */
    private ProgressDialog progressDialog;
    /**
     * Holds the latest pay password prompt, from checkPayPassword or from the flag 4 event.
     */
    private AlertView mAlertView;

    /**
     * Stores args through setArguments, so the framework keeps them when it recreates the
     * fragment.
     */
    public static NewMeFragment newInstance(Bundle args) {
        NewMeFragment fragment = new NewMeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // setView supplies the layout id, and a subclass returning 0 gets no inflated view.
        // Binding has to happen here, before onViewCreated runs initView, because every @BindView
        // field is null until bind runs.
        View view = setView() == 0 ? null : inflater.inflate(setView(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The isRegistered guard stops a second onViewCreated, when the view is rebuilt but the
        // instance stays, from registering twice. EventBus rejects a double registration by
        // throwing.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        initView(view);
    }

    protected void initView(View view) {

        CollapsingToolbarLayout.LayoutParams layoutParams = new CollapsingToolbarLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The toolbar height is the action bar height plus the status bar height, and the top
        // padding is the status bar height, so the content keeps a full action bar height below
        // the status bar. For example, 168 px plus 72 px gives 240 px with 72 px of padding.
        layoutParams.height = QMUIDisplayHelper.getActionBarHeight(getActivity()) + QMUIDisplayHelper.getStatusBarHeight(getActivity());
        toolbar.setLayoutParams(layoutParams);
        toolbar.setPadding(0, QMUIDisplayHelper.getStatusBarHeight(getActivity()), 0, 0);


        ConstraintLayout.LayoutParams layoutParams1 = new ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Same sizing for the name shown in the collapsed toolbar, so it lines up with the toolbar
        // content rather than the status bar strip.
        layoutParams1.height = QMUIDisplayHelper.getActionBarHeight(getActivity()) + QMUIDisplayHelper.getStatusBarHeight(getActivity());
        tvNameTool.setLayoutParams(layoutParams1);
        tvNameTool.setPadding(0, QMUIDisplayHelper.getStatusBarHeight(getActivity()), 0, 0);

        // 设置左右的 padding
        int padding = 0;
        viewPager.setPadding(padding, 0, padding, 0);

        Bundle bundle = new Bundle();
        // The user id is read once here and passed as a string under pkId to all three child
        // fragments, which share this one Bundle.
        bundle.putString("pkId", SharedPreUtil.getIntegerUserInfo("pkId") + "");

        ArrayList<android.support.v4.app.Fragment> fragments = new ArrayList<>();
        fragments.add(WorksFragment.newInstance(bundle));
        fragments.add(DynamicFragment.newInstance(bundle));
        fragments.add(MyLoveFragment.newInstance(bundle));
        // getChildFragmentManager ties the pages to this fragment's lifecycle rather than the
        // activity's.
        adapter = new MyPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // A limit of 3 is more than the two neighbours any of three pages can have, so all pages
        // stay alive while swiping between them.
        viewPager.setOffscreenPageLimit(3);


        // Tab 设置文字加粗
        for (int i = 0; i < mTitles.length; i++) {
            SpannableString ss = new SpannableString(mTitles[i]);
            // The bold span covers the whole title. initTab applies the same span when it rebuilds
            // the tabs with counts.
            ss.setSpan(new StyleSpan(Typeface.BOLD), 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            QMUITabSegment.Tab tab = new QMUITabSegment.Tab(ss);
            tab.setText(ss);
            // The first colour is for unselected tabs and white is for the selected one.
            tab.setTextColor(Color.parseColor("#A9A9A9"), Color.WHITE);
            tablayout.addTab(tab);
        }


        // 设置下划线
        Drawable indicator = ContextCompat.getDrawable(getActivity(), R.mipmap.indicator);

        tablayout.setIndicatorDrawable(indicator);
        tablayout.setHasIndicator(true);
        tablayout.setIndicatorPosition(false);
        tablayout.setIndicatorWidthAdjustContent(false);
        // Passing false keeps the tabs added above instead of taking titles from the adapter,
        // which is what lets initTab rebuild them with counts.
        tablayout.setupWithViewPager(viewPager, false);
        tablayout.notifyDataChanged();
        tablayout.selectTab(0, true, true);


        // Profile, tab counts and counters are all requested asynchronously, so their responses
        // can arrive in any order.
        initUi();
        initListener();
        initTab();
        initUserHonor();
        // The pay password check runs only when the stored user id is above 0. The default of 0
        // covers a missing id.
        if (SharedPreUtil.getInt("userInfo", "pkId", 0) > 0) checkPayPassword();

        // Only pull-down refresh is enabled; load more is off.
        pl_refresh.setEnableRefresh(true);
        pl_refresh.setEnableLoadMore(false);
        pl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Kept so initUi's callbacks can stop this spinner. initTab and initUserHonor
                // never touch it, so the spinner ends when the profile response arrives, whatever
                // the counts do.
                mRefreshLayout = refreshlayout;
                initUi();
                initTab();
                initUserHonor();//获赞 关注 粉丝
                // Posts both login-change events so subscribers elsewhere reload along with this
                // screen.
                EventBus.getDefault().post(LoginChangeEvent.getInstance("newlogin"));
                EventBus.getDefault().post(new NewLoginChangeEvent());
            }
        });

    }

    private void initListener() {

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {


            }

            @Override
            public void onPageSelected(int i) {
                // The guard skips selectTab when the tab segment already shows that page.
                if (tablayout.getSelectedIndex() != i) {
                    tablayout.selectTab(i);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        fork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), MyFollowActivity.class);
                // The id is read with a default of -1, so with no stored user the follow list is
                // asked for user -1.
                intent.putExtra("userId", "" + SharedPreUtil.getInt("userInfo", "pkId", -1));
                startActivity(intent);
            }
        });

        fans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), MyFansActivity.class);
                // Same id lookup as the follow list, passed as a string extra.
                intent.putExtra("userId", "" + SharedPreUtil.getInt("userInfo", "pkId", -1));
                startActivity(intent);
            }
        });

        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {

                // Fades the toolbar name in on reaching COLLAPSED, and fades it out only when
                // leaving COLLAPSED. For example, EXPANDED to COLLAPSED fades in, COLLAPSED to
                // IDLE fades out, and IDLE to EXPANDED does nothing because the stored state was
                // not COLLAPSED.
                if (state == State.COLLAPSED) {
                    AnimtorUtils.alpha(tvNameTool, 0, 1, 500, 0).start();
                } else if (NewMeFragment.this.state == State.COLLAPSED) {
                    AnimtorUtils.alpha(tvNameTool, 1, 0, 500, 0).start();
                }
                // Stored after the check, because the branch above compares against the previous
                // state.
                NewMeFragment.this.state = state;
            }
        });

        // Uses OnClickFastListener, whose onFastClick receives the tap instead of onClick.
        jump_look.setOnClickListener(new OnClickFastListener() {
            @Override
            public void onFastClick(View view) {
                startActivity(new Intent(NewMeFragment.this.getContext(), LookHomeUiActivity.class));
            }
        });
        // Replaces the listener that the @OnClick binding on openEditInfo put on tags during
        // onCreateView. Both open EditInfoActivity, so a tap on tags opens it once.
        tags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), EditInfoActivity.class));
            }
        });
        friendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), CollectActivity.class));
            }
        });
        moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Launches settings for a result under request code 49.
                startActivityForResult(new Intent(getActivity(), SettingActivity.class), 49);
            }
        });
        walletBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blocking progress dialog covers the wallet check. Both callbacks below dismiss
                // it before doing anything else.
                progressDialog = ProgressDialog.show(getContext(), "请稍候", "请求中...");

                OkHttpUtils.get().url(WebUrl.GETWALLETMSG)
                        .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                        .addHeader("imei", MyApplication.getIMEI())
                        .addParams("userId", "" + SharedPreUtil.getInt("userInfo", "pkId", -1))
                        .build()
                        .execute(new OnResultCallBack() {
                            @Override
                            public void onSuccess(boolean is, String result) {
                                Log.e("checkemy", result);
                                progressDialog.dismiss();
                                // When is is true, the wallet opens. A failure whose CODE is 2
                                // opens the pay password setup instead, and any other failure only
                                // closes the dialog.
                                if (is) {
                                    getContext().startActivity(new Intent(getContext(), WalletActivity.class));
                                } else if (CODE == 2) {
                                    startActivity(new Intent(getContext(), SettingPasswordActivity.class));
                                }
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Log.e("checkemy", e.toString());
                                progressDialog.dismiss();
                            }
                        });

            }
        });
    }

    /**
     * Queries the wallet endpoint only to learn whether the pay password case applies. Nothing
     * from the body is used, and a successful response shows nothing.
     */
    public void checkPayPassword() {
        OkHttpUtils.get().url(WebUrl.GETWALLETMSG)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("userId", "" + SharedPreUtil.getInt("userInfo", "pkId", -1))
                .build()
                .execute(new OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean is, String result) {
                        Log.d("checkemy", result);
                        if (!is) {

                            // When the failure CODE is 2, a cancelable alert asks the user to set
                            // a pay password first. No item listener is passed, so its single
                            // button only closes it.
                            if (CODE == 2) {
                                mAlertView = new AlertView("提示", "您未设置支付密码！请先设置支付密码！", "确定", null, null,
                                        getContext(), AlertView.Style.Alert, null).setCancelable(true).setOnDismissListener(null);
                                mAlertView.show();

                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("checkemy", e.toString());
                    }
                });
    }

    /**
     * ButterKnife binds this to tags and editInfo at bind time. For tags, the listener set later
     * in initListener takes over with the same effect.
     */
    @OnClick({R.id.tags, R.id.editInfo})
    public void openEditInfo() {
        startActivity(new Intent(getActivity(), EditInfoActivity.class));
    }

    /**
     * Loads the profile for the stored user, passing the same id as both myUserId and userId, and
     * fills the header and the cached user info from the response body.
     */
    private void initUi() {
        OkHttpUtils
                .post()
                .url(WebUrl.GETUSERMSG)
                .addHeader("Authorization", "" + SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("myUserId", "" + SharedPreUtil.getIntegerUserInfo("pkId"))
                .addParams("userId", "" + SharedPreUtil.getIntegerUserInfo("pkId"))
                .build()
                .execute(new OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean is, String result) {
                        Log.d("usermsgrsp", result);

                        // The spinner is ended before the is check, so a failed response still
                        // stops a pull-to-refresh.
                        if (mRefreshLayout != null) {
                            mRefreshLayout.finishRefresh(true);
                            mRefreshLayout.finishLoadMore(true);
                        }

                        if (is) {
                            // Avatar loads are cropped to a circle and show the default header
                            // image both while loading and if loading fails.
                            RequestOptions options = new RequestOptions()
                                    .placeholder(R.drawable.me_icon_header_default)// 加载成功之前占位图
                                    .circleCrop()
                                    .error(R.drawable.me_icon_header_default);

                            try {
                                JSONObject jsonObject1 = new JSONObject(result).getJSONObject("body");

                                // When avatarPath is absent, the default image is set directly,
                                // replacing any avatar from an earlier load.
                                if (jsonObject1.has("avatarPath")) {
                                    Glide.with(getContext()).load(jsonObject1.getString("avatarPath")).apply(options).into(headPic);
                                } else
                                    headPic.setImageResource(R.drawable.me_icon_header_default);
                                // name and userNo are read with getString, which throws
                                // JSONException when a key is missing. The catch then skips every
                                // later step, including the caching and YunxUtils.doLogin.
                                myName.setText(jsonObject1.getString("name"));

                                tvNameTool.setText(jsonObject1.getString("name"));
                                myNumber.setText("5G视代号: " + jsonObject1.getString("userNo"));

                                // acode is cached without a has check, so it also throws when
                                // absent. Some cache keys differ from the JSON ones: yunXinToken
                                // is stored as yunxinToken and accId as accid, so readers must use
                                // the stored spelling.
                                SharedPreUtil.putString("userInfo", "acode", jsonObject1.getString("acode"));
                                    if (jsonObject1.has("avatarPath"))
                                        SharedPreUtil.putString("userInfo", "avatarPath", jsonObject1.getString("avatarPath"));
                                    else
                                        SharedPreUtil.putString("userInfo", "avatarPath", "");

                                    if (jsonObject1.has("name"))
                                        SharedPreUtil.putString("userInfo", "name", jsonObject1.getString("name"));
                                    if (jsonObject1.has("userNo"))
                                        SharedPreUtil.putString("userInfo", "userNo", jsonObject1.getString("userNo"));

                                    if (jsonObject1.has("yunXinToken"))
                                        SharedPreUtil.putString("userInfo", "yunxinToken", jsonObject1.getString("yunXinToken"));
                                    if (jsonObject1.has("accId"))
                                        SharedPreUtil.putString("userInfo", "accid", jsonObject1.getString("accId"));

                                // Runs after the yunxinToken and accid entries are written, and on
                                // every successful profile load, refreshes included.
                                YunxUtils.doLogin();

                                if (jsonObject1.has("accId"))
                                    // 用户acode
                                    myNo.setText("邀请码: " + jsonObject1.getString("acode"));

                                    // 个性签名
                                    if (jsonObject1.has("signature")) {
                                        myStyle.setText(jsonObject1.getString("signature"));
                                    } else {
                                        // With no signature, a prompt to add one is shown in its
                                        // place.
                                        myStyle.setText("填写个性签名更容易让别人关注哦~，点击添加个性签名");
                                    }

                                    // 生日
                                    if (jsonObject1.has("birthday")) {
                                        // The birthday string goes through
                                        // TimeUtil.getTimeFormatOldYear, and the result is shown
                                        // with the 岁 suffix.
                                        tags_birth.setText(TimeUtil.getTimeFormatOldYear(jsonObject1.getString("birthday")) + "岁");
                                    }

                                    // 学校
                                    if (jsonObject1.has("school")) {
                                        // Like birthday, school and position leave their tag text
                                        // unchanged when the key is missing, so a value from an
                                        // earlier load stays on screen.
                                        tags_school.setText(jsonObject1.getString("school"));
                                    }

                                    // 职业
                                    if (jsonObject1.has("position")) {
                                        tags_position.setText(jsonObject1.getString("position"));
                                    }

                            } catch (JSONException e) {
                                // A parse error is only printed. Views set before the failing key
                                // keep their new values.
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network error also stops the spinner, so a pull-to-refresh does not
                        // hang.
                        super.onError(call, e, id);
                        if (mRefreshLayout != null) {
                            mRefreshLayout.finishRefresh(true);
                            mRefreshLayout.finishLoadMore(true);
                        }
                        Log.d("usermsgrsp", e.toString());
                    }
                });
    }

    /**
     * Last counts from initTab for works, dynamic and love, kept after the titles are rebuilt.
     */
    int tab1Num;
    int tab2Num;
    int tab3Num;

    // 作品、动态、喜欢的个数
    private void initTab() {
        // A TreeMap keeps the parameters sorted by key. userId and anchorId both carry the stored
        // user id.
        Map<String, String> postParam = new TreeMap<>();
        postParam.put("userId", "" + SharedPreUtil.getIntegerUserInfo("pkId"));
        postParam.put("anchorId", "" + SharedPreUtil.getIntegerUserInfo("pkId"));
        // The Handler is created on the calling thread, which is the main thread for every caller
        // here, so handleMessage can update the tab segment directly. Only messages with what
        // equal to 1 are handled.
        HttpAsyncTask task = new HttpAsyncTask(getActivity(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    ResultBase result = (ResultBase) msg.obj;
                    try {
                        // Only a result code of 0 updates the tabs; any other code leaves the old
                        // titles.
                        if ("0".equals(result.getCode())) {
                            Log.d("duoshaobub", result.getBody());
                            JSONObject jsonObject = new JSONObject(result.getBody());

                            // getInt throws if a count is missing or not numeric. The catch then
                            // leaves all tabs unchanged, because reset has not run yet.
                            tab1Num = jsonObject.getInt("works");
                            tab2Num = jsonObject.getInt("dynamic");
                            tab3Num = jsonObject.getInt("love");

                            // For example, works 12, dynamic 3 and love 0 give the titles 作品 12,
                            // 动态 3 and 喜欢 0.
                            mTitles[0] = "作品 " + tab1Num;
                            mTitles[1] = "动态 " + tab2Num;
                            mTitles[2] = "喜欢 " + tab3Num;

                            // reset clears the current tabs, so the loop replaces them instead of
                            // appending three more.
                            tablayout.reset();

                            for (int i = 0; i < mTitles.length; i++) {
                                SpannableString ss = new SpannableString(mTitles[i]);
                                ss.setSpan(new StyleSpan(Typeface.BOLD), 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                                QMUITabSegment.Tab tab = new QMUITabSegment.Tab(ss);
                                tab.setText(ss);
                                tab.setTextColor(Color.parseColor("#A9A9A9"), Color.WHITE);
                                tablayout.addTab(tab);
                            }

                            // Redraws the segment with the rebuilt tabs.
                            tablayout.notifyDataChanged();

                        }

                    } catch (JSONException e) {

                        e.printStackTrace();
                    }

                }
            }
        });

        // Starts the task with the request built by CommonUtils.getUserPostMap for the works,
        // dynamic and love count URL, plus the parameters above.
        task.execute(CommonUtils.getUserPostMap(UrlUtils.USERINFO_GETWORKSANDDYNAMICANDLOVE), postParam);

    }

    // 获赞、关注、粉丝
    private void initUserHonor() {
        // Fetches the praise, fork and fans counters for the stored user. Only onSuccess writes
        // them, so a failed request leaves the counters as they were.
        OkHttpUtils
                .post()
                .url(WebUrl.GETUSERHONOR)
                .addHeader("Authorization", "" + SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("userId", "" + SharedPreUtil.getIntegerUserInfo("pkId"))
                .build()
                .execute(new OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean is, String result) {
                        Log.d("userhonor", result);
                        if (is) {
                            try {
                                JSONObject jsonObject1 = new JSONObject(result).getJSONObject("body");
                                // Each counter is read with getString, so a missing key throws and
                                // the counters after it keep their old text.
                                praise.setText("" + jsonObject1.getString("praise"));
                                fork.setText("" + jsonObject1.getString("fork"));
                                fans.setText("" + jsonObject1.getString("fans"));

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
    }

    /**
     * Posted by the follows and fans lists after a follow or unfollow.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChange(MeRefreshNubWrap event) {
        // Reloads only the counters; the profile and tab counts stay as they are.
        initUserHonor();//获赞 关注 粉丝
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(TabMessage messageEvent) {
        // Flag 0 and flags 1 to 3 do nothing; only flag 4 triggers a reload.
        if (messageEvent.getFlag() == 0)
            return;
        switch (messageEvent.getFlag()) {
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:


                // Flag 4 repeats the pull-to-refresh reload without the NewLoginChangeEvent post.
                // It then fetches the task config and re-checks the wallet.
                initUi();
                initTab();
                initUserHonor();//获赞 关注 粉丝
                EventBus.getDefault().post(LoginChangeEvent.getInstance("newlogin"));

                // Fetches the fondAndTime config. Unlike the other responses, its values sit under
                // data rather than body: commonConfigValueTwo goes to setTaskWatch and
                // commonConfigValue to setTaskLike.
                OkHttpUtils.get().url(WebUrl.GETANDCHECK)
                        .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                        .addHeader("imei", MyApplication.getIMEI())
                        .addParams("userId", "" + SharedPreUtil.getIntegerUserInfo("pkId"))
                        .addParams("commonConfigKey", "fondAndTime")
                        .build()
                        .execute(new OnResultCallBack() {
                            @Override
                            public void onSuccess(boolean is, String result) {
                                Log.d("checktaskresp", result);
                                if (is) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(result).getJSONObject("data");
                                        MyApplication.setTaskWatch(jsonObject.getInt("commonConfigValueTwo"));
                                        MyApplication.setTaskLike(jsonObject.getInt("commonConfigValue"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                            }
                            // Errors are ignored here, leaving the task values as they were.
                            @Override
                            public void onError(Call call, Exception e, int id) {
                            }
                        });

                // Same request and alert as checkPayPassword, but without the pkId above 0 check
                // that guards the call in initView.
                OkHttpUtils.get().url(WebUrl.GETWALLETMSG)
                        .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                        .addHeader("imei", MyApplication.getIMEI())
                        .addParams("userId", "" + SharedPreUtil.getInt("userInfo", "pkId", -1))
                        .build()
                        .execute(new OnResultCallBack() {
                            @Override
                            public void onSuccess(boolean is, String result) {
                                Log.d("checkemy", result);
                                if (!is) {

                                    if (CODE == 2) {
                                        mAlertView = new AlertView("提示", "您未设置支付密码！请先设置支付密码！", "确定", null, null,
                                                getContext(), AlertView.Style.Alert, null).setCancelable(true).setOnDismissListener(null);
                                        mAlertView.show();

                                    }
                                }
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Log.d("checkemy", e.toString());
                            }
                        });

                break;

        }
    }

    @Override
    public void onDestroyView() {
        // Unregistered before super.onDestroyView, pairing with the registration in onViewCreated
        // so that a rebuilt view registers again.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Layout inflated by onCreateView. A subclass may override it, and returning 0 means no layout
     * is inflated.
     */
    protected int setView() {
        return R.layout.new_me_fragment;
    }
}
