/*
 * Shows a paged list of past prize winners for the period passed in the intent extra
 * "daaiPeroids". initView prepares the list and requests page 1, and initData posts the period,
 * page and a size of 10. Each successful reply is parsed into PrizeListBean and its records are
 * appended to mList, which the adapter shares. The first page creates the adapter and registers
 * this activity for load-more. Later pages come from onLoadMoreRequested, which raises page before
 * fetching; a failed later page lowers it again.
 */
package com.sydenex.qukuai;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sydenex.MyApplication;
import com.sydenex.R;
import com.sydenex.common.base.BaseActivity;
import com.sydenex.common.view.CustomLoadMoreView;
import com.sydenex.common.web.OnResultCallBack;
import com.sydenex.common.web.WebUrl;
import com.sydenex.qukuai.adapter.PrizeListAdapter;
import com.sydenex.utils.SharedPreUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 往期中奖名单
 */
public class OldPrizeListActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    private PrizeListAdapter mAdapter;
    /**
     * Created before the first request and shared with the adapter, so records appended here by
     * any page are the rows the adapter shows.
     */
    private List<PrizeListBean.DataBean.RecordsBean> mList;
    /**
     * Starts at 1 and is raised only in onLoadMoreRequested, so it names the page last loaded or
     * in flight; both failure paths lower it again, letting a retry ask for the same page.
     */
    private int page = 1;
    /**
     * 期数
     */
    private String daaiPeroids;

    @Override
    protected void initView() {
        setTitleText("往期中奖");
        jx_ui.setVisibility(View.GONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        recyclerview.setLayoutManager(layoutManager);
        // If the extra is absent this is null, and "" + daaiPeroids then sends the text "null" as
        // the period.
        daaiPeroids = getIntent().getStringExtra("daaiPeroids");
        // The list must exist before initData, because the callback appends to it before any
        // adapter exists.
        mList = new ArrayList<>();
        initData();
    }

    @BindView(R.id.jx_ui)
    LinearLayout jx_ui;

    private void initData() {
        OkHttpUtils.post().url(WebUrl.OLDWINLIST)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("periods", "" + daaiPeroids)
                .addParams("page", "" + page)
                .addParams("size", "10")
                .build().execute(new OnResultCallBack() {
            @Override
            public void onSuccess(boolean success, String result) {
                Log.d("tesstTK", result);
                // When success is false nothing is added, and a further page is marked failed and
                // taken back as onError does.
                if (success) {
                    PrizeListBean bean = new Gson().fromJson(result, PrizeListBean.class);
                    for (int i = 0; i < bean.getData().getRecords().size(); i++) {
                        mList.add(bean.getData().getRecords().get(i));
                    }

                    // Page 1 builds the adapter over mList and registers load-more. Later pages
                    // only report the load-more state: for example, a page 2 with 10 records calls
                    // loadMoreComplete, and an empty page 2 calls loadMoreEnd to mark the end of
                    // the data.
                    if (page == 1) {
                        mAdapter = new PrizeListAdapter(R.layout.item_prize, mList);
                        recyclerview.setAdapter(mAdapter);
                        mAdapter.setOnLoadMoreListener(OldPrizeListActivity.this, recyclerview);
                        mAdapter.setLoadMoreView(new CustomLoadMoreView());
                    } else {
                        if (bean.getData().getRecords().size() > 0)
                            mAdapter.loadMoreComplete();
                        else
                            mAdapter.loadMoreEnd();
                    }
                } else if (page > 1 && mAdapter != null) {
                    page -= 1;
                    mAdapter.loadMoreFail();
                }
            }

            // Failures are logged; a failed further page is marked failed and its page number
            // is taken back so it can be requested again.
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("tesstTKERR", e.toString() + WebUrl.ISWIN);
                // The page > 1 check keeps page at 1 for a failed first request, and the null
                // check skips loadMoreFail when no adapter has been built yet.
                if (page > 1 && mAdapter != null) {
                    page -= 1;
                    mAdapter.loadMoreFail();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        // Uses the same layout as PrizeListActivity; this screen hides its jx_ui header in
        // initView.
        return R.layout.activity_prize_list;
    }

    @Override
    public void onLoadMoreRequested() {
        // Called by the adapter when the list reaches its end. The page is raised before the
        // request, so initData sends the next page number.
        page += 1;
        initData();
    }

}
