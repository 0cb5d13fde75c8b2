/*
 * Shows another user's profile page: a header with avatar, name, tags and praise, follow and fan
 * counts, a collapsing toolbar, and a three-tab pager of that user's works, dynamics and likes.
 * initView reads the profile owner's id from the intent extra "pkId", builds the pager and tabs,
 * then calls initData, which starts three independent requests. getZans fills the counts, getPFF
 * fills the profile fields, follow buttons and chat id, and initTab rewrites the tab titles with
 * item counts. Both follow buttons call changeGz, which reruns getPFF after a "0" result code so
 * the buttons show the server's new follow state.
 */
package com.sydenex.video;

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
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sydenex.MyApplication;
import com.sydenex.R;
import com.sydenex.common.AppBarStateChangeListener;
import com.sydenex.common.OnClickFastListener;
import com.sydenex.common.base.BaseActivity;
import com.sydenex.common.base.ResultBase;
import com.sydenex.common.task.HttpAsyncTask;
import com.sydenex.common.web.OnResultCallBack;
import com.sydenex.common.web.WebUrl;
import com.sydenex.newmain.adapter.MyPagerAdapter;
import com.sydenex.utils.AnimtorUtils;
import com.sydenex.utils.CommonUtils;
import com.sydenex.utils.SharedPreUtil;
import com.sydenex.utils.TimeUtil;
import com.sydenex.utils.UrlUtils;
import com.sydenex.video.author.DynamicFragment;
import com.sydenex.video.author.HFansActivity;
import com.sydenex.video.author.HFollowActivity;
import com.sydenex.video.author.LoveFragment;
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

import org.json.JSONException;
import org.json.JSONObject;

public class AuthorActivity extends BaseActivity {

    @BindView(R.id.gz_btn)
    Button gzBtn;
    /**
     * Kept as fields for the works and likes pages; in this class they are only assigned in
     * initView.
     */
    LoveFragment loveFragment;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    WorksFragment worksFragment;
    private String videoId;
    @BindView(R.id.editBack)
    ImageView editBack;
    @BindView(R.id.ivMore)
    ImageView ivMore;
    /**
     * Initial tab titles without counts. initTab replaces this array with count-suffixed titles.
     * The order must match the fragment order in initView (works, dynamic, love) because tabs and
     * pages are tied by index.
     */
    private String[] mTitles = {"作品", "动态", "喜欢"};

