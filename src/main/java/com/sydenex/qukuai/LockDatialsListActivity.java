/*
 * Shows a paged lock-detail list, filtered by the searchType passed in the Intent as "type" and
 * titled with the "title" extra. initData requests page index, nine rows at a time, for the stored
 * pkId. The first success builds the adapter over mList and registers this activity as the
 * load-more listener. Each load-more bumps index and fetches again, appending rows to the shared
 * mList, and the outcome sets the footer to complete, ended or failed.
 */
package com.sydenex.qukuai;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sydenex.MyApplication;
import com.sydenex.R;
import com.sydenex.adapter.LockDatilsList2Adapter;
import com.sydenex.common.base.BaseActivity;
import com.sydenex.common.view.CustomLoadMoreView;
import com.sydenex.common.web.OnResultCallBack;
import com.sydenex.common.web.WebUrl;
import com.sydenex.qukuai.bean.LockDatilsList2Bean;
import com.sydenex.utils.SharedPreUtil;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import okhttp3.Call;

public class LockDatialsListActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.me_tab_w_container)
    RecyclerView me_tab_w_container;
    @BindView(R.id.pl_refresh)
    SmartRefreshLayout pl_refresh;
    /**
     * Grows across pages; the adapter built on page 1 keeps a reference to it.
     */
    private ArrayList<LockDatilsList2Bean.DataBean> mList;
    private LockDatilsList2Adapter mAdapter;
    /**
     * 1-based page number, advanced by onLoadMoreRequested and stepped back when a later page
     * fails.
     */
    private int index = 1;
    private String type;
    @Override
    protected void initView() {
        String title = getIntent().getStringExtra("title");
        type = getIntent().getStringExtra("type");
        setTitleBarBKG(getResources().getColor(R.color.wallet_color));
        setTitleText(title);
        // Same overscroll-only setup as the lock summary screen; paging comes from the adapter's
        // footer, not from the refresh layout.
        initRefresher();

        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        me_tab_w_container.setLayoutManager(manager);
        mList = new ArrayList<>();
        initData();
    }

    /**
     * searchType is sent as type+"", so a missing extra is sent as the text "null".
     */
    private void initData() {
        OkHttpUtils
                .get()
                .url(WebUrl.NEWLOCKDATAILS)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("userId", SharedPreUtil.getIntegerUserInfo("pkId")+"")
                .addParams("page",index+"")
                .addParams("size","9")
                .addParams("searchType",type+"")
                .build()
                .execute(new OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean success, String response) {
                        Log.d("lockdetailsLIST",response);
                        Log.d("lockTYPE",type);
                        if (success){
                            Gson gson = new Gson();
                            LockDatilsList2Bean lockDatailsListBean = gson.fromJson(response, LockDatilsList2Bean.class);
                            for (int i = 0; i < lockDatailsListBean.getData().size(); i++) {
                                mList.add(lockDatailsListBean.getData().get(i));
                            }
                            // Only the first page creates the adapter and footer; later pages
                            // reuse them.
                            if (index==1){
                                mAdapter = new LockDatilsList2Adapter(R.layout.item_lockdatails, mList);
                                me_tab_w_container.setAdapter(mAdapter);
                                mAdapter.setOnLoadMoreListener(LockDatialsListActivity.this,me_tab_w_container);
                                mAdapter.setLoadMoreView(new CustomLoadMoreView());
                            }
                            // Unlike the invite list, this check also runs for page 1, so an empty
                            // first page ends loading at once. A page with rows re-arms the footer
                            // even with fewer than nine, so the next request is the one that finds
                            // the end.
                            if (lockDatailsListBean.getData().size()>0)
                                mAdapter.loadMoreComplete();
                            else
                                mAdapter.loadMoreEnd();

                        } else if (index > 1) {
                            index--;
                            mAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("shouruerr",""+e.toString());
                        // Same rollback as a refused page: if index 3 fails, index goes back to 2
                        // and the next request asks for page 3 again.
                        if (index > 1) {
                            index--;
                            mAdapter.loadMoreFail();
                        }
                    }
                });
    }

    private void initRefresher() {
        pl_refresh.setEnableRefresh(true);//是否启用下拉刷新功能
        pl_refresh.setEnableLoadMore(false);//是否启用上拉加载功能
        pl_refresh.setEnablePureScrollMode(true);//开启纯滚动模式
        pl_refresh.setEnableOverScrollBounce(true);//是否启用越界回弹
        pl_refresh.setEnableOverScrollDrag(true);//是否启用越界拖动（仿苹果效果）
    }

    @Override
    public void onLoadMoreRequested() {
        // Increment first so that initData sends the next page number.
        index++;
        Log.d("chufa","chufa"+index);
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lock_datails;
    }
}
