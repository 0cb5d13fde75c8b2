/*
 * Binds the views of the video player page into VideoPlayerFragment fields in the constructor and
 * nulls them in unbind. No click listeners are set here, so unbind only clears fields. It may run
 * once; a second call throws.
 */
package com.sydenex.fragmentvideodemo.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydenex.R;
import com.sydenex.dkplayer.view.CircleImageView;
import com.sydenex.fragmentvideodemo.layout.LikeLayout;

public class VideoPlayerFragment_ViewBinding implements Unbinder {
  /**
   * Target fragment; it is null after unbind, which marks the bindings as cleared.
   */
  private VideoPlayerFragment target;

  @UiThread
  public VideoPlayerFragment_ViewBinding(VideoPlayerFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is of another class, and the
    // quoted field name appears in that error.
    target.dashang = Utils.findRequiredViewAsType(source, R.id.dashang, "field 'dashang'", LinearLayout.class);
    target.video_player_likelayout = Utils.findRequiredViewAsType(source, R.id.video_player_likelayout, "field 'video_player_likelayout'", LikeLayout.class);
    target.video_player_thumb = Utils.findRequiredViewAsType(source, R.id.video_player_thumb, "field 'video_player_thumb'", ImageView.class);
    target.video_player_stop = Utils.findRequiredViewAsType(source, R.id.video_player_stop, "field 'video_player_stop'", ImageView.class);
    target.video_player_left_name = Utils.findRequiredViewAsType(source, R.id.video_player_left_name, "field 'video_player_left_name'", TextView.class);
    target.video_player_left_title = Utils.findRequiredViewAsType(source, R.id.video_player_left_title, "field 'video_player_left_title'", TextView.class);
    // From here the field names do not follow the ids. tiktok_right_head1 fills
    // video_player_right_headP and head2 fills the attention image. The zan, pl and zf ids with
    // suffix 1 fill the love, comment and share layouts, and with suffix 3 their counters.
    // Renaming an id or a field means changing the matching pair here.
    target.video_player_right_headP = Utils.findRequiredViewAsType(source, R.id.tiktok_right_head1, "field 'video_player_right_headP'", CircleImageView.class);
    target.video_player_right_attention = Utils.findRequiredViewAsType(source, R.id.tiktok_right_head2, "field 'video_player_right_attention'", ImageView.class);
    target.video_player_right_loveL = Utils.findRequiredViewAsType(source, R.id.tiktok_right_zan1, "field 'video_player_right_loveL'", LinearLayout.class);
    target.video_player_right_commentL = Utils.findRequiredViewAsType(source, R.id.tiktok_right_pl1, "field 'video_player_right_commentL'", LinearLayout.class);
    target.video_player_right_shareL = Utils.findRequiredViewAsType(source, R.id.tiktok_right_zf1, "field 'video_player_right_shareL'", LinearLayout.class);
    target.video_player_right_loveN = Utils.findRequiredViewAsType(source, R.id.tiktok_right_zan3, "field 'video_player_right_loveN'", TextView.class);
    target.video_player_right_commentN = Utils.findRequiredViewAsType(source, R.id.tiktok_right_pl3, "field 'video_player_right_commentN'", TextView.class);
    target.video_player_right_shareN = Utils.findRequiredViewAsType(source, R.id.tiktok_right_zf3, "field 'video_player_right_shareN'", TextView.class);
    target.ds_nub = Utils.findRequiredViewAsType(source, R.id.ds_nub, "field 'ds_nub'", TextView.class);
    // tiktok_right_zan2 fills the love image, separate from the zan1 layout and the zan3 counter.
    target.video_player_right_loveP = Utils.findRequiredViewAsType(source, R.id.tiktok_right_zan2, "field 'video_player_right_loveP'", ImageView.class);
    target.show_gift = Utils.findRequiredViewAsType(source, R.id.show_gift, "field 'show_gift'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPlayerFragment target = this.target;
    // Reading and clearing target first makes a repeated unbind throw before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared so the fragment no longer holds the views once unbind has run.
    target.dashang = null;
    target.video_player_likelayout = null;
    target.video_player_thumb = null;
    target.video_player_stop = null;
    target.video_player_left_name = null;
    target.video_player_left_title = null;
    target.video_player_right_headP = null;
    target.video_player_right_attention = null;
    target.video_player_right_loveL = null;
    target.video_player_right_commentL = null;
    target.video_player_right_shareL = null;
    target.video_player_right_loveN = null;
    target.video_player_right_commentN = null;
    target.video_player_right_shareN = null;
    target.ds_nub = null;
    target.video_player_right_loveP = null;
    target.show_gift = null;
  }
}
