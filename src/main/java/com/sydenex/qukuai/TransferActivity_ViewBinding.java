/*
 * Connects TransferActivity's view fields to their layout views and routes next_btn clicks to
 * nextJump through a debouncing listener. unbind reverses both steps and can run only once.
 */
package com.sydenex.qukuai;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.ielse.view.SwitchView;

import com.sydenex.R;
import com.sydenex.common.base.BaseActivity_ViewBinding;
import com.xw.repo.BubbleSeekBar;

public class TransferActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null by unbind, which lets a second unbind detect the cleared state.
   */
  private TransferActivity target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View nextBtnView;

  @UiThread
  public TransferActivity_ViewBinding(TransferActivity target) {
    // Uses the window decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransferActivity_ViewBinding(final TransferActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has a different type, so the layout must
    // contain all these ids.
    target.address_text = Utils.findRequiredViewAsType(source, R.id.address_text, "field 'address_text'", TextView.class);
    target.gwei_seekbar = Utils.findRequiredViewAsType(source, R.id.gwei_seekbar, "field 'gwei_seekbar'", TextView.class);
    target.result_nub = Utils.findRequiredViewAsType(source, R.id.result_nub, "field 'result_nub'", TextView.class);
    target.djl_nubs = Utils.findRequiredViewAsType(source, R.id.djl_nubs, "field 'djl_nubs'", TextView.class);
    target.switchView = Utils.findRequiredViewAsType(source, R.id.switch_btn, "field 'switchView'", SwitchView.class);
    target.beizhu = Utils.findRequiredViewAsType(source, R.id.beizhu, "field 'beizhu'", EditText.class);
    target.qk_item_money = Utils.findRequiredViewAsType(source, R.id.qk_item_money, "field 'qk_item_money'", EditText.class);
    target.input_gwei = Utils.findRequiredViewAsType(source, R.id.input_gwei, "field 'input_gwei'", EditText.class);
    target.input_gas = Utils.findRequiredViewAsType(source, R.id.input_gas, "field 'input_gas'", EditText.class);
    target.bubbleSeekBar = Utils.findRequiredViewAsType(source, R.id.demo_3_seek_bar_4, "field 'bubbleSeekBar'", BubbleSeekBar.class);
    target.gaoji_ui = Utils.findRequiredViewAsType(source, R.id.gaoji_ui, "field 'gaoji_ui'", LinearLayout.class);
    target.diji_ui = Utils.findRequiredViewAsType(source, R.id.diji_ui, "field 'diji_ui'", LinearLayout.class);
    // A single lookup serves both the nextBtn field and the click binding.
    view = Utils.findRequiredView(source, R.id.next_btn, "field 'nextBtn' and method 'nextJump'");
    target.nextBtn = Utils.castView(view, R.id.next_btn, "field 'nextBtn'", Button.class);
    nextBtnView = view;
    // Debouncing ignores rapid repeated taps, so a double tap does not run nextJump twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextJump();
      }
    });
  }

  @Override
  public void unbind() {
    TransferActivity target = this.target;
    // A second unbind fails here instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.address_text = null;
    target.gwei_seekbar = null;
    target.result_nub = null;
    target.djl_nubs = null;
    target.switchView = null;
    target.beizhu = null;
    target.qk_item_money = null;
    target.input_gwei = null;
    target.input_gas = null;
    target.bubbleSeekBar = null;
    target.gaoji_ui = null;
    target.diji_ui = null;
    target.nextBtn = null;

    // Removes the listener so the view no longer holds the anonymous class that refers to the
    // activity.
    nextBtnView.setOnClickListener(null);
    nextBtnView = null;

    // Lets the base binding clear the fields it bound.
    super.unbind();
  }
}
