/*
 * Drives a two-page home screen in a custom pager: a recommend page and a local page chosen by two
 * text tabs, plus rank and live buttons that open their own activities. Creating the view binds
 * the widgets, fills the page list, sets the adapter and asks for one location fix. A successful
 * fix goes to a server, and the city it names is shown on the local tab, saved in preferences and
 * posted as a sticky event. Pausing posts a sticky StopAllPlayer event.
 */
package com.sydenex.fragmentvideodemo.fragment;

import com.sydenex.common.AppConfigApplication;
import android.content.Intent;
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

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.sydenex.R;
import com.sydenex.fragmentvideodemo.bean.eventbus.StopAllPlayer;
import com.sydenex.fragmentvideodemo.bean.json.AddressResult;
import com.sydenex.fragmentvideodemo.callback.OnResultCallBack;
import com.sydenex.fragmentvideodemo.viewpager.MyViewPager;
import com.sydenex.utils.SharedPreUtil;
import com.sydenex.video.LiveActivity;
import com.sydenex.video.RankActivity;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class HomeVideoFragment extends Fragment {

    @BindView(R.id.home_viewpager)
    MyViewPager mViewPager;
    @BindView(R.id.home_recommend)
    TextView recommend;
    @BindView(R.id.home_local)
    TextView local;
    @BindView(R.id.home_rank)
    ImageView rank;
    @BindView(R.id.home_live)
    ImageView live;

    /**
     * Pages in adapter order: recommend at 0, local at 1.
     */
    private ArrayList<Fragment> fragments;
    /**
     * True while the recommend tab is lit. Tab clicks decide from this flag alone, not from the
     * pager's current page.
     */
    private boolean mFlag = true;
    private Fragment recommendFragment;
    private Fragment localFragment;

    /**
     * Root view kept from onCreateView.
     */
    View view;

    /**
     * Last parsed city answer; stays null until a response arrives with code 0.
     */
    private AddressResult re;

    /**
     * Attaches an empty argument Bundle; nothing in this class reads it.
     */
    public static HomeVideoFragment newInstance() {
        HomeVideoFragment fragment = new HomeVideoFragment();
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
        mViewPager.setScanScroll(false);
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
                            local.setText(re.getBody().getName());
                            //保存地区
                            SharedPreUtil.putString("address", "cityCode", re.getBody().getCitycode());
                            // Both values go into the "address" group, the code before the name;
                            // each later success overwrites them.
                            SharedPreUtil.putString("address", "cityName", re.getBody().getName());
                            // Sticky, so subscribers that register after this point still receive
                            // the result.
                            EventBus.getDefault().postSticky(re);
                        }

                    }

                    // Network or HTTP failures only log: the tab text, the saved preferences and
                    // the event bus are left untouched.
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
            // A null result, or any non-zero error code, ends the flow after logging. On code 0
            // the doubles become decimal text, so 116.4 is sent as "116.4".
            if (aMapLocation != null) {
                Log.d("weizhi", aMapLocation.getErrorCode() + "");
                if (aMapLocation.getErrorCode() == 0) {
                    //定位成功，上传经纬度
                    double longitude = aMapLocation.getLongitude();//获取经度
                    double latitude = aMapLocation.getLatitude();//获取纬度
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
     * Every pause posts a sticky StopAllPlayer(true), and subscribers that register later still
     * receive it.
     */
    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().postSticky(new StopAllPlayer(true));

    }

    /**
     * Each tab acts only when the other tab is marked lit in mFlag. rank and live each start a
     * separate activity with getActivity() as the Intent's context.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.home_recommend:
                    if (mFlag) {
                        return;
                    }
                    // The page turns first, then the colours change (chosen tab alpha 255, the
                    // other 150), and the flag flips last.
                    mViewPager.setCurrentItem(0);
                    recommend.setTextColor(Color.argb(255, 255, 255, 255));
                    local.setTextColor(Color.argb(150, 255, 255, 255));
                    mFlag = true;

                    break;
                case R.id.home_local:
                    if (!mFlag) {
                        return;
                    }
                    mViewPager.setCurrentItem(1);
                    local.setTextColor(Color.argb(255, 255, 255, 255));
                    recommend.setTextColor(Color.argb(150, 255, 255, 255));
                    mFlag = false;
                    break;
                case R.id.home_live:
                    // The new screen covers this one, so the host pauses and onPause posts the
                    // stop event.
                    startActivity(new Intent(getActivity(), LiveActivity.class));
                    break;
                case R.id.home_rank:
                    //跳转排行榜页面
                    startActivity(new Intent(getActivity(), RankActivity.class));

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
