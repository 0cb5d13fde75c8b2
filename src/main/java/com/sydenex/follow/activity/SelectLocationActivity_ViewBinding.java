/*
 * Binds SelectLocationActivity's recycler view, noshow_btn and city label, and wires the button to
 * noShowLocationOper. The button view is also kept in a field so unbind can remove its listener.
 * unbind runs only once: it clears the activity's fields first and then the listener.
 */
package com.sydenex.follow.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydenex.R;
import com.sydenex.common.base.BaseActivity_ViewBinding;

public class SelectLocationActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SelectLocationActivity target;

  /**
   * Held only so unbind can detach the click listener; the activity's noshow_btn field is cleared
   * separately.
   */
  private View noshowBtnView;

  @UiThread
  public SelectLocationActivity_ViewBinding(SelectLocationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectLocationActivity_ViewBinding(final SelectLocationActivity target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.noshow_btn, "field 'noshow_btn' and method 'noShowLocationOper'");
    target.noshow_btn = Utils.castView(view, R.id.noshow_btn, "field 'noshow_btn'", TextView.class);
    noshowBtnView = view;
    // After a click, DebouncingOnClickListener ignores further clicks until a runnable it posts
    // runs, so a quick double tap calls noShowLocationOper once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.noShowLocationOper();
      }
    });
    target.city_text = Utils.findRequiredViewAsType(source, R.id.city_text, "field 'city_text'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectLocationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.noshow_btn = null;
    target.city_text = null;

    // The listener captures the activity, so removing it stops the button from calling into the
    // activity after unbind.
    noshowBtnView.setOnClickListener(null);
    noshowBtnView = null;

    super.unbind();
  }
}
