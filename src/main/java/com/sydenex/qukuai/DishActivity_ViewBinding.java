/*
 * Connects DishActivity's annotated fields and click methods to the views of its layout. The
 * constructor looks up each required view by id and casts it to the field's type. For the two jump
 * layouts it also keeps the view and installs a debouncing listener that calls the matching
 * activity method. unbind undoes this by clearing the fields and listeners, then calls the base
 * unbind. The binding is meant to be unbound once.
 */
package com.sydenex.qukuai;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydenex.R;
import com.sydenex.common.base.BaseActivity_ViewBinding;

public class DishActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null in unbind. This is how a second unbind is detected.
   */
  private DishActivity target;

  private View viewJumpDjl;

  private View viewJumpDjlc;

  @UiThread
  public DishActivity_ViewBinding(DishActivity target) {
    // Uses the window's decor view as the root, so the lookups search the activity's whole view
    // tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DishActivity_ViewBinding(final DishActivity target, View source) {
    // The base class binds BaseActivity's own fields before this class binds DishActivity's.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws when the id is missing. The description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.jump_djl, "field 'jump_djl' and method 'jumpDJL'");
    target.jump_djl = Utils.castView(view, R.id.jump_djl, "field 'jump_djl'", LinearLayout.class);
    // Kept so that unbind can detach the listener from this exact view.
    viewJumpDjl = view;
    // The debouncing listener ignores further clicks in quick succession, so one tap starts one
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpDJL();
      }
    });
    view = Utils.findRequiredView(source, R.id.jump_djlc, "field 'jump_djlc' and method 'jumpDJLC'");
    target.jump_djlc = Utils.castView(view, R.id.jump_djlc, "field 'jump_djlc'", LinearLayout.class);
    viewJumpDjlc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpDJLC();
      }
    });
    // findRequiredViewAsType combines lookup and cast, failing with the given description if
    // either step fails.
    target.details_btn = Utils.findRequiredViewAsType(source, R.id.details_btn, "field 'details_btn'", TextView.class);
    target.djl_nub = Utils.findRequiredViewAsType(source, R.id.djl_nub, "field 'djl_nub'", TextView.class);
    target.djlc_nub = Utils.findRequiredViewAsType(source, R.id.djlc_nub, "field 'djlc_nub'", TextView.class);
    target.asset_all = Utils.findRequiredViewAsType(source, R.id.asset_all, "field 'asset_all'", TextView.class);
    target.level_img = Utils.findRequiredViewAsType(source, R.id.level_img, "field 'level_img'", ImageView.class);
    target.level_text = Utils.findRequiredViewAsType(source, R.id.level_text, "field 'level_text'", TextView.class);
    target.ydy_all = Utils.findRequiredViewAsType(source, R.id.ydy_all, "field 'ydy_all'", TextView.class);
    target.total_hint = Utils.findRequiredViewAsType(source, R.id.total_hint, "field 'total_hint'", TextView.class);
    target.lastdayasset_nub = Utils.findRequiredViewAsType(source, R.id.lastdayasset_nub, "field 'lastdayasset_nub'", TextView.class);
    target.day_task_btn = Utils.findRequiredViewAsType(source, R.id.day_task_btn, "field 'day_task_btn'", ImageView.class);
  }

  @Override
  public void unbind() {
    DishActivity target = this.target;
    // The target is cleared first, so the binding no longer refers to the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields is what makes DishActivity's null check skip a late network response.
    target.jump_djl = null;
    target.jump_djlc = null;
    target.details_btn = null;
    target.djl_nub = null;
    target.djlc_nub = null;
    target.asset_all = null;
    target.level_img = null;
    target.level_text = null;
    target.ydy_all = null;
    target.total_hint = null;
    target.lastdayasset_nub = null;
    target.day_task_btn = null;

    // Removing the listeners stops the views from calling back into the activity after unbinding.
    viewJumpDjl.setOnClickListener(null);
    viewJumpDjl = null;
    viewJumpDjlc.setOnClickListener(null);
    viewJumpDjlc = null;

    // The base bindings are released last, after this class's own fields.
    super.unbind();
  }
}
