/*
 * Shows a paged ranking list of videos that grows through pull-to-refresh and load-more, and opens
 * the video list screen for a tapped entry. initView binds the views and registers with EventBus,
 * then initData wires the RecyclerView, the refresh listeners and an inline adapter before the
 * first request. Each request in init posts the page index and page size, parses the returned
 * records into RankInfo items appended to list, and finishes the spinners through updateData or
 * loadFailed. A row tap posts a RankEvent, which handleData turns into an intent carrying every
 * loaded item.
 */
package com.sydenex.video;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.sydenex.R;
import com.sydenex.common.base.BaseActivity;
import com.sydenex.common.base.ResultBase;
import com.sydenex.common.task.HttpAsyncTask;
import com.sydenex.common.view.RoundImageView;
import com.sydenex.fragmentvideodemo.bean.eventbus.PlayInfo;
import com.sydenex.fragmentvideodemo.utils.StringUtils;
import com.sydenex.fragmentvideodemo.video.VideoListActivity;
import com.sydenex.utils.CommonUtils;
import com.sydenex.utils.NumberUtils;
import com.sydenex.utils.UrlUtils;
import com.sydenex.video.model.RankInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankActivity extends BaseActivity {
    private SmartRefreshLayout rankRefresh;
    private RecyclerView rankRv;
    private List<RankInfo> list;
    private LinearLayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    /**
     * Layout passed to the last refresh or load-more callback; it stays null until the user has
     * triggered one, so updateData then finishes no spinner.
     */
    private RefreshLayout mRefreshLayout;
    /**
     * Page number sent with each request; it starts at 1, refresh resets it to 1, load-more raises
     * it and loadFailed takes it back down.
     */
    private int index = 1;//页码
    private int pageSize = 15;//每页显示的数量
    @Override
    protected int getLayoutId() {
        return R.layout.activity_rank;
    }
    /**
     * Receives the RankEvent posted from a row tap on the main thread; postSticky also delivers at
     * once to registered subscribers like this one. Every loaded item is converted with its index,
     * and the intent carries the tapped position, the current page and that item's user id as a
     * string, so the event's position must index into list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 0, sticky = false)
    public void handleData(RankEvent eventData) {
        ArrayList<PlayInfo> playList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            playList.add(PlayInfo.getPlayInfo(list.get(i),i,false));
        }
        Intent intent = new Intent(this, VideoListActivity.class);
        intent.putExtra("sign", 4);
        intent.putExtra("position",eventData.getPosition());
        intent.putExtra("page", index);
        intent.putExtra("userId",list.get(eventData.getPosition()).getUserId()+"");
        intent.putParcelableArrayListExtra("list", playList);
        startActivity(intent);
    }
    @Override
    protected void initView() {
        ButterKnife.bind(this);
        // Matched by the unregister in onDestroy; without this registration handleData never runs.
        EventBus.getDefault().register(this);
        rankRefresh = findViewById(R.id.rank_refresh);
        rankRv = findViewById(R.id.rank_rv);
        // initData uses rankRefresh and rankRv, so it must follow the two lookups above.
        initData();
        setTitleText("排行榜");
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initData() {
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.findFirstVisibleItemPosition();
        rankRv.setLayoutManager(layoutManager);
        rankRefresh.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        rankRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Kept so updateData can finish this spinner on success.
                mRefreshLayout = refreshlayout;
                index = 1;
                // A new empty list clears the rows before page 1 arrives; the adapter reads the
                // list field on each call, so it sees the replacement.
                list = new ArrayList<>();
                adapter.notifyDataSetChanged();
               init();
            }
        });
        rankRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                mRefreshLayout = refreshlayout;
                // Asks for the next page; if that load fails, loadFailed steps index back so the
                // same page is requested next time.
                index++;
                init();
            }
        });
        list = new ArrayList<>();
        adapter = new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
                View view = getLayoutInflater().inflate(R.layout.item_rank, parent, false);
                return new MyHolder(view,RankActivity.this);
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolders, final int i) {
                // Each item is handed the current full list before its holder is filled.
                list.get(i).setRankList(list);
                ((MyHolder)viewHolders).setTag(list.get(i),i);
            }

            @Override
            public int getItemCount() {
                return list.size();
            }
        };
        rankRv.setAdapter(adapter);
        // First request, for page 1; mRefreshLayout is still null here, so a success only
        // refreshes the adapter.
        init();
    }
    private void init() {
        // A TreeMap keeps the keys sorted, page before size; with index 3 it sends page "3" and
        // size "15".
        Map<String, String> params = new TreeMap<>();
        params.put("page", "" + index);
        params.put("size", "" + pageSize);
        new HttpAsyncTask(this, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Only what == 1 is parsed. Other codes are logged and treated as a failed load.
                    case 1:
                        System.out.println("___________msg" + ((ResultBase) msg.obj).getBody());
                        ResultBase base = (ResultBase) msg.obj;
                        try {
                            // Only code "0" counts as success. Any other code ends the spinners.
                            if ("0".equals(base.getCode())) {
                                // A null body ends the spinners without adding anything.
                                if(base.getBody()==null){
                                    loadFailed();
                                    return;
                                }
                                // A body without a records array throws JSONException and ends in
                                // loadFailed.
                                JSONObject jsonObject = new JSONObject(base.getBody());
                                JSONArray jsonArray = jsonObject.getJSONArray("records");
                                 for (int i = 0; i < jsonArray.length(); i++) {
                                     RankInfo fVideoData = JSON.parseObject(jsonArray.getJSONObject(i).toString(),
                                             RankInfo.class);
                                     // pkId is read as a string from the raw element and set over
                                     // whatever the fastjson mapping produced.
                                     fVideoData.setPkId(jsonArray.getJSONObject(i).getString("pkId")+"");

                                     // Rows are appended, so a load-more adds after the earlier
                                     // pages and a refresh fills the list emptied in onRefresh.
                                     list.add(fVideoData);
                                }
                                updateData();
                            }else{
                                loadFailed();
                            }
                        } catch (JSONException e) {
                            e.getMessage();
                            loadFailed();
                        }
                        break;
                    case 2:
                        System.out.println("___________msg" + msg.obj);
                        loadFailed();
                        break;

                    default:
                        System.out.println("___________msg" + msg.obj);
                        loadFailed();
                        break;
                }
            }
        }).execute(CommonUtils.getVideoPostMap(UrlUtils.BROADCAST_GETVIDEOBYLIVENUM), params);
    }

    /**
     * Steps back a load-more page that was not loaded and finishes both spinners.
     */
    private void loadFailed() {
        // Example: a load-more from page 2 to 3 that fails puts index back at 2; a failed page-1
        // load keeps it at 1.
        if (index > 1) {
            index--;
        }
        rankRefresh.finishRefresh(false);
        rankRefresh.finishLoadMore(false);
    }

    private void updateData() {
        adapter.notifyDataSetChanged();
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh(true);
            mRefreshLayout.finishLoadMore(true);
        }
    }
    /**
     * Row holder for item_rank; being static, it takes the activity as the Context that Glide
     * loads with.
     */
    private static class MyHolder extends RecyclerView.ViewHolder {
        private int mPosition;
        private Context mContext;
        private RankInfo mInfo;
        private RoundImageView item_rank_img;
        private TextView content_title;
        private TextView content_name;
        private TextView item_rank_num;
        private TextView zan_num;
        private RelativeLayout itemRank;
        public MyHolder(View itemView, Context mContext) {
            super(itemView);
            this.mContext = mContext;
            initView();
        }

        private void initView() {
            itemRank = itemView.findViewById(R.id.itemRank);
            item_rank_img = itemView.findViewById(R.id.item_rank_img);
            item_rank_num = itemView.findViewById(R.id.item_rank_num);
            content_title = itemView.findViewById(R.id.content_title);
            content_name = itemView.findViewById(R.id.content_name);
            zan_num = itemView.findViewById(R.id.zan_num);
        }

        public void setTag(RankInfo value, int position) {
            // Both fields must be set before setData reads them.
            mPosition = position;
            mInfo = value;
            setData();
        }

        public void setData() {
            Glide.with(mContext).load(mInfo.getResponse().getVideoBase().getCoverURL()).into(item_rank_img);
            // The rank shown is one-based: position 0 displays 1.
            item_rank_num.setText((mPosition+1)+"");
            content_title.setText(StringUtils.unicodeToString(mInfo.getTitle()));
            // The name comes from the first entry of the user info list.
            content_name.setText(mInfo.getUserInfo().get(0).getName());
            // liveNum goes through Integer.parseInt, so a non-numeric value throws
            // NumberFormatException during binding.
            zan_num.setText("点赞数"+NumberUtils.getPraiseNumber(Integer.parseInt(mInfo.getLiveNum())));
            itemRank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mPosition is read at click time, so it is the position from this holder's
                    // latest bind; handleData in the activity receives it.
                    EventBus.getDefault().postSticky(new RankEvent(mPosition));
                }
            });
        }
    }
}
