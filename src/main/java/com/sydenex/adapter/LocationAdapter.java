/*
 * Binds each location entry to a row of its name and full address, using the caller's layout.
 */
package com.sydenex.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sydenex.R;
import com.sydenex.follow.bean.LocationBean;

import java.util.List;

/**
 * 地址列表的adapter
 */

public class LocationAdapter extends BaseQuickAdapter<LocationBean.BodyBean, BaseViewHolder> {
    public LocationAdapter(int layoutResId, @Nullable List<LocationBean.BodyBean> data) {
        super(layoutResId, data);
    }

    /**
     * setText returns the holder, so the two calls chain on the same row.
     */
    @Override
    protected void convert(BaseViewHolder helper, LocationBean.BodyBean item) {
        //地址名称
        helper.setText(R.id.location_title,item.getName())
                //详细地址
                .setText(R.id.location_detailed,item.getAddress());
    }
}
