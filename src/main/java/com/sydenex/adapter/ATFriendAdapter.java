/*
 * Binds each friend record to a row: Glide loads the avatar URL into the head image, and the name
 * goes into the name text, in rows built from the layout id passed to the constructor.
 */
package com.sydenex.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sydenex.R;
import com.sydenex.follow.bean.FriendsListBean;

import java.util.List;

public class ATFriendAdapter extends BaseQuickAdapter<FriendsListBean.BodyBean, BaseViewHolder> {

    public ATFriendAdapter(int layoutResId, @Nullable List<FriendsListBean.BodyBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FriendsListBean.BodyBean item) {
        ImageView user_head = helper.getView(R.id.user_head);
        // Glide is tied to the adapter's context, and each bind replaces the image that a recycled
        // row held.
        Glide.with(mContext).load(item.getAvatarPath()).into(user_head);
        helper.setText(R.id.user_name,item.getName());
    }
}
