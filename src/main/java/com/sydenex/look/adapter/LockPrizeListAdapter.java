/*
 * Fills one list row per prize record, writing into three text views of the row layout given at
 * construction: the user's phone after it passes through Util.dealPhoneNumber, the summed amount
 * and the user name.
 */
package com.sydenex.look.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sydenex.R;
import com.sydenex.look.beans.LockPrizeBean;
import com.sydenex.utils.Util;

import java.util.List;

public class LockPrizeListAdapter extends BaseQuickAdapter<LockPrizeBean.DataBean.RecordsBean, BaseViewHolder> {

    public LockPrizeListAdapter(int layoutResId, @Nullable List<LockPrizeBean.DataBean.RecordsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LockPrizeBean.DataBean.RecordsBean item) {

        // Prefixing "" turns every value into text, so a null name shows as the word "null" rather
        // than failing.
        helper
                .setText(R.id.qk_item_phone,""+ Util.dealPhoneNumber(item.getDjlUserPhone()))
                .setText(R.id.qk_item_money,""+item.getSumDjl())
                .setText(R.id.qk_item_name,""+item.getDjlUserName());

    }
}
