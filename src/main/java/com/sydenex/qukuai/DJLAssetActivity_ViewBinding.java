/*
 * Finds DJLAssetActivity's views by id, stores them in its fields and routes next_btn clicks to
 * nextBtnOper; unbind clears all of it again.
 */
package com.sydenex.qukuai;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.ielse.view.SwitchView;

import com.sydenex.R;
import com.sydenex.common.base.BaseActivity_ViewBinding;

public class DJLAssetActivity_ViewBinding extends BaseActivity_ViewBinding {
  private DJLAssetActivity target;

  /**
   * Kept so unbind can remove the click listener that was set on it.
   */
  private View nextBtnView;

  @UiThread
  public DJLAssetActivity_ViewBinding(DJLAssetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DJLAssetActivity_ViewBinding(final DJLAssetActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tx_nub = Utils.findRequiredViewAsType(source, R.id.tx_nub, "field 'tx_nub'", TextView.class);
    target.tit_text = Utils.findRequiredViewAsType(source, R.id.tit_text, "field 'tit_text'", TextView.class);
    target.can_withdrawal_nub = Utils.findRequiredViewAsType(source, R.id.can_withdrawal_nub, "field 'can_withdrawal_nub'", TextView.class);
    target.asset_recyclerviewList = Utils.findRequiredViewAsType(source, R.id.asset_recyclerviewList, "field 'asset_recyclerviewList'", RecyclerView.class);
    View view;
    // next_btn is looked up once for both its field and its click handler. The debouncing listener
    // drops rapid repeat taps before calling nextBtnOper.
    view = Utils.findRequiredView(source, R.id.next_btn, "field 'next_btn' and method 'nextBtnOper'");
    target.next_btn = Utils.castView(view, R.id.next_btn, "field 'next_btn'", Button.class);
    nextBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextBtnOper();
      }
    });
    target.bb_btn = Utils.findRequiredViewAsType(source, R.id.bb_btn, "field 'bb_btn'", Button.class);
    target.switchView = Utils.findRequiredViewAsType(source, R.id.switch_btn, "field 'switchView'", SwitchView.class);
    target.swi_text = Utils.findRequiredViewAsType(source, R.id.switch_text, "field 'swi_text'", TextView.class);
    // bb_line is bound as a plain View, so no type cast is checked.
    target.bb_line = Utils.findRequiredView(source, R.id.bb_line, "field 'bb_line'");
  }

  @Override
  public void unbind() {
    DJLAssetActivity target = this.target;
    // A second call fails at once because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tx_nub = null;
    target.tit_text = null;
    target.can_withdrawal_nub = null;
    target.asset_recyclerviewList = null;
    target.next_btn = null;
    target.bb_btn = null;
    target.switchView = null;
    target.swi_text = null;
    target.bb_line = null;

    // Removing the listener means later taps no longer call nextBtnOper on the released activity.
    nextBtnView.setOnClickListener(null);
    nextBtnView = null;

    super.unbind();
  }
}
