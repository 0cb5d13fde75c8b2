/*
 * Binds each liked-video row, showing the children's play count and loading the children's cover
 * URL with Glide using a centre-cropped placeholder.
 */
package com.sydenex.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sydenex.R;
import com.sydenex.common.beans.MyLoveBeans;

import java.util.List;

public class MyLoveAdapter extends BaseQuickAdapter<MyLoveBeans.BodyBean.RecordsBean, BaseViewHolder> {
    public MyLoveAdapter(int layoutResId, @Nullable List<MyLoveBeans.BodyBean.RecordsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyLoveBeans.BodyBean.RecordsBean item) {
        final ImageView head_iv = helper.getView(R.id.imgs);
        // The same placeholder drawable is used both while loading and on a load error.
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.zhanweitu)
                .error(R.mipmap.zhanweitu)
                .centerCrop();
        // A missing item, missing children, or null count all fall back to showing 0 rather than
        // leaving old text from a recycled row.
        if (item != null && item.getChildren() != null && item.getChildren().getLiveNum() != null) {

            helper.setText(R.id.bf_nub, "" + item.getChildren().getLiveNum());
        } else {
            helper.setText(R.id.bf_nub, "" + 0);
        }
        // Taps on the cover go to the host through the adapter's child-click listener.
        helper.addOnClickListener(R.id.imgs);//点击
        // Without children no load starts; the row is cleared and shows the placeholder.
        if (item.getChildren() != null) {

            Glide.with(mContext)
                    .load(item.getChildren().getCoverUrl())
                    .apply(options)
                    .into(head_iv);
        } else {
            // Clearing cancels any pending Glide load on this recycled view, so an earlier request
            // cannot overwrite the placeholder.
            Glide.with(mContext).clear(head_iv);
            head_iv.setImageResource(R.mipmap.zhanweitu);
        }
    }
}
