/*
 * Binds OutKeyStoreOperActivity's out_context and next_btn fields to their views and clears them
 * again. The one-argument constructor searches the window's decor view. findRequiredViewAsType
 * throws when an id is missing or its view has another type, so either both fields are set or
 * construction fails. unbind nulls both fields and throws if called a second time.
 */
package com.sydenex.me;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.sydenex.R;
import com.sydenex.common.base.BaseActivity_ViewBinding;

public class OutKeyStoreOperActivity_ViewBinding extends BaseActivity_ViewBinding {
  private OutKeyStoreOperActivity target;

  @UiThread
  public OutKeyStoreOperActivity_ViewBinding(OutKeyStoreOperActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OutKeyStoreOperActivity_ViewBinding(OutKeyStoreOperActivity target, View source) {
    super(target, source);

    this.target = target;

    target.out_context = Utils.findRequiredViewAsType(source, R.id.out_context, "field 'out_context'", TextView.class);
    target.next_btn = Utils.findRequiredViewAsType(source, R.id.next_btn, "field 'next_btn'", Button.class);
  }

  @Override
  public void unbind() {
    OutKeyStoreOperActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.out_context = null;
    target.next_btn = null;

    super.unbind();
  }
}
