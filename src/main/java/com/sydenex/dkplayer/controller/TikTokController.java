/*
 * Drives the overlay drawn over a VideoView, using the same layout and view ids as HomeController
 * plus a dashang container. initView stores each view in a field, and setPlayState hides the cover
 * thumbnail while playing and shows it on idle. Four setLeftRightData overloads each fill name,
 * title, avatar, badges and counters from a different record type. They differ in where the data
 * sits, in whether counts are parsed from strings, and in which views they leave untouched. Only
 * one overload checks for missing views, so callers should wait until initView has run.
 */
package com.sydenex.dkplayer.controller;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sydenex.R;
import com.sydenex.common.beans.MyCollectBean;
import com.sydenex.common.beans.MyLoveBeans;
import com.sydenex.common.beans.MyWorkBean;
import com.sydenex.dkplayer.layout.LikeLayout;
import com.sydenex.dkplayer.view.CircleImageView;
import com.sydenex.utils.NumberUtils;
import com.sydenex.utils.StringUtils;
import com.sydenex.video.model.RankInfo;
import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.util.L;

public class TikTokController extends BaseVideoController {
    private ImageView thumb;
    private LikeLayout likeLayout;
    private ImageView shop_Img;
    private TextView tiktok_left_name, tiktok_left_title;
    private CircleImageView tiktok_right_head1;
    private LinearLayout tiktok_right_zan1, tiktok_right_pl1, tiktok_right_zf1;
    private ImageView tiktok_right_head2, tiktok_right_zan2, tiktok_right_pl2, tiktok_right_zf2;
    private TextView tiktok_right_zan3, tiktok_right_pl3, tiktok_right_zf3,ds_nub;
    /**
     * Container looked up in initView; unlike the other view fields it can also be replaced
     * through setDashang.
     */
    private LinearLayout  dashang;
    private ImageView dashang_img;
    /**
     * Context from the constructor, used only as the Glide request owner in the setLeftRightData
     * overloads.
     */
    private Context context;

    public TikTokController(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public TikTokController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public TikTokController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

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

        dashang_img = mControllerView.findViewById(R.id.dashang_img);
        ds_nub = mControllerView.findViewById(R.id.ds_nub);
        // The dashang container comes from the same layout as the image and count inside it, which
        // are looked up just above.
        dashang = mControllerView.findViewById(R.id.dashang);

        setOnClick();
    }

    @Override
    public void setPlayState(int playState) {
        // The base class handles the new state first; this override only adds the thumbnail toggle
        // and a log line for three of the states.
        super.setPlayState(playState);
        // The thumbnail is hidden once playing and shown again on idle. The other states leave it
        // unchanged.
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
     * Returns the view stored by initView, or null before initView runs; the other view getters
     * below behave the same.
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

    public LinearLayout getDashang() {
        return dashang;
    }

    /**
     * Replaces only the field that getDashang returns; the view found in initView stays where it
     * is in the layout.
     */
    public void setDashang(LinearLayout dashang) {
        this.dashang = dashang;
    }

    public ImageView getTiktok_dashang() {
        return dashang_img;
    }

    /**
     * Version for MyLoveBeans records. It is the only overload that checks for a missing view,
     * here the title view, and returns early if it is null.
     */
    public void setLeftRightData(MyLoveBeans.BodyBean.RecordsBean videoInfo) {
        if (tiktok_left_title == null) {
            return;
        }

        // The author comes from the single getUserInfoVo object, while the title and all three
        // counts sit under getChildren.
        tiktok_left_name.setText("@" + videoInfo.getUserInfoVo().getName());
        tiktok_left_title.setText(StringUtils.unicodeToString(videoInfo.getChildren().getTitle()).replace("抖音", "DJL"));

        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.me_icon_header_default)
                .error(R.drawable.me_icon_header_default);
        // Logs the avatar path under a debug tag before loading it.
        Log.d("zouzhe?", "" + videoInfo.getUserInfoVo().getAvatarPath());
        // Concatenating with "" turns a null path into the text "null", and the error drawable
        // then covers the failed load.
        Glide.with(context).load("" + videoInfo.getUserInfoVo().getAvatarPath())
                .apply(options)
                .into(tiktok_right_head1);

        // The follow badge is always hidden for this record type; no focus flag is read.
        tiktok_right_head2.setVisibility(View.GONE);

        if (videoInfo.isFondFlag()) {
            tiktok_right_zan2.setImageResource(R.mipmap.home_icon_like_pre);
        } else {
            tiktok_right_zan2.setImageResource(R.mipmap.home_icon_like);
        }
        // Each count is a string passed through Integer.parseInt, so "25" becomes 25, and a
        // non-numeric value throws NumberFormatException.
        tiktok_right_zan3.setText(NumberUtils.getPraiseNumber(Integer.parseInt(videoInfo.getChildren().getLiveNum())));
        tiktok_right_pl3.setText(NumberUtils.getPraiseNumber(Integer.parseInt(videoInfo.getChildren().getAppraiseNum())));
        tiktok_right_zf3.setText(NumberUtils.getPraiseNumber(Integer.parseInt(videoInfo.getChildren().getRePostNum())));
    }

