/*
 * Binds next_btn and routes its clicks to checkFace through a DebouncingOnClickListener, on top of
 * the bindings made by BaseActivity_ViewBinding.
 */
package com.sydenex.login.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydenex.R;
import com.sydenex.common.base.BaseActivity_ViewBinding;

public class CheckFaceActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CheckFaceActivity target;

  private View viewNextBtn;

  @UiThread
  public CheckFaceActivity_ViewBinding(CheckFaceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckFaceActivity_ViewBinding(final CheckFaceActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.next_btn = Utils.castView(view = Utils.findRequiredView(source, R.id.next_btn, "field 'next_btn' and method 'checkFace'"), R.id.next_btn, "field 'next_btn'", Button.class);
    // The raw view is kept so unbind can remove its click listener after the field is cleared.
    viewNextBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkFace();
      }
    });
  }

  @Override
  public void unbind() {
    CheckFaceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.next_btn = null;

    // Removes the listener, which holds the activity, before the view reference is dropped.
    viewNextBtn.setOnClickListener(null);
    viewNextBtn = null;

    // Parent bindings are cleared last, after this class's own fields.
    super.unbind();
  }
}
