/*
 * Shows one category of wallet expense records in a paged vertical list. The "values" argument
 * supplies the URL and "status" supplies the category, which is sent as "type" and also given to
 * the adapter. Each successful reply appends its rows to a list that is shared with the adapter;
 * page 1 creates the adapter and load-more. A failed later page lowers index so it can be retried.
 * A LoginChangeEvent restarts from page 1, and the EventBus registration lasts only while the view
 * exists.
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
import com.sydenex.adapter.NewWalletAdapter;
import com.sydenex.common.base.NewWalletFgBean;
import com.sydenex.common.event.LoginChangeEvent;
import com.sydenex.common.view.CustomLoadMoreView;
import com.sydenex.common.web.OnResultCallBack;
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
 * 钱包支出列表
 *
 */
public class ExpendWalletFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener  {
    private String webUriStr;

    View view;
    RelativeLayout work_refresh;
    RecyclerView container;
    SmartRefreshLayout pl_refresh;
    private RefreshLayout mRefreshLayout;

    private List<NewWalletFgBean.DataBean> list;
    private NewWalletAdapter myLoveAdapter;

    private String status;
    /**
     * 1-based page number; raised by onLoadMoreRequested and lowered again when a later page
     * fails.
     */
    private int index = 1;
    private int pageSize = 10;
    private int gRow = 0;
    private String userPkId;

    public static ExpendWalletFragment newInstance(Bundle arg) {
        ExpendWalletFragment fragment=new ExpendWalletFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_me_tab_works, container, false);
        //注册注解
        if (!EventBus.getDefault().isRegistered(this)) {
            // Unregistering happens in onDestroyView, so each new view registers once again here.
            EventBus.getDefault().register(this);
        }

        Bundle arguments = getArguments();
        // getArguments is used without a null check, so the fragment must come from newInstance
        // with both keys in the Bundle.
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
                .addParams("type", status)
                .addParams("userId", SharedPreUtil.getIntegerUserInfo("pkId")+"")
                .build()
                .execute(new OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean result, String resp) {
                        // The log tag includes status so that replies from fragments of different
                        // types can be told apart.
                        Log.d("expendresp"+status,resp);
                        if (result){
                            NewWalletFgBean baseBean= new Gson()
                                    .fromJson(resp, NewWalletFgBean.class);
                            for (int i = 0; i <baseBean.getData().size() ; i++) {
                                        list.add(baseBean.getData().get(i));
                            }
                            // Page 1 also runs after a LoginChangeEvent, so a restart replaces the
                            // adapter with a new one over the cleared and refilled list.
                            if(index==1) {
                                // 第一页时创建适配器，之后的页只更新加载状态
                                myLoveAdapter = new NewWalletAdapter(R.layout.item_wallet, list,status);
                                container.setAdapter(myLoveAdapter);
                                myLoveAdapter.setOnLoadMoreListener(ExpendWalletFragment.this, container);
                                myLoveAdapter.setLoadMoreView(new CustomLoadMoreView());

                            } else{
                                // A later page with rows keeps load-more open; an empty page, for
                                // example page 2 with 0 rows, calls loadMoreEnd to mark the end of
                                // the data.
                                if(baseBean.getData().size()>0){
                                    myLoveAdapter.loadMoreComplete();
                                }else{
                                    myLoveAdapter.loadMoreEnd();
                                }
                            }
                        } else if (index > 1) {
                            // A false result on a later page undoes the increment from
                            // onLoadMoreRequested and fails the footer; with index back at 2 after
                            // page 3 fails, the retry asks for page 3.
                            index--;
                            myLoveAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("expendresperr",e.toString()+"");
                        // The same rollback applies to network errors; at page 1 the failure is
                        // only logged.
                        if (index > 1) {
                            index--;
                            myLoveAdapter.loadMoreFail();
                        }
                    }
                });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so this view receives no events after it is
        // gone.
        EventBus.getDefault().unregister(this);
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
        // Clears rows from before the event so the page 1 reply starts an empty list; the notify
        // shows the list as empty until then.
        index=1;
        list.clear();
        if (myLoveAdapter != null) {
            myLoveAdapter.notifyDataSetChanged();
        }

        initData();
    }


}
