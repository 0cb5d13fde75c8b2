/*
 * Binds lock-detail records to rows of type and amount, and shows the entry view only when the
 * amount is nonzero and the search type is not "reg".
 */
package com.sydenex.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sydenex.R;
import com.sydenex.qukuai.bean.LockDatailsBean;

import java.util.List;

/**
 * 锁定的详情
 */

public class LockDatilsListAdapter extends BaseQuickAdapter<LockDatailsBean.DataBean, BaseViewHolder> {

    public LockDatilsListAdapter(int layoutResId, @Nullable List<LockDatailsBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final LockDatailsBean.DataBean item) {
        //类型
        helper.setText(R.id.qk_item_name, item.getType());
        //奖励币
        helper.setText(R.id.qk_item_money, item.getNum() + "");
        // The amount is compared as text, so only the exact string "0.000000" counts as zero; both
        // branches set visibility so a recycled row does not keep the previous row's state.
        if (item.getNum().equals("0.000000") || item.getSearchType().equals("reg")) {
            helper.getView(R.id.enter_ui).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.enter_ui).setVisibility(View.VISIBLE);
        }
    }
}
