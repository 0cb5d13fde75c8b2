/*
 * Renders the rows of a LockOpenFundingBean's lockHouse3 list into the row layout passed in, one
 * record per row with phone, amount and name.
 */
package com.sydenex.look.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sydenex.R;
import com.sydenex.look.beans.LockOpenFundingBean;
import com.sydenex.utils.Util;

import java.util.List;

public class LockWinList3Adapter extends BaseQuickAdapter<LockOpenFundingBean.DataBean.LockHouse3Bean, BaseViewHolder> {

    public LockWinList3Adapter(int layoutResId, @Nullable List<LockOpenFundingBean.DataBean.LockHouse3Bean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LockOpenFundingBean.DataBean.LockHouse3Bean item) {

        // Writes to the views qk_item_phone, qk_item_money and qk_item_name, which the row layout
        // must supply. The phone is handed to Util.dealPhoneNumber whatever its value, null
        // included.
        helper
                .setText(R.id.qk_item_phone,""+ Util.dealPhoneNumber(item.getDjlUserPhone()))
                .setText(R.id.qk_item_money,""+item.getSumDjl())
                .setText(R.id.qk_item_name,""+item.getDjlUserName());

    }
}
