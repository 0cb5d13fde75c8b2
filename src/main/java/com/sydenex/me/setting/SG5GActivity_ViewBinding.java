/*
 * Connects SG5GActivity's annotated fields to views in the inflated layout, and clears them again
 * on unbind. The base binding runs first, then the three fields are looked up by id.
 */
package com.sydenex.me.setting;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.sydenex.R;
import com.sydenex.common.base.BaseActivity_ViewBinding;

public class SG5GActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SG5GActivity target;

  @UiThread
  public SG5GActivity_ViewBinding(SG5GActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SG5GActivity_ViewBinding(SG5GActivity target, View source) {
    // The superclass binds BaseActivity's own fields before this class fills the subclass fields.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view is not of the requested class;
    // the quoted text names the field in that error.
    target.sg_recycler = Utils.findRequiredViewAsType(source, R.id.sg_recycler, "field 'sg_recycler'", RecyclerView.class);
    target.qrcode = Utils.findRequiredViewAsType(source, R.id.qrcode, "field 'qrcode'", ImageView.class);
    target.qrcode_rl = Utils.findRequiredViewAsType(source, R.id.qrcode_rl, "field 'qrcode_rl'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SG5GActivity target = this.target;
    // A second call to unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sg_recycler = null;
    target.qrcode = null;
    target.qrcode_rl = null;

    // The subclass fields are nulled first; the base fields are cleared last.
    super.unbind();
  }
}
