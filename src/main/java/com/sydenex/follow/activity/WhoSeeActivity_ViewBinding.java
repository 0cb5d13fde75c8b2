/*
 * Connects WhoSeeActivity's annotated fields and its click handler to views found under a root
 * view, and undoes all of it in unbind. The constructor looks up each required view and stores it
 * in the activity field. It gives the three rows listeners that forward to selectWhoSee, and keeps
 * its own references to those rows so unbind can detach the listeners after the activity fields
 * are cleared.
 */
package com.sydenex.follow.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydenex.R;
import com.sydenex.common.base.BaseActivity_ViewBinding;

public class WhoSeeActivity_ViewBinding extends BaseActivity_ViewBinding {
  private WhoSeeActivity target;

  private View select1View;
  private View select2View;
  private View select3View;

  @UiThread
  public WhoSeeActivity_ViewBinding(WhoSeeActivity target) {
    // Uses the window's decor view as the root, so lookups cover the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WhoSeeActivity_ViewBinding(final WhoSeeActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the message names the field and method that
    // needed it.
    view = Utils.findRequiredView(source, R.id.select_1, "field 'select_1' and method 'selectWhoSee'");
    target.select_1 = Utils.castView(view, R.id.select_1, "field 'select_1'", RelativeLayout.class);
    select1View = view;
    // DebouncingOnClickListener ignores further clicks until the main thread runs the re-enable it
    // posts, so a rapid double tap reaches selectWhoSee once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectWhoSee(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_2, "field 'select_2' and method 'selectWhoSee'");
    target.select_2 = Utils.castView(view, R.id.select_2, "field 'select_2'", RelativeLayout.class);
    select2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectWhoSee(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_3, "field 'select_3' and method 'selectWhoSee'");
    target.select_3 = Utils.castView(view, R.id.select_3, "field 'select_3'", RelativeLayout.class);
    select3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectWhoSee(p0);
      }
    });
    // The order here fixes the ivs indexes setShow uses: show_select1 is 0 and show_select3 is 2.
    target.ivs = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.show_select1, "field 'ivs'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.show_select2, "field 'ivs'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.show_select3, "field 'ivs'", ImageView.class));
  }

  @Override
  public void unbind() {
    WhoSeeActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.select_1 = null;
    target.select_2 = null;
    target.select_3 = null;
    target.ivs = null;

    // Listeners are removed through the saved row views, since the activity fields were already
    // set to null above.
    select1View.setOnClickListener(null);
    select1View = null;
    select2View.setOnClickListener(null);
    select2View = null;
    select3View.setOnClickListener(null);
    select3View = null;

    super.unbind();
  }
}
