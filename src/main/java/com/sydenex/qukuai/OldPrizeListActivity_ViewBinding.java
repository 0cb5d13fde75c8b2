/*
 * Binds OldPrizeListActivity's recyclerview and jx_ui fields to views found under a root view,
 * after the base class binds its own fields. The one-argument constructor uses the window's decor
 * view as that root. unbind nulls both fields and then lets the base class clear its own.
 */
package com.sydenex.qukuai;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.sydenex.R;
import com.sydenex.common.base.BaseActivity_ViewBinding;

public class OldPrizeListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private OldPrizeListActivity target;

  @UiThread
  public OldPrizeListActivity_ViewBinding(OldPrizeListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OldPrizeListActivity_ViewBinding(OldPrizeListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.jx_ui = Utils.findRequiredViewAsType(source, R.id.jx_ui, "field 'jx_ui'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    OldPrizeListActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.jx_ui = null;

    super.unbind();
  }
}
