/*
 * Binds one blocked-user row: the avatar is loaded with Glide from the item's avatar path, and the
 * default header image shows while it loads or if it fails. The row also shows the name and the
 * user number. The row's button opens a confirmation dialog. Confirming posts the row's BlackInfo
 * object as a sticky EventBus event for whichever subscriber lifts the block, and cancelling only
 * closes the dialog.
 */
package com.sydenex.me.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sydenex.R;
import com.sydenex.me.bean.BlackInfo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BlackInfoAdapter extends BaseQuickAdapter<BlackInfo, BaseViewHolder> {

    /**
     * Used both for Glide requests and for building the support AlertDialog, so it must be a
     * context that can host that dialog, such as an Activity.
     */
    private Context mContext;

    public BlackInfoAdapter(int layoutResId, @Nullable List<BlackInfo> data, Context context) {
        super(layoutResId, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final BlackInfo item) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.me_icon_header_default)
                .error(R.drawable.me_icon_header_default);

        Glide.with(mContext)
                .load(item.getAvatarPath())
                .apply(options)
                .into((ImageView) helper.getView(R.id.user_head));

        helper.setText(R.id.item_black_name, item.getName());
        // The user number follows a fixed label, and string concatenation prints a null number as
        // "null".
        helper.setText(R.id.msg, "5G视代号:" + item.getUserNo());

        // A new listener is set on every bind, so a recycled row's button always acts on the item
        // it now shows, not on one bound earlier.
        helper.getView(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(mContext)
                        .setTitle("提示")
                        .setMessage("确定要解除拉黑？")
                        .setPositiveButton("解除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Sticky posting keeps the event stored in EventBus, so a
                                // subscriber that registers after this click still receives this
                                // item.
                                EventBus.getDefault().postSticky(item);
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
            }
        });
        helper.setText(R.id.fans, "粉丝:" + 0);
    }
}
