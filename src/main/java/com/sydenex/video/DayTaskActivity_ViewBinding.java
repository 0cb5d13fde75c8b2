/*
 * Binds DayTaskActivity's @BindView fields to views found by id in a source view, and clears them
 * on unbind.
 */
package com.sydenex.video;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.sydenex.R;
import com.sydenex.common.base.BaseActivity_ViewBinding;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DayTaskActivity_ViewBinding extends BaseActivity_ViewBinding {
  private DayTaskActivity target;

  @UiThread
  public DayTaskActivity_ViewBinding(DayTaskActivity target) {
    // For an activity, views are looked up from its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DayTaskActivity_ViewBinding(DayTaskActivity target, View source) {
    super(target, source);

    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the id is absent or the view is not the
    // requested type, so the layout must contain all seven ids.
    target.click_love_nub = Utils.findRequiredViewAsType(source, R.id.click_love_nub, "field 'click_love_nub'", TextView.class);
    target.watch_nub = Utils.findRequiredViewAsType(source, R.id.watch_nub, "field 'watch_nub'", TextView.class);
    target.movie_finish_nub = Utils.findRequiredViewAsType(source, R.id.movie_finish_nub, "field 'movie_finish_nub'", TextView.class);
    target.click_love_tasknub = Utils.findRequiredViewAsType(source, R.id.click_love_tasknub, "field 'click_love_tasknub'", TextView.class);
    target.watch_status = Utils.findRequiredViewAsType(source, R.id.watch_status, "field 'watch_status'", TextView.class);
    target.click_status = Utils.findRequiredViewAsType(source, R.id.click_status, "field 'click_status'", TextView.class);
    target.pl_refresh = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'pl_refresh'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    DayTaskActivity target = this.target;
    // Calling unbind twice throws, since target is nulled on the first call; fields are cleared
    // before the base class unbinds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.click_love_nub = null;
    target.watch_nub = null;
    target.movie_finish_nub = null;
    target.click_love_tasknub = null;
    target.watch_status = null;
    target.click_status = null;
    target.pl_refresh = null;

    super.unbind();
  }
}
