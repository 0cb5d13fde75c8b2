/*
 * Shows the videos an author has liked in a three-column grid, fetched three at a time with
 * OkHttpUtils. onCreateView reads the "pkId" argument, builds the grid and an adapter over the
 * list field, then requests page 1. Each later page is started by onLoadMoreRequested, which
 * raises index first. The callback clears the list when page 1 arrives, appends the page's
 * records, and tells the adapter whether more may follow. Tapping a thumbnail turns every loaded
 * item into a PlayInfo and opens VideoListActivity at the tapped position. An "author" event from
 * EventBus switches to another author.
 */
package com.sydenex.video.author;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sydenex.MyApplication;
import com.sydenex.R;
import com.sydenex.adapter.MyLoveAdapter;
import com.sydenex.common.beans.MyLoveBeans;
import com.sydenex.common.event.MainEvent;
import com.sydenex.common.web.OnResultCallBack;
import com.sydenex.common.web.WebUrl;
import com.sydenex.follow.activity.OnlyVideoActivity;
import com.sydenex.fragmentvideodemo.bean.eventbus.PlayInfo;
import com.sydenex.fragmentvideodemo.video.VideoListActivity;
import com.sydenex.utils.SharedPreUtil;
import com.sydenex.utils.StringUtils;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我喜欢的
 */

public class LoveFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener {


    View view;
    RecyclerView container;
    private MyLoveAdapter myLoveAdapter;
    private List<MyLoveBeans.BodyBean.RecordsBean> list;
    SmartRefreshLayout pl_refresh;
    private RefreshLayout mRefreshLayout;
    /**
     * "-1" stops initData from sending anything until a real author id is set.
     */
    private String userPkId = "-1";
    /**
     * One-based page number. It is raised before a load-more request and lowered when that request
     * fails.
     */
    private int index = 1;
    /**
     * Records per request; after n pages, the list holds at most 3 × n items.
     */
    private int pageSize = 3;

