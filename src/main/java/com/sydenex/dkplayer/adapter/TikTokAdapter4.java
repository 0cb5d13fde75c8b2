/*
 * RecyclerView adapter over MyCollectBean records. It inflates item_tik_tok and loads the
 * thumbnail with Glide. Unlike the sibling adapters, it has no remote fallback and always loads
 * the record's cover path.
 */
package com.sydenex.dkplayer.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sydenex.R;
import com.sydenex.common.beans.MyCollectBean;

import java.util.List;

public class TikTokAdapter4 extends RecyclerView.Adapter<TikTokAdapter4.VideoHolder> {
    /**
     * The caller's list is stored by reference, not copied, so getItemCount reflects the caller's
     * later changes.
     */
    private List<MyCollectBean.BodyBean.RecordsBean> videos;
    private Context context;

    public TikTokAdapter4(List<MyCollectBean.BodyBean.RecordsBean> videos, Context context) {
        this.videos = videos;
        this.context = context;
    }

    @NonNull
    @Override
    public VideoHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_tik_tok, viewGroup, false);
        return new VideoHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoHolder holder, int i) {
        // Throws if i is outside the list, so the list must not shrink without the adapter being
        // notified.
        MyCollectBean.BodyBean.RecordsBean item = videos.get(i);
        // No downloadOver check here, so coverPath has to be filled in before the row is bound for
        // an image to show.
        Glide.with(context)
                .load(item.getCoverPath())
                .into(holder.thumb);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }


    public class VideoHolder extends RecyclerView.ViewHolder {
        private ImageView thumb;

        VideoHolder(@NonNull View itemView) {
            super(itemView);
            // The view is looked up once per holder, so binding never searches the view tree
            // again.
            thumb = itemView.findViewById(R.id.thumb);
        }
    }
}
