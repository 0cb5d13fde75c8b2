/*
 * Binds the single vertical pager of RecommendFragment's layout into its recommend_viewpager field
 * and clears it again in unbind, which may run only once.
 */
package com.sydenex.fragmentvideodemo.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydenex.R;
import com.sydenex.fragmentvideodemo.viewpager.VerticalViewPager;

public class RecommendFragment_ViewBinding implements Unbinder {
  private RecommendFragment target;

  @UiThread
  public RecommendFragment_ViewBinding(RecommendFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a VerticalViewPager.
    target.recommend_viewpager = Utils.findRequiredViewAsType(source, R.id.recommend_viewpager, "field 'recommend_viewpager'", VerticalViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recommend_viewpager = null;
  }
}
