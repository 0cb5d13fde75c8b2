/*
 * Shows the current user's fans as a paged list that loads more when scrolled. The list grows in
 * steps of 10. initView builds the adapter over a list it shares with it, wires row clicks and
 * loads page 1. Each later load-more request raises index and calls initData again, which posts
 * with OkHttp, parses the reply with Gson and appends its records to that same list. A failed page
 * lowers index again, so the next load-more asks for the same page. Tapping the follow button
 * flips that row's focus flag and posts a "follow" MeRefreshNubWrap event. Tapping the head opens
 * AuthorActivity.
 */
package com.sydenex.me.myFans;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sydenex.MyApplication;
import com.sydenex.R;
import com.sydenex.adapter.MeFansAdapter;
import com.sydenex.common.base.BaseActivity;
import com.sydenex.common.base.ResultBase;
import com.sydenex.common.beans.MyFansBean;
import com.sydenex.common.event.MeRefreshNubWrap;
import com.sydenex.common.task.HttpAsyncTask;
import com.sydenex.common.web.OnResultCallBack;
import com.sydenex.common.web.WebUrl;
import com.sydenex.utils.CommonUtils;
import com.sydenex.utils.SharedPreUtil;
import com.sydenex.utils.UrlUtils;
import com.sydenex.video.AuthorActivity;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class MyFansActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    private LinearLayoutManager layoutManager;
    private RecyclerView myFollowRV;
    private MeFansAdapter adapter;
    /**
     * The adapter holds this same list instance, so the appends in initData are what it shows.
     * Rows are only ever added here.
     */
    private List<MyFansBean.BodyBean.RecordsBean> list;

    @Override
    protected void initView() {
        setTitleText("我的粉丝");

        myFollowRV= (RecyclerView) findViewById(R.id.myFollowRV);
        list=new ArrayList<>();
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.findFirstVisibleItemPosition();
        myFollowRV.setLayoutManager(layoutManager);
        adapter=new MeFansAdapter(R.layout.item_myfollow,list);
        myFollowRV.setAdapter(adapter);
        // Registers this activity as the load-more listener for myFollowRV, so onLoadMoreRequested
        // runs when the list's end is reached.
        adapter.setOnLoadMoreListener(this,myFollowRV);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    case R.id.gz_btn:
                        Map<String, Object> friendMaps = new TreeMap<String, Object>();
                        // position is final so the reply handler can find the same row later; the
                        // pkId is sent as a string.
                        friendMaps.put("friend", list.get(position).getPkId() + "");
                        friendMaps.put("userId", SharedPreUtil.getIntegerUserInfo("pkId") + "");
                        new HttpAsyncTask(mContext, new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                if (msg.what == 1) {
                                    ResultBase resultBase = (ResultBase) msg.obj;
                                    if ("0".equals(resultBase.getCode())) {
                                        // The flag is flipped, not set, so the same endpoint both
                                        // follows and unfollows depending on the row's current
                                        // state.
                                        list.get(position).setFocus(!list.get(position).isFocus());
                                        MyFansActivity.this.adapter.notifyDataSetChanged();
                                        // Other screens listening on EventBus get a "follow" event
                                        // so they can refresh their counts.
                                        EventBus.getDefault().post(MeRefreshNubWrap.getInstance("follow"));
                                    }

                                }
                            }
                        }).execute(CommonUtils.getUserPostMap(UrlUtils.USERFRIEND_ADDFOCUS), friendMaps);
                        break;
                    case R.id.item_follow_head:
                        // The fan's pkId goes to AuthorActivity as a string, with "1" as videoId,
                        // under request code 15.
                        toAuthorIndex(list.get(position).getPkId() + "", "1");
                        break;
                }
            }
        });
        // Runs last, once the adapter and its listeners exist, so page 1 can report its load state
        // to the adapter.
        initData();
    }


    /**
     * index and pageSize are read when the request is built. After two load-more requests index is
     * 3, so rows 21 to 30 are asked for. Both userId and otherId carry the current user's pkId.
     */
    private void initData() {
        OkHttpUtils.post()
                .url(WebUrl.GETMYFUNS)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("userId", SharedPreUtil.getIntegerUserInfo("pkId") + "")
                .addParams("index", index + "")
                .addParams("pageSize", pageSize + "")
                .addParams("otherId", SharedPreUtil.getIntegerUserInfo("pkId") + "")
                .build().execute(new OnResultCallBack() {
            @Override
            public void onSuccess(boolean isSuccess, String response) {
                Log.d("tesst", response);
                if (isSuccess) {
                    MyFansBean data = new Gson().fromJson(response, MyFansBean.class);
                    for (int i = 0; i < data.getBody().getRecords().size(); i++) {
                        list.add(data.getBody().getRecords().get(i));
                    }
                    // A non-empty page allows another load; an empty one ends loading. With 23
                    // fans, page 3 returns 3 rows and counts as complete, and page 4 comes back
                    // empty and calls loadMoreEnd.
                    if (data.getBody().getRecords().size() > 0) {
                        adapter.loadMoreComplete();
                    } else {
                        adapter.loadMoreEnd();
                    }
                } else {
                    // The page is taken back. If page 3 fails, index drops to 2, and the next
                    // load-more raises it to 3 and asks again.
                    index--;
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("tessterr", e.toString());
                index--;
                adapter.loadMoreFail();
            }
        });
    }

    public void toAuthorIndex(String pkId, String videoId) {
        Intent intent = new Intent(mContext, AuthorActivity.class);
        intent.putExtra("pkId", pkId);
        intent.putExtra("videoId", videoId);
        startActivityForResult(intent, 15);
    }

    /**
     * Pages start at 1; initData reads this value, and onLoadMoreRequested raises it by one each
     * time.
     */
    int index = 1;
    int pageSize = 10;

    @Override
    public void onLoadMoreRequested() {
        index++;
        Log.d("chufa", "chufa" + index);
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_myfollow;
    }

}
