/*
 * Shows the dividend detail screen: three tabs, each an AssetFragment, plus three income totals.
 * Each fragment receives a bundle whose "status" is "0", "1" or "2" by position. The
 * CommonTabLayout and the ViewPager update each other through one listener on each, so a tab tap
 * moves the pager and a swipe moves the tab. The same wallet asset request as the previous screen
 * fills the three summary text views.
 */
package com.sydenex.qukuai;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.sydenex.MyApplication;
import com.sydenex.R;
import com.sydenex.common.OnClickFastListener;
import com.sydenex.common.base.BaseActivity;
import com.sydenex.common.beans.TabEntity;
import com.sydenex.common.web.OnResultCallBack;
import com.sydenex.common.web.WebUrl;
import com.sydenex.qukuai.bean.DishMsgBean;
import com.sydenex.qukuai.fragment.AssetFragment;
import com.sydenex.utils.SharedPreUtil;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import okhttp3.Call;

public class DjlXqActivity extends BaseActivity {
    @BindView(R.id.tl_1)
    CommonTabLayout tabLayout_1;
    /**
     * Tab entities give labels and icons to the tab strip; page titles come from mTitles instead.
     */
    private TabEntity tabWork;
    private TabEntity tabDt;
    private TabEntity tabLove;
    /**
     * Read by index in getPageTitle. Its length has to match the number of fragments, three here.
     */
    private String[] mTitles = {"流量分红", "运营分红", "生态分红"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Built once in initView and read by MyPagerAdapter through the outer instance.
     */
    ArrayList<Fragment> fragments;
    @BindView(R.id.tab_container)
    ViewPager mViewPager;
    @BindView(R.id.btn_back)
    ImageView btn_back;
    @BindView(R.id.jt_text)
    TextView jt_text;
    @BindView(R.id.dt_text)
    TextView dt_text;
    @BindView(R.id.td_text)
    TextView td_text;

    @Override
    protected void initView() {
        hindActionBar();

        // The selected and unselected icons are the same resource, so a tab's icon does not change
        // with selection.
        tabWork = new TabEntity("流量分红 ", R.mipmap.icon_back, R.mipmap.icon_back);
        tabDt = new TabEntity("运营分红", R.mipmap.icon_back, R.mipmap.icon_back);
        tabLove = new TabEntity("生态分红", R.mipmap.icon_back, R.mipmap.icon_back);

        fragments = new ArrayList<>();
        // The status value follows the page order: position 0 gets "0", 1 gets "1", 2 gets "2".
        Bundle bundle1 = new Bundle();
        bundle1.putString("status", "0");
        Bundle bundle2 = new Bundle();
        bundle2.putString("status", "1");
        Bundle bundle3 = new Bundle();
        bundle3.putString("status", "2");

        fragments.add(AssetFragment.newInstance(bundle1));
        fragments.add(AssetFragment.newInstance(bundle2));
        fragments.add(AssetFragment.newInstance(bundle3));

        mTabEntities.add(tabWork);
        mTabEntities.add(tabDt);
        mTabEntities.add(tabLove);


        tabLayout_1.setTabData(mTabEntities);
        tabLayout_1.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // A tab tap moves the pager. That then fires onPageSelected below.
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The check skips a redundant update when the tab already matches. That is the
                // case after a tab tap has moved the pager.
                if (tabLayout_1.getCurrentTab() != position) {
                    tabLayout_1.setCurrentTab(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
        mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        // With three pages, keeping up to three pages on either side retains every fragment, so
        // switching tabs does not recreate them.
        mViewPager.setOffscreenPageLimit(3);
        btn_back.setOnClickListener(new OnClickFastListener() {
            @Override
            public void onFastClick(View v) {
                finish();
            }
        });


        // 钱包资产信息
        OkHttpUtils.get().url(WebUrl.GETWALLETASSET)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("userId", "" + SharedPreUtil.getInt("userInfo", "pkId", -1))
                .build().execute(new OnResultCallBack() {
            // The response is parsed only when the callback's flag is true. The dynamic, static
            // and team figures go into dt_text, jt_text and td_text.
            @Override
            public void onSuccess(boolean bl, String resp) {
                Log.d("dishresp", resp);
                if (bl) {
                    DishMsgBean msgBean = new Gson().fromJson(resp, DishMsgBean.class);

                    dt_text.setText("" + msgBean.getData().getIncomeDynamic());
                    jt_text.setText("" + msgBean.getData().getIncomeStatic());
                    td_text.setText("" + msgBean.getData().getTeamProfit());
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                // Errors are only logged, so the summary texts keep their layout defaults.
                Log.d("disherr", "" + e.toString());
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_djl_xq;
    }

    /**
     * Inner class, so it reads the activity's fragments and mTitles directly. The page count is
     * the fragment list size.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions 0 to 2 map to the three titles; a fourth fragment without a fourth title
            // would go out of bounds.
            return mTitles[position];
        }
    }
}
