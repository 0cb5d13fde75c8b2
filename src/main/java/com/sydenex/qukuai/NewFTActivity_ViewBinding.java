/*
 * Binds the four views NewFTActivity reads to their layout ids and clears them on unbind; the base
 * class binds its own views first and unbinds them last.
 */
package com.sydenex.qukuai;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.sydenex.R;
import com.sydenex.common.base.BaseActivity_ViewBinding;

public class NewFTActivity_ViewBinding extends BaseActivity_ViewBinding {
  private NewFTActivity target;

  @UiThread
  public NewFTActivity_ViewBinding(NewFTActivity target) {
    // With only the activity given, views are looked up in its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewFTActivity_ViewBinding(NewFTActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message.
    target.phone_wallet = Utils.findRequiredViewAsType(source, R.id.phone_wallet, "field 'phone_wallet'", EditText.class);
    target.input_nubs = Utils.findRequiredViewAsType(source, R.id.input_nubs, "field 'input_nubs'", EditText.class);
    target.ky_value = Utils.findRequiredViewAsType(source, R.id.ky_value, "field 'ky_value'", TextView.class);
    target.next_btn = Utils.findRequiredViewAsType(source, R.id.next_btn, "field 'next_btn'", Button.class);
  }

  @Override
  public void unbind() {
    NewFTActivity target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phone_wallet = null;
    target.input_nubs = null;
    target.ky_value = null;
    target.next_btn = null;

    super.unbind();
  }
}
