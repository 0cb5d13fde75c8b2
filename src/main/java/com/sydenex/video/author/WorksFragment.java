/*
 * Shows one author's works as a three-column grid that grows a page at a time. initView reads the
 * author id from the arguments and sets up pull-up, whose listener raises index and calls
 * initData. initData posts the page request, and its callback appends the records to list and
 * either creates or notifies the adapter. An AuthorEvent on the main thread switches to another
 * author by resetting index and list, then requests page 1 again. userPkId, index and list are
 * shared by these paths, and each response is checked against the author it was requested for.
 */
package com.sydenex.video.author;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sydenex.MyApplication;
import com.sydenex.R;
import com.sydenex.common.base.BaseFragment;
import com.sydenex.common.base.BasePresenter;
import com.sydenex.common.beans.MyWorkBean;
import com.sydenex.common.event.AuthorEvent;
import com.sydenex.common.web.OnResultCallBack;
import com.sydenex.common.web.WebUrl;
import com.sydenex.fragmentvideodemo.bean.eventbus.PlayInfo;
import com.sydenex.fragmentvideodemo.video.VideoListActivity;
import com.sydenex.utils.SharedPreUtil;
import com.sydenex.video.RecyclerviewAdapter;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorksFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Number of records asked for per request, sent as the pageSize parameter.
     */
    private int pageSize;
    private RecyclerviewAdapter myLoveAdapter;
    private String userPkId = "";
    /**
     * One-based page number of the current request; pull-up raises it before asking and onError
     * lowers it again.
     */
    private int index;
    RecyclerView container;

    SmartRefreshLayout pl_refresh;
    /**
     * Every record loaded so far for the current author, in page order; the adapter and the item
     * click handler both read this same list.
     */
    private List<MyWorkBean.BodyBean.RecordsBean> list;
    View view;
    /**
     * args must be non-null and carry the author id as a "pkId" string, because initView reads it
     * from them.
     */
    public static WorksFragment newInstance(Bundle args) {
        WorksFragment fragment = new WorksFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public WorksFragment() {
        pageSize = 11;
        index = 1;
    }

    @Override
    protected void initView(View view) {
        // The guard keeps a repeated initView from registering twice, which EventBus rejects with
        // an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        userPkId = getArguments().getString("pkId");
        container = (RecyclerView) view.findViewById(R.id.me_tab_w_container);

        pl_refresh = (SmartRefreshLayout) view.findViewById(R.id.pl_refresh);
        pl_refresh.setEnableRefresh(true);
        pl_refresh.setEnableLoadMore(true);
        pl_refresh.setEnableOverScrollDrag(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
        container.setLayoutManager(layoutManager);

        list = new ArrayList<MyWorkBean.BodyBean.RecordsBean>();


        pl_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number is raised before the request so that initData asks for the next
                // page; initData does not read the Bundle passed in.
                index = index + 1;
                Log.d("chufa", "chufa" + index);
                initData(new Bundle());
            }
        });


    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void Load() {
        Log.d("loadstatus", "```````````````````");
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_tab_works;
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        String tokens = SharedPreUtil.getStringUserInfo("Authorization");
        int pkId = SharedPreUtil.getIntegerUserInfo("pkId");
        // Captures the author this request is for, so the callbacks can tell whether refreshUi
        // switched author while the request was in flight.
        final String requestAuthor = userPkId;

        // userId carries the signed-in user's stored pkId and anchorId carries the displayed
        // author; index and pageSize are sent as decimal strings.
        OkHttpUtils.post().url(WebUrl.CHECKMYVIDEO)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("index", "" + index)
                .addParams("pageSize", "" + pageSize)
                .addParams("userId", "" + SharedPreUtil.getIntegerUserInfo("pkId"))
                .addParams("anchorId", "" + userPkId)
                .build().execute(new OnResultCallBack() {
            @Override
            public void onSuccess(boolean status, String bodys) {
                // Example: page 2 for author "A" is in flight when an event switches to "B" and
                // clears list; A's reply then arrives, "A" differs from "B", and the reply is
                // dropped instead of mixed into B's grid.
                if (!TextUtils.equals(requestAuthor, userPkId)) {
                    return;
                }
                if (status) {
                    Log.d("bodysformy", "" + bodys);
                    pl_refresh.finishLoadMore();

                    Gson gson = new Gson();
                    MyWorkBean myLoveBean = gson.fromJson(bodys, MyWorkBean.class);
                    // Appends instead of replacing, so page 3 adds its records after those of
                    // pages 1 and 2.
                    for (int i = 0; i < myLoveBean.getBody().getRecords().size(); i++) {
                        list.add(myLoveBean.getBody().getRecords().get(i));
                    }
                    // The adapter is created for page 1, including after an author switch, or when
                    // no earlier page created it. Later pages reuse it and only notify.
                    if (index == 1 || myLoveAdapter == null) {
                        myLoveAdapter = new RecyclerviewAdapter(getContext(), list);
                        container.setAdapter(myLoveAdapter);
                        myLoveAdapter.setOnItemClickListener(new RecyclerviewAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {

                                // Built at click time from the whole list, so it includes pages
                                // loaded after this adapter was created; each PlayInfo gets its
                                // position in list.
                                final ArrayList<PlayInfo> videoInfos = new ArrayList<PlayInfo>();
                                for (int i = 0; i < list.size(); i++) {
                                    videoInfos.add(PlayInfo.getPlayInfo(list.get(i), i, false));
                                }


                                Intent intent = new Intent(getActivity(), VideoListActivity.class);
                                intent.putExtra("sign", 1);
                                intent.putExtra("position", position);
                                // The page last requested, passed along with the clicked position
                                // and author id.
                                intent.putExtra("page", index);
                                intent.putExtra("userId", userPkId);
                                intent.putParcelableArrayListExtra("list", videoInfos);

                                startActivity(intent);

                            }
                        });
                    }

                    // An empty page needs no redraw, and on page 1 the adapter that was just set
                    // already shows list.
                    if (myLoveBean.getBody().getRecords().size() > 0) {
                        myLoveAdapter.notifyDataSetChanged();


                    }
                } else {
                    // Only load-more is finished here; index stays advanced, unlike in onError.
                    pl_refresh.finishLoadMore();

                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                Log.d("bodysformy", "" + e.toString());
                if (!TextUtils.equals(requestAuthor, userPkId)) {
                    return;
                }
                pl_refresh.finishLoadMore();
                // Steps back so the next pull-up asks for the failed page again: index 3 fails and
                // becomes 2, and the next pull-up asks for 3; page 1 is the floor.
                if (index > 1) {
                    index = index - 1;
                }
            }
        });

    }

    /**
     * Left empty; paging comes from the load-more listener on pl_refresh set in initView.
     */
    @Override
    public void onLoadMoreRequested() {

    }


    /*
            刷新，拉取对应userid的作品列表，重置index，清空list
         */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshUi(AuthorEvent message) {
        // Messages of any other kind are ignored.
        if (message.getMessage().equals("author")) {
            // The author already shown needs no reload, so the loaded pages are kept.
            if (userPkId.equals(message.getAuthorId())) {
                return;
            }
            userPkId = message.getAuthorId();
            index = 1;
            list.clear();
            // Tells the grid its list is now empty before the new author's first page arrives; no
            // adapter exists yet if no page has loaded.
            if (myLoveAdapter != null) {
                myLoveAdapter.notifyDataSetChanged();
            }
            // With index back at 1, the reply creates a fresh adapter for the new author.
            initData(new Bundle());
            Log.d("workids", userPkId);
        }
    }




    /**
     * Unregisters the subscriber registered in initView, so no AuthorEvent reaches a destroyed
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //解绑eventbus
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected BasePresenter initPresenter() {
        // Returns no presenter; the fragment makes its requests directly.
        return null;
    }


}
