/*
 * Binds PrizeListActivity's recyclerview and jx_title fields to required views under a root view,
 * after the base class binds its own fields. The one-argument constructor takes the window's decor
 * view as the root. unbind clears both fields, then the base fields, and works only once.
 */
package com.sydenex.qukuai;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.sydenex.R;
import com.sydenex.common.base.BaseActivity_ViewBinding;

public class PrizeListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PrizeListActivity target;

  @UiThread
  public PrizeListActivity_ViewBinding(PrizeListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrizeListActivity_ViewBinding(PrizeListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.jx_title = Utils.findRequiredViewAsType(source, R.id.jx_title, "field 'jx_title'", TextView.class);
  }

  @Override
  public void unbind() {
    PrizeListActivity target = this.target;
    // target is nulled on the first unbind, so calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.jx_title = null;

    super.unbind();
  }
}
