/*
 * Binds wallet expense rows, showing each entry's type, date and num.
 */
package com.sydenex.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sydenex.R;
import com.sydenex.common.base.PTExpendBean;

import java.util.List;

public class WalletAdapter extends BaseQuickAdapter<PTExpendBean.DataBean, BaseViewHolder> {
    /**
     * Compared against "1" on every bind, so it must be non-null.
     */
    private String status;
    public WalletAdapter(int layoutResId, @Nullable List<PTExpendBean.DataBean> data,String status) {
        super(layoutResId, data);
        this.status=status;
    }

    @Override
    protected void convert(BaseViewHolder helper, PTExpendBean.DataBean item) {
        // Type and date are set whatever the status.
        helper.setText(R.id.qk_item_name,item.getType());
        helper.setText(R.id.qk_item_time,item.getDate());
        if (status.equals("1")){
            helper.setText(R.id.qk_item_money,""+item.getNum());
        }else {
            helper.setText(R.id.qk_item_money,""+item.getNum());
        }

    }
}
