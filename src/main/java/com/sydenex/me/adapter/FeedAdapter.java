/*
 * Renders feed records in two layouts, a user style and a system style, chosen per item through
 * the view types registered in the constructor. For either type the content text is set. If the
 * record has a picture URL, it is loaded with Glide into the image view; otherwise any pending
 * load is cancelled and a local placeholder is shown. Both layouts must therefore contain the ids
 * tv_context and fb_img.
 */
package com.sydenex.me.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sydenex.R;
import com.sydenex.me.bean.FeedBean;

import java.util.List;

public class FeedAdapter  extends BaseMultiItemQuickAdapter<FeedBean.BodyBean.RecordsBean, BaseViewHolder> {

    /**
     * Each record's item type must equal one of these values to select a layout.
     */
    public static final int MEUI = 0;
    public static final int SYSTEMUI = 1;



    public FeedAdapter(List<FeedBean.BodyBean.RecordsBean> data) {
        super(data);
        // Maps each view type constant to the layout that items of that type are inflated from.
        addItemType(MEUI, R.layout.chat_user_ui);
        addItemType(SYSTEMUI, R.layout.chat_system_ui);


    }


    @Override
    protected void convert(BaseViewHolder helper, FeedBean.BodyBean.RecordsBean item) {

        // Shared placeholder and error image for the network load, built anew on each bind.
        RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.ic_default_image)     //加载成功之前占位图
                    .error(R.drawable.ic_default_image);//加载错误之后的错误图

            // Looked up before the switch because both layouts use the same id for the picture.
            ImageView imageView = helper.getView(R.id.fb_img);

        switch (helper.getItemViewType()) {
            case MEUI:

                // Concatenating with "" shows a null content as the text "null" rather than
                // failing.
                helper.setText(R.id.tv_context,""+item.getContent());
                // When there is no picture, any pending load is cleared and the recycled ImageView
                // shows the layout's placeholder again.
                if (!TextUtils.isEmpty(item.getPicture())){
                    Log.d("Picturekev",""+item.getPicture());
                    // Loading into the recycled view replaces any request Glide had already
                    // attached to it.
                    Glide.with(mContext).load(""+item.getPicture()).apply(options).into(imageView);//使用ImageView加载显示网络图片
                } else {
                    Glide.with(mContext).clear(imageView);
                    imageView.setImageResource(R.mipmap.zhanweitu);
                }

                break;

            case SYSTEMUI:


                 // Same binding as the user layout; only the layout and the log tag differ.
                 helper.setText(R.id.tv_context,""+item.getContent());
                if (!TextUtils.isEmpty(item.getPicture()))
                {
                    Log.d("Picturekevsys",""+item.getPicture());
                    Glide.with(mContext).load(""+item.getPicture()).apply(options).into(imageView);//使用ImageView加载显示网络图片
                } else {
                    Glide.with(mContext).clear(imageView);
                    imageView.setImageResource(R.mipmap.zhanweitu);
                }

                break;

        }
    }


}
