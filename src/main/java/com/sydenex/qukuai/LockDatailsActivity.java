/*
 * Shows a single, unpaged list of lock detail rows for the logged-in user, whose pkId comes from
 * stored user info. initView sets up the refresh layout and RecyclerView, then initData fetches
 * once. On success the callback fills mList, builds the adapter and installs a click handler.
 * Tapping a row opens LockDatialsListActivity with that row's type as its title and its searchType
 * as the filter, except for rows the click rules skip.
 */
package com.sydenex.qukuai;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sydenex.MyApplication;
import com.sydenex.R;
import com.sydenex.adapter.LockDatilsListAdapter;
import com.sydenex.common.base.BaseActivity;
import com.sydenex.common.web.OnResultCallBack;
import com.sydenex.common.web.WebUrl;
import com.sydenex.qukuai.bean.LockDatailsBean;
import com.sydenex.utils.SharedPreUtil;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class LockDatailsActivity extends BaseActivity {
    @BindView(R.id.me_tab_w_container)
    RecyclerView me_tab_w_container;
    @BindView(R.id.pl_refresh)
    SmartRefreshLayout pl_refresh;
    private List<LockDatailsBean.DataBean> mList;
    private LockDatilsListAdapter mAdapter;

    @Override
    protected void initView() {
        setTitleBarBKG(getResources().getColor(R.color.wallet_color));
        setTitleText("详情");
        // The refresh layout gets overscroll bounce and drag with load-more disabled, and no
        // refresh listener is attached here.
        inittRefresher();

        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        me_tab_w_container.setLayoutManager(manager);
        // Created before initData because the callback appends to it; calling initData again would
        // add the rows a second time, since mList is never cleared.
        mList = new ArrayList<>();
        initData();
    }

    /**
     * Authenticates with the stored Authorization header and IMEI; the user id is the integer pkId
     * turned into a String by concatenation.
     */
    private void initData() {
        OkHttpUtils
                .get()
                .url(WebUrl.LOCKDATAILS)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("userId", SharedPreUtil.getIntegerUserInfo("pkId")+"")
                .build()
                .execute(new OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean success, String response) {
                        Log.d("lockdetails",response);
                        if (success){
                            Gson gson = new Gson();
                            LockDatailsBean lockDatailsBean = gson.fromJson(response, LockDatailsBean.class);
                            for (int i = 0; i < lockDatailsBean.getData().size(); i++) {
                                mList.add(lockDatailsBean.getData().get(i));
                            }
                            // The adapter is only set after data arrives, so until then, or after
                            // an error or unsuccessful response, the RecyclerView has no adapter.
                            mAdapter = new LockDatilsListAdapter(R.layout.item_lockdatails, mList);
                            me_tab_w_container.setAdapter(mAdapter);
                            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    // Rows whose searchType is exactly "reg" do nothing when
                                    // tapped.
                                    if (mList.get(position).getSearchType().equals("reg")){
                                        return;
                                    }
                                    // The amount is compared as text, so only the exact string
                                    // "0.000000" is skipped; "0" or "0.00" would still open the
                                    // list.
                                    if (mList.get(position).getNum().equals("0.000000")){
                                        return;
                                    }
                                    Intent intent = new Intent(mContext, LockDatialsListActivity.class);
                                    // The row's type becomes the next screen's title, and its
                                    // searchType becomes the filter that screen sends.
                                    intent.putExtra("title", mList.get(position).getType());
                                    intent.putExtra("type", mList.get(position).getSearchType());
                                    startActivity(intent);
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Errors are only logged; nothing is retried.
                        Log.d("shouruerr",""+e.toString());
                    }
                });
    }

    private void inittRefresher() {
        pl_refresh.setEnableRefresh(true);//是否启用下拉刷新功能
        pl_refresh.setEnableLoadMore(false);//是否启用上拉加载功能
        pl_refresh.setEnablePureScrollMode(true);//开启纯滚动模式
        pl_refresh.setEnableOverScrollBounce(true);//是否启用越界回弹
        pl_refresh.setEnableOverScrollDrag(true);//是否启用越界拖动（仿苹果效果）
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lock_datails;
    }
}
