/*
 * Binds the password-reset screen's eight views by id into the activity's fields, and clears them
 * on unbind. Each lookup uses findRequiredViewAsType with the field name as its description, and
 * that call throws when a view is absent or has another type. The stored target guards against a
 * second unbind.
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

public class RemovePasswordActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind; that null state makes a repeat call throw.
   */
  private RemovePasswordActivity target;

  @UiThread
  public RemovePasswordActivity_ViewBinding(RemovePasswordActivity target) {
    // Searches the window's decor view, so any view in the activity window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RemovePasswordActivity_ViewBinding(RemovePasswordActivity target, View source) {
    this.target = target;

    target.editBack = Utils.findRequiredViewAsType(source, R.id.editBack, "field 'editBack'", ImageView.class);
    target.remove_user = Utils.findRequiredViewAsType(source, R.id.remove_user, "field 'remove_user'", EditText.class);
    target.remove_code = Utils.findRequiredViewAsType(source, R.id.remove_code, "field 'remove_code'", EditText.class);
    target.getCode = Utils.findRequiredViewAsType(source, R.id.getCode, "field 'getCode'", TextView.class);
    target.remove_password = Utils.findRequiredViewAsType(source, R.id.remove_password, "field 'remove_password'", EditText.class);
    target.remove_password_again = Utils.findRequiredViewAsType(source, R.id.remove_password_again, "field 'remove_password_again'", EditText.class);
    // Looked up as a TextView to match the field's declared type.
    target.remove_btn = Utils.findRequiredViewAsType(source, R.id.remove_btn, "field 'remove_btn'", TextView.class);
    target.remove_title = Utils.findRequiredViewAsType(source, R.id.remove_title, "field 'remove_title'", TextView.class);
  }

  /**
   * Clears the target first, then nulls all eight fields set in the constructor; a second call
   * throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    RemovePasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editBack = null;
    target.remove_user = null;
    target.remove_code = null;
    target.getCode = null;
    target.remove_password = null;
    target.remove_password_again = null;
    target.remove_btn = null;
    target.remove_title = null;
  }
}
