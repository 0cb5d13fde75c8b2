/*
 * Lets the user pick a friend to mention. On view setup it requests the friend list for the stored
 * user id, sending auth and IMEI headers, and fills the RecyclerView through ATFriendAdapter.
 * Tapping a row returns "@name " text and that friend's pkId to the calling activity through
 * setResult. An empty list, a false success flag or a request error all show the same "no friends"
 * dialog.
 */
package com.sydenex.follow.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sydenex.MyApplication;
import com.sydenex.R;
import com.sydenex.adapter.ATFriendAdapter;
import com.sydenex.common.base.BaseActivity;
import com.sydenex.common.web.OnResultCallBack;
import com.sydenex.common.web.WebUrl;
import com.sydenex.follow.bean.FriendsListBean;
import com.sydenex.utils.SharedPreUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

/**
 * Description : 选择@的好友ui
 */
public class ATFriendActivity extends BaseActivity {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    //适配器
    private ATFriendAdapter mAdapter;
    //bean
    private FriendsListBean mBean;
    //传递参数
    public static final String EDITCONTEXT = "context";
    public static final String EDITPKID = "pkid";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_atfriend;
    }

    @Override
    protected void initView() {
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        setTitleText("选择好友");
        OkHttpUtils
                .get()
                .url(WebUrl.GETFRIENDS)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("userId", SharedPreUtil.getInt("userInfo", "pkId", -1)+"")
                .build()
                .execute(new OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean b, String s) {
                        Log.d("tesst",s);
                        // Only a true flag is parsed as JSON; anything else gets the empty-list
                        // dialog.
                        if(b){
                            mBean = new Gson().fromJson(s,FriendsListBean.class);
                            // With an empty body, neither the adapter nor the listener is created,
                            // so mAdapter stays null.
                            if (mBean.getBody().size() > 0) {
                                 mAdapter = new ATFriendAdapter(R.layout.item_friendui,mBean.getBody());
                                 //点击事件
                                adapterLinsener();
                                recyclerview.setAdapter(mAdapter);
                            }else{
                                showBaseDialog("暂无好友！", "ok");
                            }
                        }else {
                            showBaseDialog("暂无好友！", "ok");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Errors are logged and get the same dialog as a failed request.
                        Log.d("tessterr",e.toString());
                        showBaseDialog("暂无好友！", "ok");
                    }
                });
    }

    /**
     * 添加监听
     */
    private void adapterLinsener() {
        //item的点击事件
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //传递参数
                dissOper("@"+mBean.getBody().get(position).getName()+" ",mBean.getBody().get(position).getPkId());
            }
        });
    }

    /**
     * 把选中的好友作为结果返回
     */
    private void dissOper(String context,int pkid){
        Intent intent = new Intent();
        intent.putExtra(EDITCONTEXT,context);
        intent.putExtra(EDITPKID,pkid);
        // Set before finish so the result reaches the calling activity.
        setResult(RESULT_OK,intent);
        finish();
    }
}
