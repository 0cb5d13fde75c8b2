/*
 * Shows a paged list of the winners of one prize level for one period; both are read from the
 * intent extras "prize" and "daaiPeroids". The header text is chosen from the level. Paging works
 * as in OldPrizeListActivity, except that the level is also sent. The right-hand title text opens
 * OldPrizeListActivity for the same period.
 */
package com.sydenex.qukuai;

import android.content.Intent;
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
import com.sydenex.qukuai.adapter.PrizeListAdapter;
import com.sydenex.utils.SharedPreUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 中奖名单
 */
public class PrizeListActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    private PrizeListAdapter mAdapter;
    private List<PrizeListBean.DataBean.RecordsBean> mList;
    /**
     * Page number sent to the server. It is raised by onLoadMoreRequested and lowered again when
     * that page's request fails.
     */
    private int page = 1;
    /**
     * 1、2、3等奖
     */
    private String prize;
    @BindView(R.id.jx_title)
    TextView jx_title;
    /**
     * Period from the intent. It is sent as "periods" and passed on to the past-winners screen.
     */
    private String daaiPeroids;

    @Override
    protected void initView() {
        setTitleText("中奖名单");
        // Tapping this text reaches setRightOper below.
        setRightText("查看往期",getResources().getColor(R.color.white));
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        recyclerview.setLayoutManager(layoutManager);
        prize = getIntent().getStringExtra("prize");
        daaiPeroids = getIntent().getStringExtra("daaiPeroids");
        // Requires the "prize" extra, since equals is called on it. Any value other than "1" or
        // "2", such as "3", shows the third-prize title.
        if (prize.equals("1"))
            jx_title.setText("一等奖（5倍）");
        else if (prize.equals("2"))
            jx_title.setText("二等奖（2倍）");
        else
            jx_title.setText("三等奖（1倍）");

        mList = new ArrayList<>();
        initData();
    }

    private void initData() {
        // Same request as the past list, plus "level" carrying the prize value unchanged.
        OkHttpUtils.post().url(WebUrl.WINLIST)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("periods", "" + daaiPeroids)
                .addParams("level", "" + prize)
                .addParams("page", "" + page)
                .addParams("size", "10")
                .build().execute(new OnResultCallBack() {
            @Override
            public void onSuccess(boolean success, String result) {
                if (success) {
                    PrizeListBean bean = new Gson().fromJson(result, PrizeListBean.class);
                    for (int i = 0; i < bean.getData().getRecords().size(); i++) {
                        mList.add(bean.getData().getRecords().get(i));
                    }
                    // On the first page the adapter is built over the shared mList. On later pages
                    // only the load-more state is set: loadMoreComplete when records came back, or
                    // loadMoreEnd when the page was empty.
                    if (page == 1) {
                        mAdapter = new PrizeListAdapter(R.layout.item_prize, mList);
                        recyclerview.setAdapter(mAdapter);
                        mAdapter.setOnLoadMoreListener(PrizeListActivity.this, recyclerview);
                        mAdapter.setLoadMoreView(new CustomLoadMoreView());
                    } else {
                        if (bean.getData().getRecords().size() > 0)
                            mAdapter.loadMoreComplete();
                        else
                            mAdapter.loadMoreEnd();
                    }
                } else if (page > 1) {
                    // page can exceed 1 only through onLoadMoreRequested, which the adapter calls
                    // only after page 1 built it, so mAdapter is set here.
                    page -= 1;
                    mAdapter.loadMoreFail();
                }
            }

            // Errors are logged; a failed later page rolls the page back and lets the adapter retry.
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("tesstTKERR", e.toString() + WebUrl.ISWIN);
                if (page > 1) {
                    page -= 1;
                    mAdapter.loadMoreFail();
                }
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_prize_list;
    }

    @Override
    public void setRightOper() {
        super.setRightOper();
        // Passes the period as text; a missing period arrives there as "null".
        Intent intent=new Intent(mContext,OldPrizeListActivity.class);
        intent.putExtra("daaiPeroids",""+daaiPeroids);
        startActivity(intent);
    }

    @Override
    public void onLoadMoreRequested() {
        // Raise first so that initData requests the following page.
        page += 1;
        initData();
    }

}
