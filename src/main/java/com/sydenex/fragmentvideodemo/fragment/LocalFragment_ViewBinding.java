/*
 * Connects LocalFragment's pager field to the view with id recommend_viewpager in the inflated
 * layout, and clears that field again when unbound.
 */
package com.sydenex.fragmentvideodemo.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydenex.R;
import com.sydenex.fragmentvideodemo.viewpager.VerticalViewPager;

public class LocalFragment_ViewBinding implements Unbinder {
  private LocalFragment target;

  @UiThread
  public LocalFragment_ViewBinding(LocalFragment target, View source) {
    this.target = target;

    // Throws if the layout has no such view or it is not a VerticalViewPager.
    target.recommend_viewpager = Utils.findRequiredViewAsType(source, R.id.recommend_viewpager, "field 'recommend_viewpager'", VerticalViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalFragment target = this.target;
    // Unbinding twice throws, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recommend_viewpager = null;
  }
}
