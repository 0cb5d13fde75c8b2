/*
 * Binds each annotated view field of QukuaiHomeUiActivity to its view in the layout and clears
 * those fields again on unbind. The one-argument constructor searches the window's decor view.
 * Each lookup uses Utils.findRequiredViewAsType, which fails at bind time if an id is missing or
 * the view has a different type. unbind can run only once: a second call throws
 * IllegalStateException because target has already been set to null. The base binding is set up
 * first and released last.
 */
package com.sydenex.qukuai;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.sydenex.R;
import com.sydenex.common.base.BaseActivity_ViewBinding;

public class QukuaiHomeUiActivity_ViewBinding extends BaseActivity_ViewBinding {
  private QukuaiHomeUiActivity target;

  @UiThread
  public QukuaiHomeUiActivity_ViewBinding(QukuaiHomeUiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QukuaiHomeUiActivity_ViewBinding(QukuaiHomeUiActivity target, View source) {
    super(target, source);

    this.target = target;

    target.back_btn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'back_btn'", ImageView.class);
    target.kongtouTime = Utils.findRequiredViewAsType(source, R.id.kongtou_time, "field 'kongtouTime'", TextView.class);
    target.loading_text = Utils.findRequiredViewAsType(source, R.id.loading_text, "field 'loading_text'", TextView.class);
    target.endTime = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'endTime'", TextView.class);
    target.toukuanNub = Utils.findRequiredViewAsType(source, R.id.toukuan_nub, "field 'toukuanNub'", EditText.class);
    target.toukuanBtn = Utils.findRequiredViewAsType(source, R.id.toukuan_btn, "field 'toukuanBtn'", ImageView.class);
    target.edit_end_ui = Utils.findRequiredViewAsType(source, R.id.edit_end_ui, "field 'edit_end_ui'", LinearLayout.class);
    target.edit_nubs = Utils.findRequiredViewAsType(source, R.id.edit_nubs, "field 'edit_nubs'", LinearLayout.class);
    target.check_ui = Utils.findRequiredViewAsType(source, R.id.check_ui, "field 'check_ui'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    QukuaiHomeUiActivity target = this.target;
    // Clearing target first marks the binding as used, so later calls hit the exception above.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back_btn = null;
    target.kongtouTime = null;
    target.loading_text = null;
    target.endTime = null;
    target.toukuanNub = null;
    target.toukuanBtn = null;
    target.edit_end_ui = null;
    target.edit_nubs = null;
    target.check_ui = null;

    super.unbind();
  }
}
