/*
 * Shows a paged feed of posts in a RecyclerView inside a pull-to-refresh layout, loading each page
 * by POST and appending its records to list. initData wires the layout, the refresh listener and
 * the add button, then init asks for page index; the page-1 reply builds a new FollowAdapter over
 * list, and that adapter's load-more calls onLoadMoreRequested, which raises index and calls init
 * again. Pull-to-refresh, an AddFollowWrap event and a TabMessage with flag 3 each reset index to
 * 1 and swap in a new list before requesting. The view's creation registers this instance with
 * EventBus, and onDestroyView unregisters it.
 */
package com.sydenex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sydenex.R;
import com.sydenex.adapter.FollowAdapter;
import com.sydenex.common.base.TabMessage;
import com.sydenex.common.beans.PLOperEvent;
import com.sydenex.common.event.AddFollowWrap;
import com.sydenex.common.web.OnResultCallBack;
import com.sydenex.common.web.WebUrl;
import com.sydenex.follow.activity.AddFollowActivity;
import com.sydenex.follow.activity.ForwardFollowActivity;
import com.sydenex.follow.activity.OnlyVideoActivity;
import com.sydenex.follow.base.Dynamic;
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

/**
 * 关注-广场列表
 */
public class FollowFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener {

    public interface FragmentInteraction{
        void startVideo(String url);
    }

    /**
     * Called by the adapter's load-more set up on page 1; raises the page and requests it, and the
     * reply appends to list, so after page 1 with index 1 the next request sends page 2.
     */
    @Override
    public void onLoadMoreRequested() {
        index++;
        init();
    }

    /**
     * Builds the fragment with args as its arguments, which the framework keeps when it recreates
     * the fragment.
     */
    public static FollowFragment newInstance(Bundle args){
        FollowFragment fragment = new FollowFragment();
        fragment.setArguments(args);
        return fragment;
    }


