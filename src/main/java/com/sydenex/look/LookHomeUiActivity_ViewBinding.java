/*
 * Connects the views of the activity's layout to the activity's fields, and disconnects them
 * again. The constructor first lets the base class bind its own views. It then looks up each view
 * by id under a root view, checks its type and stores it in the matching field. unbind clears the
 * same fields and then lets the base class clear its own. The target reference also serves as the
 * bound/unbound flag, so unbind can succeed only once per binding.
 */
package com.sydenex.look;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.sydenex.R;
import com.sydenex.common.base.BaseActivity_ViewBinding;

public class LookHomeUiActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Becomes null once unbind has run, and unbind checks it to refuse a second call.
   */
  private LookHomeUiActivity target;

  @UiThread
  public LookHomeUiActivity_ViewBinding(LookHomeUiActivity target) {
    // Searches from the window's decor view, so the layout must already be set on the activity or
    // the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LookHomeUiActivity_ViewBinding(LookHomeUiActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup is required: if the id is absent under source, or the view is not of the given
    // class, the constructor throws, and the quoted field name goes into the error message.
    target.back_btn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'back_btn'", ImageView.class);
    target.tk_money = Utils.findRequiredViewAsType(source, R.id.tk_money, "field 'tk_money'", TextView.class);
    target.kongtouTime = Utils.findRequiredViewAsType(source, R.id.kongtou_time, "field 'kongtouTime'", TextView.class);
    target.loading_text = Utils.findRequiredViewAsType(source, R.id.loading_text, "field 'loading_text'", TextView.class);
    target.endTime = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'endTime'", TextView.class);
    target.toukuanNub = Utils.findRequiredViewAsType(source, R.id.toukuan_nub, "field 'toukuanNub'", EditText.class);
    target.toukuanBtn = Utils.findRequiredViewAsType(source, R.id.toukuan_btn, "field 'toukuanBtn'", ImageView.class);
    target.edit_end_ui = Utils.findRequiredViewAsType(source, R.id.edit_end_ui, "field 'edit_end_ui'", LinearLayout.class);
    target.edit_nubs = Utils.findRequiredViewAsType(source, R.id.edit_nubs, "field 'edit_nubs'", LinearLayout.class);
    target.check_ui = Utils.findRequiredViewAsType(source, R.id.check_ui, "field 'check_ui'", LinearLayout.class);
    target.dang_ui = Utils.findRequiredViewAsType(source, R.id.dang_ui, "field 'dang_ui'", LinearLayout.class);
    target.look_d_2 = Utils.findRequiredViewAsType(source, R.id.look_d_2, "field 'look_d_2'", Button.class);
    target.look_d_3 = Utils.findRequiredViewAsType(source, R.id.look_d_3, "field 'look_d_3'", Button.class);
    target.look_d_1 = Utils.findRequiredViewAsType(source, R.id.look_d_1, "field 'look_d_1'", Button.class);
    target.kongtou_end_time = Utils.findRequiredViewAsType(source, R.id.kongtou_end_time, "field 'kongtou_end_time'", TextView.class);
  }

  @Override
  public void unbind() {
    LookHomeUiActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated call hits the check above instead of touching the
    // activity again.
    this.target = null;

    target.back_btn = null;
    target.tk_money = null;
    target.kongtouTime = null;
    target.loading_text = null;
    target.endTime = null;
    target.toukuanNub = null;
    target.toukuanBtn = null;
    target.edit_end_ui = null;
    target.edit_nubs = null;
    target.check_ui = null;
    target.dang_ui = null;
    target.look_d_2 = null;
    target.look_d_3 = null;
    target.look_d_1 = null;
    target.kongtou_end_time = null;

    // The base class fields are released last, the reverse of the constructor, which binds them
    // first.
    super.unbind();
  }
}
