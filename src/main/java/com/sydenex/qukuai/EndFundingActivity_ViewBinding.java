/*
 * Wires EndFundingActivity to its layout. The constructor looks up each required view by id,
 * stores it in the activity's field, and gives the three prize panels click listeners that forward
 * to jumpPrizeList. unbind reverses this by clearing the fields and the listeners, and it can
 * succeed only once per binding.
 */
package com.sydenex.qukuai;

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

public class EndFundingActivity_ViewBinding extends BaseActivity_ViewBinding {
  private EndFundingActivity target;

  private View viewFirstPrize;

  private View viewSecondPrize;

  private View viewThirdPrize;

  @UiThread
  public EndFundingActivity_ViewBinding(EndFundingActivity target) {
    // Binding without an explicit root uses the window's decor view, so every id is searched for
    // across the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EndFundingActivity_ViewBinding(final EndFundingActivity target, View source) {
    // The base class binds its own fields first, using the same source view.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type. The quoted text names the field in that error.
    target.kongtouTime = Utils.findRequiredViewAsType(source, R.id.kongtou_time, "field 'kongtouTime'", TextView.class);
    target.jx_status = Utils.findRequiredViewAsType(source, R.id.jx_status, "field 'jx_status'", TextView.class);
    target.no_win_record1 = Utils.findRequiredViewAsType(source, R.id.no_win_record1, "field 'no_win_record1'", TextView.class);
    target.no_win_record2 = Utils.findRequiredViewAsType(source, R.id.no_win_record2, "field 'no_win_record2'", TextView.class);
    target.no_win_record3 = Utils.findRequiredViewAsType(source, R.id.no_win_record3, "field 'no_win_record3'", TextView.class);
    target.back_btn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'back_btn'", ImageView.class);
    target.qukuai_winlist1 = Utils.findRequiredViewAsType(source, R.id.qukuai_winlist1, "field 'qukuai_winlist1'", RecyclerView.class);
    target.qukuai_winlist2 = Utils.findRequiredViewAsType(source, R.id.qukuai_winlist2, "field 'qukuai_winlist2'", RecyclerView.class);
    target.qukuai_winlist3 = Utils.findRequiredViewAsType(source, R.id.qukuai_winlist3, "field 'qukuai_winlist3'", RecyclerView.class);
    // Each panel is looked up once and serves as both the field value and the click target. It is
    // kept in viewFirstPrize and its siblings so that unbind can detach the listener later.
    view = Utils.findRequiredView(source, R.id.first_prize, "field 'first_prize' and method 'jumpPrizeList'");
    target.first_prize = Utils.castView(view, R.id.first_prize, "field 'first_prize'", RelativeLayout.class);
    viewFirstPrize = view;
    // DebouncingOnClickListener collapses rapid repeated clicks into one, so a double tap opens
    // PrizeListActivity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.jumpPrizeList(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.second_prize, "field 'second_prize' and method 'jumpPrizeList'");
    target.second_prize = Utils.castView(view, R.id.second_prize, "field 'second_prize'", RelativeLayout.class);
    viewSecondPrize = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.jumpPrizeList(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.third_prize, "field 'third_prize' and method 'jumpPrizeList'");
    target.third_prize = Utils.castView(view, R.id.third_prize, "field 'third_prize'", RelativeLayout.class);
    viewThirdPrize = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.jumpPrizeList(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    EndFundingActivity target = this.target;
    // A second unbind finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the activity no longer holds the views after unbind.
    target.kongtouTime = null;
    target.jx_status = null;
    target.no_win_record1 = null;
    target.no_win_record2 = null;
    target.no_win_record3 = null;
    target.back_btn = null;
    target.qukuai_winlist1 = null;
    target.qukuai_winlist2 = null;
    target.qukuai_winlist3 = null;
    target.first_prize = null;
    target.second_prize = null;
    target.third_prize = null;

    // The listeners are removed before the references are dropped, because each listener keeps the
    // activity as its target.
    viewFirstPrize.setOnClickListener(null);
    viewFirstPrize = null;
    viewSecondPrize.setOnClickListener(null);
    viewSecondPrize = null;
    viewThirdPrize.setOnClickListener(null);
    viewThirdPrize = null;

    // The base class's bindings are cleared last, after this class's own.
    super.unbind();
  }
}
