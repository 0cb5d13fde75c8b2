/*
 * Shows each record's description title and coin amount in a row, using the layout passed by the
 * caller.
 */
package com.sydenex.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sydenex.R;
import com.sydenex.qukuai.bean.LockDatilsList2Bean;

import java.util.List;

public class LockDatilsList2Adapter extends BaseQuickAdapter<LockDatilsList2Bean.DataBean, BaseViewHolder> {

    public LockDatilsList2Adapter(int layoutResId, @Nullable List<LockDatilsList2Bean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final LockDatilsList2Bean.DataBean item) {
        // INVISIBLE rather than GONE keeps the entry view's space, so rows stay aligned while it
        // is hidden.
        helper.getView(R.id.enter_ui).setVisibility(View.INVISIBLE);
        //类型说明
        helper.setText(R.id.qk_item_name, item.getDescribeTitle());
        //奖励币
        helper.setText(R.id.qk_item_money, item.getDjlNum()+"");
    }
}
