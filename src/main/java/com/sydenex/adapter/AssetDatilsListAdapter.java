/*
 * Fills each asset detail row with the entry's income type, creation date and djc amount, in rows
 * built from the layout id given to the constructor.
 */
package com.sydenex.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sydenex.R;
import com.sydenex.qukuai.bean.AssetDatilsListBean;

import java.util.List;

public class AssetDatilsListAdapter  extends BaseQuickAdapter<AssetDatilsListBean.DataBean, BaseViewHolder> {
    private String status;
    public AssetDatilsListAdapter(int layoutResId, @Nullable List<AssetDatilsListBean.DataBean> data,String status) {
        super(layoutResId, data);
        this.status = status;
    }

    @Override
    protected void convert(BaseViewHolder helper, AssetDatilsListBean.DataBean item) {
            helper.setText(R.id.qk_item_name,item.getIncomeType());
            helper.setText(R.id.qk_item_time,item.getCreatedDate());
            // Joining the amount with an empty string hands setText the text form of the number.
            helper.setText(R.id.qk_item_money, item.getDjc() + "");
    }
}
