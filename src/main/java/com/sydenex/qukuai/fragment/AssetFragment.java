/*
 * Shows one user's paged wallet asset details in a vertical list. onCreateView reads the "status"
 * argument, builds the views, registers with EventBus and fetches page 1. Each successful reply
 * appends its rows to a list that is shared with the adapter, and the first page also creates that
 * adapter and hooks up load-more. Load-more raises index and fetches again, and a failed later
 * page lowers index so the same page is retried. A LoginChangeEvent clears the list and restarts
 * from page 1.
 */
package com.sydenex.qukuai.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sydenex.MyApplication;
import com.sydenex.R;
import com.sydenex.adapter.AssetDatilsListAdapter;
import com.sydenex.common.event.LoginChangeEvent;
import com.sydenex.common.view.CustomLoadMoreView;
import com.sydenex.common.web.OnResultCallBack;
import com.sydenex.common.web.WebUrl;
import com.sydenex.qukuai.bean.AssetDatilsListBean;
import com.sydenex.utils.SharedPreUtil;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *
 * 钱包
 */
public class AssetFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener {

    View view;
    RelativeLayout work_refresh;
    RecyclerView container;
    SmartRefreshLayout pl_refresh;
    private RefreshLayout mRefreshLayout;

    private List<AssetDatilsListBean.DataBean> list;
    private AssetDatilsListAdapter myLoveAdapter;

    private String status;
    /**
     * 1-based page number sent as "page"; onLoadMoreRequested raises it before each fetch and the
     * failure paths lower it again.
     */
    private int index = 1;
    private int pageSize = 10;
    private int gRow = 0;
    private String userPkId;

    /**
     * Create the fragment through this method with a Bundle holding "status", because onCreateView
     * reads it from getArguments without a null check.
     */
    public static AssetFragment newInstance(Bundle arg) {
        AssetFragment fragment=new AssetFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_me_tab_works, container, false);
        //注册注解
        if (!EventBus.getDefault().isRegistered(this)) {
            // onCreateView can run again for the same fragment after its view is destroyed, and
            // unregistering happens only in onDestroy, so this check prevents a second
            // registration.
            EventBus.getDefault().register(this);
        }

        Bundle arguments = getArguments();

        status = arguments.getString("status");

        // initView must run first because it finds container and creates list, and the request
        // callback uses both.
        initView();
        initData();
        return view;
    }



    private void initView() {
        container = view.findViewById(R.id.me_tab_w_container);
        work_refresh = view.findViewById(R.id.work_refresh);
        pl_refresh = view.findViewById(R.id.pl_refresh);
        pl_refresh.setEnableRefresh(true);//是否启用下拉刷新功能
        pl_refresh.setEnableLoadMore(false);//是否启用上拉加载功能
        pl_refresh.setEnablePureScrollMode(true);//是否启用纯滚动模式
        pl_refresh.setEnableOverScrollBounce(true);//是否启用越界回弹
        pl_refresh.setEnableOverScrollDrag(true);//是否启用越界拖动（仿苹果效果）
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        container.setLayoutManager(linearLayoutManager);
        work_refresh.setBackgroundColor(getResources().getColor(R.color.white));
        // A fresh list for this view; every successful page is appended here, and page 1 hands
        // this same list to the adapter.
        list = new ArrayList<>();

    }
    private void initData() {
        // seeType carries the status argument; because of the string concatenation, a null status
        // is sent as the text "null".
        OkHttpUtils
                .get()
                .url(WebUrl.GETWALLETASSETDETAILS)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("assetName", "DJLC")
                .addParams("seeType", status+"")
                .addParams("page", index+"")
                .addParams("size", pageSize+"")
                .addParams("userId", SharedPreUtil.getIntegerUserInfo("pkId")+"")
                .build()
                .execute(new OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean result, String resp) {
                        Log.d("shouru",resp);
                        Log.d("shouru",status);
                        // When result is false the response is dropped and list is left as it was;
                        // a later page reports the load-more as failed.
                        if (result){
                            AssetDatilsListBean baseBean= new Gson()
                                    .fromJson(resp, AssetDatilsListBean.class);
                            for (int i = 0; i <baseBean.getData().size() ; i++) {
                                        list.add(baseBean.getData().get(i));
                            }
                            // Page 1 comes up again after a LoginChangeEvent, so each restart
                            // builds a new adapter over the cleared and refilled list.
                            if(index==1) {
                                // 第一页时创建适配器，之后的页只更新加载状态
                                myLoveAdapter = new AssetDatilsListAdapter(R.layout.item_wallet, list,status);
                                container.setAdapter(myLoveAdapter);
                                myLoveAdapter.setOnLoadMoreListener(AssetFragment.this, container);
                                myLoveAdapter.setLoadMoreView(new CustomLoadMoreView());

                            } else{
                                // A later page with rows reopens the footer for another request;
                                // an empty one, for example page 3 with 0 rows, calls loadMoreEnd
                                // to mark the end of the data.
                                if(baseBean.getData().size()>0){
                                    myLoveAdapter.loadMoreComplete();
                                }else{
                                    myLoveAdapter.loadMoreEnd();
                                }
                            }
                        } else if (index > 1 && myLoveAdapter != null) {
                            // Undoes the increment from onLoadMoreRequested, so after page 2 fails
                            // index is 1 again and the next load-more asks for page 2.
                            index--;
                            myLoveAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failures are logged, and a failed later page is reported to load-more.
                        Log.d("shouruerr",e.toString()+"");
                        // At index 1 nothing is rolled back, so a page 1 failure is only logged
                        // and the list stays as it was.
                        if (index > 1 && myLoveAdapter != null) {
                            index--;
                            myLoveAdapter.loadMoreFail();
                        }
                    }
                });

    }

    //上拉加载
    @Override
    public void onLoadMoreRequested() {
        // Raised before initData because the request reads index when it is built.
        index++;
        Log.d("chufa","chufa"+index);
        initData();
    }
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void handleData(LoginChangeEvent event) {
        // Resetting to page 1 and clearing the list first keeps rows loaded before the event out
        // of the rebuilt list; the notify empties the shown list until the reply arrives.
        index=1;
        list.clear();
        if (myLoveAdapter != null) {
            myLoveAdapter.notifyDataSetChanged();
        }

        initData();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
