/*
 * Builds a two-page home screen: a vertical pager holding a recommend page and a local page,
 * switched by two text tabs whose brightness marks the chosen one. Creating the view binds the
 * widgets, builds both child pages, sets the adapter and asks for a single location fix. A
 * successful fix sends longitude and latitude to a server, and the city name that comes back
 * replaces the local tab's text and is posted as a sticky event. Pausing, or being hidden after
 * the view exists, posts a sticky StopAllPlayer event.
 */
package com.sydenex.fragmentvideodemo.fragment;

import com.sydenex.common.AppConfigApplication;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.youngkaaa.yviewpager.YViewPager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.sydenex.R;
import com.sydenex.fragmentvideodemo.bean.eventbus.StopAllPlayer;
import com.sydenex.fragmentvideodemo.bean.json.AddressResult;
import com.sydenex.fragmentvideodemo.callback.OnResultCallBack;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class HomeFragment extends Fragment {

    @BindView(R.id.home_viewpager)
    YViewPager mViewPager;
    @BindView(R.id.home_recommend)
    TextView recommend;
    @BindView(R.id.home_local)
    TextView local;
    @BindView(R.id.home_rank)
    ImageView rank;
    @BindView(R.id.home_live)
    ImageView live;

    /**
     * Child pages in pager order: index 0 recommend, index 1 local. The adapter reads this list
     * directly.
     */
    private ArrayList<Fragment> fragments;
    /**
     * True while the recommend tab (page 0) is lit, false while the local tab (page 1) is; a swipe
     * turns the page without changing it.
     */
    private boolean mFlag = true;
    private Fragment recommendFragment;
    private Fragment localFragment;

    /**
     * Root view from onCreateView. setUserVisibleHint checks it so the stop event is only posted
     * once the view has been built.
     */
    View view;

    /**
     * Last parsed city answer; stays null until a response arrives with code 0.
     */
    private AddressResult re;

    /**
     * Attaches an empty argument Bundle; nothing in this class reads it.
     */
    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    //声明定位客户端及mLocationOption对象
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);
        // Must run before any bound field is used, since it fills mViewPager and the four tab
        // views from this layout.
        ButterKnife.bind(this, view);
        fragments = new ArrayList<>();
        recommendFragment = RecommendFragment.newInstance();
        localFragment = LocalFragment.newInstance();
        fragments.add(recommendFragment);
        fragments.add(localFragment);
        recommend.setOnClickListener(mClickListener);
        local.setOnClickListener(mClickListener);
        rank.setOnClickListener(mClickListener);
        live.setOnClickListener(mClickListener);
        // Pages turn by vertical swipes.
        mViewPager.setDirection(YViewPager.VERTICAL);
        // Set after fragments is filled, because getCount and getItem read that list.
        mViewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
        // Location starts last, after binding, because its result writes to the local tab.
        getLocation();
        return view;
    }

    /**
     * Creates a new client on each call and asks for one fix. The result arrives in
     * mAMapLocationListener, and onDestroyView releases the client.
     */
    private void getLocation() {
        mLocationClient = new AMapLocationClient(getContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(mAMapLocationListener);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        /**
         * 设置是否只定位一次,默认为false。
         * 如果设置为true，sdk会返回一次定位结果。随后会自动销毁定位服务。
         */
        mLocationOption.setOnceLocation(true);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    /**
     * Sends the coordinates as query parameters. OnResultCallBack checks the code first, so the
     * body is mapped to AddressResult only when code was 0.
     */
    private void upLoadInfor(final String longitude, final String latitude) {
        OkHttpUtils.get()
                .url(AppConfigApplication.server("http://192.168.1.250:6002/api/user/sysAddress/getLocalCity"))
                .addParams("longitude", longitude + "")
                .addParams("latitude", latitude + "")
                .build()
                .execute(new OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean success, String response) {

                        Log.e("getList", response);
                        if (success) {
                            re = new Gson().fromJson(response, AddressResult.class);
                            // The tab text is set before the sticky post; because the event is
                            // sticky, subscribers that register later still receive the result.
                            local.setText(re.getBody().getName());
                            EventBus.getDefault().postSticky(re);
                        }

                    }

                    // Network or HTTP failures end here with only a log line; the local tab keeps
                    // its text and nothing is posted.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("getList", String.valueOf(e.getMessage()));
                    }
                });
    }


    //声明AMapLocationListener监听接口
    AMapLocationListener mAMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // A null result, or any non-zero error code, ends the flow after logging; coordinates
            // are uploaded only on code 0.
            if (aMapLocation != null) {
                Log.d("weizhi", aMapLocation.getErrorCode() + "");
                if (aMapLocation.getErrorCode() == 0) {
                    //定位成功，上传经纬度
                    double longitude = aMapLocation.getLongitude();//获取经度
                    double latitude = aMapLocation.getLatitude();//获取纬度
                    // The doubles become decimal text by string concatenation, for example 116.4
                    // becomes "116.4".
                    upLoadInfor(longitude + "", latitude + "");
                }
            }
        }
    };


    /**
     * Releases the location client along with the view and clears the field, so the next
     * onCreateView builds a fresh client through getLocation.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * On a hide, and only after onCreateView has built the view and the child list, posts a sticky
     * StopAllPlayer(true).
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser && view != null) {
            if (fragments != null && fragments.size() > 0) {
                //停止播放
                EventBus.getDefault().postSticky(new StopAllPlayer(true));

            }
        }
    }

    /**
     * Posts the stop event on every pause, whatever the visibility. Being sticky, it also reaches
     * subscribers that register afterwards.
     */
    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().postSticky(new StopAllPlayer(true));

    }

    /**
     * Only the two text tabs react. rank and live share this listener but fall into default and do
     * nothing.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.home_recommend:
                    // Tapping the tab that is already current, and lit, does nothing.
                    if (mFlag && mViewPager.getCurrentItem() == 0) {
                        return;
                    }
                    // The page turns first, then the colours change: the chosen tab goes full
                    // white (alpha 255) and the other is dimmed to alpha 150.
                    mViewPager.setCurrentItem(0);
                    recommend.setTextColor(Color.argb(255, 255, 255, 255));
                    local.setTextColor(Color.argb(150, 255, 255, 255));
                    mFlag = true;

                    break;
                case R.id.home_local:
                    // Mirror of the recommend case for page 1, with mFlag false.
                    if (!mFlag && mViewPager.getCurrentItem() == 1) {
                        return;
                    }
                    mViewPager.setCurrentItem(1);
                    local.setTextColor(Color.argb(255, 255, 255, 255));
                    recommend.setTextColor(Color.argb(150, 255, 255, 255));
                    mFlag = false;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Serves the fragments list by index. Count is 2, with position 0 recommend and position 1
     * local.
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
    }

}
