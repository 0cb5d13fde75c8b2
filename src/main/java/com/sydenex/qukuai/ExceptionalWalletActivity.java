/*
 * Shows a wallet screen with two tabs, income and expense. Each tab is an ExpendWalletFragment
 * built from the same URL but with a different status value, 1 or 2. A CommonTabLayout and a
 * ViewPager are kept in step both ways: selecting a tab moves the pager, and swiping the pager
 * selects the tab.
 */
package com.sydenex.qukuai;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.sydenex.R;
import com.sydenex.common.base.BaseActivity;
import com.sydenex.common.beans.TabEntity;
import com.sydenex.common.web.WebUrl;
import com.sydenex.qukuai.fragment.ExpendWalletFragment;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class ExceptionalWalletActivity extends BaseActivity {

	private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<CustomTabEntity>();
	/**
	 * Titles returned by getPageTitle, indexed by page. They must match the fragment list in order
	 * and count.
	 */
	private String[] mTitles = {"收入", "支出"};
	private TabEntity tabWork, tabDt;
	ArrayList<Fragment> fragments;
	@BindView(R.id.tab_container)
	ViewPager mViewPager;
	@BindView(R.id.tl_1)
	CommonTabLayout tabLayout_1;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_exceptional_wallet;
	}

	@Override
	protected void initView() {
		setTitleBarBKG(getResources().getColor(R.color.wallet_color));
		setTitleText("打赏钱包");
		// Both tabs use the same icon for the selected and unselected states.
		tabWork = new TabEntity("收入", R.mipmap.icon_back, R.mipmap.icon_back);
		tabDt = new TabEntity("支出", R.mipmap.icon_back, R.mipmap.icon_back);
		fragments = new ArrayList<>();
		// The fragment gets the endpoint under "values" and the record type under "status". Only
		// status differs between the two pages.
		Bundle bundle1 = new Bundle();
		bundle1.putString("values", WebUrl.EXCEPTIONALWALLETGET);
		bundle1.putString("status", "1");
		Bundle bundle2 = new Bundle();
		bundle2.putString("values", WebUrl.EXCEPTIONALWALLETGET);
		bundle2.putString("status", "2");
		fragments.add(ExpendWalletFragment.newInstance(bundle1));
		fragments.add(ExpendWalletFragment.newInstance(bundle2));
		mTabEntities.add(tabWork);
		mTabEntities.add(tabDt);
		tabLayout_1.setTabData(mTabEntities);
		tabLayout_1.setOnTabSelectListener(new OnTabSelectListener() {
			@Override
			public void onTabSelect(int position) {
				mViewPager.setCurrentItem(position);
			}

			@Override
			public void onTabReselect(int position) {

			}
		});
		// 设置事件监听
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// The check skips setCurrentTab when the tab already matches, for example after
				// onTabSelect has just moved the pager.
				if (tabLayout_1.getCurrentTab() != position) {
					tabLayout_1.setCurrentTab(position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// The adapter is set last, after the fragment list and both listeners exist.
		mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
	}

	private class MyPagerAdapter extends FragmentPagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// The page count follows the fragment list, which holds two pages here.
			return fragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mTitles[position];
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}
	}

}
