/*
 * Binds LoginActivity's seven view fields from a root view by id, failing with the field's name
 * when a view is missing or has the wrong type. unbind nulls them again and may run only once per
 * binding. The one-argument constructor uses the activity window's decor view as the root.
 */
package com.sydenex.login.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydenex.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // The decor view is the window's top view, so any id in the content layout resolves from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.editBack = Utils.findRequiredViewAsType(source, R.id.editBack, "field 'editBack'", ImageView.class);
    target.register = Utils.findRequiredViewAsType(source, R.id.register, "field 'register'", TextView.class);
    target.login_user = Utils.findRequiredViewAsType(source, R.id.login_user, "field 'login_user'", EditText.class);
    target.login_password = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'login_password'", EditText.class);
    target.login_remove_password = Utils.findRequiredViewAsType(source, R.id.login_remove_password, "field 'login_remove_password'", TextView.class);
    target.login_btn = Utils.findRequiredViewAsType(source, R.id.login_btn, "field 'login_btn'", Button.class);
    target.login2_qh = Utils.findRequiredViewAsType(source, R.id.login2_qh, "field 'login2_qh'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editBack = null;
    target.register = null;
    target.login_user = null;
    target.login_password = null;
    target.login_remove_password = null;
    target.login_btn = null;
    target.login2_qh = null;
  }
}
