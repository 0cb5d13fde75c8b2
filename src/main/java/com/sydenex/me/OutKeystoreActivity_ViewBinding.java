/*
 * Binds OutKeystoreActivity's single next_btn field, looking it up in the window's decor view when
 * no source view is given; a missing or mistyped view makes construction throw.
 */
package com.sydenex.me;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.internal.Utils;

import com.sydenex.R;
import com.sydenex.common.base.BaseActivity_ViewBinding;

public class OutKeystoreActivity_ViewBinding extends BaseActivity_ViewBinding {
  private OutKeystoreActivity target;

  @UiThread
  public OutKeystoreActivity_ViewBinding(OutKeystoreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OutKeystoreActivity_ViewBinding(OutKeystoreActivity target, View source) {
    super(target, source);

    this.target = target;

    target.next_btn = Utils.findRequiredViewAsType(source, R.id.next_btn, "field 'next_btn'", Button.class);
  }

  @Override
  public void unbind() {
    OutKeystoreActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the check above and throw instead of
    // nulling twice.
    this.target = null;

    target.next_btn = null;

    super.unbind();
  }
}
