/*
 * Generated ButterKnife binder that copies four views from the activity's layout into its
 * package-private fields and clears them again on unbind.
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

public class SettingPasswordActivity_ViewBinding implements Unbinder {
  private SettingPasswordActivity target;

  @UiThread
  public SettingPasswordActivity_ViewBinding(SettingPasswordActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingPasswordActivity_ViewBinding(SettingPasswordActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an ID is missing or the view is not of the stated type, and
    // the quoted field name goes into that message.
    target.editBack = Utils.findRequiredViewAsType(source, R.id.editBack, "field 'editBack'", ImageView.class);
    target.remove_password = Utils.findRequiredViewAsType(source, R.id.remove_password, "field 'remove_password'", EditText.class);
    target.remove_password_again = Utils.findRequiredViewAsType(source, R.id.remove_password_again, "field 'remove_password_again'", EditText.class);
    target.login_btn = Utils.findRequiredViewAsType(source, R.id.login_btn, "field 'login_btn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingPasswordActivity target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editBack = null;
    target.remove_password = null;
    target.remove_password_again = null;
    target.login_btn = null;
  }
}
