/*
 * Shows the fans of the user whose id arrives in the "userId" intent extra, one row per fan with
 * avatar and name. initView sets up the list, attaches an adapter that reads the list field, and
 * then calls initData. initData posts a single request for page 1 with ten entries. When the
 * request succeeds, the parsed records replace the list field and the adapter redraws. MyHolder
 * binds each UserInfo to its row.
 */
package com.sydenex.video.author;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.sydenex.R;
import com.sydenex.common.base.BaseActivity;
import com.sydenex.common.base.ResultBase;
import com.sydenex.common.task.HttpAsyncTask;
import com.sydenex.login.model.UserInfo;
import com.sydenex.utils.CommonUtils;
import com.sydenex.utils.StringUtils;
import com.sydenex.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 他人-粉丝列表
 */

public class HFansActivity extends BaseActivity {
    /**
     * Id of the user whose fans are listed, sent to the server as "userId".
     */
    private String userId;

    private RecyclerView myFollowRV;
    /**
     * Each successful response replaces this field with a new list, and the adapter reads the
     * field on every call, so it picks up the new list.
     */
    private List<UserInfo> list;
    private RecyclerView.Adapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * Sent as the page number; nothing in this class changes it, so each request asks for page 1
     * with pageSize 10.
     */
    int index = 1;
    int pageSize = 10;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_myfollow;
    }

    @Override
    protected void initView() {
        setTitleText("他的粉丝");
        myFollowRV = findViewById(R.id.myFollowRV);
        userId = getIntent().getStringExtra("userId");
        list = new ArrayList<>();
        layoutManager = new LinearLayoutManager(HFansActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.findFirstVisibleItemPosition();
        myFollowRV.setLayoutManager(layoutManager);
        // Every method reads the list field directly, so assigning a new list and calling
        // notifyDataSetChanged is enough to redraw the rows.
        adapter = new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = getLayoutInflater().inflate(R.layout.item_myfollow, parent, false);
                return new MyHolder(view, HFansActivity.this);
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                MyHolder myHolder = (MyHolder) holder;
                myHolder.setTag(list.get(position), position);
            }

            @Override
            public int getItemCount() {
                return list.size();
            }
        };
        myFollowRV.setAdapter(adapter);

        // Runs after setAdapter, so the response handler always has an adapter to notify.
        initData();
    }

    private void initData() {
        Map<String, String> map = new TreeMap<String, String>();
        map.put("userId", userId);
        map.put("index", "" + index);
        map.put("pageSize", "" + pageSize);
        new HttpAsyncTask(HFansActivity.this, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only a message with what == 1 and code "0" changes the list; any other result
                // leaves the rows as they were.
                if (msg.what == 1) {
                    ResultBase resultBase = (ResultBase) msg.obj;
                    try {
                        if ("0".equals(resultBase.getCode())) {
                            // A malformed body or a missing "records" key throws JSONException
                            // here or on the next line, and the catch leaves the list as it was.
                            JSONObject body = new JSONObject(resultBase.getBody());
                            // fastjson parses the "records" array string into UserInfo objects.
                            list = JSON.parseArray(body.getString("records"), UserInfo.class);
                            adapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.getMessage();
                    }
                }
            }
        }).execute(CommonUtils.getUserPostMap(UrlUtils.USERFRIEND_GETFANSLIST), map);
    }


    /**
     * Static, so it holds no activity reference of its own; the activity is passed in as the
     * context Glide loads into.
     */
    private static class MyHolder extends RecyclerView.ViewHolder {
        private UserInfo mInfo;

        private Context mContext;
        private ImageView item_follow_head;
        private TextView item_follow_name;

        public MyHolder(View itemView, Context context) {
            super(itemView);
            mContext = context;
            initView();
        }

        private void initView() {
            item_follow_head = itemView.findViewById(R.id.item_follow_head);
            item_follow_name = itemView.findViewById(R.id.item_follow_name);
        }

        /**
         * position is unused; what the row shows depends only on bean.
         */
        public void setTag(UserInfo bean, int position) {
            this.mInfo = bean;
            setData();
        }

        public void setData() {
            // With an empty avatar path no load is started, and the image view is left unchanged.
            if (!StringUtils.isEmpty(mInfo.getAvatarPath())) {
                Glide.with(mContext).load(mInfo.getAvatarPath()).into(item_follow_head);
            }
            item_follow_name.setText(mInfo.getName());
        }
    }
}