    /**
     * Version for MyWorkBean records. It has no null check, so it must only run after initView has
     * assigned the views.
     */
    public void setLeftRightData(MyWorkBean.BodyBean.RecordsBean videoInfo) {
        tiktok_left_name.setText("@" + videoInfo.getUserInfo().getName());
        tiktok_left_title.setText(StringUtils.unicodeToString(videoInfo.getTitle()).replace("抖音", "DJL"));

        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.me_icon_header_default)
                .error(R.drawable.me_icon_header_default);

        // Loads the avatar of the single getUserInfo object, with the default header as
        // placeholder and error image.
        Glide.with(context).load(videoInfo.getUserInfo().getAvatarPath())
                .apply(options)
                .into(tiktok_right_head1);

        // The follow badge is always hidden here as well, whatever the record holds.
        tiktok_right_head2.setVisibility(View.GONE);

        if (videoInfo.isFondFlag()) {
            tiktok_right_zan2.setImageResource(R.mipmap.home_icon_like_pre);
        } else {
            tiktok_right_zan2.setImageResource(R.mipmap.home_icon_like);
        }
        // These counts are passed straight to getPraiseNumber without any Integer.parseInt step.
        tiktok_right_zan3.setText(NumberUtils.getPraiseNumber(videoInfo.getLiveNum()));
        tiktok_right_pl3.setText(NumberUtils.getPraiseNumber(videoInfo.getAppraiseNum()));
        tiktok_right_zf3.setText(NumberUtils.getPraiseNumber(videoInfo.getRepostNum()));
    }

    /**
     * Version for RankInfo records: the first user entry supplies the name and avatar. There is no
     * null check, so it must only run after initView.
     */
    public void setLeftRightData(RankInfo videoInfo) {
        tiktok_left_name.setText("@" + videoInfo.getUserInfo().get(0).getName());
        tiktok_left_title.setText(StringUtils.unicodeToString(videoInfo.getTitle()).replace("抖音", "DJL"));

        // No RequestOptions are applied, so this load sets no placeholder or error image of its
        // own.
        Glide.with(context).load(videoInfo.getUserInfo().get(0).getAvatarPath()).into(tiktok_right_head1);

        // isFocusFlag true hides the follow badge and false shows it, so the badge is reset on
        // every call.
        if (videoInfo.isFocusFlag()) {
            tiktok_right_head2.setVisibility(View.GONE);
        } else {
            tiktok_right_head2.setVisibility(View.VISIBLE);
        }

        if (videoInfo.isFondFlag()) {
            tiktok_right_zan2.setImageResource(R.mipmap.home_icon_like_pre);
        } else {
            tiktok_right_zan2.setImageResource(R.mipmap.home_icon_like);
        }
        // String counts are parsed with Integer.parseInt, so a value like "7" becomes 7, and an
        // empty or non-numeric string throws NumberFormatException.
        tiktok_right_zan3.setText(NumberUtils.getPraiseNumber(Integer.parseInt(videoInfo.getLiveNum())));
        tiktok_right_pl3.setText(NumberUtils.getPraiseNumber(Integer.parseInt(videoInfo.getAppraiseNum())));
        tiktok_right_zf3.setText(NumberUtils.getPraiseNumber(Integer.parseInt(videoInfo.getRepostNum())));

    }

    /**
     * Version for MyCollectBean records. The name becomes just "@", and the avatar view is not
     * touched, so tiktok_right_head1 keeps whatever image it already had from the layout or from
     * an earlier call.
     */
    public void setLeftRightData(MyCollectBean.BodyBean.RecordsBean videoInfo) {
        tiktok_left_name.setText("@");
        tiktok_left_title.setText(StringUtils.unicodeToString(videoInfo.getTitle()).replace("抖音", "DJL"));

        // The follow badge follows isFocusFlag here, hidden when true and shown when false.
        if (videoInfo.isFocusFlag()) {
            tiktok_right_head2.setVisibility(View.GONE);
        } else {
            tiktok_right_head2.setVisibility(View.VISIBLE);
        }

        // Both branches set an icon, so a later call with another record never keeps the previous
        // like state.
        if (videoInfo.isFondFlag()) {
            tiktok_right_zan2.setImageResource(R.mipmap.home_icon_like_pre);
        } else {
            tiktok_right_zan2.setImageResource(R.mipmap.home_icon_like);
        }
        // All three counters are parsed from strings, so each must be a decimal integer string, or
        // Integer.parseInt throws.
        tiktok_right_zan3.setText(NumberUtils.getPraiseNumber(Integer.parseInt(videoInfo.getLiveNum())));
        tiktok_right_pl3.setText(NumberUtils.getPraiseNumber(Integer.parseInt(videoInfo.getAppraiseNum())));
        tiktok_right_zf3.setText(NumberUtils.getPraiseNumber(Integer.parseInt(videoInfo.getRepostNum())));

    }

    private void setOnClick() {
    }

}
