/*
 * Shows a paged list of expense records in a vertical list, fetched from a URL passed in the
 * "values" argument. onCreateView reads the arguments, builds the views, registers with EventBus
 * and requests page 1. Successful replies append their rows to a list that is shared with the
 * adapter; page 1 creates the adapter and turns on load-more. A later page that fails lowers index
 * so it can be asked for again. A LoginChangeEvent or a GengXin event clears the list and restarts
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
import com.sydenex.adapter.WalletAdapter;
import com.sydenex.common.base.PTExpendBean;
import com.sydenex.common.event.LoginChangeEvent;
import com.sydenex.common.view.CustomLoadMoreView;
import com.sydenex.common.web.OnResultCallBack;
import com.sydenex.qukuai.GengXin;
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
 * 支出
 */
public class ExpendFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener  {
    /**
     * Request URL taken from the "values" argument; the caller must supply it in the Bundle.
     */
    private String webUriStr;

    View view;
    RelativeLayout work_refresh;
    RecyclerView container;
    SmartRefreshLayout pl_refresh;
    private RefreshLayout mRefreshLayout;

    private List<PTExpendBean.DataBean> list;
    private WalletAdapter myLoveAdapter;

    /**
     * Given only to the adapter; this request does not send it to the server.
     */
    private String status;
    private int index = 1;
    private int pageSize = 10;
    private int gRow = 0;
    private String userPkId;

    public static ExpendFragment newInstance(Bundle arg) {
        ExpendFragment fragment=new ExpendFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_me_tab_works, container, false);
        //注册注解
        if (!EventBus.getDefault().isRegistered(this)) {
            // onCreateView can repeat for one instance while unregistering waits for onDestroy, so
            // the check avoids a second registration.
            EventBus.getDefault().register(this);
        }

        Bundle arguments = getArguments();
        // getArguments is dereferenced directly, so the fragment must be created through
        // newInstance with a Bundle.
        webUriStr =  arguments.getString("values");
        status = arguments.getString("status");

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
        list = new ArrayList<>();

    }
    private void initData() {
        OkHttpUtils
                .get()
                .url(webUriStr)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("page", index+"")
                .addParams("pageSize", "9")
                .addParams("userId", SharedPreUtil.getIntegerUserInfo("pkId")+"")
                .build()
                .execute(new OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean result, String resp) {
                        Log.d("shouru",resp);
                        // When result is false list stays unchanged; a later page steps back and
                        // fails the footer, as onError does, so it can be retried.
                        if (result){
                            PTExpendBean baseBean= new Gson()
                                    .fromJson(resp, PTExpendBean.class);
                            // Rows are appended after those of earlier pages, in the order the
                            // server returns them.
                            for (int i = 0; i <baseBean.getData().size() ; i++) {
                                        list.add(baseBean.getData().get(i));
                            }
                            // Page 1 also occurs after either reset event, so each reset replaces
                            // the adapter with a new one over the refilled list.
                            if(index==1) {
                                // 第一页时创建适配器，之后的页只更新加载状态
                                myLoveAdapter = new WalletAdapter(R.layout.item_wallet, list,status);
                                container.setAdapter(myLoveAdapter);
                                myLoveAdapter.setOnLoadMoreListener(ExpendFragment.this, container);
                                myLoveAdapter.setLoadMoreView(new CustomLoadMoreView());

                            } else{
                                // Rows present keep load-more open; an empty page, for example
                                // page 4 with 0 rows, calls loadMoreEnd to mark the end of the
                                // data.
                                if(baseBean.getData().size()>0){
                                    myLoveAdapter.loadMoreComplete();
                                }else{
                                    myLoveAdapter.loadMoreEnd();
                                }
                            }
                        }else if(index>1){
                            // Rolls back the increment from onLoadMoreRequested, so a failed page
                            // 3 leaves index at 2 and the retry asks for page 3 again.
                            index--;
                            myLoveAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("shouruerr",e.toString()+"");
                        // At page 1 there is no rollback: the failure is only logged and the list
                        // stays empty or unchanged.
                        if(index>1){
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
        // Clears rows from before the event and shows the empty list until the page 1 reply builds
        // a new adapter.
        index=1;
        list.clear();
        if(myLoveAdapter!=null){
            myLoveAdapter.notifyDataSetChanged();
        }

        initData();
    }

    /**
     * EventBus picks this overload by its parameter type; it resets the list in the same way as
     * the LoginChangeEvent handler.
     */
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void handleData(GengXin event) {
        index=1;
        list.clear();
        if(myLoveAdapter!=null){
            myLoveAdapter.notifyDataSetChanged();
        }

        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }
}
