/*
 * Shows the liked videos of the user in uId as a three-column grid. SmartRefreshLayout provides
 * pull-to-refresh and load-more, and tapping an entry opens VideoListActivity at that entry with
 * the whole loaded list. initData sends index, a page size of 9, the stored pkId as userId and uId
 * as anchorId. On success it appends the records to the shared list, then builds a new
 * NewLoveAdapter for page 1 or notifies the adapter for later pages. Refresh resets to page 1,
 * load-more increments index, and a failed later page steps it back. A "newlogin" LoginChangeEvent
 * or updataUi with a different id restarts from page 1.
 */
package com.sydenex.fragment.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.sydenex.adapter.NewLoveAdapter;
import com.sydenex.common.beans.MyLoveBeans;
import com.sydenex.common.event.LoginChangeEvent;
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
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoveFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener {
    View view;

    RecyclerView container;

    /**
     * Appended to by every successful page and cleared on refresh or user change; the page-1
     * adapter is built over this list.
     */
    private List<MyLoveBeans.BodyBean.RecordsBean> list;

    /**
     * Anchor whose liked videos are requested. It starts as the stored pkId and is changed by
     * handleData and updataUi.
     */
    private String uId;

    /**
     * 1-based page number sent as index; each refresh sets it to 1 and each load-more raises it.
     */
    private int index = 1;

    private int pageSize = 10;
    private int gRow = 0;
    /**
     * Taken from the arguments and used only as the user id passed to VideoListActivity when uId
     * is empty.
     */
    private String userPkId;

    SmartRefreshLayout pl_refresh;

    /**
     * The layout that started the current request, used to end its spinner. It stays null until
     * the first refresh or load-more.
     */
    private com.scwang.smartrefresh.layout.api.RefreshLayout mRefreshLayout;
    private NewLoveAdapter myLoveAdapter;


    public static LoveFragment newInstance(Bundle bundle) {
        LoveFragment fragment = new LoveFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_me_tab_works, container, false);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        Bundle bundle = getArguments();
        // Arguments must be set, as newInstance does; pkId is read from them without a null check.
        userPkId = bundle.getString("pkId");

        initView();
        initData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void initView() {

        container = (RecyclerView) view.findViewById(R.id.me_tab_w_container);
        pl_refresh = view.findViewById(R.id.pl_refresh);
        pl_refresh.setEnableRefresh(true);//是否启用下拉刷新功能
        pl_refresh.setEnableLoadMore(true);//是否启用上拉加载功能
        // Three columns against the page size of 9 sent by initData gives three full rows per
        // page.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
        container.setLayoutManager(gridLayoutManager);
        // A missing stored pkId gives "-1".
        uId = "" + SharedPreUtil.getInt("userInfo", "pkId", -1);

        list = new ArrayList<>();
        //new 球球加载
        pl_refresh.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        //刷新
        pl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // mRefreshLayout is assigned here and on load-more, so until either happens the
                // finish calls in initData are skipped.
                mRefreshLayout = refreshlayout;
                index = 1;
                // The list is cleared in place, so the adapter, which holds the same list, stays
                // in step with it.
                list.clear();
                if (myLoveAdapter != null) {
                    myLoveAdapter.cleanData();
                }
                initData();
            }
        });
        //加载更多
        pl_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // index is raised before the request, so the callback's requestIndex is the new
                // page.
                mRefreshLayout = refreshlayout;
                index++;
                Log.d("chufa", "chufa" + index);
                initData();
            }
        });

    }

    private void initData() {
        // requestIndex keeps the page this request asked for. A failure steps index back only if
        // it is still that page and above 1. For example, page 3 fails while index is 3, so index
        // becomes 2; if a refresh has set index to 1 meanwhile, it is left alone.
        final int requestIndex = index;
        OkHttpUtils
                .post()
                .url(WebUrl.CHECKMYLOVEVIDEO)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("index", "" + index)
                .addParams("pageSize", "9")
                .addParams("userId", "" + SharedPreUtil.getInt("userInfo", "pkId", -1))
                .addParams("anchorId", "" + uId)
                .build()
                .execute(new OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean b, String body) {
                        Log.d("checkbeans", body);
                        // One callback serves both refresh and load-more, so both spinners are
                        // ended.
                        if (mRefreshLayout != null) {
                            mRefreshLayout.finishRefresh(true);
                            mRefreshLayout.finishLoadMore(true);
                        }

                        if (!b && requestIndex > 1 && index == requestIndex) {
                            index--;
                        }

                        if (b) {
                            MyLoveBeans myLoveBeans = new Gson().fromJson(body, MyLoveBeans.class);
                            for (int i = 0; i < myLoveBeans.getBody().getRecords().size(); i++) {
                                list.add(myLoveBeans.getBody().getRecords().get(i));
                            }

                            // Page 1 builds a fresh adapter over list and installs the tap
                            // handler; later pages only notify it.
                            if (index == 1) {//第一页

                                myLoveAdapter =new NewLoveAdapter(getContext(),list);

                                container.setAdapter(myLoveAdapter);

                                myLoveAdapter.setOnItemClickListener(new NewLoveAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int i) {
                                        // Each loaded item becomes a PlayInfo holding its
                                        // position. The activity gets sign 2, the tapped position,
                                        // the current page and the user id, falling back to
                                        // userPkId when uId is empty.
                                        ArrayList<PlayInfo> playInfos = new ArrayList<>();
                                        for (int j = 0;j<list.size();j++){
                                            playInfos.add(PlayInfo.getPlayInfo(list.get(j),j,false));
                                        }
                                        Intent it = new Intent(getActivity(), VideoListActivity.class);
                                        it.putExtra("sign",2);
                                        it.putExtra("position",i);
                                        it.putExtra("page",index);
                                        it.putExtra("userId",StringUtils.isEmpty(uId)?userPkId:uId);
                                        it.putParcelableArrayListExtra("list",playInfos);
                                        startActivity(it);

                                    }
                                });
                            } else {
                                // A non-empty later page redraws the grid; an empty one adds
                                // nothing and only ends the spinners.
                                if (myLoveBeans.getBody().getRecords().size() > 0) {
                                    myLoveAdapter.notifyDataSetChanged();
                                } else {

                                    if (mRefreshLayout != null) {
                                        mRefreshLayout.finishRefresh(true);
                                        mRefreshLayout.finishLoadMore(true);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("bodysformylove", "" + e.toString());
                        // The same rollback as a failed reply, with both spinners ended as
                        // unsuccessful.
                        if (requestIndex > 1 && index == requestIndex) {
                            index--;
                        }
                        if (mRefreshLayout != null) {
                            mRefreshLayout.finishRefresh(false);
                            mRefreshLayout.finishLoadMore(false);
                        }
                    }
                });

    }

    /**
     * An empty videoId leaves the image without a click listener; otherwise a tap opens
     * OnlyVideoActivity with videoId as its url.
     */
    private void setImgOnClick(ImageView imageView, final String videoId) {
        if (StringUtils.isEmpty(videoId)) {
            return;
        }


        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(getActivity(), OnlyVideoActivity.class);
                it.putExtra("url", videoId);
                startActivity(it);
            }
        });
    }


    @Override
    public void onLoadMoreRequested() {
        // The same step as the layout's load-more: next page number, then a request.
        index++;
        Log.d("chufa", "chufa" + index);
        initData();
    }


    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void handleData(LoginChangeEvent data) {
        // Only the "newlogin" message reloads. uId switches to the newly stored pkId before page 1
        // is requested.
        if (data.getMessage().equals("newlogin")) {
            index = 1;
            list.clear();
            uId = "" + SharedPreUtil.getIntegerUserInfo("pkId");
            if (myLoveAdapter != null) {
                myLoveAdapter.cleanData();
            }
            initData();
        }

    }

    public void updataUi(String uId) {
        // A repeat of the current id is a no-op. this.uId is set in initView, so this must not be
        // called before onCreateView.
        if (this.uId.equals(uId)) {
            return;
        }

        this.uId = uId;
        index = 1;
        list.clear();
        if (myLoveAdapter != null) {
            myLoveAdapter.cleanData();
        }
        initData();
    }
}
