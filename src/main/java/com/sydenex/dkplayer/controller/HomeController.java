/*
 * Drives the overlay drawn over a VideoView for one short video at a time. getLayoutId names the
 * layout, and initView looks up each overlay view inside mControllerView and stores it in a field.
 * setPlayState shows or hides the cover thumbnail as playback changes. setLeftRightData fills the
 * author name, title, avatar, follow badge, like icon and counters from one VideoInfo. The getters
 * return those same view instances, so they and setLeftRightData only have views to work with once
 * initView has run.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sydenex.R;
import com.sydenex.dkplayer.bean.VideoInfo;
import com.sydenex.dkplayer.layout.LikeLayout;
import com.sydenex.dkplayer.view.CircleImageView;
import com.sydenex.utils.NumberUtils;
import com.sydenex.utils.StringUtils;
import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.util.L;

public class HomeController extends BaseVideoController {
    private ImageView thumb;
    private LikeLayout likeLayout;
    private ImageView shop_Img;
    private TextView tiktok_left_name, tiktok_left_title;
    private CircleImageView tiktok_right_head1;
    private LinearLayout tiktok_right_zan1, tiktok_right_pl1, tiktok_right_zf1;
    private ImageView tiktok_right_head2, tiktok_right_zan2, tiktok_right_pl2, tiktok_right_zf2;
    private TextView tiktok_right_zan3, tiktok_right_pl3, tiktok_right_zf3, ds_nub;
    private ImageView dashang_img;
    /**
     * Context from the constructor, used only as the Glide request owner when the avatar is loaded
     * in setLeftRightData.
     */
    private Context context;

    public HomeController(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public HomeController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public HomeController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * TikTokController returns this same layout, so every id looked up in either initView must
     * exist in it.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.layout_tiktok_controller;
    }

    @Override
    protected void initView() {
        // The base setup runs before the lookups below, which all read from mControllerView.
        super.initView();
        thumb = mControllerView.findViewById(R.id.iv_thumb);
        likeLayout = mControllerView.findViewById(R.id.likeLayout);

        shop_Img = mControllerView.findViewById(R.id.shop_Img);
        tiktok_left_name = mControllerView.findViewById(R.id.tiktok_left_name);
        tiktok_left_title = mControllerView.findViewById(R.id.tiktok_left_title);
        tiktok_right_head1 = mControllerView.findViewById(R.id.tiktok_right_head1);
        tiktok_right_zan1 = mControllerView.findViewById(R.id.tiktok_right_zan1);
        tiktok_right_pl1 = mControllerView.findViewById(R.id.tiktok_right_pl1);
        tiktok_right_zf1 = mControllerView.findViewById(R.id.tiktok_right_zf1);

        tiktok_right_head2 = mControllerView.findViewById(R.id.tiktok_right_head2);
        tiktok_right_zan2 = mControllerView.findViewById(R.id.tiktok_right_zan2);
        tiktok_right_pl2 = mControllerView.findViewById(R.id.tiktok_right_pl2);
        tiktok_right_zf2 = mControllerView.findViewById(R.id.tiktok_right_zf2);

        tiktok_right_zan3 = mControllerView.findViewById(R.id.tiktok_right_zan3);
        tiktok_right_pl3 = mControllerView.findViewById(R.id.tiktok_right_pl3);
        tiktok_right_zf3 = mControllerView.findViewById(R.id.tiktok_right_zf3);
        ds_nub = mControllerView.findViewById(R.id.ds_nub);
        dashang_img = mControllerView.findViewById(R.id.dashang_img);
        setOnClick();
    }

    @Override
    public void setPlayState(int playState) {
        // The base class handles the new state first; this override only adds the thumbnail toggle
        // and a log line for three of the states.
        super.setPlayState(playState);
        // The thumbnail covers the surface until playback starts and comes back on idle. Any other
        // state leaves it as it is.
        switch (playState) {
            case VideoView.STATE_IDLE:
                L.e("STATE_IDLE");
                thumb.setVisibility(VISIBLE);
                break;
            case VideoView.STATE_PLAYING:
                L.e("STATE_PLAYING");
                thumb.setVisibility(GONE);
                break;
            case VideoView.STATE_PREPARED:
                L.e("STATE_PREPARED");
                break;
        }
    }

    /**
     * Returns the view stored by initView, or null if initView has not run yet; the other getters
     * below follow the same rule.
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

    public TextView getDs_nub() {
        return ds_nub;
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

    public ImageView getTiktok_dashang() {
        return dashang_img;
    }

    /**
     * Fills both sides of the overlay from one VideoInfo. Only the name view is checked, so a call
     * made before initView returns without doing anything instead of writing into null views.
     */
    public void setLeftRightData(VideoInfo videoInfo) {
        if (tiktok_left_name == null) {
            return;
        }

        // Only the first entry of the user list supplies the name here and the avatar below.
        tiktok_left_name.setText("@" + videoInfo.getUserInfo().get(0).getName());
        // The title is decoded by StringUtils.unicodeToString, and then each occurrence of one
        // fixed substring is replaced with DJL.
        tiktok_left_title.setText(StringUtils.unicodeToString(videoInfo.getTitle()).replace("抖音", "DJL"));

        // Placeholder and error both use the default header drawable, so a pending or failed
        // avatar load shows the default head.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.me_icon_header_default)
                .error(R.drawable.me_icon_header_default);

        Glide.with(context).load(videoInfo.getUserInfo().get(0).getAvatarPath())
                .apply(options)
                .into(tiktok_right_head1);

        // A followed author loses the follow badge: isFocusFlag true hides tiktok_right_head2,
        // false shows it.
        if (videoInfo.isFocusFlag()) {
            tiktok_right_head2.setVisibility(View.GONE);
        } else {
            tiktok_right_head2.setVisibility(View.VISIBLE);
        }

        // Both branches set an icon, so a later call with another video never keeps the previous
        // like state.
        if (videoInfo.isFondFlag()) {
            tiktok_right_zan2.setImageResource(R.mipmap.home_icon_like_pre);
        } else {
            tiktok_right_zan2.setImageResource(R.mipmap.home_icon_like);
        }
        // Counts arrive as strings and pass through Integer.parseInt, so "1234" becomes 1234
        // before getPraiseNumber formats it, and an empty or non-numeric string throws
        // NumberFormatException. Only the comment and repost counters are written here; the like
        // counter is left as it was.
        tiktok_right_pl3.setText(NumberUtils.getPraiseNumber(Integer.parseInt(videoInfo.getAppraiseNum())));
        tiktok_right_zf3.setText(NumberUtils.getPraiseNumber(Integer.parseInt(videoInfo.getRepostNum())));

    }

    private void setOnClick() {
    }

}
