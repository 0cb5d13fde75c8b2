/*
 * Shows one author's posts as a vertical list, fetched ten at a time from the server. onCreateView
 * reads the "pkId" argument, builds the views and asks for page 1. The response handler adds each
 * page's records to the shared list. On page 1 only, it also creates the adapter and attaches the
 * load-more and video-click listeners. Each later page is started by onLoadMoreRequested, which
 * raises index before calling initData. An "author" event from EventBus switches to another author
 * and starts again from page 1.
 */
package com.sydenex.video.author;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sydenex.R;
import com.sydenex.adapter.DynamicAdapter;
import com.sydenex.common.base.ResultBase;
import com.sydenex.common.beans.DynamicBean;
import com.sydenex.common.event.MainEvent;
import com.sydenex.common.task.HttpAsyncTask;
import com.sydenex.follow.activity.OnlyVideoActivity;
import com.sydenex.utils.CommonUtils;
import com.sydenex.utils.SharedPreUtil;
import com.sydenex.utils.UrlUtils;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户动态
 */

public class DynamicFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * One-based page number sent to the server. It is raised before a load-more request and
     * lowered when that request fails, so a retry asks for the same page.
     */
    private int index = 1;
    private int pageSize = 10;
    View view;
    RecyclerView listView;
    SmartRefreshLayout pl_refresh;
    private List<DynamicBean.RecordsBean> list;
    /**
     * "-1" means no author is known yet, and initData then sends no request.
     */
    private String userPkId = "-1";
    private DynamicAdapter mAdapter;


    /**
     * The bundle must hold a "pkId" string; onCreateView copies it into userPkId, on which
     * initData calls equals.
     */
    public static DynamicFragment newInstance(Bundle bundle) {
        DynamicFragment fragment = new DynamicFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_me_tab_dynamic, container, false);
        // Registering twice makes EventBus throw, so the check guards against a view that is
        // created again for the same fragment while it is still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);//订阅消息
        }
        userPkId = getArguments().getString("pkId");
        initView();
        initData();
        return view;
    }

    private void initView() {
        listView = view.findViewById(R.id.me_tab_d_list);
        pl_refresh = view.findViewById(R.id.pl_refresh);

        pl_refresh.setEnableRefresh(true);//是否启用下拉刷新功能
        // Paging comes from the adapter's load-more listener, which is set when page 1 arrives,
        // not from this layout.
        pl_refresh.setEnableLoadMore(false);//是否启用上拉加载功能
        pl_refresh.setEnablePureScrollMode(true);//是否启用纯滚动模式
        pl_refresh.setEnableOverScrollBounce(true);//是否启用越界回弹
        pl_refresh.setEnableOverScrollDrag(true);//是否启用越界拖动（仿苹果效果）

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        list = new ArrayList<DynamicBean.RecordsBean>();
        index = 1;
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.findFirstVisibleItemPosition();
        listView.setLayoutManager(layoutManager);

    }

    private void initData() {
        Log.d("chufauserPkId", "chufa"+userPkId);
        if (userPkId.equals("-1")){
            return;
        }
        Map<String, String> map = new TreeMap<String, String>();
        // userId is the signed-in user's pkId from shared preferences, or -1 if none is stored;
        // anchorId is the author whose posts are requested.
        map.put("userId", "" + SharedPreUtil.getInt("userInfo", "pkId", -1));
        map.put("anchorId", userPkId);
        map.put("index", "" + index);
        map.put("pageSize", "" + pageSize);

        // A Handler made with no looper argument is bound to the thread running initData, here the
        // main thread, so handleMessage may update views.
        new HttpAsyncTask(getActivity(), new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only what == 1 with code "0" fills the list. Any other result leaves it as it
                // was, and for a later page marks the load-more as failed.
                if (msg.what==1){
                    ResultBase resultBase = (ResultBase) msg.obj;
                    if ("0".equals(resultBase.getCode())){
                        Log.d("bodyss", "handleMessage: "+resultBase.getBody());
                        Log.d("bodyssid", "handleMessage: "+SharedPreUtil.getInt("userInfo", "pkId", -1));
                        Gson gson = new Gson();
                        DynamicBean dynamicBean = gson.fromJson(resultBase.getBody(), DynamicBean.class);
                        // Records go into the same list the page-1 adapter was built on, so later
                        // pages extend the rows it shows.
                        for (int i=0;i<dynamicBean.getRecords().size();i++){
                            list.add(dynamicBean.getRecords().get(i));
                        }
                        // Building a new adapter on page 1 also covers the reload after refreshUi,
                        // which hands in a fresh empty list.
                        if (index == 1) {
                            mAdapter = new DynamicAdapter(R.layout.item_common_flw, list,false);
                            listView.setAdapter(mAdapter);

                            mAdapter.setOnLoadMoreListener(DynamicFragment.this, listView);
                            // The adapter asks for the next page once the list is scrolled to
                            // within three items of its end.
                            mAdapter.setPreLoadNumber(3);

                            mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                                @Override
                                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                    if (view.getId()==R.id.movie_ui){
                                        Intent intent=new Intent(getActivity(), OnlyVideoActivity.class);
                                        // The URL comes from the clicked record's children object
                                        // and is passed to OnlyVideoActivity as "url".
                                        intent.putExtra("url", ((DynamicBean.RecordsBean) adapter.getItem(position)).getChildren().getPlayUrl());
                                        startActivity(intent);
                                    }

                                }
                            });
                        } else {
                            // A later page with records lets load-more run again, while an empty
                            // one ends paging; for example, a request for page 3 that returns 0
                            // records calls loadMoreEnd.
                            if (dynamicBean.getRecords().size()>0) {
                                mAdapter.loadMoreComplete();
                            } else {
                                mAdapter.loadMoreEnd();
                            }
                        }
                    } else if (index > 1) {
                        // For example, if the request for page 3 fails, index goes back to 2, and
                        // the next load-more sends 3 again.
                        index--;
                        mAdapter.loadMoreFail();
                    }
                } else if (index > 1) {
                    index--;
                    mAdapter.loadMoreFail();
                }
            }
        }).execute(CommonUtils.getUserPostMap(UrlUtils.VIDEODYNAMIC_GETDYNAMICLIST), map);
    }

    @Override
    public void onLoadMoreRequested() {
        // index is raised first, so initData sends the number of the next page.
        index++;
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshUi(MainEvent message) {
        // The text is compared as given, so only the exact message "author" applies; other
        // messages are ignored.
        if (message.getMessage().equals("author")) {
            userPkId = message.getAuthorId();
            // A fresh list means the page-1 response builds a new adapter on it, instead of adding
            // rows to the previous author's list.
            list=new ArrayList<>();
            index = 1;
            initData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreateView, so the bus stops delivering events to this
        // fragment once it is destroyed.
        EventBus.getDefault().unregister(this);//解除订阅
    }
}
