/*
 * Connects GetTBActivity's fields to the views of its layout by id and routes two buttons to its
 * methods. The constructor looks up every view under source and casts it to the field's type.
 * unbind reverses this: it clears the fields and detaches the two click listeners, so nothing
 * keeps the activity alive after it is torn down. unbind may run only once per binding.
 */
package com.sydenex.qukuai;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydenex.R;
import com.sydenex.common.base.BaseActivity_ViewBinding;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class GetTBActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Null once unbind has run, which is how a second unbind is detected.
   */
  private GetTBActivity target;

  /**
   * Kept so that unbind can remove the listener set on the next button.
   */
  private View nextBtnView;

  /**
   * Kept for the same reason, for the QR code button.
   */
  private View qrcodeBtnView;

  @UiThread
  public GetTBActivity_ViewBinding(GetTBActivity target) {
    // Without a source view the whole window's decor view is searched, so every id of the
    // activity's layout is in reach.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GetTBActivity_ViewBinding(final GetTBActivity target, View source) {
    // The base binding gets the same target and source before this class binds its own fields.
    super(target, source);

    this.target = target;

    View view;
    // Each lookup fails with an exception if the id is missing from source, and the quoted text
    // names the field in that message.
    target.zh_btn = Utils.findRequiredViewAsType(source, R.id.zh_btn, "field 'zh_btn'", ImageView.class);
    target.address_text = Utils.findRequiredViewAsType(source, R.id.address_text, "field 'address_text'", TextView.class);
    target.skaddress = Utils.findRequiredViewAsType(source, R.id.skaddress, "field 'skaddress'", TextView.class);
    target.edit_sk_address = Utils.findRequiredViewAsType(source, R.id.edit_sk_address, "field 'edit_sk_address'", EditText.class);
    target.beizhu = Utils.findRequiredViewAsType(source, R.id.beizhu, "field 'beizhu'", EditText.class);
    view = Utils.findRequiredView(source, R.id.qrcode_btn, "field 'qrcode_btn' and method 'jumpSearchQrCode'");
    target.qrcode_btn = Utils.castView(view, R.id.qrcode_btn, "field 'qrcode_btn'", ImageView.class);
    qrcodeBtnView = view;
    // The debouncing listener drops further clicks until the current one has been handled, so a
    // fast double tap does not call jumpSearchQrCode twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpSearchQrCode();
      }
    });
    target.pl_refresh = Utils.findRequiredViewAsType(source, R.id.pl_refresh, "field 'pl_refresh'", SmartRefreshLayout.class);
    target.result_nub = Utils.findRequiredViewAsType(source, R.id.result_nub, "field 'result_nub'", TextView.class);
    target.danwei = Utils.findRequiredViewAsType(source, R.id.danwei, "field 'danwei'", TextView.class);
    target.djl_nubs = Utils.findRequiredViewAsType(source, R.id.djl_nubs, "field 'djl_nubs'", TextView.class);
    target.qk_item_money = Utils.findRequiredViewAsType(source, R.id.qk_item_money, "field 'qk_item_money'", EditText.class);
    view = Utils.findRequiredView(source, R.id.next_btn, "field 'nextBtn' and method 'nextJump'");
    target.nextBtn = Utils.castView(view, R.id.next_btn, "field 'nextBtn'", Button.class);
    nextBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextJump();
      }
    });
    target.minimum = Utils.findRequiredViewAsType(source, R.id.minimum, "field 'minimum'", TextView.class);
    target.actual_account_ui = Utils.findRequiredViewAsType(source, R.id.actual_account_ui, "field 'actual_account_ui'", LinearLayout.class);
    target.actual_account_text = Utils.findRequiredViewAsType(source, R.id.actual_account_text, "field 'actual_account_text'", TextView.class);
    target.kg_ui = Utils.findRequiredViewAsType(source, R.id.kg_ui, "field 'kg_ui'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    GetTBActivity target = this.target;
    // A second unbind throws here instead of running on fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.zh_btn = null;
    target.address_text = null;
    target.skaddress = null;
    target.edit_sk_address = null;
    target.beizhu = null;
    target.qrcode_btn = null;
    target.pl_refresh = null;
    target.result_nub = null;
    target.danwei = null;
    target.djl_nubs = null;
    target.qk_item_money = null;
    target.nextBtn = null;
    target.minimum = null;
    target.actual_account_ui = null;
    target.actual_account_text = null;
    target.kg_ui = null;

    // The listeners capture target, so they are removed before the views are let go.
    qrcodeBtnView.setOnClickListener(null);
    qrcodeBtnView = null;
    nextBtnView.setOnClickListener(null);
    nextBtnView = null;

    // The base binding is cleared last, after this class's own fields.
    super.unbind();
  }
}