    @BindView(R.id.lt_btn)
    ImageView lt_btn;
    @BindView(R.id.tablayout)
    QMUITabSegment tablayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvNameTool)
    TextView tvNameTool;
    @BindView(R.id.viewPager)
    QMUIViewPager viewPager;
    private MyPagerAdapter adapter;
    /**
     * Id of the profile being shown, from intent extra "pkId"; sent with every request and put in
     * each fragment's bundle. Appending "" turns a null id into the string "null".
     */
    private String userPkId;
    /**
     * 作品  动态  喜欢
     */
    int tab1Num, tab2Num, tab3Num;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.headPic)
    ImageView headPic;
    @BindView(R.id.myName)
    TextView myName;
    @BindView(R.id.myNumber)
    TextView myNumber;
    @BindView(R.id.myStyle)
    TextView myStyle;
    @BindView(R.id.tags_school)
    TextView tags_school;
    @BindView(R.id.tags_birth)
    TextView tags_birth;
    @BindView(R.id.tags_position)
    TextView tags_position;
    @BindView(R.id.tags_gender)
    TextView tags_gender;
    @BindView(R.id.praise)
    TextView praise;
    @BindView(R.id.fork)
    TextView fork;
    @BindView(R.id.fans)
    TextView fans;
    @BindView(R.id.praiseT)
    TextView praiseT;
    @BindView(R.id.forkT)
    TextView forkT;
    @BindView(R.id.fansT)
    TextView fansT;
    @BindView(R.id.gz_qx_btn)
    Button gz_qx_btn;
    /**
     * Chat account id, set only by getPFF when the response has "accId"; the chat button sends
     * acid + "", so it stays null until then.
     */
    private String acid;
    /**
     * Last app-bar state seen. It starts as EXPANDED, so the first collapse fades the toolbar
     * title in, and a fade-out happens only when leaving COLLAPSED.
     */
    private AppBarStateChangeListener.State state = AppBarStateChangeListener.State.EXPANDED;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_author;
    }

    /**
     * Bound to the back icon through the view binding; closes this screen.
     */
    @OnClick(R.id.editBack)
    public void clickEdit() {
        this.finish();
    }

    @Override
    protected void initView() {
        hindActionBar();
        Intent intent = getIntent();
        userPkId = intent.getStringExtra("pkId");
        videoId = intent.getStringExtra("videoId");
        // The toolbar height is the action bar height plus the status bar height, with the status
        // bar height as top padding, so its content sits below the status bar. For example, 56 +
        // 24 gives a height of 80 with 24 of padding.
        CollapsingToolbarLayout.LayoutParams params = new CollapsingToolbarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.height = QMUIDisplayHelper.getActionBarHeight(mContext) + QMUIDisplayHelper.getStatusBarHeight(mContext);
        toolbar.setLayoutParams(params);
        toolbar.setPadding(0, QMUIDisplayHelper.getStatusBarHeight(mContext), 0, 0);
        // The title, back and more icons get the same top padding so they line up with the
        // toolbar's content area instead of the status bar.
        tvNameTool.setPadding(0, QMUIDisplayHelper.getStatusBarHeight(mContext), 0, 0);
        editBack.setPadding(0, QMUIDisplayHelper.getStatusBarHeight(mContext), 0, 0);
        ivMore.setPadding(0, QMUIDisplayHelper.getStatusBarHeight(mContext), 0, 0);
        viewPager.setPadding(0, 0, 0, 0);
        Bundle bundle = new Bundle();
        // One bundle is shared by all three fragments, so each receives the same "pkId" string.
        bundle.putString("pkId", userPkId + "");
        ArrayList<Fragment> fragments = new ArrayList<>();
        worksFragment = WorksFragment.newInstance(bundle);
        fragments.add(worksFragment);
        fragments.add(DynamicFragment.newInstance(bundle));
        loveFragment = LoveFragment.newInstance(bundle);
        fragments.add(loveFragment);
        adapter = new MyPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // A limit of 3 keeps all three pages alive, so switching tabs does not recreate a
        // fragment.
        viewPager.setOffscreenPageLimit(3);
        // Builds one bold tab per title, grey when unselected and white when selected. initTab
        // repeats this same loop after fetching the counts.
        for (int i = 0; i < mTitles.length; i++) {
            SpannableString spannableString1 = new SpannableString(mTitles[i]);
            //黑体
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            spannableString1.setSpan(styleSpan, 0, spannableString1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            QMUITabSegment.Tab tab = new QMUITabSegment.Tab(spannableString1);
            tab.setText(spannableString1);
            tab.setTextColor(Color.parseColor("#A9A9A9"), Color.WHITE);
            tablayout.addTab(tab);
        }
        Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.indicator);
        tablayout.setIndicatorDrawable(drawable);
        tablayout.setHasIndicator(true);
        tablayout.setIndicatorPosition(false);

        tablayout.setIndicatorWidthAdjustContent(false);
        // False keeps the tabs added above instead of taking titles from the adapter; the loop
        // must therefore run before this call.
        tablayout.setupWithViewPager(viewPager, false);
        tablayout.notifyDataChanged();
        tablayout.selectTab(0, true, true);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only selects the tab when it differs from the current one, which avoids
                // re-selecting when the page change came from a tab click.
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
               // Fades the toolbar name in (alpha 0 to 1 over 500 ms) on collapse. It fades out
               // only when the previous state was COLLAPSED, so changes between EXPANDED and IDLE
               // leave it alone.
               if(state== State.COLLAPSED){
                   AnimtorUtils.alpha(tvNameTool,0,1, 500, 0).start();
                }else if(AuthorActivity.this.state ==State.COLLAPSED){
                   AnimtorUtils.alpha(tvNameTool,1,0, 500, 0).start();
               }
                // Stored after the comparison because the else branch above needs the previous
                // state.
                AuthorActivity.this.state=state;
            }
        });
        // Requests start only after the pager and tabs exist, because initTab rebuilds those tabs
        // when its response arrives.
        initData();
        initClick();
    }

    private View view;

    /**
     * The three requests run independently, and their responses may arrive in any order; each
     * touches only its own views.
     */
    private void initData() {
        getZans();
        getPFF();
        initTab();
    }

    /**
     * 获赞数、关注数、粉丝数
     */
    private void getZans() {
        // POSTs the profile id with the stored Authorization header. On success it reads
        // body.praise, body.fork and body.fans as text. A missing key throws JSONException, which
        // is caught and stops the remaining setText calls.
        OkHttpUtils.post().url(WebUrl.GETUSERHONOR)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization") + "")
                .addParams("userId", userPkId + "").build().execute(new OnResultCallBack() {

            @Override
            public void onSuccess(boolean result, String response) {
                Log.d("userhonor", response);
                if (result) {
                    try {
                        JSONObject jsonObject = new JSONObject(response).getJSONObject("body");
                        praise.setText(jsonObject.getString("praise") + "");
                        fork.setText(jsonObject.getString("fork") + "");
                        fans.setText(jsonObject.getString("fans") + "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void initClick() {
        // Opens MoreSelectActivity with type "1" and this profile's id as typeId.
        ivMore.setOnClickListener(new OnClickFastListener() {
            @Override
            public void onFastClick(View v) {
                Intent intent = new Intent(mContext, MoreSelectActivity.class);
                intent.putExtra("type", "1");
                intent.putExtra("typeId", userPkId + "");
                startActivity(intent);

            }
        });
        // Both follow buttons send the same request; which button shows is decided by getPFF,
        // which changeGz reruns afterwards.
        gzBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                changeGz();
            }
        });
        gz_qx_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeGz();
            }
        });
        // The follow count and its label both open the follow list for this profile; fans and
        // fansT do the same for the fan list.
        fork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, HFollowActivity.class);
                intent.putExtra("userId", userPkId);
                startActivity(intent);
            }
        });
        fans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, HFansActivity.class);
                intent.putExtra("userId", userPkId);
                startActivity(intent);
            }
        });
        // Shows the current praise text in a toast, for example "共获得12个赞" when praise shows 12.
        // Before getZans responds it uses whatever text the layout started with.
        praiseT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.showToastShort(mContext, "共获得" + praise.getText() + "个赞");
            }
        });
        praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.showToastShort(mContext, "共获得" + praise.getText() + "个赞");
            }
        });
        forkT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, HFollowActivity.class);
                intent.putExtra("userId", userPkId);
                startActivity(intent);
            }
        });
        fansT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, HFansActivity.class);
                intent.putExtra("userId", userPkId);
                startActivity(intent);
            }
        });
        lt_btn.setOnClickListener(new OnClickFastListener() {
            @Override
            public void onFastClick(View v) {
                Log.d("acidacid",acid+"");
                // Opens a one-to-one chat with the account id from getPFF; lt_btn is only made
                // visible when focus is true.
                NimUIKit.startP2PSession(mContext, acid+"");
            }
        });
    }

    /**
     * Sends the follow request with the profile id as "friend" and the signed-in user's stored
     * "pkId" as "userId". A TreeMap keeps the parameters sorted by key.
     */
    private void changeGz() {
        Map<String, String> pmap = new TreeMap<>();
        pmap.put("friend", userPkId);
        pmap.put("userId", SharedPreUtil.getIntegerUserInfo("pkId") + "");
        new HttpAsyncTask(mContext, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // HttpAsyncTask reports through this handler; only what == 1, carrying a
                // ResultBase, is handled, and any other message is ignored.
                switch (msg.what) {
                    case 1:
                        ResultBase result = (ResultBase) msg.obj;
                        // Only a "0" code triggers getPFF, so the buttons change only after the
                        // server confirms. On any other code they stay as they were.
                        if ("0".equals(result.getCode())) {
                            getPFF();
                        }
                        break;
                }
            }

        }).execute(CommonUtils.getUserPostMap(UrlUtils.USERFRIEND_ADDFOCUS), pmap);

    }

    /**
     * 获取用户资料及关注状态
     */
    private void getPFF() {
        Log.d("authorrespUid", userPkId);
        // Sends the signed-in user's id as myUserId, the profile id as userId, the Authorization
        // and imei headers. "name", "userNo" and "focus" are read without a has() check, so if one
        // is missing the JSONException skips everything after it, including the follow-button
        // update.
        OkHttpUtils.post().url(WebUrl.GETUSERMSG)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization") + "")
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("myUserId", SharedPreUtil.getIntegerUserInfo("pkId") + "")
                .addParams("userId", userPkId + "").build()
                .execute(new OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean result, String response) {


                        Log.d("authorresp", response);
                        if (result) {
                            RequestOptions headOption = new RequestOptions()
                                    .placeholder(R.drawable.me_icon_header_default)
                                    .circleCrop()
                                    .error(R.drawable.me_icon_header_default);
                            try {
                                JSONObject jsonObject = new JSONObject(response).getJSONObject("body");
                                // Without "avatarPath" the image view keeps what it already shows.
                                // With it, Glide loads a circle-cropped image, using the default
                                // header drawable while loading and on error.
                                if (jsonObject.has("avatarPath")) {
                                    Glide.with(mContext).load(jsonObject.getString("avatarPath")).apply(headOption).into(headPic);

                                }
                                myName.setText(jsonObject.getString("name"));
                                tvNameTool.setText(jsonObject.getString("name"));
                                myNumber.setText("5G视代号: " + jsonObject.getString("userNo"));
                                // The signature is cleared when absent, because getPFF runs again
                                // after every follow change and old text would otherwise remain.
                                if (jsonObject.has("signature")) {
                                    myStyle.setText(jsonObject.getString("signature"));
                                } else {
                                    myStyle.setText("");
                                }
                                if (jsonObject.has("accId")) {
                                    acid=jsonObject.getString("accId");
                                }
                                if (jsonObject.has("birthday")) {
                                    // TimeUtil.getTimeFormatOldYear turns the birthday string into
                                    // the text shown before the "岁" suffix.
                                    tags_birth.setText(TimeUtil.getTimeFormatOldYear(jsonObject.getString("birthday")) + "岁");
                                }
                                if (jsonObject.has("school")) {
                                    tags_school.setText(jsonObject.getString("school"));
                                }
                                if (jsonObject.has("position")) {
                                    tags_position.setText(jsonObject.getString("position"));
                                }
                                // Following hides the follow button and shows the cancel button
                                // and chat button; not following does the reverse. Chat is only
                                // reachable while following.
                                if (jsonObject.getBoolean("focus")) {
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

                    // Only logs; all views keep their earlier values.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        Log.d("authorresp", e.toString());
                    }
                });
    }

    /**
     * 获取作品、动态、喜欢数量
     */
    private void initTab() {
        // Sends the signed-in user's id and the profile id as "anchorId". A "0" code carries a
        // JSON body with integer "works", "dynamic" and "love" counts.
        Map<String, String> pmap = new TreeMap<>();
        pmap.put("userId", SharedPreUtil.getIntegerUserInfo("pkId") + "");
        pmap.put("anchorId", userPkId + "");
        new HttpAsyncTask(mContext, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        ResultBase base = (ResultBase) msg.obj;
                        try {
                            if ("0".equals(base.getCode())) {
                                Log.d("duoshaobub", base.getBody());
                                JSONObject jsonObject = new JSONObject(base.getBody());
                                tab1Num = jsonObject.getInt("works");
                                tab2Num = jsonObject.getInt("dynamic");
                                tab3Num = jsonObject.getInt("love");
                                // For example, works=12, dynamic=0 and love=5 give the titles "作品
                                // 12", "动态 0" and "喜欢 5", in the same order as the pages.
                                mTitles = new String[]{"作品 " + tab1Num, "动态 " + tab2Num, "喜欢 " + tab3Num};
                                // Clears the existing tabs first; without it, the loop would
                                // append three more tabs after the original three.
                                tablayout.reset();
                                for (int i = 0; i < mTitles.length; i++) {
                                    SpannableString spannableString1 = new SpannableString(mTitles[i]);
                                    //黑体
                                    StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                                    spannableString1.setSpan(styleSpan, 0, spannableString1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                    QMUITabSegment.Tab tab = new QMUITabSegment.Tab(spannableString1);
                                    tab.setText(spannableString1);
                                    tab.setTextColor(Color.parseColor("#A9A9A9"), Color.WHITE);
                                    tablayout.addTab(tab);
                                }
                                tablayout.notifyDataChanged();
                            }
                        } catch (JSONException e) {
                            e.getMessage();
                        }
                        break;
                }
            }

        }).execute(CommonUtils.getUserPostMap(UrlUtils.USERINFO_GETWORKSANDDYNAMICANDLOVE), pmap);

    }
}
