/*
 * Home screen fragment with two pages in a ViewPager, recommend at index 0 and local at index 1,
 * switched by swiping or by tapping the two tab labels, with the active label drawn brighter. On
 * view creation it starts a one-shot AMap location request. The coordinates go to the server to
 * resolve a city, which is shown on the local tab, saved to preferences and posted as a sticky
 * event. It also fetches an ad expiry time, and while that time is in the future it shows a buy
 * button that a four-second timer animates into a cart icon. Visibility is passed down through
 * sticky ParentShow events and direct resume or pause calls to the children, and login events
 * trigger a reload of the ad and of task settings into MyApplication.
 */
package com.sydenex.dkplayer.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.sydenex.MyApplication;
import com.sydenex.R;
import com.sydenex.common.OnClickFastListener;
import com.sydenex.common.base.ParentShow;
import com.sydenex.common.event.LoginChangeEvent;
import com.sydenex.common.view.BazierAnimView;
import com.sydenex.common.web.OnResultCallBack;
import com.sydenex.common.web.WebUrl;
import com.sydenex.dkplayer.bean.AddressResult;
import com.sydenex.login.activity.LoginActivity;
import com.sydenex.news.SearchFriendActivity;
import com.sydenex.qukuai.QukuaiHomeUiActivity;
import com.sydenex.utils.SharedPreUtil;
import com.sydenex.utils.StringUtils;
import com.sydenex.video.LiveActivity;
import com.sydenex.video.RankActivity;
import com.sydenex.video.TaskBean;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home页，
 * 功能：显示推荐、同城页面
 */
public class HomeMainFragment extends Fragment {

    private Fragment localFragment;
    private Fragment recommendFragment;

    private TextView recommend;
    private TextView local;
    private ImageView rank;
    private ImageView live;
    private ImageView search_btn;
    private View view;
    private ViewPager mViewPager;
    private ArrayList<Fragment> fragments;
    /**
     * True while page 0 (recommend) is current; onPageSelected and the tab click handler both keep
     * it in sync with the pager.
     */
    private boolean mFlag = true;    //判断切换页面

    private Button buy;
    private ImageView car_iv;
    private BazierAnimView bazierAnimView;
    private TextView tv_shape_yy;
    /**
     * Runs 4000 ms with 1000 ms ticks; only onFinish does work. It is started by getTimes when the
     * ad is still valid.
     */
    private CountDownTimer timer = new CountDownTimer(4000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {

            //倒计时时间结束时执行

            car_iv.setVisibility(View.VISIBLE);
            buy.setVisibility(View.GONE);
            // Animates the buy button toward the cart icon using the l_move layout, after the cart
            // is made visible and the button hidden.
            bazierAnimView.startCartAnim(buy, car_iv, R.layout.l_move);
            tv_shape_yy.setVisibility(View.GONE);

            // Marks the ad as shown; getTimes only shows the button and starts the timer while
            // getHomeAdShow() returns 0, so it does not appear again while this stays 1.
            MyApplication.setHomeAdShow(1);
        }

    };

