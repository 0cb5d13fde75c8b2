/*
 * Butter Knife binding for HasLockActivity. The constructor finds each required view by id in the
 * source view and assigns it to the matching activity field. unbind clears those fields and then
 * the base class's bindings.
 */
package com.sydenex.look;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.sydenex.R;
import com.sydenex.common.base.BaseActivity_ViewBinding;

public class HasLockActivity_ViewBinding extends BaseActivity_ViewBinding {
  private HasLockActivity target;

  @UiThread
  public HasLockActivity_ViewBinding(HasLockActivity target) {
    // With no source given, the window's decor view is used as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HasLockActivity_ViewBinding(HasLockActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has a different type; the
    // quoted name appears in that error.
    target.back_btn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'back_btn'", ImageView.class);
    target.kongtouTime = Utils.findRequiredViewAsType(source, R.id.kongtou_time, "field 'kongtouTime'", TextView.class);
    target.endTime = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'endTime'", TextView.class);
    target.tk_money = Utils.findRequiredViewAsType(source, R.id.tk_money, "field 'tk_money'", TextView.class);
    target.kongtou_end_time = Utils.findRequiredViewAsType(source, R.id.kongtou_end_time, "field 'kongtou_end_time'", TextView.class);
  }

  @Override
  public void unbind() {
    HasLockActivity target = this.target;
    // A second unbind call throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back_btn = null;
    target.kongtouTime = null;
    target.endTime = null;
    target.tk_money = null;
    target.kongtou_end_time = null;

    super.unbind();
  }
}
