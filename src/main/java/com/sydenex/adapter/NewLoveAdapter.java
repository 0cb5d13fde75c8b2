/*
 * A plain RecyclerView adapter over liked-video records. It inflates the item_mylove layout, shows
 * each record's play count, and loads its cover with Glide. Taps are forwarded through its own
 * OnItemClickListener. The list passed in is held by reference, so the caller and the adapter
 * share it.
 */
package com.sydenex.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sydenex.R;
import com.sydenex.common.beans.MyLoveBeans;

import java.util.List;

public class NewLoveAdapter extends RecyclerView.Adapter<NewLoveAdapter.ViewHolder> {
    private Context context;
    /**
     * The caller's list itself, not a copy. cleanData empties that same list.
     */
    private List<MyLoveBeans.BodyBean.RecordsBean> data;


    public NewLoveAdapter(Context context, List<MyLoveBeans.BodyBean.RecordsBean> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView attach the row itself while still using
        // the parent's layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_mylove, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Empties the shared list in place and refreshes every row. A null list is left alone.
     */
    public void cleanData() {
        if (data != null) {
            data.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Each record must have non-null children, since both the count and the cover URL are read
        // from them.
        holder.bf_nub.setText("" + data.get(position).getChildren().getLiveNum());
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.zhanweitu)
                .error(R.mipmap.zhanweitu)
                .centerCrop();
        // A null cover URL skips the load and shows the placeholder instead.
        if (data.get(position).getChildren().getCoverUrl() != null) {
            Glide.with(context)
                    .load(data.get(position).getChildren().getCoverUrl())
                    .apply(options)
                    .into(holder.imgs);
        } else {
            Glide.with(context).clear(holder.imgs);
            holder.imgs.setImageResource(R.mipmap.zhanweitu);
        }
        // A new listener is set on every bind and captures the position at bind time.
        holder.imgs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a registered listener, taps are ignored.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Requires non-null data, unlike cleanData, which tolerates null.
        return data.size();
    }

    /**
     * Caches the cover and count views once per inflated row, so binding does no view lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgs;
        private TextView bf_nub;

        public ViewHolder(View v) {
            super(v);
            imgs = (ImageView) v.findViewById(R.id.imgs);

            bf_nub = (TextView) v.findViewById(R.id.bf_nub);

        }
    }

    /**
     * Set through setOnItemClickListener. May stay null.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        public void onItemClick(View v, int position);
    }
}
