/*
 * Shows the contacts list by placing a ContactsFragment into the activity_friend layout. A back
 * button closes the screen and a search button opens SearchFriendActivity. onCreate binds the two
 * image views, starts an asynchronous friends request and adds the fragment. The request's result
 * is only written to the log, so the contacts on screen come from the fragment alone.
 */
package com.sydenex.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.sydenex.MyApplication;
import com.sydenex.R;
import com.sydenex.common.web.OnResultCallBack;
import com.sydenex.common.web.WebUrl;
import com.sydenex.utils.SharedPreUtil;
import com.netease.nim.uikit.business.contact.ContactsFragment;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

public class FriendActivity extends AppCompatActivity {
    private ImageView searchFriend;
    private ImageView editBack;
    private ContactsFragment fragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend);
        searchFriend=(ImageView)findViewById(R.id.searchFriend);
        editBack=(ImageView)findViewById(R.id.editBack);
        // The request runs asynchronously, so the fragment is added right away rather than after
        // any response.
        initData();
        addContactFragment();
        editBack.setOnClickListener(new View.OnClickListener() {//回退按钮
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        searchFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(FriendActivity.this, SearchFriendActivity.class));
            }
        });
    }
    private void initData(){
        // Sends a GET with the stored Authorization value and the device IMEI as headers, and with
        // the stored integer pkId, turned into a string, as userId.
        OkHttpUtils.get().url(WebUrl.GETFRIENDSFORYX)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("userId", SharedPreUtil.getIntegerUserInfo("pkId") + "")
                .build()
                .execute(new OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean ret, String info) {
                        Log.d("friends",info);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("tessterr",e.toString());
                    }
                });
    }

    /**
     * Creates the contacts fragment and adds it to the R.id.contact_fragment container.
     */
    private void addContactFragment() {
        fragment = new ContactsFragment();
        fragment.setContainerId(R.id.contact_fragment);
        // replace removes whatever already sits in the container, and commitAllowingStateLoss lets
        // the commit go ahead even after the activity state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.contact_fragment, fragment).commitAllowingStateLoss();
    }
}
