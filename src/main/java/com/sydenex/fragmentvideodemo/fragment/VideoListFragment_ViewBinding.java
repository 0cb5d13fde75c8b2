/*
 * Binds VideoListFragment's MyViewPager from the layout into video_list_viewpager and clears it in
 * unbind, which throws if called twice.
 */
package com.sydenex.fragmentvideodemo.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydenex.R;
import com.sydenex.fragmentvideodemo.viewpager.MyViewPager;

public class VideoListFragment_ViewBinding implements Unbinder {
  private VideoListFragment target;

  @UiThread
  public VideoListFragment_ViewBinding(VideoListFragment target, View source) {
    this.target = target;

    // Throws if the view is absent or not a MyViewPager; the quoted text names the field in that
    // error.
    target.video_list_viewpager = Utils.findRequiredViewAsType(source, R.id.video_list_viewpager, "field 'video_list_viewpager'", MyViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.video_list_viewpager = null;
  }
}
