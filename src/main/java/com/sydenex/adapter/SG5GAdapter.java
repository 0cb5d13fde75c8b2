/*
 * Shows each key and value pair of the list in two text views, tv31 and tv32.
 */
package com.sydenex.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sydenex.R;
import com.sydenex.qukuai.bean.SG5GBean;

import java.util.List;

public class SG5GAdapter extends BaseQuickAdapter<SG5GBean.Data, BaseViewHolder> {
    public SG5GAdapter(int layoutResId, @Nullable List<SG5GBean.Data> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SG5GBean.Data item) {
        // Key and value are set as given, with no formatting.
        helper.setText(R.id.tv31,item.getKey());
        helper.setText(R.id.tv32,item.getValue());

    }
}
