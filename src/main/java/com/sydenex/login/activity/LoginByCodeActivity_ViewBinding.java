/*
 * Binds the login activity's views and its getCode click through ButterKnife by writing straight
 * into the target's fields, and unbind clears them again. Each lookup is required, so binding
 * fails if a view id is missing from the layout.
 */
package com.sydenex.login.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydenex.R;
import com.sydenex.common.base.BaseActivity_ViewBinding;

public class LoginByCodeActivity_ViewBinding extends BaseActivity_ViewBinding {
  private LoginByCodeActivity target;

  private View viewGetCode;

  @UiThread
  public LoginByCodeActivity_ViewBinding(LoginByCodeActivity target) {
    // The one-argument form searches the window's decor view, so it covers the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginByCodeActivity_ViewBinding(final LoginByCodeActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.editBack = Utils.findRequiredViewAsType(source, R.id.editBack, "field 'editBack'", ImageView.class);
    target.login_user = Utils.findRequiredViewAsType(source, R.id.login_user, "field 'login_user'", EditText.class);
    target.login_code = Utils.findRequiredViewAsType(source, R.id.login_code, "field 'login_code'", EditText.class);
    target.login_btn = Utils.findRequiredViewAsType(source, R.id.login_btn, "field 'login_btn'", Button.class);
    // The getCode view is fetched untyped and kept in viewGetCode so that unbind can remove the
    // listener; the DebouncingOnClickListener forwards clicks to getCode().
    view = Utils.findRequiredView(source, R.id.getCode, "field 'getCode' and method 'getCode'");
    target.getCode = Utils.castView(view, R.id.getCode, "field 'getCode'", TextView.class);
    viewGetCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCode();
      }
    });
    target.login2_qh = Utils.findRequiredViewAsType(source, R.id.login2_qh, "field 'login2_qh'", TextView.class);
    target.jump_regist = Utils.findRequiredViewAsType(source, R.id.jump_regist, "field 'jump_regist'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginByCodeActivity target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editBack = null;
    target.login_user = null;
    target.login_code = null;
    target.login_btn = null;
    target.getCode = null;
    target.login2_qh = null;
    target.jump_regist = null;

    viewGetCode.setOnClickListener(null);
    viewGetCode = null;

    // The superclass unbinds last, after this class's fields and listener are cleared.
    super.unbind();
  }
}
