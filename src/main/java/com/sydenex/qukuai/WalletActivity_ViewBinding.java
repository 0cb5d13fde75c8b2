/*
 * Binds the wallet screen's layout views to fields of WalletActivity by looking each one up by
 * resource id in a source view, and wires one click handler to the address message button. The
 * constructor must run after the layout is in place, because every lookup is required and throws
 * if the id is missing or the view has another type. unbind reverses the work. It nulls every
 * field it set, detaches the click listener, and then lets the base binding clear its own part.
 */
package com.sydenex.qukuai;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydenex.R;
import com.sydenex.common.base.BaseActivity_ViewBinding;
import com.flyco.tablayout.CommonTabLayout;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class WalletActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * The activity whose fields are filled. unbind sets it to null, and that is how a second unbind
   * call is detected.
   */
  private WalletActivity target;

  /**
   * Kept only so that unbind can remove the click listener from this view.
   */
  private View viewAddressMsgBtn;

  /**
   * Binds against the activity's window decor view, so the content view must already be set when
   * this is called.
   */
  @UiThread
  public WalletActivity_ViewBinding(WalletActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WalletActivity_ViewBinding(final WalletActivity target, View source) {
    // The base binding runs first and binds any fields the parent class declares before the ones
    // below.
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws an IllegalStateException that names the field if the id is absent, and
    // fails the cast if the view is of a different class.
    target.tabLayout_1 = Utils.findRequiredViewAsType(source, R.id.tl_1, "field 'tabLayout_1'", CommonTabLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.tb_view, "field 'titleBar'", CommonTitleBar.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.tab_container, "field 'mViewPager'", ViewPager.class);
    target.qrcode_ui = Utils.findRequiredViewAsType(source, R.id.qrcode_ui, "field 'qrcode_ui'", RelativeLayout.class);
    target.qkl_address = Utils.findRequiredViewAsType(source, R.id.qkl_address, "field 'qkl_address'", TextView.class);
    target.tv_shape_yy = Utils.findRequiredViewAsType(source, R.id.tv_shape_yy, "field 'tv_shape_yy'", TextView.class);
    target.qkl_terrace_nub = Utils.findRequiredViewAsType(source, R.id.qkl_terrace_nub, "field 'qkl_terrace_nub'", TextView.class);
    target.qkl_terrace_nub_end = Utils.findRequiredViewAsType(source, R.id.qkl_terrace_nub_end, "field 'qkl_terrace_nub_end'", TextView.class);
    // Found as a plain View first because the same view is both cast into the field and given a
    // listener. The description string names both uses for error messages.
    view = Utils.findRequiredView(source, R.id.address_msg_btn, "field 'address_msg_btn' and method 'openAddressMsgUi'");
    target.address_msg_btn = Utils.castView(view, R.id.address_msg_btn, "field 'address_msg_btn'", LinearLayout.class);
    viewAddressMsgBtn = view;
    // Butter Knife's debouncing listener ignores further clicks until a task posted to the main
    // thread re-enables it, so a fast double tap calls openAddressMsgUi once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openAddressMsgUi();
      }
    });
    target.download = Utils.findRequiredViewAsType(source, R.id.download, "field 'download'", LinearLayout.class);
    target.close_fenxiang = Utils.findRequiredViewAsType(source, R.id.close_fenxiang, "field 'close_fenxiang'", TextView.class);
    target.all_expend = Utils.findRequiredViewAsType(source, R.id.all_expend, "field 'all_expend'", TextView.class);
    target.all_income = Utils.findRequiredViewAsType(source, R.id.all_income, "field 'all_income'", TextView.class);
    target.all_expend_end = Utils.findRequiredViewAsType(source, R.id.all_expend_end, "field 'all_expend_end'", TextView.class);
    target.all_income_end = Utils.findRequiredViewAsType(source, R.id.all_income_end, "field 'all_income_end'", TextView.class);
    target.address_sk_nub = Utils.findRequiredViewAsType(source, R.id.address_sk_nub, "field 'address_sk_nub'", TextView.class);
    target.fenxiang_qrcode = Utils.findRequiredViewAsType(source, R.id.fenxiang_qrcode, "field 'fenxiang_qrcode'", TextView.class);
    target.qkl_djl_nub = Utils.findRequiredViewAsType(source, R.id.qkl_djl_nub, "field 'qkl_djl_nub'", TextView.class);
    target.lock_nubs = Utils.findRequiredViewAsType(source, R.id.lock_nubs, "field 'lock_nubs'", TextView.class);
    target.lock_nubs_end = Utils.findRequiredViewAsType(source, R.id.lock_nubs_end, "field 'lock_nubs_end'", TextView.class);
    target.lock_ck_nub = Utils.findRequiredViewAsType(source, R.id.lock_ck_nub, "field 'lock_ck_nub'", TextView.class);
    target.lock_ck_nub_end = Utils.findRequiredViewAsType(source, R.id.lock_ck_nub_end, "field 'lock_ck_nub_end'", TextView.class);
    target.wallet_copy = Utils.findRequiredViewAsType(source, R.id.wallet_copy, "field 'wallet_copy'", Button.class);
    target.withdraw_btn = Utils.findRequiredViewAsType(source, R.id.withdraw_btn, "field 'withdraw_btn'", Button.class);
    target.dish_btn = Utils.findRequiredViewAsType(source, R.id.dish_btn, "field 'dish_btn'", Button.class);
    target.qrcode_show = Utils.findRequiredViewAsType(source, R.id.qrcode_show, "field 'qrcode_show'", RelativeLayout.class);
    target.fenxiangRel = Utils.findRequiredViewAsType(source, R.id.fenxiang_rel_1, "field 'fenxiangRel'", RelativeLayout.class);
    target.qr_code = Utils.findRequiredViewAsType(source, R.id.qr_code, "field 'qr_code'", ImageView.class);
    target.enter_ds = Utils.findRequiredViewAsType(source, R.id.enter_ds, "field 'enter_ds'", ImageView.class);
    target.enter_cc = Utils.findRequiredViewAsType(source, R.id.enter_cc, "field 'enter_cc'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local before the field is cleared, so the nulling below still reaches the
    // activity.
    WalletActivity target = this.target;
    // Guards against a second call, since the field is already null after the first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout_1 = null;
    target.titleBar = null;
    target.mViewPager = null;
    target.qrcode_ui = null;
    target.qkl_address = null;
    target.tv_shape_yy = null;
    target.qkl_terrace_nub = null;
    target.qkl_terrace_nub_end = null;
    target.address_msg_btn = null;
    target.download = null;
    target.close_fenxiang = null;
    target.all_expend = null;
    target.all_income = null;
    target.all_expend_end = null;
    target.all_income_end = null;
    target.address_sk_nub = null;
    target.fenxiang_qrcode = null;
    target.qkl_djl_nub = null;
    target.lock_nubs = null;
    target.lock_nubs_end = null;
    target.lock_ck_nub = null;
    target.lock_ck_nub_end = null;
    target.wallet_copy = null;
    target.withdraw_btn = null;
    target.dish_btn = null;
    target.qrcode_show = null;
    target.fenxiangRel = null;
    target.qr_code = null;
    target.enter_ds = null;
    target.enter_cc = null;

    // Removing the listener stops the view from holding the activity through the anonymous click
    // class.
    viewAddressMsgBtn.setOnClickListener(null);
    viewAddressMsgBtn = null;

    // Parent bindings are cleared last, after this class's own fields.
    super.unbind();
  }
}
