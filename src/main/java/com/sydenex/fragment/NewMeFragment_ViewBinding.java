/*
 * Binds NewMeFragment's view fields to views under a source view and wires two click handlers,
 * using ButterKnife. The constructor looks up each view by id and casts it to the field's type;
 * Utils throws if a view is missing or of the wrong type, and the quoted text names the field in
 * that error. Taps on headPic and editInfo both call openEditInfo through
 * DebouncingOnClickListener, which drops repeat taps that come too close together. unbind nulls
 * every bound field and removes both click listeners, and it may succeed only once per binding.
 */
package com.sydenex.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydenex.R;
import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class NewMeFragment_ViewBinding implements Unbinder {
  /**
   * Bound fragment; unbind sets it to null, which also marks the binding as cleared.
   */
  private NewMeFragment target;

  /**
   * Kept so unbind can remove the click listener it set on this view.
   */
  private View headPicClick;

  /**
   * Kept for the same reason as headPicClick, for the editInfo button.
   */
  private View editInfoClick;

  @UiThread
  public NewMeFragment_ViewBinding(final NewMeFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails at once if the id is absent from source, so every field here is non-null
    // after the constructor returns.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvNameTool = Utils.findRequiredViewAsType(source, R.id.tvNameTool, "field 'tvNameTool'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", QMUIViewPager.class);
    target.pl_refresh = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'pl_refresh'", SmartRefreshLayout.class);
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", QMUITabSegment.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'constraintLayout'", ConstraintLayout.class);
    // The view is fetched once, then cast into the field and given the click handler, so the field
    // and the listener share one view.
    view = Utils.findRequiredView(source, R.id.headPic, "field 'headPic' and method 'openEditInfo'");
    target.headPic = Utils.castView(view, R.id.headPic, "field 'headPic'", ImageView.class);
    headPicClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // A tap on the head picture opens the same editor as the edit button.
        target.openEditInfo();
      }
    });
    target.myName = Utils.findRequiredViewAsType(source, R.id.myName, "field 'myName'", TextView.class);
    target.myNumber = Utils.findRequiredViewAsType(source, R.id.myNumber, "field 'myNumber'", TextView.class);
    target.myNo = Utils.findRequiredViewAsType(source, R.id.myNo, "field 'myNo'", TextView.class);
    target.myStyle = Utils.findRequiredViewAsType(source, R.id.myStyle, "field 'myStyle'", TextView.class);
    target.tags_gender = Utils.findRequiredViewAsType(source, R.id.tags_gender, "field 'tags_gender'", TextView.class);
    target.tags_birth = Utils.findRequiredViewAsType(source, R.id.tags_birth, "field 'tags_birth'", TextView.class);
    target.tags_school = Utils.findRequiredViewAsType(source, R.id.tags_school, "field 'tags_school'", TextView.class);
    target.tags_position = Utils.findRequiredViewAsType(source, R.id.tags_position, "field 'tags_position'", TextView.class);
    target.praise = Utils.findRequiredViewAsType(source, R.id.praise, "field 'praise'", TextView.class);
    target.fork = Utils.findRequiredViewAsType(source, R.id.fork, "field 'fork'", TextView.class);
    target.fans = Utils.findRequiredViewAsType(source, R.id.fans, "field 'fans'", TextView.class);
    view = Utils.findRequiredView(source, R.id.editInfo, "field 'editInfo' and method 'openEditInfo'");
    target.editInfo = Utils.castView(view, R.id.editInfo, "field 'editInfo'", Button.class);
    editInfoClick = view;
    // Same target method as headPic; both taps lead to openEditInfo.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openEditInfo();
      }
    });
    target.tags = Utils.findRequiredViewAsType(source, R.id.tags, "field 'tags'", LinearLayout.class);
    target.jump_look = Utils.findRequiredViewAsType(source, R.id.jump_look, "field 'jump_look'", ImageView.class);
    target.walletBtn = Utils.findRequiredViewAsType(source, R.id.walletBtn, "field 'walletBtn'", ImageView.class);
    target.moreBtn = Utils.findRequiredViewAsType(source, R.id.moreBtn, "field 'moreBtn'", ImageView.class);
    target.friendBtn = Utils.findRequiredViewAsType(source, R.id.friendBtn, "field 'friendBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewMeFragment target = this.target;
    // A second call throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment drop its views when they are destroyed.
    target.toolbar = null;
    target.tvNameTool = null;
    target.viewPager = null;
    target.pl_refresh = null;
    target.tablayout = null;
    target.appBarLayout = null;
    target.coordinatorLayout = null;
    target.constraintLayout = null;
    target.headPic = null;
    target.myName = null;
    target.myNumber = null;
    target.myNo = null;
    target.myStyle = null;
    target.tags_gender = null;
    target.tags_birth = null;
    target.tags_school = null;
    target.tags_position = null;
    target.praise = null;
    target.fork = null;
    target.fans = null;
    target.editInfo = null;
    target.tags = null;
    target.jump_look = null;
    target.walletBtn = null;
    target.moreBtn = null;
    target.friendBtn = null;

    // Listeners are removed so these views stop holding the fragment through the click callbacks.
    headPicClick.setOnClickListener(null);
    headPicClick = null;
    editInfoClick.setOnClickListener(null);
    editInfoClick = null;
  }
}
