/*
 * Binds fan records to rows with avatar, name and a follow button whose label and background
 * follow isFocus; button and avatar taps go to the screen through the base adapter's child-click
 * listener.
 */
package com.sydenex.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sydenex.R;
import com.sydenex.common.beans.MyFansBean;

import java.util.List;

/**
 * 我的粉丝的Adapter
 */

public class MeFansAdapter extends BaseQuickAdapter<MyFansBean.BodyBean.RecordsBean, BaseViewHolder> {
    public MeFansAdapter(int layoutResId, @Nullable List<MyFansBean.BodyBean.RecordsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final MyFansBean.BodyBean.RecordsBean item) {
        // Registering both ids on each bind lets the screen tell a follow-button tap from an
        // avatar tap by view id.
        helper.addOnClickListener(R.id.gz_btn);
        helper.addOnClickListener(R.id.item_follow_head);

        //关注按钮
        if (!item.isFocus()) {
            // A fan not yet followed back shows "互相关注" on red, one already followed shows "取消关注"
            // on gray; both branches set text and background so recycled rows are reset.
            helper.setText(R.id.gz_btn, "互相关注");
            helper.getView(R.id.gz_btn).setBackgroundResource(R.drawable.redbtn_shape);

        }else{
            helper.setText(R.id.gz_btn, "取消关注");

            helper.getView(R.id.gz_btn).setBackgroundResource(R.drawable.shape_button_gray);

        }
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.me_icon_header_default).error(R.drawable.me_icon_header_default);

        //  头像
        Glide.with(mContext).load("" + item.getAvatarPath())
                .apply(options)
                .into((ImageView) helper.getView(R.id.item_follow_head));
        helper.setText(R.id.item_follow_name, item.getName());
        }
    }
