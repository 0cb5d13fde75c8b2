/*
 * Shows the current user's posts as a paged vertical list and lets the user delete, like or play
 * an entry. initData sends userId and anchorId (both the stored pkId), index and pageSize through
 * HttpAsyncTask. Its Handler appends the records to the shared list. On page 1 it builds the
 * DynamicAdapter and its child-click handling; on later pages it reports load-more completion or
 * end. The adapter's load-more callback increments index and calls initData, and a failed later
 * page decrements index so the same page is asked for again. LoginChangeEvent and AddFollowWrap
 * events restart from page 1.
 */
package com.sydenex.fragment.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sydenex.R;
import com.sydenex.adapter.DynamicAdapter;
import com.sydenex.common.base.ResultBase;
import com.sydenex.common.base.TabMessage;
import com.sydenex.common.beans.DynamicBean;
import com.sydenex.common.event.AddFollowWrap;
import com.sydenex.common.event.LoginChangeEvent;
import com.sydenex.common.task.HttpAsyncTask;
import com.sydenex.common.web.OnResultCallBack;
import com.sydenex.common.web.WebUrl;
import com.sydenex.follow.activity.OnlyVideoActivity;
import com.sydenex.utils.CommonUtils;
import com.sydenex.utils.SharedPreUtil;
import com.sydenex.utils.UrlUtils;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The adapter calls onLoadMoreRequested once the list nears its end, after page 1 has installed
 * the listener.
 */
public class DynamicFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener {
    View view;
    /**
     * Shared by the Handler, the adapter and the click handlers. The adapter is built over this
     * same list, so appending, removing or clearing it changes what is shown after a notify.
     */
    private List<DynamicBean.RecordsBean> list;
    private DynamicAdapter mAdapter;
    /**
     * 1-based page number sent as index. The value 1 also makes the Handler create a new adapter.
     */
    private int index = 1;
    /**
     * Number of records asked for per request.
     */
    private int pageSize = 10;
    private AlertView mAlertView;

    SmartRefreshLayout pl_refresh;
    RecyclerView listView;


    public static DynamicFragment newInstance(Bundle bundle) {
        DynamicFragment fragment = new DynamicFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_me_tab_dynamic, container, false);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        Bundle bundle = getArguments();

