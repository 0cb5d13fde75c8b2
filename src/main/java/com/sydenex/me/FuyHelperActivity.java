/*
 * Shows the helper message list, type 0, in a RecyclerView and loads it a page at a time through
 * the adapter's load-more callback. index holds the number of the last requested page: init raises
 * it before each request and lowers it again when the request or the answer fails, so the next
 * load-more asks for the same page. The first successful page creates the adapter and registers
 * the load-more listener; later pages are appended to the same list and the adapter is notified.
 * Paging stops once the server's current page reaches its page count.
 */
package com.sydenex.me;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sydenex.MyApplication;
import com.sydenex.R;
import com.sydenex.common.base.BaseActivity;
import com.sydenex.common.web.OnResultCallBack;
import com.sydenex.common.web.WebUrl;
import com.sydenex.me.adapter.FuyHelperAdapter;
import com.sydenex.me.bean.FuyHelper;
import com.sydenex.utils.SharedPreUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class FuyHelperActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    private RecyclerView myRecycleView;
    private LinearLayoutManager layoutManager;
    private FuyHelperAdapter adapter;
    /**
     * Every loaded page is appended here; the adapter is built over this same list.
     */
    private List<FuyHelper.Body.Records> list;
    /**
     * Starts at 0, so the first request sends page 1.
     */
    private int index = 0;
    private int pageSize = 10;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fuy_helper;
    }

    @Override
    protected void initView() {
        setTitleText("5G视代小助手");
        setRightText("清空",getResources().getColor(R.color.alivc_red));
        list=new ArrayList<>();
        myRecycleView = (RecyclerView) findViewById(R.id.myRecycleView);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.findFirstVisibleItemPosition();
        myRecycleView.setLayoutManager(layoutManager);
        init();
    }

    private void init() {
        // Raised before the request so the sent value is the page being asked for.
        index++;
        OkHttpUtils.get().url(WebUrl.userMessageList)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("index","" + index)
                .addParams("pageSize","" + pageSize)
                .addParams("type","0")
                .build()
                .execute(new OnResultCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("fuyhelper",e.toString());
                        // The failed page number is given back so the next load-more retries it.
                        index--;
                        if (adapter != null) {
                            // No adapter yet means the first page failed, and there is no
                            // load-more state to mark.
                            adapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onSuccess(boolean isSuccess, String result) {
                        Log.d("fuyhelper",result);
                        FuyHelper fuyHelper = JSON.parseObject(result, FuyHelper.class);
                        // A non-zero code steps index back, so the same page is requested
                        // again on the next load-more.
                        if(fuyHelper.getCode()==0){
                            List<FuyHelper.Body.Records> data=fuyHelper.getBody().getRecords();

                            // An empty list marks the first successful page, which builds the
                            // adapter; later pages only append and refresh.
                            if (list.size()<=0) {
                                list.addAll(data);
                                adapter = new FuyHelperAdapter(R.layout.item_fuy_helper, list);
                                adapter.setOnLoadMoreListener(FuyHelperActivity.this,myRecycleView);
                                myRecycleView.setAdapter(adapter);
                            } else {
                                list.addAll(data);
                                adapter.notifyDataSetChanged();
                            }

                            // Example: current 3 of 3 pages ends loading more, while current 1 of
                            // 3 completes this load and lets the next one be requested.
                            if (fuyHelper.getBody().getCurrent() >= fuyHelper.getBody().getPages()) {
                                adapter.loadMoreEnd();
                            } else {
                                adapter.loadMoreComplete();
                            }
                        } else {
                            index--;
                            if (adapter != null) {
                                adapter.loadMoreFail();
                            }
                        }

                    }
                });
    }

    @Override
    public void onLoadMoreRequested() {
        // Each load-more from the adapter fetches the next page through init.
        init();
    }
}
