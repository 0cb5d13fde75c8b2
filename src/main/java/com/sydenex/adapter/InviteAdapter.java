/*
 * Binds each Invite to a row showing name, phone and avatar, using the layout id the caller
 * supplies.
 */
package com.sydenex.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sydenex.R;
import com.sydenex.video.invite.Invite;

import java.util.List;

/**
 * 邀请一起赚的列表
 */

public class InviteAdapter extends BaseQuickAdapter<Invite, BaseViewHolder> {
    public InviteAdapter(int layoutResId, @Nullable List<Invite> data) {
        super(layoutResId, data);
    }


    /**
     * Appending "" turns a null name or phone into the text "null" instead of throwing; the avatar
     * shows the default head drawable while loading and on failure.
     */
    @Override
    protected void convert(BaseViewHolder helper, Invite item) {
        //HeadImg Glide

        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.me_icon_header_default).error(R.drawable.me_icon_header_default);
        //用户名
        helper.setText(R.id.item_invite_name, item.getName() + "");
        //手机号
        helper.setText(R.id.item_invite_phone, item.getPhone() + "");
        //头像
        Glide.with(mContext).load("" + item.getAvatarPath())
                .apply(options)
                .into((ImageView) helper.getView(R.id.item_invite_head));
    }
}
