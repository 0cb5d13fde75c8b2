/*
 * Binds UserInfo entries to rows with avatar, name and a follow button whose state comes from
 * isZan: false shows "关注" on red, true shows "取消关注" on gray.
 */
package com.sydenex.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sydenex.R;
import com.sydenex.login.model.UserInfo;

import java.util.List;

/**
 * 个人中的adapter
 */

public class MeFocusAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {
    public MeFocusAdapter(int layoutResId, @Nullable List<UserInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final UserInfo item) {
        // Follow-button and avatar taps go to the screen's OnItemChildClickListener, which tells
        // them apart by view id.
        helper.addOnClickListener(R.id.gz_btn);
        helper.addOnClickListener(R.id.item_follow_head);

        //关注按钮
        if (!item.isZan()) {
            helper.setText(R.id.gz_btn, "关注");
            helper.getView(R.id.gz_btn).setBackgroundResource(R.drawable.redbtn_shape);
        } else {
            helper.setText(R.id.gz_btn, "取消关注");
            helper.getView(R.id.gz_btn).setBackgroundResource(R.drawable.shape_button_gray);
        }
        // The avatar uses the default head drawable as placeholder and on error, and "" + turns a
        // null path into the text "null".
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.me_icon_header_default).error(R.drawable.me_icon_header_default);
        //  头像
        Glide.with(mContext).load("" + item.getAvatarPath())
                .apply(options)
                .into((ImageView) helper.getView(R.id.item_follow_head));
        helper.setText(R.id.item_follow_name, item.getName());
    }
}
