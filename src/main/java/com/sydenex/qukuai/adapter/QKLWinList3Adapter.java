/*
 * Fills each row of a list from a Level3Bean, showing the phone passed through
 * Util.dealPhoneNumber, the getDawrDjl value and the user name.
 */
package com.sydenex.qukuai.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sydenex.R;
import com.sydenex.qukuai.QuKuaiBean;
import com.sydenex.utils.Util;

import java.util.List;

public class QKLWinList3Adapter extends BaseQuickAdapter<QuKuaiBean.DataBean.Level3Bean, BaseViewHolder> {


    public QKLWinList3Adapter(int layoutResId, @Nullable List<QuKuaiBean.DataBean.Level3Bean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, QuKuaiBean.DataBean.Level3Bean item) {
        // Concatenating with an empty string converts each value to text, and a null prints as
        // null.
        holder.setText(R.id.qk_item_phone,""+ Util.dealPhoneNumber(item.getUserPhone()));
        holder.setText(R.id.qk_item_money,""+item.getDawrDjl());
        holder.setText(R.id.qk_item_name,""+item.getUserName());
    }
}
