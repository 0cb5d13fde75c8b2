/*
 * Shows a paged list of lottery winners for one lock period and one prize tier, both taken from
 * the Intent extras. initData asks for the current page of ten records and appends them to mList.
 * The first page creates the adapter and registers this activity for load-more. Later pages only
 * report completion, end or failure to that adapter. onLoadMoreRequested moves page forward, and
 * any failed later page moves it back, so a retry asks for the same page again.
 */
package com.sydenex.look;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sydenex.MyApplication;
import com.sydenex.R;
import com.sydenex.common.base.BaseActivity;
import com.sydenex.common.view.CustomLoadMoreView;
import com.sydenex.common.web.OnResultCallBack;
import com.sydenex.common.web.WebUrl;
import com.sydenex.look.adapter.LockPrizeListAdapter;
import com.sydenex.look.beans.LockPrizeBean;
import com.sydenex.utils.SharedPreUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class LockPrizeListActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {


    private LockPrizeListAdapter mAdapter;
    private List<LockPrizeBean.DataBean.RecordsBean> mList;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    /**
     * One-based page number; it goes up before each load-more request and down again when that
     * request fails.
     */
    private int page = 1;
    @BindView(R.id.jx_title)
    TextView jx_title;
    /**
     * Tier code from the "prize" extra: "1" and "2" pick the 20% and 30% titles, and any other
     * value picks 50%.
     */
    private String prize;
    private String daaiPeroids;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_prize_list;
    }


    @Override
    protected void initView() {
        setTitleText("中奖名单");
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(layoutManager);
        prize = getIntent().getStringExtra("prize");
        daaiPeroids = getIntent().getStringExtra("daaiPeroids");
        // equals is called on the extra, so the "prize" extra must be present when the screen
        // opens.
        if (prize.equals("1")) {
            jx_title.setText("20%档");
        } else if (prize.equals("2")) {
            jx_title.setText("30%档");
        } else {
            jx_title.setText("50%档");
        }
        mList = new ArrayList<>();
        initData();
    }

    private void initData() {
        OkHttpUtils
                .get()
                .url(WebUrl.LOCKLIST)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("periods", daaiPeroids + "")
                .addParams("lockType", prize + "")//1:20%档  2:30%档  其他:50%档
                .addParams("page", "" + page)//第几页
                .addParams("size", "10")
                .build()
                .execute(new OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean success, String response) {
                        Log.d("prizeResp", response);
                        if (success) {
                            LockPrizeBean bean = new Gson().fromJson(response, LockPrizeBean.class);
                            // Records are appended to mList, so each page adds to what is already
                            // shown and never replaces it.
                            for (int i = 0; i < bean.getData().getRecords().size(); i++) {
                                mList.add(bean.getData().getRecords().get(i));
                            }
                            // The first successful page creates the adapter and hooks up
                            // load-more; later pages reuse that adapter and only update its
                            // load-more state.
                            if (page == 1) {
                                mAdapter = new LockPrizeListAdapter(R.layout.item_prize, mList);
                                recyclerview.setAdapter(mAdapter);
                                mAdapter.setOnLoadMoreListener(LockPrizeListActivity.this, recyclerview);
                                mAdapter.setLoadMoreView(new CustomLoadMoreView());
                            } else {
                                if (bean.getData().getRecords().size() > 0) {
                                    mAdapter.loadMoreComplete();
                                } else {
                                    // An empty later page tells the adapter there is no more data,
                                    // which ends further load-more requests.
                                    mAdapter.loadMoreEnd();
                                }
                            }
                        } else if (page > 1) {
                            page--;
                            mAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("prizeResperr", e.toString());
                        // Only later pages roll back, since mAdapter is set only after the first
                        // page succeeds.
                        if (page > 1) {
                            page--;
                            mAdapter.loadMoreFail();
                        }
                    }
                });
    }


    @Override
    public void onLoadMoreRequested() {
        page++;
        initData();
    }
}
