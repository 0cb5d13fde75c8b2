/*
 * Binds MoreSelectActivity's report row, block row and block-label text to their views through
 * Butter Knife's Utils lookups. unbind() nulls those fields and then the parent's bindings. It may
 * run only once, because a second call throws.
 */
package com.sydenex.video;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.sydenex.R;
import com.sydenex.common.base.BaseActivity_ViewBinding;

public class MoreSelectActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MoreSelectActivity target;

  @UiThread
  public MoreSelectActivity_ViewBinding(MoreSelectActivity target) {
    // Uses the window's decor view as the lookup root, covering the activity's whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoreSelectActivity_ViewBinding(MoreSelectActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if its id is missing or the view has another type.
    target.report_user = Utils.findRequiredViewAsType(source, R.id.report_user, "field 'report_user'", LinearLayout.class);
    target.defriend_btn = Utils.findRequiredViewAsType(source, R.id.defriend_btn, "field 'defriend_btn'", LinearLayout.class);
    target.unfriend_text = Utils.findRequiredViewAsType(source, R.id.unfriend_text, "field 'unfriend_text'", TextView.class);
  }

  @Override
  public void unbind() {
    MoreSelectActivity target = this.target;
    // Guards against unbinding twice, as the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.report_user = null;
    target.defriend_btn = null;
    target.unfriend_text = null;

    super.unbind();
  }
}
