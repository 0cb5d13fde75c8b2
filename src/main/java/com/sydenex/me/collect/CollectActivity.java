/*
 * Shows the user's collected videos in a three-column grid, fetching them page by page from the
 * collect-list endpoint with index as the page number. Each page's records are appended to list.
 * The first page also creates the adapter and sets up load-more, the footer span and item clicks;
 * later pages only report load-more completion, end or failure. Sticky EventBus events either
 * reload from page one or patch cover and play URLs of listed items. Tapping a cover checks the
 * item's JSON status, then opens the player with every loaded item converted to PlayInfo.
 */
package com.sydenex.me.collect;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sydenex.MyApplication;
import com.sydenex.R;
import com.sydenex.adapter.MyCollectAdapter;
import com.sydenex.common.base.BaseActivity;
import com.sydenex.common.base.UpdateCollect;
import com.sydenex.common.beans.MyCollectBean;
import com.sydenex.common.web.OnResultCallBack;
import com.sydenex.common.web.WebUrl;
import com.sydenex.follow.activity.OnlyVideoActivity;
import com.sydenex.fragmentvideodemo.activity.MyVideoActivity;
import com.sydenex.fragmentvideodemo.bean.eventbus.PlayInfo;
import com.sydenex.fragmentvideodemo.bean.eventbus.Video;
import com.sydenex.utils.CommonUtils;
import com.sydenex.utils.SharedPreUtil;
import com.sydenex.utils.StringUtils;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {


    @BindView(R.id.me_tab_w_container)
    RecyclerView container;
    @BindView(R.id.pl_refresh)
    SmartRefreshLayout pl_refresh;
    /**
     * Backing data for the adapter and the click handler, whose tap position indexes straight into
     * it. It only grows by appending pages, or is cleared before a reload from page one.
     */
    private List<MyCollectBean.BodyBean.RecordsBean> list;
    MyCollectAdapter myCollectAdapter;
    /**
     * Page number sent to the server, starting at 1. It is raised before a load-more request and
     * lowered again if that request fails.
     */
    private int index = 1;
    private int pageSize = 30;

    /**
     * Resets paging and fetches again from page one when an UpdateCollect event arrives. Because
     * the subscription is sticky, an event posted before registration is delivered when the
     * activity registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void myEvent(UpdateCollect updateMyFans) {
        if (updateMyFans != null) {
            index = 1;
            list.clear();
            initData();
        }
    }

    /**
     * Copies the cover and play URLs from an updated record onto each listed record with the same
     * pkId; any exception is printed and ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void myEvent2(MyCollectBean.BodyBean.RecordsBean recordsBean) {
        try {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getPkId() == recordsBean.getPkId()) {
                    list.get(i).setCoverUrl(recordsBean.getCoverUrl());
                    list.get(i).setPlayUrl(recordsBean.getPlayUrl());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void initView() {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        setTitleText("我的收藏");
        setTitleBarBKG(getResources().getColor(R.color.colorBlack));
        pl_refresh.setEnableRefresh(true);
        // Load-more is off on the refresh layout because paging is driven by the adapter's
        // load-more listener, which is set after the first page arrives.
        pl_refresh.setEnableLoadMore(false);
        pl_refresh.setEnablePureScrollMode(true);
        pl_refresh.setEnableOverScrollBounce(true);
        pl_refresh.setEnableOverScrollDrag(true);
        // Three equal columns; the span lookup set later widens only the footer.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false);
        container.setLayoutManager(layoutManager);
        list = new ArrayList<>();
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collect;
    }

    private void initData() {
        init();
    }


    private void init() {
        // Each request posts the current index, the stored Authorization token, the device IMEI
        // and the user's pkId, which is -1 when none is stored; the page size parameter sent is
        // "9".
        OkHttpUtils
                .post()
                .url(WebUrl.VIDEOCOLLECT_GETCOLLECTLIST)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("index", "" + index)
                .addParams("pageSize", "9")
                .addParams("userId", "" + SharedPreUtil.getInt("userInfo", "pkId", -1))
                .build().execute(new OnResultCallBack() {
            @Override
            public void onSuccess(boolean success, String body) {
                Log.d("bodysformyCollect", "" + body);

                // Only a successful result is parsed with Gson into MyCollectBean; a failed one
                // goes to the rollback branch below.
                if (success) {

                    MyCollectBean myCollectBean = new Gson().fromJson(body, MyCollectBean.class);
                    // Records are appended in server order, so page n's items follow page n-1's in
                    // list.
                    for (int i = 0; i < myCollectBean.getBody().getRecords().size(); i++) {
                        list.add(myCollectBean.getBody().getRecords().get(i));

                    }

                    // The first page builds a new adapter over list and attaches all listeners. A
                    // reload triggered by UpdateCollect also comes through here and replaces the
                    // RecyclerView's adapter.
                    if (index == 1) {
                        myCollectAdapter = new MyCollectAdapter(R.layout.item_mylove, list);
                        container.setAdapter(myCollectAdapter);
                        myCollectAdapter.setOnLoadMoreListener(CollectActivity.this, container);
                        myCollectAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                                // 1365 is the adapter's load-more footer view type; it spans the full row
                                if (myCollectAdapter.getItemViewType(position) == 1365) {
                                    return gridLayoutManager.getSpanCount();
                                }
                                return 1;
                            }
                        });
                        myCollectAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                            @Override
                            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                // Only taps on the cover image start playback.
                                if (view.getId() == R.id.imgs) {
                                    try {

                                        // The record's childes value is parsed as JSON text. With
                                        // "" a null value becomes "null", which fails to parse and
                                        // leads to the damaged-resource toast.
                                        JSONObject childes = new JSONObject("" + list.get(position).getChildes());

                                        // A status other than 1 means the resource is unavailable,
                                        // so playback is not started.
                                        if (childes.getInt("status") != 1) {
                                            CommonUtils.showToastShort(CollectActivity.this, "该资源不存在");
                                            return;
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        CommonUtils.showToastShort(CollectActivity.this, "该资源已损坏");
                                        return;
                                    }

                                    // Every loaded item is converted in list order, so index i of
                                    // playList matches index i of list and the tapped position
                                    // stays valid for the player.
                                    ArrayList<PlayInfo> playList = new ArrayList<>();
                                    for (int i = 0; i < list.size(); i++) {
                                        try {
                                            JSONObject childes = new JSONObject("" + list.get(i).getChildes());
                                            System.out.println("_______" + childes.get("userId"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // Each PlayInfo is added before its JSON is read, so
                                        // playList.get(i) below is the one just added. On a parse
                                        // error it keeps the values that getPlayInfo gave it.
                                        playList.add(PlayInfo.getPlayInfo(list.get(i), i, false));
                                        try {
                                            JSONObject jsonObject = new JSONObject("" + list.get(i).getChildes());
                                            Video video = playList.get(i).getVideo();
                                            // The title and uploader id come from the childes
                                            // JSON, not from the record's own fields.
                                            video.setTitle(jsonObject.getString("title"));
                                            playList.get(i).setVideo(video);
                                            playList.get(i).getUser().setPkId("" + jsonObject.getString("userId"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    Intent intent = new Intent(CollectActivity.this, MyVideoActivity.class);
                                    // The fixed sign value 3, the tapped position and the current
                                    // page are passed with the list for MyVideoActivity to read.
                                    intent.putExtra("sign", 3);
                                    intent.putExtra("position", position);
                                    intent.putExtra("page", index);
                                    intent.putParcelableArrayListExtra("list", playList);
                                    startActivity(intent);
                                }
                            }
                        });
                    } else {
                        // For later pages, an empty result ends loading; any records mean more may
                        // follow, so load-more stays enabled.
                        if (myCollectBean.getBody().getRecords().size() > 0)
                            myCollectAdapter.loadMoreComplete();
                        else myCollectAdapter.loadMoreEnd();
                    }
                } else if (index > 1) {
                    // A failed later page steps index back so the next load-more asks for the same
                    // page. For example, a failure at page 3 leaves index at 2, and the next
                    // request asks for page 3 again. A failed first page leaves index at 1 with no
                    // adapter.
                    index--;
                    if (myCollectAdapter != null)
                        myCollectAdapter.loadMoreFail();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("bodysformyCollect", "" + e.toString());
                // A network error gets the same rollback as an unsuccessful response.
                if (index > 1) {
                    index--;
                    if (myCollectAdapter != null)
                        myCollectAdapter.loadMoreFail();
                }
            }
        });
    }

    private void setImgOnClick(ImageView img, final String videoId) {
        if (StringUtils.isEmpty(videoId))
            return;
        img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CollectActivity.this, OnlyVideoActivity.class);
                intent.putExtra("url", videoId);
                startActivity(intent);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from holding this destroyed activity and calling its
        // subscribers.
        if (EventBus.getDefault() != null) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // index is raised before the request, and the callbacks lower it again if the request
        // fails.
        index++;
        Log.d("chufa", "chufa" + index);
        initData();
    }
}