    public static HomeMainFragment newInstance(Bundle args) {
        HomeMainFragment fragment = new HomeMainFragment();
        args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView can run again when the view is recreated, and EventBus throws if a
        // subscriber registers twice, so registration is guarded here and in onResume.
        if (!EventBus.getDefault().isRegistered(this)) {
            //订阅注册
            EventBus.getDefault().register(this);
        }

        view = inflater.inflate(R.layout.fragment_home_main, container, false);

        // New child fragments are built each time the view is created; list order fixes recommend
        // at index 0 and local at index 1, which mFlag and setCurrentItem rely on.
        fragments = new ArrayList<>();
        recommendFragment = new HomeNewFragment();
        localFragment = LocalFragment.newInstance(new Bundle());

        fragments.add(recommendFragment);
        fragments.add(localFragment);


        recommend = (TextView) view.findViewById(R.id.recommend);
        local = (TextView) view.findViewById(R.id.local);
        rank = (ImageView) view.findViewById(R.id.rank);
        live = (ImageView) view.findViewById(R.id.live);
        mViewPager = (ViewPager) view.findViewById(R.id.home_main_pager);


        recommend.setOnClickListener(mClickListener);
        local.setOnClickListener(mClickListener);
        rank.setOnClickListener(mClickListener);
        live.setOnClickListener(mClickListener);


        // With only two pages, a limit of 2 keeps both child fragments attached while either one
        // is shown.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // For example, swiping to position 1 sets mFlag false, so recommend drops to alpha
                // 150 and local goes to 255.
                mFlag = position == 0;
                recommend.setTextColor(Color.argb(mFlag ? 255 : 150, 255, 255, 255));
                local.setTextColor(Color.argb(mFlag ? 150 : 255, 255, 255, 255));
            }
        });

        // The location result arrives later through mAMapLocationListener; this call only starts
        // the request.
        getLocation();

        buy = view.findViewById(R.id.buy);
        car_iv = view.findViewById(R.id.car_iv);
        search_btn = view.findViewById(R.id.search_btn);
        bazierAnimView = view.findViewById(R.id.bezier_anim);
        tv_shape_yy = view.findViewById(R.id.tv_shape_yy);

        search_btn.setOnClickListener(new OnClickFastListener() {
            @Override
            public void onFastClick(View view) {
                startActivity(new Intent(getContext(), SearchFriendActivity.class));
            }
        });

        // The reply is asynchronous and ends in getTime, which uses buy and tv_shape_yy, so those
        // are looked up before this call.
        getAd();

        // The cart icon and the buy button do the same thing: with no stored Authorization token
        // they open LoginActivity for result with request code 1, otherwise they open
        // QukuaiHomeUiActivity.
        car_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //先判断是否登录
                //跳转到Loginactivity
                String token = SharedPreUtil.getStringUserInfo("Authorization");
                if (StringUtils.isEmpty(token)) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("index", 0);
                    startActivityForResult(intent, 1);
                } else {
                    getActivity().startActivity(new Intent(getContext(), QukuaiHomeUiActivity.class));

                }

            }
        });

        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //先判断是否登录
                //跳转到Loginactivity
                String token = SharedPreUtil.getStringUserInfo("Authorization");
                if (StringUtils.isEmpty(token)) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("index", 0);
                    startActivityForResult(intent, 1);
                } else {
                    getActivity().startActivity(new Intent(getContext(), QukuaiHomeUiActivity.class));

                }

            }
        });


        // Page 0 is shown first, and onPageSelected is not called for the initial page, so the
        // local label is dimmed here by hand.
        local.setTextColor(Color.argb(150, 255, 255, 255));

        return view;
    }

    /**
     * Requests the ad record. Concatenating with "" turns a missing token into the text "null"
     * rather than passing null to the header. The reply must have a "data" value that parses as a
     * JSON object with a "daaiOutTime" string. Any missing key throws JSONException, which is
     * printed, and the button state stays as it was.
     */
    private void getAd() {
        OkHttpUtils.get()
                .url(WebUrl.DJLMSG)
                .addHeader("Authorization", "" + SharedPreUtil.getStringUserInfo("Authorization"))
                .build().execute(new OnResultCallBack() {
            @Override
            public void onSuccess(boolean isSuccess, String response) {
                Log.d("tesst", response);
                try {
                    JSONObject data = new JSONObject(response);
                    JSONObject body = new JSONObject(data.getString("data"));
                    String daaiOutTime = body.getString("daaiOutTime");
                    getTime(daaiOutTime);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("tesst", e.toString());
            }
        });
    }

    /**
     * Turns the expiry text into epoch milliseconds, reading it as Asia/Shanghai time.
     */
    private void getTime(String daaiOutTime) {
        long getTimes = 0;
        long now = System.currentTimeMillis();

        // Swaps an ISO-style T separator for the space the pattern expects; parse reads only from
        // the start of the string, so trailing text after the seconds, such as fractions or a
        // zone, is ignored.
        String parseTime = daaiOutTime.replace("T", " ");
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            // If parsing fails, getTimes stays 0, which getTimes then treats as already expired,
            // so the button is hidden.
            getTimes = f.parse(f.format(f.parse(parseTime))).getTime();
        } catch (ParseException e) {
            e.getMessage();
        }

        getTimes(getTimes, now);
    }

    /**
     * An expiry at or before now hides the button and its badge. A future expiry shows them and
     * starts the timer only when the ad has not been shown yet (flag 0); otherwise visibility is
     * left unchanged.
     */
    private void getTimes(long getTimes, long now) {
        if (getTimes <= now) {
            buy.setVisibility(View.GONE);
            tv_shape_yy.setVisibility(View.GONE);
        } else {
            if (MyApplication.getHomeAdShow() == 0) {
                buy.setVisibility(View.VISIBLE);
                tv_shape_yy.setVisibility(View.VISIBLE);
                //开始执行计时操作
                timer.start();

            }
        }
    }

    /**
     * Returns true when a token is stored. Otherwise it opens LoginActivity with request code 1
     * and returns false, so callers can stop the action they were about to take.
     */
    public boolean testLogin() {
        String token = SharedPreUtil.getStringUserInfo("Authorization");
        if (StringUtils.isEmpty(token)) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("index", 0);
            startActivityForResult(intent, 1);
            return false;
        } else {
            return true;
        }
    }


    /**
     * The recommend and local cases act only when switching away from the current page.
     * setCurrentItem also fires onPageSelected, which sets the same colors and flag again.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.rank:
                    startActivity(new Intent(getActivity(), RankActivity.class));
                    break;
                case R.id.recommend:

                    if (!mFlag) {
                        mViewPager.setCurrentItem(0);
                        recommend.setTextColor(Color.argb(255, 255, 255, 255));
                        local.setTextColor(Color.argb(150, 255, 255, 255));
                        mFlag = true;
                    }

                    break;
                case R.id.local:

                    if (mFlag) {
                        mViewPager.setCurrentItem(1);
                        local.setTextColor(Color.argb(255, 255, 255, 255));
                        recommend.setTextColor(Color.argb(150, 255, 255, 255));
                        mFlag = false;
                    }

                    break;
                case R.id.live:
                    startActivity(new Intent(getActivity(), LiveActivity.class));
                    break;
                default:

                    break;
            }
        }
    };

    /**
     * The last city result parsed in upLoadInfor.
     */
    private AddressResult re;
    //声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;

    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;

    /**
     * 定位
     */
    private void getLocation() {

        //初始化定位
        mLocationClient = new AMapLocationClient(getContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(mAMapLocationListener);

        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置是否只定位一次
        mLocationOption.setOnceLocation(true);
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    // 异步获取定位结果
    AMapLocationListener mAMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // Only error code 0, AMap's success code, goes on to upload; other codes are only
            // logged. With once-location set, this fires a single time per startLocation call.
            if (amapLocation != null) {
                Log.d("weizhi", "" + amapLocation.getErrorCode());
                if (amapLocation.getErrorCode() == 0) {

                    double longitude = amapLocation.getLongitude();
                    double latitude = amapLocation.getLatitude();
                    // Coordinates are sent as the plain decimal text of each double.
                    upLoadInfor("" + longitude, "" + latitude);
                }
            }
        }
    };

    /**
     * 定位上传后台
     */
    private void upLoadInfor(String longitude, String latitude) {
        // Sends the coordinates to resolve a city. On success it puts the city name on the local
        // tab, stores citycode and name under the "address" preferences, and posts the result as a
        // sticky event, so subscribers that register later still get it.
        OkHttpUtils.get().
                url(WebUrl.getLocalCity)
                .addParams("longitude", "" + longitude)
                .addParams("latitude", "" + latitude)
                .build()
                .execute(new com.sydenex.dkplayer.callback.OnResultCallBack() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("getList", String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onSuccess(boolean isSuccess, String response) {
                        Log.e("getList", response);
                        if (isSuccess) {
                            re = com.alibaba.fastjson.JSON.parseObject(response, AddressResult.class);
                            // The reply can arrive after the view is gone, hence the null check
                            // before writing the tab text.
                            if (local != null)
                                local.setText(re.getBody().getName());
                            SharedPreUtil.putString("address", "cityCode", re.getBody().getCitycode());
                            SharedPreUtil.putString("address", "cityName", re.getBody().getName());
                            EventBus.getDefault().postSticky(re);
                        }
                    }
                });
    }


    /**
     * 选择合适的定位方式，网络定位优先
     *
     * @param locationManager
     * @return
     */
    private String judgeProvider(LocationManager locationManager) {
        // Only enabled providers are listed. Network is preferred over GPS; with neither, a toast
        // is shown and null is returned.
        List<String> prodiverList = locationManager.getProviders(true);
        if (prodiverList.contains(LocationManager.NETWORK_PROVIDER)) {
            return LocationManager.NETWORK_PROVIDER;
        } else if (prodiverList.contains(LocationManager.GPS_PROVIDER)) {
            return LocationManager.GPS_PROVIDER;
        } else {
            Toast.makeText(getActivity(), "没有可用的位置提供器", Toast.LENGTH_SHORT).show();
            return null;
        }
    }

    /**
     * Serves the fragments list by index, so the page count is the list size, two here.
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

    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            //订阅注册
            EventBus.getDefault().register(this);
        }
        // Posts a sticky ParentShow that follows the user-visible hint, so children subscribing
        // later still learn whether the parent is on screen; onPause always posts false.
        if (getUserVisibleHint()) {
            EventBus.getDefault().postSticky(new ParentShow(true));
        } else {
            EventBus.getDefault().postSticky(new ParentShow(false));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().postSticky(new ParentShow(false));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here pairs with the registration in onCreateView. The location client is
        // destroyed and cleared so a recreated view builds a fresh one.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }
    @Override
    public void onDetach() {
        super.onDetach();
        recommendFragment.onDetach();
        localFragment.onDetach();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 在这个方法可以获取到该Fragment是否可视的状态
        if (isVisibleToUser && view != null) {
            //fragment可视
            EventBus.getDefault().postSticky(new ParentShow(true));
            recommendFragment.onResume();
            localFragment.onResume();

        } else if (!isVisibleToUser && view != null) {
            //fragment 不可视
            EventBus.getDefault().postSticky(new ParentShow(false));
            recommendFragment.onPause();
            localFragment.onPause();
        }
    }

    /**
     * 获取登录状态的消息
     * 进行相应的操作
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void refreshForLogin(LoginChangeEvent event) {
        String message = event.getMessage();

        if (message.equals("newlogin")) {
            getAd();

            OkHttpUtils.get()
                    .url(WebUrl.GETANDCHECK)
                    .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                    .addHeader("imei", MyApplication.getIMEI())
                    .addParams("userId", "" + SharedPreUtil.getIntegerUserInfo("pkId"))
                    .addParams("commonConfigKey", "fondAndTime")
                    .build()
                    .execute(new OnResultCallBack() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onSuccess(boolean isSuccess, String response) {
                            Log.d("checktaskresp", response);
                            if (isSuccess) {


                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    //设置获取配置信息：
                                    MyApplication.setTaskWatch(data.getInt("commonConfigValueTwo"));
                                    MyApplication.setTaskLike(data.getInt("commonConfigValue"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });

            // Unlike the config request above, this one reads the user id through getInt with a
            // fallback of -1 when no id is stored.
            OkHttpUtils.get().
                    url(WebUrl.TASKINFO)
                    .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                    .addHeader("imei", MyApplication.getIMEI())
                    .addParams("userId", "" + SharedPreUtil.getInt("userInfo", "pkId", -1))
                    .build()
                    .execute(new OnResultCallBack() {

                        @Override
                        public void onError(Call call, Exception e, int id) {
                        }

                        @Override
                        public void onSuccess(boolean isSuccess, String response) {
                            Log.d("TASKRESPRESP", response);
                            if (isSuccess) {
                                TaskBean taskBean = new Gson().fromJson(response, TaskBean.class);
                                //获取点赞数量
                                MyApplication.setNetDzNub(taskBean.getData().getDayTaskFond());
                                //获取观看任务
                                MyApplication.setNetWatch(taskBean.getData().getDayTaskView());
                            }
                        }
                    });

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void getAd(LoginChangeEvent event){
        getAd();
    }
}
