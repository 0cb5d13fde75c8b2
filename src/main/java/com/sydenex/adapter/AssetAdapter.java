/*
 * Fills asset history rows from DJLAssetBean entries, and the status string given at construction
 * picks which fields appear. "DJL" shows the access-to label and the djl amount. Any other value
 * shows the income type and the djc amount. The time column is the same in both cases.
 */
package com.sydenex.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sydenex.R;
import com.sydenex.qukuai.bean.DJLAssetBean;

import java.util.List;

public class AssetAdapter  extends BaseQuickAdapter<DJLAssetBean.DataBean, BaseViewHolder> {
    private String status;
    public AssetAdapter(int layoutResId, @Nullable List<DJLAssetBean.DataBean> data,String status) {
        super(layoutResId, data);
        this.status = status;
    }

    @Override
    protected void convert(BaseViewHolder helper, DJLAssetBean.DataBean item) {
        // status must be non-null, because equals is called on it for every row.
        if (status.equals("DJL")){
            helper.setText(R.id.qk_item_name,item.getAccessTo());
        }else{
            helper.setText(R.id.qk_item_name,item.getIncomeType());
        }

        helper.setText(R.id.qk_item_time,item.getCreatedDate());
        if (status.equals("DJL")) {
            // Joining the amount with an empty string passes its text form to setText.
            helper.setText(R.id.qk_item_money, item.getDjl() + "");
        }else{
            helper.setText(R.id.qk_item_money, item.getDjc() + "");
        }
    }
}
