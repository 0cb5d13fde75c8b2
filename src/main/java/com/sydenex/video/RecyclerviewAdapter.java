/*
 * Binds a list of work records to item_mylove rows, each showing the record's liveNum and, when
 * present, its cover image, and reports taps on the image to an optional listener. The adapter
 * holds the very list object it was given, so changes the caller makes to that list appear after a
 * notify call.
 */
package com.sydenex.video;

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
import com.sydenex.common.beans.MyWorkBean;

import java.util.List;

public class RecyclerviewAdapter extends RecyclerView.Adapter<RecyclerviewAdapter.ViewHolder> {
    private Context context;
    private List<MyWorkBean.BodyBean.RecordsBean> data;

    public RecyclerviewAdapter(Context context, List<MyWorkBean.BodyBean.RecordsBean> data) {
        this.context = context;
        this.data = data;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_mylove, parent, false);
        return new ViewHolder(view);
    }


    public interface OnItemClickListener{
        public void onItemClick(View view,int position);
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }
    private OnItemClickListener onItemClickListener;
    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        viewHolder.bf_nub.setText(data.get(i).getLiveNum()+"");
        RequestOptions options=new RequestOptions()
                .placeholder(R.mipmap.zhanweitu)
                .error(R.mipmap.zhanweitu)
                .centerCrop();
        // The cover loads only when playInfoMap is present; the same placeholder shows while
        // loading and on error, cropped to fill the view.
        if (data.get(i).getPlayInfoMap()!=null){
             Glide.with(context).load(data.get(i).getPlayInfoMap().getCoverUrl()).apply(options).into(viewHolder.imgs);
        }

        // Position captured at bind time for the click callback.
        final int position = i;
        viewHolder.imgs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is checked when clicked, so it may be set after rows are bound;
                // with none set, taps do nothing.
                if (onItemClickListener!=null){
                    onItemClickListener.onItemClick(v,position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgs;
        private TextView bf_nub;
        public ViewHolder(View itemView) {
            super(itemView);
             imgs = itemView.findViewById(R.id.imgs);
             bf_nub = itemView.findViewById(R.id.bf_nub);

        }
    }


}
