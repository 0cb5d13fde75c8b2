/*
 * Lists helper messages, each row showing the message content and its creation time reformatted
 * for display.
 */
package com.sydenex.me.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sydenex.R;
import com.sydenex.me.bean.FuyHelper;

import java.util.List;

public class FuyHelperAdapter extends BaseQuickAdapter<FuyHelper.Body.Records, BaseViewHolder> {

    public FuyHelperAdapter(int layoutResId, @Nullable List<FuyHelper.Body.Records> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FuyHelper.Body.Records item) {
        helper.setText(R.id.item_helper_content, item.getMessageContent());
        try {
            // For example, "YYYY-MM-DDTHH:MM:SS" becomes "YYYY-MM-DD HH:MM:SS", is cut to its
            // first 16 characters "YYYY-MM-DD HH:MM", and its dashes become dots, giving
            // "YYYY.MM.DD HH:MM". A null time or one shorter than 16 characters throws; the error
            // is printed and the time view keeps whatever text it had.
            helper.setText(R.id.item_helper_time, item.getCreatedTime()
                    .replace("T", " ")
                    .substring(0, 16)
                    .replace("-", "."));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
