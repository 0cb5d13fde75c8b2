/*
 * Carries out the bindings that BaseActivity's ButterKnife annotations declare. The constructor
 * finds each required view in the source tree, stores it in the activity's fields and attaches
 * click listeners, and unbind() reverses all of it. The three clickable views are also kept here,
 * so their listeners can still be removed after the activity's fields are nulled.
 */
package com.sydenex.common.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydenex.R;

/**
 * Binds BaseActivity's title bar: the back button finishes through onBackPressed, the right text
 * and right image both call setRightOper().
 */
public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  private View viewBaseBack;

  private View viewBaseRightText;

  private View viewBaseRightImage;

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target) {
    // Binds against the window's decor view, so lookups search the whole window, including the
    // title bar and the subclass content inflated under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseActivity_ViewBinding(final BaseActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws an exception naming the field when the id is absent, so each id
    // bound here must exist in the activity's layout.
    target.baseTitleBar = Utils.findRequiredViewAsType(source, R.id.base_title_bar, "field 'baseTitleBar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.base_back, "field 'baseBack' and method 'onBackClick'");
    target.baseBack = Utils.castView(view, R.id.base_back, "field 'baseBack'", ImageView.class);
    viewBaseBack = view;
    // DebouncingOnClickListener lets one click through per frame across all its instances, so a
    // quick double tap on back calls onBackClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    target.baseTitleText = Utils.findRequiredViewAsType(source, R.id.base_title_text, "field 'baseTitleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.base_right_text, "field 'baseRightText' and method 'onRightClick'");
    target.baseRightText = Utils.castView(view, R.id.base_right_text, "field 'baseRightText'", TextView.class);
    viewBaseRightText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightClick();
      }
    });
    // The right text and the right image both call onRightClick, so setRightOper cannot tell which
    // of the two was tapped.
    view = Utils.findRequiredView(source, R.id.base_right_image, "field 'baseRightImage' and method 'onRightClick'");
    target.baseRightImage = Utils.castView(view, R.id.base_right_image, "field 'baseRightImage'", ImageView.class);
    viewBaseRightImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseActivity target = this.target;
    // A second unbind() throws because the first one cleared target; BaseActivity.onDestroy nulls
    // its unbinder after one call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baseTitleBar = null;
    target.baseBack = null;
    target.baseTitleText = null;
    target.baseRightText = null;
    target.baseRightImage = null;

    // The listeners are removed because the anonymous classes capture the activity, and leaving
    // them on the views would keep it reachable.
    viewBaseBack.setOnClickListener(null);
    viewBaseBack = null;
    viewBaseRightText.setOnClickListener(null);
    viewBaseRightText = null;
    viewBaseRightImage.setOnClickListener(null);
    viewBaseRightImage = null;
  }
}
