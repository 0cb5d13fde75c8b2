/*
 * Lists conversation records in search results, showing only each record's tags string in the
 * user_name text view.
 */
package com.sydenex.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sydenex.R;
import com.sydenex.follow.bean.ConversationBean;

import java.util.List;

public class SearchCVTAdapter  extends BaseQuickAdapter<ConversationBean.BodyBean.RecordsBean,BaseViewHolder> {
    public SearchCVTAdapter(int layoutResId, @Nullable List<ConversationBean.BodyBean.RecordsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ConversationBean.BodyBean.RecordsBean item) {
        // The tags text is placed in the view named user_name.
        helper.setText(R.id.user_name,item.getTags());
    }
}
