/*
 * Binds the sgd_img ImageView of SecondActivity by id, searching the window's decor view when no
 * root view is given. unbind sets the field to null and then calls the base unbind. A second
 * unbind throws IllegalStateException.
 */
package com.sydenex.qukuai;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.sydenex.R;
import com.sydenex.common.base.BaseActivity_ViewBinding;

public class SecondActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SecondActivity target;

  @UiThread
  public SecondActivity_ViewBinding(SecondActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SecondActivity_ViewBinding(SecondActivity target, View source) {
    super(target, source);

    this.target = target;

    target.sgd_img = Utils.findRequiredViewAsType(source, R.id.sgd_img, "field 'sgd_img'", ImageView.class);
  }

  @Override
  public void unbind() {
    SecondActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sgd_img = null;

    super.unbind();
  }
}