    private RelativeLayout titlebar;
    private LinearLayout empty_ui;
    private SmartRefreshLayout followRefresh;
    private RecyclerView followRv;
    private TextView addDy;
    private FollowAdapter mAdapter;
    /**
     * 1-based page number sent as "page"; each full reload resets it to 1, load-more raises it,
     * and a failed later page lowers it again.
     */
    private int index = 1;
    /**
     * Rows asked for per page, sent as "size".
     */
    private int pageSize = 10;
    /**
     * Set only inside the pull-to-refresh callback, so it stays null until the first pull and
     * updateData then ends nothing.
     */
    private RefreshLayout mRefreshLayout;
    /**
     * Rows behind the adapter; reloads replace the instance rather than only clearing it, and the
     * adapter built for page 1 takes whichever instance is current then.
     */
    private List<Dynamic.BodyBean.RecordsBean> list;
    private LinearLayoutManager layoutManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_follow_main,container,false);
        ButterKnife.bind(this,rootView);
        // EventBus throws if the same subscriber registers twice, so the check covers a view
        // created again for this same instance.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        titlebar=rootView.findViewById(R.id.titlebar);
        empty_ui=rootView.findViewById(R.id.empty_ui);
        followRefresh=rootView.findViewById(R.id.follow_refresh);
        followRv=rootView.findViewById(R.id.follow_rv);
        addDy=rootView.findViewById(R.id.add_dy);
        // Must run after the views are found, as it sets up followRv, followRefresh and addDy.
        initData();
        empty_ui.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Retries with the current index, without resetting the page or the list.
                init();
            }
        });
        return rootView;


    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 初始化
     */
    private void initData() {
        // Vertical list layout; it has to be set on followRv before an adapter can show rows.
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);// 设置滚动方向
        layoutManager.findFirstVisibleItemPosition();
        followRv.setLayoutManager(layoutManager);
        followRefresh.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        followRefresh.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Kept so updateData can stop this layout's spinner when the reply arrives.
                mRefreshLayout=refreshLayout;
                index = 1;
                // A fresh list is used for page 1 so the reply replaces the old records instead of
                // adding to them. The shown rows go first, as the taps read list.
                list.clear();
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                list = new ArrayList<>();
                init();
            }
        });
        // The refresh layout's own load-more stays off; paging is driven by the adapter's
        // load-more set up on page 1 instead.
        followRefresh.setEnableLoadMore(false);
        // Created before the first request, because the reply appends into it.
        list=new ArrayList<>();
        addDy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Opens the add screen; the feed reloads from page 1 when an AddFollowWrap event
                // arrives in handleData.
                startActivity(new Intent(getActivity(), AddFollowActivity.class));
            }
        });
        // First request, for page 1.
        init();
    }

    /**
     * 请求数据
     */
    private void init() {
        // Requests one page of the square list. The page is index; the size is pageSize. userId is
        // -1 when no pkId is stored. A reply with success false only ends the refresh and
        // load-more state.
        OkHttpUtils
                .post()
                .url(WebUrl.USERFRIEND_GETWEIBOSHIDYNAMIC)//广场
                .addParams("page", index + "")
                .addParams("size", pageSize + "")
                .addParams("userId", SharedPreUtil.getInt("userInfo", "pkId", -1)+"")
                .build()
                .execute(new OnResultCallBack() {

                    @Override
                    public void onSuccess(boolean success, String response) {
                        Log.d("flowwkevinresp", response);
                        if (success) {
                            empty_ui.setVisibility(View.GONE);
                            Gson gson=new Gson();
                            // The whole reply is parsed as Dynamic; its body records are the rows
                            // of this page.
                            Dynamic dynamic=gson.fromJson(response,Dynamic.class);

                            // Appends the page's records in reply order; an empty records array
                            // adds nothing.
                            for (int i = 0; i <dynamic.getBody().getRecords().size() ; i++) {
                                list.add(dynamic.getBody().getRecords().get(i));
                            }
                            // Ends the pull-to-refresh spinner if a pull started this load.
                            updateData();

                            // On page 1 a new adapter is built over the current list and replaces
                            // the old one, with all listeners set again; later pages reuse
                            // mAdapter, which already holds this same list.
                            if (index==1) {
                                mAdapter = new FollowAdapter(list,getActivity());
                                // Ties load-more to followRv; its callback is onLoadMoreRequested
                                // above.
                                mAdapter.setOnLoadMoreListener(FollowFragment.this, followRv);
                                // Load-more starts while three rows are still left below the
                                // visible ones.
                                mAdapter.setPreLoadNumber(3);

                                // position indexes list directly, as the adapter was built over
                                // it.
                                mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                                    @Override
                                    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                                        switch (view.getId()) {
                                            case R.id.dz_btn://点赞
                                                // Optimistic like toggle. The flag and count change
                                                // locally at once (for example, 5 becomes 6, or 6
                                                // becomes 5 on undo), and are put back if the request
                                                // fails.
                                                if (list.size()>0) {
                                                    // The record and its old flag and count are captured
                                                    // so a failed request restores this same record even
                                                    // if list has been replaced meanwhile.
                                                    final Dynamic.BodyBean.RecordsBean item = list.get(position);
                                                    final boolean fond = item.isWhetherFond();
                                                    final int fondNum=list.get(position).getFondNum();
                                                    if (list.get(position).isWhetherFond()) {
                                                        list.get(position).setWhetherFond(false);
                                                        list.get(position).setFondNum(fondNum-1);
                                                    }else{
                                                        list.get(position).setWhetherFond(true);
                                                        list.get(position).setFondNum(fondNum+1);
                                                    }
                                                    mAdapter.notifyDataSetChanged();
                                                    // Sends the like with the stored Authorization
                                                    // header, the user's pkId as loginId and the
                                                    // record's pkId as appraiseId; fondPosition is
                                                    // always "2" here.
                                                    OkHttpUtils
                                                            .post()
                                                            .url(WebUrl.LIKE)
                                                            .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                                                            .addParams("loginId", SharedPreUtil.getInt("userInfo", "pkId", -1)+"")
                                                            .addParams("appraiseId", list.get(position).getPkId()+"")
                                                            .addParams("fondPosition","2")
                                                            .build()
                                                            .execute(new OnResultCallBack() {

                                                                @Override
                                                                public void onSuccess(boolean success, String response) {
                                                                    // A reply with success false is undone the same way
                                                                    // as a network error.
                                                                    if (!success) {
                                                                        revertLike(item, fond, fondNum);
                                                                    }
                                                                }

                                                                @Override
                                                                public void onError(Call call, Exception e, int id) {
                                                                    revertLike(item, fond, fondNum);
                                                                }
                                                            });
                                                }
                                                break;
                                            // Only a record whose getDynamicAuth() is 0 can be
                                            // forwarded; any other value shows a short toast and
                                            // opens nothing.
                                            case R.id.zhuanfa_btn://转发
                                                Log.d("weizhi", list.get(position).toString());
                                                if (list.size()>0) {
                                                    if (list.get(position).getDynamicAuth()==0) {
                                                        // Posted sticky, so EventBus keeps it and hands it
                                                        // to ForwardFollowActivity when that screen
                                                        // subscribes after it starts.
                                                        EventBus.getDefault().postSticky(list.get(position));
                                                        getActivity().startActivity(new Intent(getActivity(), ForwardFollowActivity.class));
                                                    }else{
                                                        Toast.makeText(getActivity(), "当前动态权限", Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                                break;
                                            case R.id.movie_ui:
                                                if (list.size()>0) {
                                                    // Opens the player with the record's child play URL
                                                    // passed as the "url" extra.
                                                    Intent intent=new Intent(getActivity(),OnlyVideoActivity.class);
                                                    intent.putExtra("url",list.get(position).getChildren().getPlayUrl());
                                                    startActivity(intent);
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                });
                                // Set after all listeners are in place, replacing any earlier
                                // adapter on followRv.
                                followRv.setAdapter(mAdapter);
                            }else{
                                // A non-empty later page marks this load done so more can be asked
                                // for; an empty one, for example page 3 with 0 records, marks the
                                // end and no more loads are triggered.
                                if (dynamic.getBody().getRecords().size()>0) {
                                    mAdapter.loadMoreComplete();  //完成本次加载
                                }else{
                                    mAdapter.loadMoreEnd(); //完成全部加载

                                }
                            }
                        } else {
                            // success false: the spinner stops as failed, the list stays as it
                            // was, and empty_ui is not shown.
                            followRefresh.finishRefresh(false);
                            if (index > 1) {
                                // A tap on the failed row asks for the next page, so step back to
                                // ask for this one again.
                                index--;
                                // Shows the adapter's failed state on the load-more row.
                                mAdapter.loadMoreFail();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network failure shows empty_ui, whose tap calls init again, and stops
                        // the spinner as failed; the adapter's load-more state and index stay as
                        // they were.
                        empty_ui.setVisibility(View.VISIBLE);
                        followRefresh.finishRefresh(false);
                        Log.d("flowwkevinresp", e.toString());
                    }
                });
    }
    /*
    刷新数据
     */
    private void updateData() {
        // Ends both indicators on the layout saved by the pull callback; with no pull yet it is
        // null and nothing happens.
        if (mRefreshLayout!=null) {
            mRefreshLayout.finishRefresh(true);
            mRefreshLayout.finishLoadMore(true);
        }
    }

    /**
     * Puts back the like flag and count saved before the optimistic change, then redraws all rows.
     */
    private void revertLike(Dynamic.BodyBean.RecordsBean item, boolean fond, int fondNum) {
        item.setWhetherFond(fond);
        item.setFondNum(fondNum);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register in onCreateView, so a view made again later registers afresh.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void handleData(AddFollowWrap bean) {
        list.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        list = new ArrayList<>();
        index = 1;
        init();
    }
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void handleData(PLOperEvent e) {
        if (e.getStatus().equals("0")) {
            int appra=list.get(e.getMessage()).getAppraNum();
            mAdapter.updateItem(e.getMessage(), appra+1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshUi(TabMessage message){
        if (message.getFlag() == 3){
            index = 1;
            list.clear();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            list = new ArrayList<>();
            init();
        }
    }
}
