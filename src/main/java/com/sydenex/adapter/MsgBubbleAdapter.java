/*
 * Maps feedback messages to two chat bubble layouts by item type: type 1 uses the system layout
 * and type 2 the user layout.
 */
package com.sydenex.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sydenex.R;
import com.sydenex.common.beans.FeedBackBean;

import java.util.List;

/**
 * 消息气泡的adapter
 */

public class MsgBubbleAdapter extends BaseMultiItemQuickAdapter<FeedBackBean, BaseViewHolder> {

    public static final int FEEDBACKSYSTEM = 1;
    public static final int FEEDBACKUSER = 2;
    private Activity activity;

    /**
     * Each FeedBackBean has to report item type 1 or 2 to match a registered layout.
     */
    public MsgBubbleAdapter(@Nullable List<FeedBackBean> data, Activity activity) {
        super(data);
        this.activity = activity;
        // 绑定 Layout
        addItemType(FEEDBACKSYSTEM, R.layout.chat_system_ui);
        addItemType(FEEDBACKUSER, R.layout.chat_user_ui);

    }

    /**
     * Neither case sets any view, so each bubble shows only what its layout defines.
     */
    @Override
    protected void convert(BaseViewHolder helper, FeedBackBean item) {
        switch (helper.getItemViewType()) {
            case FEEDBACKSYSTEM:
                //系统层
                break;
            case FEEDBACKUSER:
                //用户层

                break;

        }
    }
}
