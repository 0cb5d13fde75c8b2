/*
 * Binds PayMoreActivity's five view fields by id and clears them on unbind. The one-argument
 * constructor looks in the window's decor view. findRequiredViewAsType throws when an id is absent
 * or its view is not the requested type, so construction either sets every field or fails.
 */
package com.sydenex.me;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.sydenex.R;
import com.sydenex.common.base.BaseActivity_ViewBinding;

public class PayMoreActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PayMoreActivity target;

  @UiThread
  public PayMoreActivity_ViewBinding(PayMoreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayMoreActivity_ViewBinding(PayMoreActivity target, View source) {
    super(target, source);

    this.target = target;

    target.setPassWord = Utils.findRequiredViewAsType(source, R.id.settingPayPassword, "field 'setPassWord'", LinearLayout.class);
    target.changePayPassword = Utils.findRequiredViewAsType(source, R.id.changePayPassword, "field 'changePayPassword'", LinearLayout.class);
    target.putBtn = Utils.findRequiredViewAsType(source, R.id.put_btn, "field 'putBtn'", LinearLayout.class);
    target.outBtn = Utils.findRequiredViewAsType(source, R.id.out_btn, "field 'outBtn'", LinearLayout.class);
    target.output_text = Utils.findRequiredViewAsType(source, R.id.output_text, "field 'output_text'", TextView.class);
  }

  @Override
  public void unbind() {
    PayMoreActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes a second unbind fail on the check above; once
    // output_text is null here, PayMoreActivity's late network callbacks return early.
    this.target = null;

    target.setPassWord = null;
    target.changePayPassword = null;
    target.putBtn = null;
    target.outBtn = null;
    target.output_text = null;

    super.unbind();
  }
}