        // initView must run first: it creates list and sets up listView, both of which the Handler
        // in initData uses.
        initView();
        initData();
        return view;
    }

    private void initView() {
        listView = (RecyclerView) view.findViewById(R.id.me_tab_d_list);
        pl_refresh = view.findViewById(R.id.pl_refresh);
        pl_refresh.setEnableRefresh(true);//是否启用下拉刷新功能
        pl_refresh.setEnableLoadMore(false);//是否启用上拉加载功能
        pl_refresh.setEnablePureScrollMode(true);//是否启用纯洁的NestedScroll模式
        pl_refresh.setEnableOverScrollBounce(true);//是否启用越界回弹
        pl_refresh.setEnableOverScrollDrag(true);//是否启用越界拖动
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        list = new ArrayList<>();

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        // 设置布局管理器
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        int firstItemPosition = mLayoutManager.findFirstVisibleItemPosition();

        listView.setLayoutManager(mLayoutManager);
    }

    private void initData() {
        Map<String, String> maparr = new TreeMap<>();
        // Both ids come from the stored pkId; with none stored, both are sent as "-1".
        maparr.put("userId", "" + SharedPreUtil.getInt("userInfo", "pkId", -1));
        maparr.put("anchorId", "" + SharedPreUtil.getInt("userInfo", "pkId", -1));
        maparr.put("index", "" + index);
        maparr.put("pageSize", "" + pageSize);
        // The Handler is created on the main thread (from onCreateView, main-thread events or the
        // adapter's load-more), so handleMessage runs there too and may touch views.
        new HttpAsyncTask(getActivity(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only what 1 with code "0" is handled. Any other result leaves list and adapter
                // untouched and, for a later page, marks the load-more as failed.
                if (msg.what == 1) {
                    ResultBase resultBase = (ResultBase) msg.obj;
                    if ("0".equals(resultBase.getCode())) {

                        Log.d("bodyss", "handleMessage: " + resultBase.getBody());
                        Log.d("bodyssid", "handleMessage: " + SharedPreUtil.getInt("userInfo", "pkId", -1));

                        // Records are appended, not replaced, so page 2 adds rows 11 to 20 after
                        // page 1's ten.
                        DynamicBean dynamicBean = new Gson().fromJson(resultBase.getBody(), DynamicBean.class);
                        for (int i = 0; i < dynamicBean.getRecords().size(); i++) {
                            list.add(dynamicBean.getRecords().get(i));
                        }

                        // Only page 1 replaces the adapter and reinstalls the listeners; later
                        // pages reuse the adapter built then.
                        if (index == 1) {//第一页
                            mAdapter = new DynamicAdapter(R.layout.item_common_flw, list, true);
                            listView.setAdapter(mAdapter);


                            // Passing listView turns on the adapter's load-more. With a preload
                            // number of 3, a request starts while the last three rows are still
                            // off screen.
                            mAdapter.setOnLoadMoreListener(DynamicFragment.this, listView);

                            mAdapter.setPreLoadNumber(3);

                            mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                                @Override
                                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                    switch (view.getId()) {
                                        case R.id.del_btn:
                                            // position1 0 is the 确定 button, the only entry in the
                                            // button array. Any other choice sends no request.
                                            mAlertView = new AlertView("提示 ", "确定删除该动态?", "取消", new String[]{"确定"}, null, getActivity(), AlertView.Style.Alert, new OnItemClickListener() {
                                                @Override
                                                public void onItemClick(Object o, int position1) {
                                                    if (position1 == 0) {
                                                        // The post's pkId and removeType 1 are sent. On
                                                        // success the row at the clicked position is removed
                                                        // from list and TabMessage(3) is posted on the bus.
                                                        OkHttpUtils.get()
                                                                .url(WebUrl.DELDYNAMIC)
                                                                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                                                                .addParams("pkId", list.get(position).getPkId() + "")
                                                                .addParams("removeType", 1 + "")
                                                                .build()
                                                                .execute(new OnResultCallBack() {
                                                                    @Override
                                                                    public void onSuccess(boolean b, String body) {
                                                                        Log.d("delzp", body);
                                                                        if (b) {
                                                                            list.remove(position);
                                                                            mAdapter.notifyDataSetChanged();
                                                                            EventBus.getDefault().post(new TabMessage(3));
                                                                        }
                                                                    }

                                                                    @Override
                                                                    public void onError(Call call, Exception e, int id) {
                                                                        Log.d("delzp", e.toString());
                                                                    }
                                                                });
                                                    }
                                                }
                                            });
                                            mAlertView.show();
                                            break;
                                        case R.id.dz_btn:
                                            // The like flag and count are flipped locally before
                                            // the request, and put back if the request fails.
                                            // For example, a liked item with fondNum 5 becomes
                                            // unliked with 4.
                                            final DynamicBean.RecordsBean item = list.get(position);
                                            // fond and fondNum are taken before the flip so
                                            // revertLike can restore exactly the earlier state.
                                            final boolean fond = item.isWhetherFond();
                                            final int fondNum = list.get(position).getFondNum();
                                            if (list.get(position).isWhetherFond()) {
                                                list.get(position).setWhetherFond(false);
                                                list.get(position).setFondNum(fondNum - 1);
                                            } else {
                                                list.get(position).setWhetherFond(true);
                                                list.get(position).setFondNum(fondNum + 1);
                                            }
                                            mAdapter.notifyDataSetChanged();
                                            // appraiseId is the post's pkId and fondPosition is
                                            // fixed at "2"; the same endpoint serves both like and
                                            // unlike.
                                            OkHttpUtils
                                                    .post()
                                                    .url(WebUrl.LIKE)
                                                    .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                                                    .addParams("loginId", SharedPreUtil.getInt("userInfo", "pkId", -1) + "")
                                                    .addParams("appraiseId", list.get(position).getPkId() + "")
                                                    .addParams("fondPosition", "2")
                                                    .build()
                                                    .execute(new OnResultCallBack() {
                                                        @Override
                                                        public void onSuccess(boolean b, String body) {
                                                            // A reply with b false and a transport error both
                                                            // undo the local flip.
                                                            if (!b) {
                                                                revertLike(item, fond, fondNum);
                                                            }
                                                        }

                                                        @Override
                                                        public void onError(Call call, Exception e, int id) {
                                                            revertLike(item, fond, fondNum);
                                                        }
                                                    });
                                            break;
                                        // Opens the player with the play URL of the post's child
                                        // item.
                                        case R.id.movie_ui:
                                            Intent it = new Intent(getActivity(),OnlyVideoActivity.class);
                                            it.putExtra("url",list.get(position).getChildren().getPlayUrl());
                                            startActivity(it);
                                            break;

                                    }
                                }
                            });
                        } else {
                            // A non-empty later page ends this load so more can follow. An empty
                            // one calls loadMoreEnd, which stops further requests; e.g. page 4
                            // returning 0 records ends paging at 3 pages.
                            if (dynamicBean.getRecords().size() > 0) {
                                mAdapter.loadMoreComplete();
                            } else {
                                mAdapter.loadMoreEnd();
                            }
                        }
                    } else {
                        failLoadMore();
                    }
                } else {
                    failLoadMore();
                }
            }
        }).execute(CommonUtils.getUserPostMap(UrlUtils.VIDEODYNAMIC_GETDYNAMICLIST), maparr);
    }

    /**
     * Page 1 failures are skipped because mAdapter exists only after a successful first page. A
     * failure on page 3 sets index back to 2, so the next load-more asks for page 3 again.
     */
    private void failLoadMore() {
        if (index > 1) {
            index--;
            mAdapter.loadMoreFail();
        }
    }

    /**
     * Restores the like flag and count captured before the optimistic flip, then redraws.
     */
    private void revertLike(DynamicBean.RecordsBean item, boolean fond, int fondNum) {
        item.setWhetherFond(fond);
        item.setFondNum(fondNum);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onLoadMoreRequested() {
        // index is raised before the request so the Handler sees the new page number and takes the
        // later-page branch.
        index++;
        initData();
    }


    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void handleData(LoginChangeEvent data) {
        // The list is cleared in place and the old adapter notified, so it shows empty until page
        // 1 returns and a new adapter replaces it.
        index = 1;
        list.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        initData();
    }

    //关注刷新UI
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void handleData(AddFollowWrap data) {
        // Same reset as for a login change: back to page 1, list emptied, first page requested
        // again.
        index = 1;
        list.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        initData();
    }
}
