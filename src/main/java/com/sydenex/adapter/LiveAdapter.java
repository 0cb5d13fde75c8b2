/*
 * Binds Records to rows with a title, a play count and a cover image, and reports taps on the
 * cover through the base adapter's child-click listener.
 */
package com.sydenex.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sydenex.R;
import com.sydenex.video.live.Records;

import java.util.List;

/**
 * 月直播回放的adapter
 */

public class LiveAdapter extends BaseQuickAdapter<Records, BaseViewHolder> {
    public LiveAdapter(int layoutResId, @Nullable List<Records> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Records item) {
        ImageView imgs = helper.getView(R.id.imgs);
        // The play count is always shown as "0"; no field of the record feeds it.
        helper.setText(R.id.bf_nub, "0");
        if (item != null) {
            // A null title clears the text, so a recycled row does not keep an earlier title.
            if (item.getTitle() != null) {
                //回放标题
                helper.setText(R.id.bf_title, item.getTitle());

            } else {
                helper.setText(R.id.bf_title, "");
            }
        }
        // Cover taps reach the screen through OnItemChildClickListener; the cover loads with no
        // placeholder.
        helper.addOnClickListener(R.id.imgs);
        Glide.with(mContext).load(item.getCoverPath())
                .into(imgs);
    }
}
