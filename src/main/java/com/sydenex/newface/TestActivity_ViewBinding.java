/*
 * Fills TestActivity's five view fields from a root view by resource id and clears them again on
 * unbind, chaining to the base binding for inherited fields.
 */
package com.sydenex.newface;

import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.sydenex.R;
import com.sydenex.common.base.BaseActivity_ViewBinding;

public class TestActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TestActivity target;

  @UiThread
  public TestActivity_ViewBinding(TestActivity target) {
    // Uses the window's decor view as root, so the activity's layout must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestActivity_ViewBinding(TestActivity target, View source) {
    super(target, source);

    this.target = target;

    // Fails if a view with this id is missing or has another type, so a layout change breaks at
    // bind time rather than at first use.
    target.svVideo = Utils.findRequiredViewAsType(source, R.id.sv_video, "field 'svVideo'", SurfaceView.class);
    target.next_btn = Utils.findRequiredViewAsType(source, R.id.next_btn, "field 'next_btn'", Button.class);
    target.text_change = Utils.findRequiredViewAsType(source, R.id.text_change, "field 'text_change'", TextView.class);
    target.animNumberTv = Utils.findRequiredViewAsType(source, R.id.tv_number_anim, "field 'animNumberTv'", TextView.class);
    target.yz_ui = Utils.findRequiredViewAsType(source, R.id.yz_ui, "field 'yz_ui'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TestActivity target = this.target;
    // A second unbind throws; target is nulled before the fields so the cleared state is recorded
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.svVideo = null;
    target.next_btn = null;
    target.text_change = null;
    target.animNumberTv = null;
    target.yz_ui = null;

    // Base fields are released after this class's own.
    super.unbind();
  }
}
