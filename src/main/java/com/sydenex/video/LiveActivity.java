/*
 * Shows a two-column grid of live rooms, filled page by page from the live-list endpoint. init()
 * posts the current page index and page size, then appends the returned records to the shared list
 * that backs the adapter. Scrolling to the end calls onLoadMoreRequested(), which advances index
 * and calls init() again. Failed requests step index back so the same page can be fetched again.
 * Tapping a child view in a row requests that room's stream URL and opens OnlyVideoActivity with
 * it.
 */
package com.sydenex.video;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sydenex.MyApplication;
import com.sydenex.R;
import com.sydenex.adapter.LiveAdapter;
import com.sydenex.common.base.BaseActivity;
import com.sydenex.common.web.OnResultCallBack;
import com.sydenex.common.web.WebUrl;
import com.sydenex.follow.activity.OnlyVideoActivity;
import com.sydenex.utils.SharedPreUtil;
import com.sydenex.video.live.LiveInfo;
import com.sydenex.video.live.Records;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class LiveActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    private RecyclerView                         container;
    private SmartRefreshLayout                   live_refresh;
    /**
     * Zero-based page number sent to the server. It rises by one per load-more request and falls
     * by one when that request fails.
     */
    private int                                  index    = 0;
    private int                                  pageSize = 10;
    /**
     * The same list instance is handed to the adapter, so records appended here appear after
     * notifyDataSetChanged().
     */
    private List<Records>                        list     = new ArrayList<>();
    private LiveAdapter adapter;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_live;
    }

    @Override
    protected void initView() {
        setTitleText("直播广场");
        container    = findViewById(R.id.live_rv);
        live_refresh = findViewById(R.id.live_refresh);

        live_refresh.setEnableRefresh(true);
        // Load-more is turned off on the refresh layout because pagination is driven by the
        // adapter's load-more listener instead.
        live_refresh.setEnableLoadMore(false);
        live_refresh.setEnablePureScrollMode(true);
        live_refresh.setEnableOverScrollBounce(true);
        live_refresh.setEnableOverScrollDrag(true);

        GridLayoutManager manager = new GridLayoutManager(LiveActivity.this, 2, OrientationHelper.VERTICAL, false);
        container.setLayoutManager(manager);
        adapter = new LiveAdapter(R.layout.item_live_list, list);
        container.setAdapter(adapter);
        // Registers this activity as the load-more listener, tied to the RecyclerView, which
        // routes scroll-end events to onLoadMoreRequested().
        adapter.setOnLoadMoreListener(LiveActivity.this, container);
        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
                // the empty view (type 1365) spans the whole row
                return (adapter.getItemViewType(i) == 1365) ? gridLayoutManager.getSpanCount() : 1;
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, final int i) {
                // Uses the tapped position to pick the room's pkId from the backing list, so the
                // position must match the list's index.
                OkHttpUtils.post()
                        .url(WebUrl.GETLIVEROOMURLS)
                        .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                        .addHeader("imei", MyApplication.getIMEI())
                        .addParams("roomId", "" + list.get(i).getPkId())
                        .build()
                        .execute(new OnResultCallBack() {
                            @Override
                            public void onSuccess(boolean isSuc, String response) {
                                Log.e("roomurls", response);
                                if (isSuc) {
                                    //先获取外层JSONObject

                                    try {
                                        JSONObject o1 = new JSONObject(response);
                                        // The response's "msg" field carries the stream URL and is
                                        // passed on unchanged as the "url" extra.
                                        String     k1 = o1.getString("msg");
                                        Log.d("pushurls", "" + k1);
                                        Intent intent = new Intent(mContext, OnlyVideoActivity.class);
                                        intent.putExtra("url", "" + k1);
                                        startActivity(intent);
                                    } catch (JSONException e) {
                                        // A parse failure here is swallowed, so no screen opens
                                        // and nothing is logged.
                                        e.getMessage();
                                    } catch (org.json.JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onError(Call call, Exception e, int i) {
                                Log.e("roomurls", String.valueOf(e.getMessage()));
                            }
                        });
            }
        });
        init();
    }

    @Override
    public void onLoadMoreRequested() {
        // The increment happens before the request, so init() always sends the page being
        // requested.
        index++;
        init();
    }

    private void init() {
        OkHttpUtils.post().url(WebUrl.GETLIVELIST)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("index", "" + index)
                .addParams("pageSize", "" + pageSize)
                .build()
                .execute(new OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean isSuc, String msg) {
                        Log.e("LiveActivity", msg);
                        if (isSuc) {
                            LiveInfo info = JSON.parseObject(msg, LiveInfo.class);
                            if (null != info.getBody().getRecords()) {
                                // Records are appended, never replacing earlier pages, so the grid
                                // grows with each successful page.
                                list.addAll(info.getBody().getRecords());
                            }
                            adapter.notifyDataSetChanged();
                            // A page shorter than pageSize is treated as the last one. For
                            // example, with pageSize 10, a reply of 7 records calls loadMoreEnd
                            // and stops further requests, while exactly 10 calls loadMoreComplete
                            // and allows another page.
                            if (null == info.getBody().getRecords() || info.getBody().getRecords()
                                    .size() < pageSize) {
                                adapter.loadMoreEnd();
                            } else {
                                adapter.loadMoreComplete();
                            }
                        } else if (index > 0) {
                            index--;
                            adapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Logged, the page index is stepped back and load-more is marked failed so
                        // the same page can be requested again.
                        Log.e("LiveActivity", String.valueOf(e.getMessage()));
                        if (index > 0) {
                            index--;
                        }
                        adapter.loadMoreFail();
                    }
                });
    }
}
