/*
 * Binds PutKeystoreActivity's button and two edit fields by id, looking in the window's decor view
 * when no source view is passed. findRequiredViewAsType throws for an absent or wrongly typed
 * view, so the activity never sees a partly bound layout. unbind nulls all three fields once and
 * throws on a repeat call.
 */
package com.sydenex.me;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.sydenex.R;
import com.sydenex.common.base.BaseActivity_ViewBinding;

public class PutKeystoreActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PutKeystoreActivity target;

  @UiThread
  public PutKeystoreActivity_ViewBinding(PutKeystoreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PutKeystoreActivity_ViewBinding(PutKeystoreActivity target, View source) {
    super(target, source);

    this.target = target;

    target.next_btn = Utils.findRequiredViewAsType(source, R.id.next_btn, "field 'next_btn'", Button.class);
    target.edit_password = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'edit_password'", EditText.class);
    target.putEdit = Utils.findRequiredViewAsType(source, R.id.put_edit, "field 'putEdit'", EditText.class);
  }

  @Override
  public void unbind() {
    PutKeystoreActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.next_btn = null;
    target.edit_password = null;
    target.putEdit = null;

    super.unbind();
  }
}
