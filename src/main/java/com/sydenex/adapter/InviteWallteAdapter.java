/*
 * Binds wallet-invite records to rows showing the other user's name, phone, team income and
 * avatar, using the caller's layout.
 */
package com.sydenex.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sydenex.R;
import com.sydenex.qukuai.bean.InviteWalletBean;

import java.util.List;

public class InviteWallteAdapter extends BaseQuickAdapter<InviteWalletBean.DataBean, BaseViewHolder> {

    public InviteWallteAdapter(int layoutResId, @Nullable List<InviteWalletBean.DataBean> data) {
        super(layoutResId, data);
    }

    /**
     * Each field is concatenated with "", so numbers show in their default string form and nulls
     * show as "null"; the avatar uses the default head drawable as placeholder and on error.
     */
    @Override
    protected void convert(BaseViewHolder helper, InviteWalletBean.DataBean item) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.me_icon_header_default).error(R.drawable.me_icon_header_default);
        //用户名
        helper.setText(R.id.item_invite_name,item.getOutUserName()+"");
        //手机号
        helper.setText(R.id.item_invite_phone,item.getOutUserPhone()+"");
        //赚取币
        helper.setText(R.id.item_invite_money,item.getTeamIncome()+"");
        //头像
        Glide.with(mContext).load(""+item.getOutUserAvatar())
                .apply(options)
                .into(((ImageView) helper.getView(R.id.item_invite_head)));
    }
}
