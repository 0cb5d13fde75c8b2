/*
 * Shows, in a three-column grid, the liked videos of the profile whose id arrives as the "pkId"
 * argument, loading them from the server one page at a time. Creating the view registers for
 * login-change events and fetches page 1. A pull-to-refresh or a login event resets the page to 1
 * and fetches again, and the adapter's load-more callback moves to the next page. Each response
 * goes through one callback: it appends records to the shared list, builds the adapter and click
 * handler only for page 1, and tells the adapter whether more pages remain.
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
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sydenex.MyApplication;
import com.sydenex.R;
import com.sydenex.adapter.MyLoveAdapter;
import com.sydenex.common.beans.MyLoveBeans;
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
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyLoveFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener {

    RecyclerView container;
    View view;
    /**
     * Rows shown by the adapter; each fetched page is appended here, so rows keep page order.
     */
    private List<MyLoveBeans.BodyBean.RecordsBean> list;
    private MyLoveAdapter myLoveAdapter;
    /**
     * 1-based page of the latest request; raised before a load-more request and lowered again if
     * that request fails.
     */
    private int index = 1;
    private int pageSize = 10;
    private int gRow = 0;
    private String uId;
    SmartRefreshLayout pl_refresh;
    /**
     * Kept from the first pull-to-refresh so the request callback can stop its spinner; null until
     * the user pulls, so the initial load leaves it alone.
     */
    private RefreshLayout mRefreshLayout;
   /**
    * Profile owner's id, read from the "pkId" argument and sent as anchorId; the string "-1" makes
    * initData skip the request.
    */
   private String userPkId;

    /**
     * The bundle must carry a "pkId" string, which onCreateView reads.
     */
    public static MyLoveFragment newInstance(Bundle bundle) {
        MyLoveFragment mLoveFragment = new MyLoveFragment();
        mLoveFragment.setArguments(bundle);
        return mLoveFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_me_tab_works, container, false);
        // Guarded because the view can be recreated while the fragment is still registered, and
        // EventBus throws on a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Must be read before initData, which compares it with "-1" and sends it with the request.
        userPkId = getArguments().getString("pkId");
        initView();
        initData();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView, so events stop reaching the fragment once
        // its views are gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }


    private void initView() {
        container = (RecyclerView) view.findViewById(R.id.me_tab_w_container);
        pl_refresh =  (SmartRefreshLayout)view.findViewById(R.id.pl_refresh);
        pl_refresh.setEnableRefresh(true);
        // Paging comes from the adapter's load-more callback, so the layout's own pull-up loading
        // stays off.
        pl_refresh.setEnableLoadMore(false);

        GridLayoutManager mm = new GridLayoutManager(getContext(), 3, LinearLayoutManager.VERTICAL, false);
        container.setLayoutManager(mm);
        uId = "" + SharedPreUtil.getInt("userInfo", "pkId", -1);
        list = new ArrayList<>();
        pl_refresh.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));

        pl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //刷新
                mRefreshLayout = refreshLayout;
                // Page 1 makes the next response build a fresh adapter over the new list created
                // below.
                index = 1;
                list.clear();
                if (myLoveAdapter != null) myLoveAdapter.notifyDataSetChanged();
                list = new ArrayList<>();
                initData();
            }
        });

    }

    private void initData() {
        // For the "-1" id no request is made, so the grid stays empty and no adapter exists.
        if(userPkId.equals("-1")){
            return;
        }
        // index and pageSize page through results, userId is the stored signed-in id (-1 if none),
        // and anchorId is the profile owner.
        OkHttpUtils.post().url(WebUrl.CHECKMYLOVEVIDEO).addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization")).addHeader("imei", MyApplication.getIMEI()).
                addParams("index", "" + index).addParams("pageSize", "" + pageSize).addParams("userId", "" + SharedPreUtil.getInt("userInfo", "pkId", -1)).addParams("anchorId",""+userPkId).build().execute(new OnResultCallBack() {
            @Override
            public void onSuccess(boolean success, String result) {
                // Ends the pull spinner whether or not the server reported success.
                if (mRefreshLayout != null) mRefreshLayout.finishRefresh(true);
                if (success) {
                    Log.d("bodysformylove", "" + result);
                    MyLoveBeans body = new Gson().fromJson(result, MyLoveBeans.class);
                    for (int i = 0; i < body.getBody().getRecords().size(); i++) {
                        list.add(body.getBody().getRecords().get(i));
                    }
                    // Only page 1 creates the adapter and its listeners; later pages only add to
                    // the list the adapter already holds.
                    if (index == 1) {
                        myLoveAdapter = new MyLoveAdapter(R.layout.item_mylove, list);
                        container.setAdapter(myLoveAdapter);
                        myLoveAdapter.setOnLoadMoreListener(MyLoveFragment.this, container);
                        myLoveAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                                // Items of view type 1365 span all three columns; every other item
                                // takes one cell.
                                return myLoveAdapter.getItemViewType(position) == 1365 ? gridLayoutManager.getSpanCount() : 1;
                            }
                        });
                        myLoveAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                            @Override
                            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                if (view.getId() == R.id.imgs) {

                                    ArrayList<PlayInfo> video =new ArrayList<>();
                                    // Converts every loaded row, each tagged with its list index,
                                    // so the player gets the whole list and starts at the tapped
                                    // position.
                                    for (int i=0;i<list.size();i++){
                                        video.add(PlayInfo.getPlayInfo(list.get(i),i,false));
                                    }

                                    Intent intent = new Intent(getActivity(), VideoListActivity.class); //启动视频列表页面
                                    intent.putExtra("sign", 2);//传参标志
                                    intent.putExtra("position",position);//当前点击切换播放视频参数
                                    // The last page requested, e.g. 3 after two load-mores.
                                    intent.putExtra("page",index);
                                    intent.putExtra("userId",userPkId);//主页用户
                                    intent.putParcelableArrayListExtra("list",video);
                                    startActivity(intent);
                                }
                            }
                        });
                    }
                    // A non-empty page lets the adapter ask for another; an empty one, such as
                    // page 3 after 20 records, ends paging.
                    if (body.getBody().getRecords().size() > 0) {
                        myLoveAdapter.loadMoreComplete();
                    } else {
                        myLoveAdapter.loadMoreEnd();
                    }
                } else if (index > 1) {
                    // Steps the page back so the next load-more asks for the failed page again: a
                    // failed page 3 returns index to 2, and the next request raises it to 3.
                    index--;
                    if (myLoveAdapter != null) myLoveAdapter.loadMoreFail();
                }
            }

            @Override
            public void onError(Call call, Exception e, int code) {
                // Failures are logged, the spinners stop and a failed later page is asked for again.
                Log.d("bodysformylove", "" + e.toString());
                if (mRefreshLayout != null) mRefreshLayout.finishRefresh(false);
                if (index > 1) {
                    index--;
                    if (myLoveAdapter != null) myLoveAdapter.loadMoreFail();
                }
            }
        });
    }

    private void setImgOnClick(ImageView imgs, final String uri) {
        if (StringUtils.isEmpty(uri)) {
            return;
        }
        imgs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent mIntent = new Intent(getActivity(), OnlyVideoActivity.class);
                mIntent.putExtra("url", uri);
                startActivity(mIntent);
            }
        });
    }


    @Override
    public void onLoadMoreRequested() {
        // Raised before requesting; the callbacks lower it again on failure.
        index++;
        Log.d("chufa", "chufa" + index);
        initData();
    }

    //登录状态变化后，重新加载列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleData(NewLoginChangeEvent frush) {
        // Back to page 1 with an empty list, so the response builds a new adapter from fresh rows.
        index = 1;
        list.clear();
        if (myLoveAdapter != null) myLoveAdapter.notifyDataSetChanged();
        initData();
    }


}