    /**
     * The bundle must hold a "pkId" string; onCreateView copies it into userPkId, on which
     * initData calls equals.
     */
    public static LoveFragment newInstance(Bundle bundle) {
        LoveFragment fragment = new LoveFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_me_tab_works, container, false);
        // Registering twice makes EventBus throw, so the check guards against a view that is
        // created again while the fragment is still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);//订阅消息
        }
        userPkId = getArguments().getString("pkId");
        Log.d("checklove", "pkid"+ userPkId);
        initView();
        initData();
        return view;
    }

    private void initView() {
        container = view.findViewById(R.id.me_tab_w_container);
        pl_refresh = view.findViewById(R.id.pl_refresh);

        pl_refresh.setEnableRefresh(true);//是否启用下拉刷新功能
        // Paging comes from the adapter's load-more listener set below, not from this layout.
        pl_refresh.setEnableLoadMore(false);//是否启用上拉加载功能
        pl_refresh.setEnablePureScrollMode(true);//是否启用纯滚动模式
        pl_refresh.setEnableOverScrollBounce(true);//是否启用越界回弹
        pl_refresh.setEnableOverScrollDrag(true);//是否启用越界拖动（仿苹果效果）
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
        container.setLayoutManager(layoutManager);

        // The adapter keeps this same list object, so the code clears and fills it in place and
        // never replaces it.
        list = new ArrayList<MyLoveBeans.BodyBean.RecordsBean>();
        myLoveAdapter = new MyLoveAdapter(R.layout.item_mylove, list);
        container.setAdapter(myLoveAdapter);

        // The adapter calls onLoadMoreRequested on this fragment when the grid is scrolled near
        // its end.
        myLoveAdapter.setOnLoadMoreListener(LoveFragment.this, container);
        myLoveAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // 1365 is the adapter's empty view type, which spans the full row
                return myLoveAdapter.getItemViewType(position) == 1365 ? gridLayoutManager.getSpanCount() : 1;
            }
        });

        myLoveAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId()==R.id.imgs){

                    ArrayList<PlayInfo> mList = new ArrayList<>();
                    // Each PlayInfo is built with the item's list index j, so the tapped position
                    // points at the matching entry in mList.
                    for (int j = 0; j < list.size(); j++) {
                        PlayInfo playInfo = PlayInfo.getPlayInfo(list.get(j), j, false
                        );

                        mList.add(playInfo);
                    }
                    // Besides the list, the receiver gets sign 2, the tapped position, the current
                    // page index and the author id; for example, after two pages index is 2 and
                    // the list holds up to six items.
                    Intent intent5=new Intent(getActivity(), VideoListActivity.class);
                    intent5.putExtra("sign",2);
                    intent5.putExtra("position",position);
                    intent5.putExtra("page",index);
                    intent5.putExtra("userId",userPkId);
                    intent5.putParcelableArrayListExtra("list",mList);
                    startActivity(intent5);
                }
            }
        });
    }

    private void initData() {
        // Without an author id no request is sent, and the grid stays as it is.
        if (userPkId.equals("-1")){
            return;
        }
        OkHttpUtils.post()
                .url(WebUrl.CHECKMYLOVEVIDEO)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("index", "" + index)
                .addParams("pageSize", "" + pageSize)
                .addParams("userId",""+SharedPreUtil.getInt("userInfo", "pkId", -1))
                .addParams("anchorId", "" + userPkId)
                .build()
                .execute(new OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean isOk, String response) {
                        // When isOk is false on a later page, index steps back and load-more is
                        // marked failed; on page 1 nothing changes.
                        if (isOk) {
                            Log.d("bodysformylove", "" + response);
                            // Page 1 starts the list again. Later pages append to it.
                            if (index == 1) {
                                list.clear();
                            }

                            Gson gson=new Gson();
                            // Gson reads the whole response as MyLoveBeans, with the records under
                            // body.
                            MyLoveBeans myLoveBeans = gson.fromJson(response, MyLoveBeans.class);
                            for (int i=0;i<myLoveBeans.getBody().getRecords().size();i++){
                                list.add(myLoveBeans.getBody().getRecords().get(i));
                            }

                            // The whole data set is redrawn, because page 1 may have removed
                            // earlier rows.
                            myLoveAdapter.notifyDataSetChanged();
                            // A page with records lets load-more run again, and an empty page ends
                            // paging; for example, page 2 returning 0 records calls loadMoreEnd.
                            if (myLoveBeans.getBody().getRecords().size() > 0) {
                                myLoveAdapter.loadMoreComplete();
                            } else {
                                myLoveAdapter.loadMoreEnd();
                            }
                        } else if (index > 1) {
                            index--;
                            myLoveAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int responseCode) {
                        // Errors are logged, the page index is stepped back and load-more is
                        // marked failed so the same page can be requested again.
                        Log.d("bodysformylove", "" + e.toString());
                        // The check keeps index from going below 1. On page 1, index stays at 1,
                        // but load-more is still marked failed.
                        if (index > 1) {
                            index--;
                        }
                        myLoveAdapter.loadMoreFail();
                    }
                });
    }

    private void setImgOnClick(ImageView imageView, final String videoId) {
        if (StringUtils.isEmpty(videoId)) {
            return;
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), OnlyVideoActivity.class);
                intent.putExtra("url", videoId);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // index is raised first, so initData sends the number of the next page.
        index++;
        Log.d("chufa", "chufa"+index);
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshUi(MainEvent message) {
        // Only "author" messages apply. The id is switched, the list cleared and index reset, but
        // no request is sent.
        if (message.getMessage().equals("author")) {
            userPkId = message.getAuthorId();
            index = 1;
            list.clear();
            // The adapter holds this same list, so notifying right after clear empties the grid at
            // once.
            myLoveAdapter.notifyDataSetChanged();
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
