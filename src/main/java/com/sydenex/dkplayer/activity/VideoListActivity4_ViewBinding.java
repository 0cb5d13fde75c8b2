/*
 * Butter Knife binder for VideoListActivity4. The constructor finds thirteen views by id under a
 * source view and stores them in the activity's fields. unbind() nulls them again and is allowed
 * once.
 */
package com.sydenex.dkplayer.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydenex.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class VideoListActivity4_ViewBinding implements Unbinder {
  private VideoListActivity4 target;

  @UiThread
  public VideoListActivity4_ViewBinding(VideoListActivity4 target) {
    // Uses the window's decor view as the root, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoListActivity4_ViewBinding(VideoListActivity4 target, View source) {
    this.target = target;

    // Throws if back_btn is absent from the layout or is not an ImageView. The quoted name
    // identifies the field in the error.
    target.back_btn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'back_btn'", ImageView.class);
    // The field is tv_shape, but the id it is bound from is tv_shape_yy.
    target.tv_shape = Utils.findRequiredViewAsType(source, R.id.tv_shape_yy, "field 'tv_shape'", TextView.class);
    target.tv_send = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tv_send'", TextView.class);
    target.tv_context = Utils.findRequiredViewAsType(source, R.id.tv_context, "field 'tv_context'", TextView.class);
    target.tv_shape2 = Utils.findRequiredViewAsType(source, R.id.tv_shape2, "field 'tv_shape2'", TextView.class);
    target.plnubtext = Utils.findRequiredViewAsType(source, R.id.plnubtext, "field 'plnubtext'", TextView.class);
    target.recyclerViewCommit = Utils.findRequiredViewAsType(source, R.id.recyclerViewCommit, "field 'recyclerViewCommit'", RecyclerView.class);
    target.rl_bottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rl_bottom'", RelativeLayout.class);
    // Bound as a plain View, so no type check is made.
    target.commit = Utils.findRequiredView(source, R.id.commit, "field 'commit'");
    target.pl_refresh = Utils.findRequiredViewAsType(source, R.id.pl_refresh, "field 'pl_refresh'", SmartRefreshLayout.class);
    target.close_fenxiang = Utils.findRequiredViewAsType(source, R.id.close_fenxiang, "field 'close_fenxiang'", TextView.class);
    target.shoucangImg = Utils.findRequiredViewAsType(source, R.id.shoucang_img, "field 'shoucangImg'", ImageView.class);
    // Bound from id fenxiang_rel_1, not from an id named after the field.
    target.fenxiangRel = Utils.findRequiredViewAsType(source, R.id.fenxiang_rel_1, "field 'fenxiangRel'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoListActivity4 target = this.target;
    // Calling unbind a second time throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated call fails at the check instead of nulling fields twice.
    this.target = null;

    // Every bound field is reset, so the activity no longer references its views.
    target.back_btn = null;
    target.tv_shape = null;
    target.tv_send = null;
    target.tv_context = null;
    target.tv_shape2 = null;
    target.plnubtext = null;
    target.recyclerViewCommit = null;
    target.rl_bottom = null;
    target.commit = null;
    target.pl_refresh = null;
    target.close_fenxiang = null;
    target.shoucangImg = null;
    target.fenxiangRel = null;
  }
}
