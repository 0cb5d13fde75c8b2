/*
 * Binds VideoInfo items to a BaseQuickAdapter list and loads each row's thumbnail with Glide. The
 * image comes from the saved local cover path when the item's downloadOver flag is set, and
 * otherwise from the remote cover URL nested in the item's response. Each position gets its own
 * view type and item id, and holders are kept out of recycling.
 */
package com.sydenex.dkplayer.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sydenex.R;
import com.sydenex.dkplayer.bean.VideoInfo;

import java.util.List;

public class HomeAdapter extends BaseQuickAdapter<VideoInfo, BaseViewHolder> {
    public HomeAdapter(int layoutResId, @Nullable List<VideoInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoInfo item) {
        // This runs before the null check, so even the holder for a null item is kept out of
        // recycling.
        helper.setIsRecyclable(false);
        if (item == null) {
            return;
        }

        if (!item.isDownloadOver()){
            Glide.with(mContext)
                    .load(item.getResponse().getVideoBase().getCoverURL())
                    .into((ImageView) helper.getView(R.id.thumb));
        }else {
            Glide.with(mContext)
                    .load(item.getCoverPath())
                    .into((ImageView) helper.getView(R.id.thumb));
        }


        Glide.with(mContext)
                .load(item.isDownloadOver() ? item.getCoverPath() : item.getResponse().getVideoBase().getCoverURL())
                .into((ImageView) helper.getView(R.id.thumb));
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type gives each row its own type (position 3 is type 3),
        // so no two rows ever share a pooled holder.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so the ids move when items are inserted or removed above a
        // row.
        return position;
    }
}
