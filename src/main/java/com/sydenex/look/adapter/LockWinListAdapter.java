/*
 * Renders the rows of a LockOpenFundingBean's lockHouse1 list, writing phone, sumDjl and name into
 * the three text views of each row.
 */
package com.sydenex.look.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sydenex.R;
import com.sydenex.look.beans.LockOpenFundingBean;
import com.sydenex.utils.Util;

import java.util.List;

public class LockWinListAdapter extends BaseQuickAdapter<LockOpenFundingBean.DataBean.LockHouse1Bean, BaseViewHolder> {

    public LockWinListAdapter(int layoutResId, @Nullable List<LockOpenFundingBean.DataBean.LockHouse1Bean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LockOpenFundingBean.DataBean.LockHouse1Bean item) {

        // A record whose fields were never set shows "null" for the name and "0.0" for the amount,
        // since the double field defaults to zero.
        helper
                .setText(R.id.qk_item_phone,""+ Util.dealPhoneNumber(item.getDjlUserPhone()))
                .setText(R.id.qk_item_money,""+item.getSumDjl())
                .setText(R.id.qk_item_name,""+item.getDjlUserName());

    }
}
