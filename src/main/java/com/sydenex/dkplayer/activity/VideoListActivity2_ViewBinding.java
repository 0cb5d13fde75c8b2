/*
 * Butter Knife binder for VideoListActivity2. The constructor looks up fifteen views by id under a
 * source view and assigns them to the activity's fields. unbind() clears target and nulls every
 * field again, and it may run only once.
 */
package com.sydenex.dkplayer.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydenex.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class VideoListActivity2_ViewBinding implements Unbinder {
  private VideoListActivity2 target;

  @UiThread
  public VideoListActivity2_ViewBinding(VideoListActivity2 target) {
    // By default the lookup runs under the window's decor view, so the activity's content view
    // must already be set or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoListActivity2_ViewBinding(VideoListActivity2 target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // field name goes into that error message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.tiktok_rv, "field 'mRecyclerView'", RecyclerView.class);
    // The field and id names differ here (tv_shape is bound from tv_shape_yy), so renaming the id
    // in the layout must be mirrored here.
    target.tv_shape = Utils.findRequiredViewAsType(source, R.id.tv_shape_yy, "field 'tv_shape'", TextView.class);
    target.tv_send = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tv_send'", TextView.class);
    target.tv_context = Utils.findRequiredViewAsType(source, R.id.tv_context, "field 'tv_context'", TextView.class);
    target.tv_shape2 = Utils.findRequiredViewAsType(source, R.id.tv_shape2, "field 'tv_shape2'", TextView.class);
    target.plnubtext = Utils.findRequiredViewAsType(source, R.id.plnubtext, "field 'plnubtext'", TextView.class);
    target.recyclerViewCommit = Utils.findRequiredViewAsType(source, R.id.recyclerViewCommit, "field 'recyclerViewCommit'", RecyclerView.class);
    target.rl_bottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rl_bottom'", RelativeLayout.class);
    // commit is bound as a plain View, with no cast.
    target.commit = Utils.findRequiredView(source, R.id.commit, "field 'commit'");
    target.pl_refresh = Utils.findRequiredViewAsType(source, R.id.pl_refresh, "field 'pl_refresh'", SmartRefreshLayout.class);
    target.report = Utils.findRequiredViewAsType(source, R.id.report, "field 'report'", LinearLayout.class);
    target.show_gift = Utils.findRequiredViewAsType(source, R.id.show_gift, "field 'show_gift'", RelativeLayout.class);
    target.shoucangImg = Utils.findRequiredViewAsType(source, R.id.shoucang_img, "field 'shoucangImg'", ImageView.class);
    // fenxiangRel comes from id fenxiang_rel_1.
    target.fenxiangRel = Utils.findRequiredViewAsType(source, R.id.fenxiang_rel_1, "field 'fenxiangRel'", RelativeLayout.class);
    target.close_fenxiang = Utils.findRequiredViewAsType(source, R.id.close_fenxiang, "field 'close_fenxiang'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoListActivity2 target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later call hits the check above.
    this.target = null;

    // Nulling each field leaves the activity holding no view references after unbinding.
    target.mRecyclerView = null;
    target.tv_shape = null;
    target.tv_send = null;
    target.tv_context = null;
    target.tv_shape2 = null;
    target.plnubtext = null;
    target.recyclerViewCommit = null;
    target.rl_bottom = null;
    target.commit = null;
    target.pl_refresh = null;
    target.report = null;
    target.show_gift = null;
    target.shoucangImg = null;
    target.fenxiangRel = null;
    target.close_fenxiang = null;
  }
}
