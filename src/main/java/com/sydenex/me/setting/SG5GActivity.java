/*
 * Shows a list of items fetched from the server and, when a flagged row is tapped, shows that
 * row's value as a QR code in an overlay. initView sets up the RecyclerView and overlay, then
 * sends one GET request to WebUrl.getFiveGeeBay with the stored Authorization token and the device
 * IMEI as headers. A successful response replaces the list field and attaches a new SG5GAdapter.
 * The item click listener reads from that same list field. Tapping the overlay hides it again.
 */
package com.sydenex.me.setting;

import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sydenex.MyApplication;
import com.sydenex.R;
import com.sydenex.adapter.SG5GAdapter;
import com.sydenex.common.OnClickFastListener;
import com.sydenex.common.base.BaseActivity;
import com.sydenex.common.web.OnResultCallBack;
import com.sydenex.common.web.WebUrl;
import com.sydenex.qukuai.bean.SG5GBean;
import com.sydenex.utils.SharedPreUtil;
import com.google.gson.Gson;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SG5GActivity extends BaseActivity {
    @BindView(R.id.sg_recycler)
    RecyclerView sg_recycler;

    /**
     * Stays null until a response with code 0 arrives; it is created then with the list from that
     * response.
     */
    SG5GAdapter adapter;

    LinearLayoutManager manager;

    @BindView(R.id.qrcode)
    ImageView qrcode;
    @BindView(R.id.qrcode_rl)
    RelativeLayout qrcode_rl;

    /**
     * Starts as an empty list and is replaced by the server data. The item click handler indexes
     * this field, so it must be the same list that was handed to the adapter.
     */
    List<SG5GBean.Data> list;

    /**
     * Holds the QR bitmap for the most recently tapped flagged row; each such tap replaces it.
     */
    private Bitmap mBitmap;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sg5_g;
    }

    @Override
    protected void initView() {
        setTitleText("5G视代申购");
        list = new ArrayList<>();
        manager=new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        manager.findFirstVisibleItemPosition();
        sg_recycler.setLayoutManager(manager);
        // Tapping anywhere on the overlay hides it and shows the list again.
        qrcode_rl.setOnClickListener(new OnClickFastListener() {
            @Override
            public void onFastClick(View v) {
                qrcode_rl.setVisibility(View.GONE);
            }
        });
        // The token is read from the stored user info on each call; the IMEI comes from
        // MyApplication.
        OkHttpUtils.get().url(WebUrl.getFiveGeeBay).addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei",MyApplication.getIMEI()).build().execute(new OnResultCallBack() {
            @Override
            public void onSuccess(boolean result, String response) {
                // When result is false nothing is shown: the list stays empty and no adapter is
                // attached.
                if (result){
                    SG5GBean bean= new Gson().fromJson(response,SG5GBean.class);
                    // Only code 0 fills the list. Any other code leaves the screen without an
                    // adapter.
                    if (bean.getCode()==0){
                        list=bean.getData();
                        adapter=new SG5GAdapter(R.layout.item_sg5_g,list);
                        sg_recycler.setAdapter(adapter);
                        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                // Rows whose flag is false ignore taps. position indexes the list
                                // that was given to the adapter.
                                if(list.get(position).isFlag()){
                                    // Encodes the row's value into a 300 by 300 pixel QR bitmap.
                                    // No extra bitmap is passed as the last argument.
                                    mBitmap= CodeUtils.createImage(list.get(position).getValue(),300
                                    ,300,null);
                                    qrcode.setImageBitmap(mBitmap);
                                    qrcode_rl.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request only shows a toast; the list stays empty.
                Toast.makeText(getApplicationContext(), "网络请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
