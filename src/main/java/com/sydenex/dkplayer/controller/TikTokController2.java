/*
 * A video controller overlay for a vertical feed. initView looks up the thumbnail, like layout,
 * shop image and the left and right action views, and the getters hand them out so outside code
 * can bind images and listeners. setPlayState shows the thumbnail while the player is idle and
 * hides it once playback starts. setLeftRightData fills the name and the follow and like
 * indicators from one feed record. Both setLeftRightData and the getters depend on initView having
 * run first, because every view field stays null until then.
 */
package com.sydenex.dkplayer.controller;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydenex.R;
import com.sydenex.common.beans.MyLoveBeans;
import com.sydenex.dkplayer.layout.LikeLayout;
import com.sydenex.dkplayer.view.CircleImageView;
import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.util.L;

public class TikTokController2 extends BaseVideoController {

    private ImageView thumb;
    private LikeLayout likeLayout;
    private ImageView shop_Img;

    public TikTokController2(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public TikTokController2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public TikTokController2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }
    /**
     * Assigned in each of the three constructors, right after the matching super call.
     */
    private Context context;

    @Override
    protected int getLayoutId() {
        // Every id looked up in initView must exist in this layout, or findViewById returns null
        // and any later use of that field throws.
        return R.layout.layout_tiktok_controller;
    }
    private TextView tiktok_left_name,tiktok_left_title;

    private CircleImageView tiktok_right_head1;
    private LinearLayout tiktok_right_zan1;
    private LinearLayout tiktok_right_pl1;
    private LinearLayout tiktok_right_zf1;

    private ImageView tiktok_right_head2;
    private ImageView tiktok_right_zan2;
    private ImageView tiktok_right_pl2;
    private ImageView tiktok_right_zf2;

    private TextView tiktok_right_zan3;
    private TextView tiktok_right_pl3;
    private TextView tiktok_right_zf3;


    @Override
    protected void initView() {
        super.initView();
        // These lookups fill the fields that the getters, setPlayState and setLeftRightData read.
        thumb = mControllerView.findViewById(R.id.iv_thumb);
        likeLayout = mControllerView.findViewById(R.id.likeLayout);
        shop_Img = mControllerView.findViewById(R.id.shop_Img);



        //        左侧用户名 标题
        tiktok_left_name = mControllerView.findViewById(R.id.tiktok_left_name);
        tiktok_left_title = mControllerView.findViewById(R.id.tiktok_left_title);
        //头像关注
        tiktok_right_head1 = mControllerView.findViewById(R.id.tiktok_right_head1);
//        点赞包括图标和数量 title
        tiktok_right_zan1 = mControllerView.findViewById(R.id.tiktok_right_zan1);
//        评论
        tiktok_right_pl1 = mControllerView.findViewById(R.id.tiktok_right_pl1);
//        转发
        tiktok_right_zf1 = mControllerView.findViewById(R.id.tiktok_right_zf1);
//        头像或加关注图标
        tiktok_right_head2 = mControllerView.findViewById(R.id.tiktok_right_head2);


//        点赞图标
        tiktok_right_zan2 = mControllerView.findViewById(R.id.tiktok_right_zan2);
//        评论图标
        tiktok_right_pl2 = mControllerView.findViewById(R.id.tiktok_right_pl2);
//        转发图标
        tiktok_right_zf2 = mControllerView.findViewById(R.id.tiktok_right_zf2);

//        点赞数量
        tiktok_right_zan3 = mControllerView.findViewById(R.id.tiktok_right_zan3);
//        评论数量
        tiktok_right_pl3 = mControllerView.findViewById(R.id.tiktok_right_pl3);
//        转发数量
        tiktok_right_zf3 = mControllerView.findViewById(R.id.tiktok_right_zf3);

        setOnClick();
    }

    private void setOnClick() {

    }

    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
        // Only these states are handled: idle shows the thumbnail, playing hides it, prepared only logs.
        // Any other state leaves the thumbnail visibility as it was.
        switch (playState) {
            case VideoView.STATE_IDLE:
                L.e("STATE_IDLE");
                thumb.setVisibility(View.VISIBLE);
                break;
            case VideoView.STATE_PLAYING:
                L.e("STATE_PLAYING");
                thumb.setVisibility(View.GONE);
                break;
            case VideoView.STATE_PREPARED:
                L.e("STATE_PREPARED");
                break;
        }
    }

    /**
     * Getters return the views found in initView so callers can set images, text and listeners;
     * each returns null if initView has not run yet.
     */
    public ImageView getThumb() {
        return thumb;
    }



    public LikeLayout getLikeLayout() {
        return likeLayout;
    }

    public ImageView getShop_Img() {
        return shop_Img;
    }


    public ImageView getTiktok_right_zan2() {
        return tiktok_right_zan2;
    }

    public ImageView getTiktok_right_pl2() {
        return tiktok_right_pl2;
    }

    public ImageView getTiktok_right_zf2() {
        return tiktok_right_zf2;
    }

    public TextView getTiktok_right_zan3() {
        return tiktok_right_zan3;
    }

    public TextView getTiktok_right_pl3() {
        return tiktok_right_pl3;
    }

    public TextView getTiktok_right_zf3() {
        return tiktok_right_zf3;
    }

    public CircleImageView getTiktok_right_head1() {
        return tiktok_right_head1;
    }

    public LinearLayout getTiktok_right_zan1() {
        return tiktok_right_zan1;
    }

    public LinearLayout getTiktok_right_pl1() {
        return tiktok_right_pl1;
    }

    public LinearLayout getTiktok_right_zf1() {
        return tiktok_right_zf1;
    }

    public ImageView getTiktok_right_head2() {
        return tiktok_right_head2;
    }

    /**
     * Writes the user name with a leading "@", then sets the follow icon's visibility and the like
     * icon's image from the record's two flags. A null record, or a null user info object, throws
     * NullPointerException at the first line.
     */
    public void setLeftRightData(MyLoveBeans.BodyBean.RecordsBean recordsBean) {
        tiktok_left_name.setText("@"+recordsBean.getUserInfoVo().getName());
        // A followed user hides the follow icon (GONE); otherwise it is shown.
        if (recordsBean.isFocusFlag()){//true就是关注
            tiktok_right_head2.setVisibility(View.GONE);
        }else {
            tiktok_right_head2.setVisibility(View.VISIBLE);
        }
        // Liked records get the pressed heart image, all others the plain one, so a reused
        // controller always resets the icon.
        if (recordsBean.isFondFlag()){//true就是点赞
            tiktok_right_zan2.setImageResource(R.mipmap.home_icon_like_pre);
        }else {
            tiktok_right_zan2.setImageResource(R.mipmap.home_icon_like);
        }
    }
}
