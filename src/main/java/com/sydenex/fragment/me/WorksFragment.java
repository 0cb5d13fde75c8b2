/*
 * Shows video records for the stored user id in a three-column grid, fetched one page at a time
 * with the same flow as the liked list. Page 1 loads when the view is created, a pull-to-refresh
 * or login event resets to page 1, and the adapter's load-more callback advances the page. Each
 * request remembers the page it asked for, and a reply for a page other than the current index is
 * ignored, so a late reply cannot mix into a reset list. Page 1 builds the adapter and its click
 * handler, and later pages append to the shared list and report whether more remain.
 */
package com.sydenex.fragment.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sydenex.R;
import com.sydenex.adapter.MyWorkAdapter;
import com.sydenex.common.beans.MyWorkBean;
import com.sydenex.common.web.OnResultCallBack;
import com.sydenex.common.web.WebUrl;
import com.sydenex.fragmentvideodemo.bean.eventbus.PlayInfo;
import com.sydenex.fragmentvideodemo.video.VideoListActivity;
import com.sydenex.utils.SharedPreUtil;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorksFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener {

    RecyclerView container;
    View view;
    private List<MyWorkBean.BodyBean.RecordsBean> list;
    private MyWorkAdapter myLoveAdapter;
    /**
     * 1-based page of the latest request; initData copies it into page so callbacks can tell
     * whether a reply is still current.
     */
    private int index = 1;
    private int pageSize = 10;
    private String uId;
    SmartRefreshLayout pl_refresh;
    private RefreshLayout mRefreshLayout;
    /**
     * Read from the "pkId" argument and passed only to the video list screen; the request itself
     * uses the stored user id.
     */
    private String userPkId;

    public static WorksFragment newInstance(Bundle bundle) {
        WorksFragment worksFragment = new WorksFragment();
        worksFragment.setArguments(bundle);
        return worksFragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_me_tab_works, container, false);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        userPkId = getArguments().getString("pkId");
        initView();
        initData();
        return view;
    }

    private void initView() {
        container = (RecyclerView) view.findViewById(R.id.me_tab_w_container);
        pl_refresh = (SmartRefreshLayout) view.findViewById(R.id.pl_refresh);
        pl_refresh.setEnableOverScrollBounce(true);
        pl_refresh.setEnableOverScrollDrag(true);
        pl_refresh.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        pl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //刷新
                mRefreshLayout = refreshLayout;
                // Page 1 with a new list makes the next reply build a fresh adapter over it.
                index = 1;
                list.clear();
                if (myLoveAdapter != null) {
                    myLoveAdapter.notifyDataSetChanged();
                }
                list = new ArrayList<>();
                initData();
            }
        });
        // Paging is driven by the adapter's load-more callback instead.
        pl_refresh.setEnableLoadMore(false);

        GridLayoutManager mm = new GridLayoutManager(getContext(), 3, LinearLayoutManager.VERTICAL, false);
        container.setLayoutManager(mm);
        list = new ArrayList<>();
    }


    /**
     * Stops both indicators of the layout saved by the first pull; before any pull there is
     * nothing to stop.
     */
    private void updateData() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh(true);
            mRefreshLayout.finishLoadMore(true);
        }
    }


    //无条件
    private void initData() {
        // Snapshot of the requested page; comparing it with index in the callbacks drops replies
        // that a reset or a later load-more has made stale.
        final int page = index;
        // Asks for 9 records per page; userId and anchorId both carry the stored user id, -1 if
        // none.
        OkHttpUtils.post().url(WebUrl.CHECKMYVIDEO).addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization")).
                addParams("index", index + "").addParams("pageSize", "9").addParams("userId", "" + SharedPreUtil.getInt("userInfo", "pkId", -1)).addParams("anchorId", "" + SharedPreUtil.getInt("userInfo", "pkId", -1)).build().execute(new OnResultCallBack() {
            @Override
            public void onSuccess(boolean success, String result) {
                // E.g. a page 2 reply that arrives after a refresh set index back to 1 is
                // discarded here.
                if (page != index) {
                    return;
                }
                if (success) {
                    Log.d("worksresp", "" + result);
                    // Clearing on page 1 keeps rows from an earlier load from staying above fresh
                    // results.
                    if (index == 1) {
                        list.clear();
                    }
                    MyWorkBean body = new Gson().fromJson(result, MyWorkBean.class);
                    for (int i = 0; i < body.getBody().getRecords().size(); i++) {
                        list.add(body.getBody().getRecords().get(i));
                    }
                    updateData();                  //关闭刷新数据请求

                    // Page 1 only: builds the adapter over the shared list, attaches the paging,
                    // span and click handlers, then returns, so load-more state is reported only
                    // for later pages.
                    if (index == 1) {
                        myLoveAdapter = new MyWorkAdapter(R.layout.item_mylove, list);
                        container.setAdapter(myLoveAdapter);
                        myLoveAdapter.setOnLoadMoreListener(WorksFragment.this, container);
                        myLoveAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                                // Items of view type 1365 take the full row; others take one of
                                // three cells.
                                return myLoveAdapter.getItemViewType(position) == 1365 ? gridLayoutManager.getSpanCount() : 1;
                            }
                        });
                        myLoveAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                            @Override
                            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                if (view.getId() == R.id.imgs) {

                                    //start to 播放模块实现
                                    ArrayList<PlayInfo> video = new ArrayList<>();//进行VideoList的转化

                                    // Every loaded row, tagged with its list index, goes to the
                                    // player, which starts at the tapped position.
                                    for (int i = 0; i < list.size(); i++) {
                                        video.add(PlayInfo.getPlayInfo(list.get(i), i, false));
                                    }
                                    Intent intent = new Intent(getActivity(), VideoListActivity.class); //启动视频列表页面
                                    intent.putExtra("sign", 1);//传参标志
                                    intent.putExtra("position", position);//当前点击切换播放视频参数
                                    intent.putExtra("page", index);
                                    intent.putExtra("userId", userPkId);//主页用户
                                    intent.putParcelableArrayListExtra("list", video);//列表进行转化
                                    startActivity(intent);
                                }
                            }
                        });
                        return;
                    }
                    // A non-empty page lets the adapter request the next one; an empty page ends
                    // paging.
                    if (body.getBody().getRecords().size() > 0) {
                        myLoveAdapter.loadMoreComplete();
                    } else {
                        myLoveAdapter.loadMoreEnd();
                    }
                } else if (page > 1) {
                    // page equals index here, so this returns index to page - 1 and the next
                    // load-more retries the same page.
                    index--;
                    myLoveAdapter.loadMoreFail();
                }
            }

            @Override
            public void onError(Call call, Exception e, int code) {

                // Failures are logged and end the refresh indicators. A failed load-more steps the page back.
                Log.d("worksresp", "" + e.toString());
                updateData();
                // Only a current load-more reply steps back; a failed page 1 or a stale reply
                // leaves index unchanged.
                if (page > 1 && page == index) {
                    index--;
                    myLoveAdapter.loadMoreFail();
                }
            }
        });
    }


    @Override
    public void onLoadMoreRequested() {
        // Raised before requesting; a failed reply lowers it again.
        index++;
        Log.d("chufa", "chufa" + index);
        initData();
    }

    //登录状态变化后，重新加载列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleData(NewLoginChangeEvent frush) {
        // Back to page 1 with an empty list; the reply then rebuilds the adapter.
        index = 1;
        list.clear();
        if (myLoveAdapter != null) {
            myLoveAdapter.notifyDataSetChanged();
        }
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops event delivery once the views are gone; onCreateView registers again if a new view
        // is made.
        EventBus.getDefault().unregister(this);
    }

}
