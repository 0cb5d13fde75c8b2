/*
 * Shows a paged list of the friends invited by the user whose name and id arrive in the launching
 * Intent, fetching ten at a time from the wallet friend-list endpoint. initView reads the extras
 * and calls initData for page 1. The first successful response creates the adapter and wires up
 * load-more; each later page comes from onLoadMoreRequested advancing index before calling
 * initData again. All pages pile into list, which the adapter shares, so taps index into that same
 * list. Tapping a row opens another instance of this activity for that friend, so the user drills
 * down one level per screen.
 */
package com.sydenex.qukuai;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sydenex.MyApplication;
import com.sydenex.R;
import com.sydenex.adapter.InviteWallteAdapter;
import com.sydenex.common.base.BaseActivity;
import com.sydenex.common.view.CustomLoadMoreView;
import com.sydenex.common.web.OnResultCallBack;
import com.sydenex.common.web.WebUrl;
import com.sydenex.qukuai.bean.InviteWalletBean;
import com.sydenex.utils.SharedPreUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class InviteWalletDatailsTwoActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    private LinearLayoutManager layoutManager;
    @BindView(R.id.asset_recyclerviewList)
    RecyclerView invite_list_recycler;
    private InviteWallteAdapter adapter;
    private String uName;
    private String uId;
    /**
     * 1-based page number sent as "page"; it is advanced before a request and stepped back when a
     * later page fails, so the next load-more asks for the failed page again.
     */
    private int index = 1;
    private int pageSize = 10;
    /**
     * Shared with the adapter built on page 1; later pages append to it in place rather than
     * replacing it.
     */
    private List<InviteWalletBean.DataBean> list;

    @Override
    protected void initView() {
        setTitleBarBKG(getResources().getColor(R.color.wallet_color));
        uName = getIntent().getStringExtra("name");
        uId = getIntent().getStringExtra("userId");
        // The title is the friend's name followed by a fixed suffix; a missing "name" extra shows
        // as "null" through string concatenation.
        setTitleText(uName + "的邀请好友");
        MyApplication.getInstance().addActivity(this);
        setRightText("返回我的");
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.findFirstVisibleItemPosition();
        invite_list_recycler.setLayoutManager(layoutManager);
        // Must exist before initData runs, because the callback appends to it.
        list = new ArrayList<>();
        initData();
    }

    @Override
    public void setRightOper() {
        super.setRightOper();
        MyApplication.getInstance().exitActivity();

    }

    /**
     * Sends page, size and the target userId with the stored Authorization header and IMEI; the
     * callback uses index to choose between first-page setup and load-more completion.
     */
    private void initData() {
        OkHttpUtils
                .get()
                .url(WebUrl.GETWALLETFRIENDLIST)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("page", "" + index)
                .addParams("size", "" + pageSize)
                .addParams("userId", "" + uId)
                .build()
                .execute(new OnResultCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("KEVINTAG", "onError :" + e.getMessage());
                        Log.d("inviterespfriend", "err" + e.toString() + "uid" + uId);
                        // Only later pages roll back, because the adapter is created only by a
                        // successful first page; a page 1 error is just logged.
                        if (index > 1) {
                            index--;
                            adapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onSuccess(boolean success, String response) {
                        Log.d("inviterespfriend", response);
                        if (success) {
                            Gson gson = new Gson();
                            InviteWalletBean data = gson.fromJson(response, InviteWalletBean.class);
                            // Appends every row of the page: with index 2 and ten rows returned,
                            // list grows from 10 to 20 entries before the footer is updated.
                            for (int i = 0; i < data.getData().size(); i++) {
                                list.add(data.getData().get(i));
                            }
                            // Page 1 builds the adapter over list and attaches the load-more
                            // listener, footer view and click handler; later pages only report the
                            // footer state.
                            if (index == 1) {
                                adapter = new InviteWallteAdapter(R.layout.item_invite_wallet, list);
                                invite_list_recycler.setAdapter(adapter);
                                adapter.setOnLoadMoreListener(InviteWalletDatailsTwoActivity.this, invite_list_recycler);
                                adapter.setLoadMoreView(new CustomLoadMoreView());
                                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        Intent intent = new Intent(mContext, InviteWalletDatailsTwoActivity.class);
                                        intent.putExtra("name", list.get(position).getOutUserName());
                                        // The out-user id is turned into a String by concatenation
                                        // because the next instance reads it with getStringExtra.
                                        intent.putExtra("userId", list.get(position).getOutUserId() + "");
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                // A non-empty later page re-arms the footer for another request;
                                // an empty one marks the end so no further load-more is requested.
                                if (data.getData().size() > 0)
                                    adapter.loadMoreComplete();
                                else
                                    adapter.loadMoreEnd();
                            }

                        } else if (index > 1) {
                            // A refused later page fails the footer, as onError does, for a retry.
                            index--;
                            adapter.loadMoreFail();
                        }


                    }
                });

    }

    @Override
    public void onLoadMoreRequested() {
        // Advance before fetching: if page 3 fails, index returns to 2 and the next load-more asks
        // for page 3 again.
        index++;
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_wallet_datails;
    }
}
