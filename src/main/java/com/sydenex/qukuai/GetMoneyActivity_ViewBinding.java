/*
 * Binds a GetMoneyActivity to its layout. Each field is filled by looking up its id under a root
 * view and casting the view to the field's type, and the next button gets a click listener that
 * calls nextJump. The lookups run in the constructor after the base binding's own. unbind reverses
 * them: it clears every field and the listener, then calls the base unbind. The fields are only
 * valid between binding and unbind.
 */
package com.sydenex.qukuai;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch.ielse.view.SwitchView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydenex.R;
import com.sydenex.common.base.BaseActivity_ViewBinding;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xw.repo.BubbleSeekBar;

public class GetMoneyActivity_ViewBinding extends BaseActivity_ViewBinding {
    private GetMoneyActivity target;

    /**
     * Kept so unbind can detach the click listener, since target.nextBtn is already nulled by
     * then.
     */
    private View nextBtnView;

    @UiThread
    public GetMoneyActivity_ViewBinding(GetMoneyActivity target) {
        // The lookups are rooted at the window's decor view, so the content layout must be set
        // first or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GetMoneyActivity_ViewBinding(final GetMoneyActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup fails with an error naming the quoted field if the id is absent or holds
        // another view type, so the layout must contain every id bound here.
        target.address_text = Utils.findRequiredViewAsType(source, R.id.address_text, "field 'address_text'", TextView.class);
        target.actual_account_text = Utils.findRequiredViewAsType(source, R.id.actual_account_text, "field 'actual_account_text'", TextView.class);
        target.result_nub = Utils.findRequiredViewAsType(source, R.id.result_nub, "field 'result_nub'", TextView.class);
        target.djl_nubs = Utils.findRequiredViewAsType(source, R.id.djl_nubs, "field 'djl_nubs'", TextView.class);
        target.beizhu = Utils.findRequiredViewAsType(source, R.id.beizhu, "field 'beizhu'", EditText.class);
        target.qk_item_money = Utils.findRequiredViewAsType(source, R.id.qk_item_money, "field 'qk_item_money'", EditText.class);
        target.actual_account_ui = Utils.findRequiredViewAsType(source, R.id.actual_account_ui, "field 'actual_account_ui'", LinearLayout.class);
        target.kg_ui = Utils.findRequiredViewAsType(source, R.id.kg_ui, "field 'kg_ui'", LinearLayout.class);

        View view;
        // Fetched as a plain View because the same view serves both the Button cast and the click
        // listener.
        view = Utils.findRequiredView(source, R.id.next_btn, "field 'nextBtn' and method 'nextJump'");
        target.nextBtn = Utils.castView(view, R.id.next_btn, "field 'nextBtn'", Button.class);
        nextBtnView = view;
        // The debouncing listener ignores clicks that arrive before the previous click's reset
        // runs, so rapid taps call nextJump once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.nextJump();
            }
        });

        target.pl_refresh = Utils.findRequiredViewAsType(source, R.id.pl_refresh, "field 'pl_refresh'", SmartRefreshLayout.class);
        target.edit_address = Utils.findRequiredViewAsType(source, R.id.edit_sk_address, "field 'edit_address'", EditText.class);
        target.input_gas = Utils.findRequiredViewAsType(source, R.id.input_gas, "field 'input_gas'", EditText.class);
        target.input_gwei = Utils.findRequiredViewAsType(source, R.id.input_gwei, "field 'input_gwei'", EditText.class);
        // Bound as a TextView, while the separate bubbleSeekBar field holds the BubbleSeekBar.
        target.gwei_seekbar = Utils.findRequiredViewAsType(source, R.id.gwei_seekbar, "field 'gwei_seekbar'", TextView.class);
        target.bubbleSeekBar = Utils.findRequiredViewAsType(source, R.id.demo_3_seek_bar_4, "field 'bubbleSeekBar'", BubbleSeekBar.class);
        target.switchView = Utils.findRequiredViewAsType(source, R.id.switch_btn, "field 'switchView'", SwitchView.class);
        target.diji_ui = Utils.findRequiredViewAsType(source, R.id.diji_ui, "field 'diji_ui'", LinearLayout.class);
        target.gaoji_ui = Utils.findRequiredViewAsType(source, R.id.gaoji_ui, "field 'gaoji_ui'", LinearLayout.class);
        target.senior_ui = Utils.findRequiredViewAsType(source, R.id.senior_ui, "field 'senior_ui'", LinearLayout.class);
        target.gwei_ui = Utils.findRequiredViewAsType(source, R.id.gwei_ui, "field 'gwei_ui'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        GetMoneyActivity target = this.target;
        // this.target is cleared just below, so a repeated unbind throws instead of writing to an
        // already released activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.address_text = null;
        target.actual_account_text = null;
        target.result_nub = null;
        target.djl_nubs = null;
        target.beizhu = null;
        target.qk_item_money = null;
        target.actual_account_ui = null;
        target.kg_ui = null;
        target.nextBtn = null;
        target.pl_refresh = null;
        target.edit_address = null;
        target.input_gas = null;
        target.input_gwei = null;
        target.gwei_seekbar = null;
        target.bubbleSeekBar = null;
        target.switchView = null;
        target.diji_ui = null;
        target.gaoji_ui = null;
        target.senior_ui = null;
        target.gwei_ui = null;

        // Removing the listener drops the anonymous class's reference to the activity, which the
        // view would otherwise keep.
        nextBtnView.setOnClickListener(null);
        nextBtnView = null;

        // The base views are released last, after this subclass's own fields.
        super.unbind();
    }
}
