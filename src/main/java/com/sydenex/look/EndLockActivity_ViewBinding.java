/*
 * Binds EndLockActivity's annotated fields to views found under a root view, and routes clicks on
 * the three prize blocks to jumpPrizeList. unbind reverses both steps and may run only once per
 * binding.
 */
package com.sydenex.look;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydenex.R;
import com.sydenex.common.base.BaseActivity_ViewBinding;

public class EndLockActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Cleared by unbind; null marks the bindings as already released.
   */
  private EndLockActivity target;

  /**
   * Click-bound views are kept so unbind can detach their listeners.
   */
  private View viewFirstPrize;

  private View viewSecondPrize;

  private View viewThirdPrize;

  @UiThread
  public EndLockActivity_ViewBinding(EndLockActivity target) {
    // With no root given, the window's decor view is searched, so the activity's layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EndLockActivity_ViewBinding(final EndLockActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // A missing id or a view of the wrong type throws here, and the quoted text names the field in
    // that error.
    target.kongtouTime = Utils.findRequiredViewAsType(source, R.id.kongtou_time, "field 'kongtouTime'", TextView.class);
    target.jx_status = Utils.findRequiredViewAsType(source, R.id.jx_status, "field 'jx_status'", TextView.class);
    target.no_win_record1 = Utils.findRequiredViewAsType(source, R.id.no_win_record1, "field 'no_win_record1'", TextView.class);
    target.no_win_record2 = Utils.findRequiredViewAsType(source, R.id.no_win_record2, "field 'no_win_record2'", TextView.class);
    target.kongtou_end_time = Utils.findRequiredViewAsType(source, R.id.kongtou_end_time, "field 'kongtou_end_time'", TextView.class);
    target.no_win_record3 = Utils.findRequiredViewAsType(source, R.id.no_win_record3, "field 'no_win_record3'", TextView.class);
    target.back_btn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'back_btn'", ImageView.class);
    target.qukuai_winlist1 = Utils.findRequiredViewAsType(source, R.id.qukuai_winlist1, "field 'qukuai_winlist1'", RecyclerView.class);
    target.qukuai_winlist2 = Utils.findRequiredViewAsType(source, R.id.qukuai_winlist2, "field 'qukuai_winlist2'", RecyclerView.class);
    target.qukuai_winlist3 = Utils.findRequiredViewAsType(source, R.id.qukuai_winlist3, "field 'qukuai_winlist3'", RecyclerView.class);
    // Prize blocks are looked up as plain views first, so one lookup serves both the field and the
    // click listener.
    view = Utils.findRequiredView(source, R.id.first_prize, "field 'first_prize' and method 'jumpPrizeList'");
    target.first_prize = Utils.castView(view, R.id.first_prize, "field 'first_prize'", RelativeLayout.class);
    viewFirstPrize = view;
    // Rapid repeat taps are dropped, so a double tap does not open two prize-list screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpPrizeList(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.second_prize, "field 'second_prize' and method 'jumpPrizeList'");
    target.second_prize = Utils.castView(view, R.id.second_prize, "field 'second_prize'", RelativeLayout.class);
    viewSecondPrize = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpPrizeList(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.third_prize, "field 'third_prize' and method 'jumpPrizeList'");
    target.third_prize = Utils.castView(view, R.id.third_prize, "field 'third_prize'", RelativeLayout.class);
    viewThirdPrize = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpPrizeList(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EndLockActivity target = this.target;
    // A second call throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.kongtouTime = null;
    target.jx_status = null;
    target.no_win_record1 = null;
    target.no_win_record2 = null;
    target.kongtou_end_time = null;
    target.no_win_record3 = null;
    target.back_btn = null;
    target.qukuai_winlist1 = null;
    target.qukuai_winlist2 = null;
    target.qukuai_winlist3 = null;
    target.first_prize = null;
    target.second_prize = null;
    target.third_prize = null;

    // Detaching the listeners stops the views from holding references back into the activity.
    viewFirstPrize.setOnClickListener(null);
    viewFirstPrize = null;
    viewSecondPrize.setOnClickListener(null);
    viewSecondPrize = null;
    viewThirdPrize.setOnClickListener(null);
    viewThirdPrize = null;

    // The base binding's own fields are released last.
    super.unbind();
  }
}
