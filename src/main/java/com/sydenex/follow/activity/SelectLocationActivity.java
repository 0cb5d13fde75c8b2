/*
 * Lets the user pick a nearby place and hands the choice back to the calling screen as an activity
 * result. initView starts a one-shot AMap location request. On a zero error code, the listener
 * stores the city code, shows the city name and passes the coordinates to initList. initList
 * fetches a place list from the server and fills the recycler view. Tapping a place or the hide
 * button goes through dissOper, which sets RESULT_OK with a name and a code and finishes the
 * screen. onDestroy stops and releases the location client that initView created.
 */
package com.sydenex.follow.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sydenex.MyApplication;
import com.sydenex.R;
import com.sydenex.adapter.LocationAdapter;
import com.sydenex.common.base.BaseActivity;
import com.sydenex.common.web.OnResultCallBack;
import com.sydenex.common.web.WebUrl;
import com.sydenex.follow.bean.LocationBean;
import com.sydenex.utils.SharedPreUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

public class SelectLocationActivity extends BaseActivity {

    /**
     * Extra keys under which dissOper returns the place name and code; the caller reads the result
     * back with the same constants.
     */
    public static final String LOCATIONTITLE = "locationname";
    public static final String LOCATIONID = "locationid";

    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    private LocationAdapter mAdapter;
    private LocationBean mBean;
    @BindView(R.id.noshow_btn)
    TextView noshow_btn;
    @BindView(R.id.city_text)
    TextView city_text;
    /**
     * Empty until a location fix succeeds. Every tapped place then returns this same value as its
     * code.
     */
    private String cityCode="";

    AMapLocationListener mAMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // A null location or a non-zero error code does nothing, so the list stays empty and
            // only the hide button returns a result.
            if (null != aMapLocation) {
                Log.d("weizhi",""+aMapLocation.getErrorCode());
                //errCode等于0代表定位成功，其他的为定位失败
                if (aMapLocation.getErrorCode() == 0) {
                    //可以在其中解析amapLocation获取相应内容。
                    double longitude = aMapLocation.getLongitude();//获取经度
                    double latitude = aMapLocation.getLatitude();//获取纬度
                    Log.d("tesstgetAdCode",aMapLocation.getAdCode());
                    Log.d("tesstgetCityCode",aMapLocation.getCityCode());
                    cityCode=aMapLocation.getCityCode();
                    initList(longitude,latitude);
                    city_text.setText(aMapLocation.getCity());
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_location;
    }

    @Override
    protected void initView() {
        setTitleText("添加位置");
        getLocation();
    }

    /**
     * Sends the coordinates as string parameters, for example 116.4 becomes "116.4". A success
     * response is parsed into LocationBean and its body list feeds a new adapter. The click
     * listener is attached before the adapter is set. A false success flag shows a dialog, and a
     * network error is only logged.
     */
    private void initList(double longitude,double latitude) {
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext,
                LinearLayoutManager.VERTICAL, false));
        OkHttpUtils.get()
                .url(WebUrl.LOCATIONLIST)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("longitude", longitude+"")
                .addParams("latitude", latitude+"")
                .build()
                .execute(new OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean success, String response) {
                        Log.d("tesst", response);
                        if (success) {
                            // Kept in a field because the item click handler looks up the tapped
                            // name by position in this same body list.
                            mBean = new Gson().fromJson(response, LocationBean.class);
                            mAdapter = new LocationAdapter(R.layout.item_location, mBean.getBody());
                            adapterLinsener();
                            recyclerview.setAdapter(mAdapter);
                        } else {
                            showBaseDialog("无法定位当前位置！","ok");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.d("tessterr",e.toString());
                    }
                });
    }

    @OnClick(R.id.noshow_btn)
    public void noShowLocationOper() {
        // The code "-1" tells the caller that no place should be shown.
        dissOper("不显示位置","-1");
    }

    private void adapterLinsener() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the name varies per item. The code is the city code from the location fix,
                // so every place in the list returns the same code.
                dissOper(mBean.getBody().get(position).getName(),""+cityCode);
            }
        });
    }

    private void dissOper(String name,String code) {
        Intent intent = new Intent();
        intent.putExtra(LOCATIONTITLE, name);
        intent.putExtra(LOCATIONID,code);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void getLocation() {
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationClient.setLocationListener(mAMapLocationListener);
        mLocationOption = new AMapLocationClientOption();
        // A single fix means the listener builds the list once, not on every position update.
        mLocationOption.setOnceLocation(true);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Assumes initView ran getLocation, because mLocationClient is created only there.
        mLocationClient.stopLocation();
        mLocationClient.onDestroy();
    }
}
