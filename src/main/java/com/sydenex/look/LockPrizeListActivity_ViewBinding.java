/*
 * Butter Knife binding for LockPrizeListActivity. It assigns the RecyclerView and the tier title
 * TextView to the activity's fields by looking up their ids. unbind clears those fields and then
 * the base class's bindings.
 */
package com.sydenex.look;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.sydenex.R;
import com.sydenex.common.base.BaseActivity_ViewBinding;

public class LockPrizeListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private LockPrizeListActivity target;

  @UiThread
  public LockPrizeListActivity_ViewBinding(LockPrizeListActivity target) {
    // With no source given, the window's decor view is the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LockPrizeListActivity_ViewBinding(LockPrizeListActivity target, View source) {
    super(target, source);

    this.target = target;

    // A missing id or a mismatched view type makes findRequiredViewAsType fail, and the quoted
    // field name appears in the error.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.jx_title = Utils.findRequiredViewAsType(source, R.id.jx_title, "field 'jx_title'", TextView.class);
  }

  @Override
  public void unbind() {
    LockPrizeListActivity target = this.target;
    // A second unbind call throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.jx_title = null;

    super.unbind();
  }
}
