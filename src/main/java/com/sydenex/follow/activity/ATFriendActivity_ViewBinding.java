/*
 * Binds ATFriendActivity's recyclerview field to the R.id.recyclerview view, on top of the base
 * activity bindings. By default the view is looked up from the window's decor view. unbind clears
 * the field and then the base bindings.
 */
package com.sydenex.follow.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.sydenex.R;
import com.sydenex.common.base.BaseActivity_ViewBinding;

public class ATFriendActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ATFriendActivity target;

  @UiThread
  public ATFriendActivity_ViewBinding(ATFriendActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ATFriendActivity_ViewBinding(ATFriendActivity target, View source) {
    super(target, source);

    this.target = target;

    // ButterKnife throws here if the view is missing or is not a RecyclerView.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ATFriendActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before clearing, so a second unbind hits the exception above.
    this.target = null;

    target.recyclerview = null;

    super.unbind();
  }
}
