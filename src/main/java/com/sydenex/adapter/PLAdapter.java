/*
 * Binds comment rows, showing the commenter's avatar, name, like count and text, plus a like icon
 * that is red or white from the item's own like flag. A private helper can instead ask the server
 * for the like state and repaint a given icon from the boolean body of the JSON reply.
 */
package com.sydenex.adapter;

import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sydenex.MyApplication;
import com.sydenex.R;
import com.sydenex.common.beans.PLBean;
import com.sydenex.common.web.OnResultCallBack;
import com.sydenex.common.web.WebUrl;
import com.sydenex.utils.SharedPreUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class PLAdapter extends BaseQuickAdapter<PLBean.BodyBean.RecordsBean, BaseViewHolder> {
    public PLAdapter(int layoutResId, @Nullable List<PLBean.BodyBean.RecordsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PLBean.BodyBean.RecordsBean item) {
        //设置头像
        RequestOptions options = new RequestOptions().placeholder(R.drawable.me_icon_header_default).error(R.drawable.me_icon_header_default);
        // The default header drawable stands in both while loading and when the avatar URL fails.
        ImageView view=helper.getView(R.id.iv_icon);
        Glide.with(mContext).load(item.getAvatarUrl()).apply(options).into(view);
        helper.setText(R.id.tv_name,""+item.getUserName());
        helper.setText(R.id.pl_dzNub,""+item.getPraisedNum());
        // Three spaces are appended after the comment text.
        helper.setText(R.id.tv_context,item.getAppraiseContent()+"   ");

        ImageView like_view=helper.getView(R.id.like_btn);
        // The icon follows the state carried by the item, with no server call during binding.
        if (item.getWhetherFond()){
            like_view.setImageResource(R.mipmap.redlike);
        }else {
            like_view.setImageResource(R.mipmap.white_like);
        }
        // Like taps reach the host through the child-click listener. Any change to the like state
        // must be reflected in the item and rebound.
        helper.addOnClickListener(R.id.like_btn);
    }

    //检查点赞状态
    private  void checkLikeStatus(final ImageView view, String appruasalId, BaseViewHolder helper) {
        // The POST carries the stored Authorization value and the device IMEI as headers. The
        // login id comes from the stored pkId, with -1 when none is saved. fondPosition is fixed
        // at "1".
        OkHttpUtils.post().url(WebUrl.CHECKLIKE)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("loginId", "" + SharedPreUtil.getInt("userInfo", "pkId", -1))
                .addParams("appraiseId",appruasalId)
                .addParams("fondPosition","1")
                .build().execute(new OnResultCallBack() {
            // On a request error, nothing happens and the icon keeps its current image.
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onSuccess(boolean success, String result) {
                Log.d("CHECKdianzan", result);
                if (success) {
                    try {
                        JSONObject obj = new JSONObject(result);
                        // The server answer is read from the boolean field body, where true means
                        // liked and selects the red icon.
                        if(obj.getBoolean("body")){
                            view.setImageResource(R.mipmap.redlike);
                        }else {
                            view.setImageResource(R.mipmap.white_like);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // The short toast covers only an unsuccessful result, not a JSON parse
                    // failure, which is printed instead.
                    Toast.makeText(mContext, "点赞失败，请检查网络！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
