/*
 * Binds wallet history rows in one of two modes fixed at construction: status "1" shows num,
 * accessTo and accessTime, and any other value shows consumeTo, djlNum and rewardTime in the same
 * three views.
 */
package com.sydenex.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sydenex.R;
import com.sydenex.common.base.NewWalletFgBean;

import java.util.List;

public class NewWalletAdapter extends BaseQuickAdapter<NewWalletFgBean.DataBean, BaseViewHolder> {
    /**
     * Compared with equals on every bind, so it must not be null.
     */
    private String status;
    public NewWalletAdapter(int layoutResId, @Nullable List<NewWalletFgBean.DataBean> data,String status) {
        super(layoutResId, data);
        this.status=status;
    }

    @Override
    protected void convert(BaseViewHolder helper, NewWalletFgBean.DataBean item) {
        // The string literal is on the right, so a null status throws here rather than choosing
        // the second branch.
        if (status.equals("1")){
            helper.setText(R.id.qk_item_money,""+item.getNum());
            helper.setText(R.id.qk_item_name,""+item.getAccessTo());
            helper.setText(R.id.qk_item_time,item.getAccessTime());
        }else {
            helper.setText(R.id.qk_item_name,item.getConsumeTo());
            helper.setText(R.id.qk_item_money,""+item.getDjlNum());
            helper.setText(R.id.qk_item_time,item.getRewardTime());
        }
    }
}
