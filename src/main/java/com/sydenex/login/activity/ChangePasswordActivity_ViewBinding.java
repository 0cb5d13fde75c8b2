/*
 * Looks up the ChangePasswordActivity view fields by id under a root view and assigns them, then
 * clears them again on unbind. The one-argument constructor uses the window's decor view as that
 * root. findRequiredViewAsType throws when a view is missing or has the wrong type, and names the
 * field in its message.
 */
package com.sydenex.login.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydenex.R;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  private ChangePasswordActivity target;

  @UiThread
  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target, View source) {
    this.target = target;

    target.editBack = Utils.findRequiredViewAsType(source, R.id.editBack, "field 'editBack'", ImageView.class);
    target.remove_password = Utils.findRequiredViewAsType(source, R.id.remove_password, "field 'remove_password'", EditText.class);
    target.remove_password_again = Utils.findRequiredViewAsType(source, R.id.remove_password_again, "field 'remove_password_again'", EditText.class);
    target.old_pwd_edit = Utils.findRequiredViewAsType(source, R.id.old_pwd_edit, "field 'old_pwd_edit'", EditText.class);
    target.login_btn = Utils.findRequiredViewAsType(source, R.id.login_btn, "field 'login_btn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePasswordActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call. The target is copied to
    // a local first so its fields can still be cleared after the member is nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editBack = null;
    target.remove_password = null;
    target.remove_password_again = null;
    target.old_pwd_edit = null;
    target.login_btn = null;
  }
}
