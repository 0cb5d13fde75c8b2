/*
 * Binds each of the user's own video rows: it shows the record's play count and loads the cover
 * URL from its play-info map with Glide, clearing the view when the map is absent.
 */
package com.sydenex.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sydenex.R;
import com.sydenex.common.beans.MyWorkBean;

import java.util.List;

public class MyWorkAdapter extends BaseQuickAdapter<MyWorkBean.BodyBean.RecordsBean, BaseViewHolder> {
    public MyWorkAdapter(int layoutResId, @Nullable List<MyWorkBean.BodyBean.RecordsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyWorkBean.BodyBean.RecordsBean item) {
        final ImageView head_iv = helper.getView(R.id.imgs);
        // The count is turned into text by concatenation with an empty string.
        helper.setText(R.id.bf_nub, "" + item.getLiveNum());
        // One option set covers placeholder, error image and centre crop.
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.zhanweitu)
                .error(R.mipmap.zhanweitu)
                .centerCrop();
        // Cover taps are reported through the adapter's child-click listener for the host to
        // handle.
        helper.addOnClickListener(R.id.imgs);//点击
        // The cover URL comes from the play-info map. Without the map the row is cleared and shows
        // the placeholder.
        if (item.getPlayInfoMap() != null) {

            Glide.with(mContext)
                    .load(item.getPlayInfoMap().getCoverUrl())
                    .apply(options)
                    .into(head_iv);
        } else {
            // The clear stops a pending load started for an earlier item in this view before the
            // placeholder is set.
            Glide.with(mContext).clear(head_iv);
            head_iv.setImageResource(R.mipmap.zhanweitu);
        }
    }
}
