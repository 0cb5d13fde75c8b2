/*
 * Lets the user search for other users by a typed term and send them a friend request with a short
 * verification message. Tapping the search icon posts the term and the current user's pkId through
 * HttpAsyncTask. On a success code the JSON body is parsed into SearchFriend items, which replace
 * the list the RecyclerView adapter reads, and the adapter is told to redraw. Each MyHolder row
 * shows the avatar and name and opens AuthorActivity when the avatar is tapped. Its add button
 * opens a dialog whose send button posts an add-friend request and then disables that button.
 */
package com.sydenex.news;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.sydenex.R;
import com.sydenex.common.base.BaseActivity;
import com.sydenex.common.base.ResultBase;
import com.sydenex.common.task.HttpAsyncTask;
import com.sydenex.news.base.SearchFriend;
import com.sydenex.utils.CommonUtils;
import com.sydenex.utils.SharedPreUtil;
import com.sydenex.utils.StringUtils;
import com.sydenex.utils.UrlUtils;
import com.sydenex.video.AuthorActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SearchFriendActivity extends BaseActivity {
    private EditText search;
    private ImageView search_img;
    private RecyclerView search_friend_rv;
    private RecyclerView.Adapter adapter;
    private List<SearchFriend> list;
    private LinearLayoutManager layoutManager;
    @Override
    protected void initView() {
        setTitleText("搜索");
        search_img=(ImageView)findViewById(R.id.search_img);
        search=(EditText)findViewById(R.id.search);
        search_friend_rv=(RecyclerView) findViewById(R.id.search_friend_rv);
        initData();
        initClick();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_friend;
    }
    private void initData(){
        // Nested scrolling is turned off so the list does not take part in a scrolling parent's
        // nested scroll.
        search_friend_rv.setNestedScrollingEnabled(false);
        layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.findFirstVisibleItemPosition();
        search_friend_rv.setLayoutManager(layoutManager);
        //list初始化
        list=new ArrayList<>();
        //adapter初始化
        adapter=new RecyclerView.Adapter() {
            // Each row inflates item_search_friend without attaching it to the parent, because
            // RecyclerView attaches it itself; the activity is passed as the holder's Context for
            // Glide and the dialogs.
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view=getLayoutInflater().inflate(R.layout.item_search_friend,parent,false);
                return new MyHolder(view,SearchFriendActivity.this);
            }

            // Reads the activity's list field on each call, so a list reassigned by a search
            // result is picked up without resetting the adapter.
            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((MyHolder)holder).setTag(list.get(position));
            }

            @Override
            public int getItemCount() {
                return list.size();
            }
        };
        //添加adapter
        search_friend_rv.setAdapter(adapter);
    }
    private void initClick(){
        //添加点击事件
        search_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Appending an empty string turns the Editable into a String; an empty term
                // returns before any request is made.
                String findSomething=search.getText()+"";
                if(StringUtils.isEmpty(findSomething)){
                    return ;
                }
                // A TreeMap keeps the parameters ordered by key, something before userId, when
                // they are handed to HttpAsyncTask with the post map for the find-friend URL.
                Map map=new TreeMap<>();
                map.put("something",findSomething);
                map.put("userId",""+ SharedPreUtil.getIntegerUserInfo("pkId"));//用户ID
                new HttpAsyncTask(SearchFriendActivity.this, new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        // Only msg.what 1, whose obj is a ResultBase, is handled; any other
                        // message, and any result code other than "0", leaves the current list and
                        // display unchanged.
                        switch (msg.what){
                            case 1:
                                ResultBase resultBase=(ResultBase) msg.obj;
                                if("0".equals(resultBase.getCode())){
                                    // A new list replaces the old one instead of adding to it, so
                                    // each search shows only its own results; for a body holding
                                    // two objects the list ends with two items.
                                    list=new ArrayList<>();
                                    String body=resultBase.getBody();
                                    JSONArray array=JSON.parseArray(body);
                                    for(int i=0;i<array.size();i++){
                                        // Each array element is written back to JSON text and
                                        // mapped onto SearchFriend.
                                        SearchFriend searchFriend=JSON.parseObject(array.getString(i),SearchFriend.class);
                                        list.add(searchFriend);
                                    }
                                    updateData();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }).execute(CommonUtils.getUserPostMap(UrlUtils.USERINFO_FINDFRIENDBYSOMETHING),map);
            }
        });
    }
    //刷新页面
    private void updateData(){
        // notifyDataSetChanged redraws every row, since the whole list may have been swapped.
        adapter.notifyDataSetChanged();
    }
    /**
     * Holds one result row and rebinds it to a new SearchFriend each time RecyclerView reuses the
     * view.
     */
    private class MyHolder extends RecyclerView.ViewHolder{
        private TextView author_name;
        private ImageView user_head;
        private android.widget.Button add_btn;
        private Drawable.ConstantState addBtnBgState;
        private SearchFriend mInfo;
        private EditText textView;
        private Context mContext;
        public MyHolder(View itemView, Context Context) {
            super(itemView);
            mContext=Context;
            initView();
        }
        private void initView(){
            user_head=(ImageView)itemView.findViewById(R.id.user_head);
            author_name=(TextView)itemView.findViewById(R.id.author_name);
            add_btn=(android.widget.Button) itemView.findViewById(R.id.add_btn);
            // A button with no background stores null; otherwise its ConstantState is kept once,
            // when the holder is created, so each bind can build a fresh copy.
            addBtnBgState=add_btn.getBackground()==null?null:add_btn.getBackground().getConstantState();
        }
        public void setTag(SearchFriend info){
            mInfo=info;
            setData();
        }
        public void setData(){
            // The avatar is loaded only when a path is present; otherwise user_head shows the default head.
            if(!StringUtils.isEmpty(mInfo.getAvatarPath())){
                Glide.with(mContext).load(mInfo.getAvatarPath()).into(user_head);
            }else{
                Glide.with(mContext).load(R.drawable.me_icon_header_default).into(user_head);
            }
            author_name.setText(mInfo.getName());
            // A fresh drawable from the saved state restores the original look on a reused holder
            // whose button was recoloured after an earlier send.
            add_btn.setBackgroundDrawable(addBtnBgState==null?null:addBtnBgState.newDrawable());
            //点击头像,查看作者信息
            user_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens AuthorActivity for this user's pkId with videoId "-1", using request
                    // code 15 so the result comes back to this activity.
                    Intent intent=new Intent(SearchFriendActivity.this, AuthorActivity.class);
                    intent.putExtra("pkId",mInfo.getPkId());
                    intent.putExtra("videoId","-1");
                    SearchFriendActivity.this.startActivityForResult(intent, 15);
                }
            });
            add_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder=new AlertDialog.Builder(mContext);
                    builder.setTitle("请输入验证信息");
                    // A new input box is created for each dialog and kept in the holder's textView
                    // field, which the send handler reads when the button is pressed.
                    textView=new EditText(mContext);
                    builder.setView(textView);
                    builder.setPositiveButton("发送", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The request carries the current user's pkId, the target's pkId, type
                            // "2" and the typed text; an empty message is sent as an empty string.
                            Map map=new TreeMap<>();
                            map.put("userId",""+SharedPreUtil.getIntegerUserInfo("pkId"));
                            map.put("friendId",mInfo.getPkId());
                            map.put("type","2");
                            map.put("message",""+textView.getText());
                            new HttpAsyncTask(mContext, new Handler(){
                                @Override
                                public void handleMessage(Message msg) {
                                    switch (msg.what){
                                        case 1:
                                            ResultBase resultBase=(ResultBase) msg.obj;
                                            if("0".equals(resultBase.getCode())){
                                                CommonUtils.showToastShort(mContext,"发送成功！");
                                                // On success the button stops accepting clicks and
                                                // gets a solid colour from resources, so it no
                                                // longer opens the dialog.
                                                add_btn.setClickable(false);
                                                add_btn.setBackgroundColor(mContext.getResources().getColor(R.color.alivc_dialog_gesture_bg));
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }).execute(CommonUtils.getUserPostMap(UrlUtils.USERINFO_ADDFRIEND),map);
                        }
                    });
                    // A null listener means Cancel only closes the dialog.
                    builder.setNegativeButton("取消",null);
                    builder.show();
                }
            });
        }
    }
}
