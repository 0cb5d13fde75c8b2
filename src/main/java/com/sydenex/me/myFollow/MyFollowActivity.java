/*
 * Shows the users the current user follows as a paged list that loads more when scrolled. Pages
 * hold 10 users each. initView sets up the adapter over a shared list, wires row clicks and loads
 * page 1. onLoadMoreRequested raises index and calls initData again, which posts through
 * HttpAsyncTask to the focus-list endpoint. The reply body's "records" array is parsed into
 * UserInfo rows and appended. The follow button toggles a row's zan flag, which is the follow
 * state in this list, and posts a "follow" MeRefreshNubWrap event. The head opens AuthorActivity.
 */
package com.sydenex.me.myFollow;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sydenex.R;
import com.sydenex.adapter.MeFocusAdapter;
import com.sydenex.common.base.BaseActivity;
import com.sydenex.common.base.ResultBase;
import com.sydenex.common.event.MeRefreshNubWrap;
import com.sydenex.common.task.HttpAsyncTask;
import com.sydenex.login.model.UserInfo;
import com.sydenex.utils.CommonUtils;
import com.sydenex.utils.SharedPreUtil;
import com.sydenex.utils.UrlUtils;
import com.sydenex.video.AuthorActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFollowActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener{

    private LinearLayoutManager layoutManager;
    private RecyclerView myFollowRV;
    private MeFocusAdapter adapter;
    /**
     * The adapter is built on this same list, so rows appended in initData appear after the
     * adapter reports the load state.
     */
    private List<UserInfo> list;

    @Override
    protected void initView() {
        setTitleText("我的关注");
        myFollowRV= (RecyclerView) findViewById(R.id.myFollowRV);
        list=new ArrayList<>();
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.findFirstVisibleItemPosition();
        myFollowRV.setLayoutManager(layoutManager);
        adapter=new MeFocusAdapter(R.layout.item_myfollow,list);
        myFollowRV.setAdapter(adapter);
        // Makes this activity the load-more listener for myFollowRV, so onLoadMoreRequested fires
        // at the list's end.
        adapter.setOnLoadMoreListener(this,myFollowRV);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()){
                    case R.id.gz_btn:
                        Map<String,Object> friendMaps=new TreeMap<String, Object>();
                        // position is final so the handler can reach the same row when the reply
                        // arrives; getPkId is already a string here.
                        friendMaps.put("friend",list.get(position).getPkId());
                        friendMaps.put("userId",SharedPreUtil.getIntegerUserInfo("pkId")+"");
                        new HttpAsyncTask(mContext, new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                if(msg.what==1){
                                    ResultBase resultBase = (ResultBase) msg.obj;
                                    if("0".equals(resultBase.getCode())){
                                        // Flips the follow state instead of setting it, so a
                                        // second tap on the same row, after a success, marks it as
                                        // followed again.
                                        list.get(position).setZan(!list.get(position).isZan());
                                        // adapter here is the click listener's parameter, the same
                                        // adapter that raised the click, and not the field.
                                        adapter.notifyDataSetChanged();
                                        EventBus.getDefault().post(MeRefreshNubWrap.getInstance("follow"));
                                    }

                                }
                            }
                        }).execute(CommonUtils.getUserPostMap(UrlUtils.USERFRIEND_ADDFOCUS),friendMaps);
                        break;
                    case R.id.item_follow_head:
                        // Opens the followed user's page with "1" as videoId, using request code
                        // 15.
                        toAuthorIndex(list.get(position).getPkId(),"1");
                        break;
                }
            }
        });
        // Runs once the adapter and listeners are in place, so page 1 can report its load state.
        initData();
    }

    private void initData() {
        Map<String, Object> maps = new TreeMap<String, Object>();
        maps.put("userId",SharedPreUtil.getIntegerUserInfo("pkId")+"");
        // index is read at call time; with index 2 and pageSize 10 the request covers the 11th to
        // 20th followed users.
        maps.put("index",index+"");
        maps.put("pageSize",pageSize+"");
        new HttpAsyncTask(this, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    ResultBase resultBase = (ResultBase) msg.obj;
                    try {
                        if ("0".equals(resultBase.getCode())) {
                            Log.d("isfofo",resultBase.getBody());
                            // The body arrives as JSON text and its "records" entry holds the
                            // array of users.
                            JSONObject json = new JSONObject(resultBase.getBody());
                            List<UserInfo> data = JSON.parseArray(json.getString("records"), UserInfo.class);
                            for (int i=0;i<data.size();i++){
                                // every user in the follow list is already followed
                                data.get(i).setZan(true);
                                list.add(data.get(i));
                            }
                            // Any non-empty page lets loading go on, and an empty page ends it. So
                            // 15 followed users take three requests: 10, then 5, then 0, which
                            // calls loadMoreEnd.
                            if (data.size() > 0) {
                                adapter.loadMoreComplete();
                            } else {
                                adapter.loadMoreEnd();
                            }
                        } else if (index > 1) {
                            index--;
                            adapter.loadMoreFail();
                        }
                    } catch (JSONException e) {
                        e.getMessage();
                    }
                } else {
                    // The request failed: the page is taken back and the last row offers a retry.
                    index--;
                    adapter.loadMoreFail();
                }
            }}).execute(CommonUtils.getUserPostMap(UrlUtils.USERFRIEND_GETFOCUSLIST), maps);


    }

    public void toAuthorIndex(String pkId, String videoId) {
        Intent intent = new Intent(mContext, AuthorActivity.class);
        intent.putExtra("pkId", pkId);
        intent.putExtra("videoId", videoId);
        startActivityForResult(intent, 15);
    }

    /**
     * Pages start at 1, and onLoadMoreRequested raises this before each later request.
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
