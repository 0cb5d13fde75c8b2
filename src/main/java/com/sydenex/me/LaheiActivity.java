/*
 * Lists the users the current user has blocked and lets one be unblocked. initView registers on
 * EventBus and loads the list; onDestroy unregisters. A BlackInfo posted on the bus reaches
 * handleData on the main thread, which sends an unblock request for that user's pkId and, when the
 * server reports success, reloads the list. Each successful load with code 0 replaces the list and
 * builds a new adapter.
 */
package com.sydenex.me;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.sydenex.MyApplication;
import com.sydenex.R;
import com.sydenex.common.base.BaseActivity;
import com.sydenex.common.web.OnResultCallBack;
import com.sydenex.common.web.WebUrl;
import com.sydenex.me.adapter.BlackInfoAdapter;
import com.sydenex.me.bean.BlackInfo;
import com.sydenex.utils.CommonUtils;
import com.sydenex.utils.SharedPreUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 黑名单
 */
public class LaheiActivity extends BaseActivity {
    private RecyclerView myRecycleView;
    private LinearLayoutManager layoutManager;
    private BlackInfoAdapter adapter;
    /**
     * Replaced as a whole on each successful load rather than appended to.
     */
    private List<BlackInfo> list;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_black;
    }

    @Override
    protected void initView() {
        setTitleText("黑名单");
        // Registration happens before the first load, and onDestroy's unregister must match it.
        EventBus.getDefault().register(this);//注册EventBus
        myRecycleView=(RecyclerView)findViewById(R.id.myRecycleView);
        layoutManager= new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.findFirstVisibleItemPosition();
        myRecycleView.setLayoutManager(layoutManager);
        init();
    }

    private void init() {
        OkHttpUtils.get()
                .url(WebUrl.UNFRIENDLIST)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("userId",""+SharedPreUtil.getIntegerUserInfo("pkId"))
                .build()
                .execute(new OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean isSuccess, String result) {
                        System.out.println("_______black:" + result);
                        try{
                            JSONObject jsonObjectNew = new JSONObject(result);
                            // Only code 0 replaces the shown list; any other code leaves the
                            // previous list on screen.
                            int resultCode = jsonObjectNew.getInt("code");
                            if (resultCode == 0) {
                                // The "data" field is parsed as a JSON array of BlackInfo.
                                list  = JSON.parseArray(jsonObjectNew.getString("data"), BlackInfo.class);
                                adapter=new BlackInfoAdapter(R.layout.item_black2, list, mContext);
                                myRecycleView.setAdapter(adapter);
                            }
                        }catch (JSONException e){
                            e.getMessage();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure shows a long toast.
                        CommonUtils.showToastLong(mContext, "加载失败！");
                    }
                });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //解除拉黑
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void handleData(BlackInfo album) {
        OkHttpUtils.post()
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("userId",""+SharedPreUtil.getIntegerUserInfo("pkId"))
                .addParams("targetId",""+album.getPkId())
                .url(WebUrl.UNFRIEND)
                .build()
                .execute(new OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean isSuccess, String result) {
                        if (isSuccess) {
                            CommonUtils.showToastLong(mContext, "解除成功！");
                            // Reloading builds a new adapter, so the unblocked user disappears
                            // from the list.
                            init();//刷新列表
                        } else {
                            CommonUtils.showToastLong(mContext, "解除失败！");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure here is only logged; no toast is shown.
                        Log.d("unfriend",""+e.toString());
                    }
                });

    }
}
