/*
 * Supplies a RecyclerView with rows inflated from the comment item layout, and each row is left as
 * inflated, with no data bound. A click listener that takes a position and a text value can be set
 * from outside through the setter.
 */
package com.sydenex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydenex.R;

public class CommitAdapter  extends RecyclerView.Adapter<CommitAdapter.MyViewHolder>{
    private Context context;
    private LayoutInflater inflater;

    public CommitAdapter(Context context){
        this.context=context;
        // The inflater is taken once from the given context and reused for every row.
        inflater= LayoutInflater.from(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the item layout's parameters and leaves
        // attaching the view to the RecyclerView.
        View view =inflater.inflate(R.layout.item_video_commit,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
    }

    @Override
    public int getItemCount() {
        // The row count is fixed at 15, whatever data exists.
        return 15;
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        public MyViewHolder(View view)
        {
            super(view);
        }
    }
    public interface OnItemClickListener{
        void onItemClick(int pos, String point);
    }

    public OnItemClickListener mOnItemClickListerer;

    public void setmOnItemClickListerer(OnItemClickListener mOnItemClickListerer) {
        this.mOnItemClickListerer = mOnItemClickListerer;
    }
}
