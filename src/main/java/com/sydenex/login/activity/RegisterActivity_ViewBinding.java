/*
 * Binds the sign-up screen's nine views by id into the activity's fields, and clears them again on
 * unbind. Each lookup goes through findRequiredViewAsType with the field name as its description,
 * and that call in ButterKnife throws when the id is absent or the view has a different type. The
 * stored target is the state that unbind checks and clears.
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

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind; that null is how a second unbind is detected.
   */
  private RegisterActivity target;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Searches the window's decor view, so any view in the activity window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    // Each view is cast to the declared type of its field; register_btn, for example, must be a
    // Button.
    target.editBack = Utils.findRequiredViewAsType(source, R.id.editBack, "field 'editBack'", ImageView.class);
    target.register_user = Utils.findRequiredViewAsType(source, R.id.register_user, "field 'register_user'", EditText.class);
    target.register_code = Utils.findRequiredViewAsType(source, R.id.register_code, "field 'register_code'", EditText.class);
    target.getCode = Utils.findRequiredViewAsType(source, R.id.getCode, "field 'getCode'", TextView.class);
    target.yhxy_btn = Utils.findRequiredViewAsType(source, R.id.yhxy_btn, "field 'yhxy_btn'", TextView.class);
    target.register_codes = Utils.findRequiredViewAsType(source, R.id.register_codes, "field 'register_codes'", EditText.class);
    target.register_password = Utils.findRequiredViewAsType(source, R.id.register_password, "field 'register_password'", EditText.class);
    target.register_password_again = Utils.findRequiredViewAsType(source, R.id.register_password_again, "field 'register_password_again'", EditText.class);
    target.register_btn = Utils.findRequiredViewAsType(source, R.id.register_btn, "field 'register_btn'", Button.class);
  }

  /**
   * The target is cleared before the fields are nulled, so a repeat call throws
   * IllegalStateException instead of clearing twice; all nine fields set in the constructor are
   * nulled here.
   */
  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editBack = null;
    target.register_user = null;
    target.register_code = null;
    target.getCode = null;
    target.yhxy_btn = null;
    target.register_codes = null;
    target.register_password = null;
    target.register_password_again = null;
    target.register_btn = null;
  }
}
