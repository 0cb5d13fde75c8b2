/*
 * Binds an ExceptionalWalletActivity's tab strip and pager to views looked up by id under a root
 * view, and clears them on unbind. The constructor fills both fields after the base binding has
 * done its own lookups. unbind nulls them and then lets the base release its views. unbind may run
 * only once, because a second call throws.
 */
package com.sydenex.qukuai;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import com.sydenex.R;
import com.sydenex.common.base.BaseActivity_ViewBinding;
import com.flyco.tablayout.CommonTabLayout;

public class ExceptionalWalletActivity_ViewBinding extends BaseActivity_ViewBinding {
    private ExceptionalWalletActivity target;

    @UiThread
    public ExceptionalWalletActivity_ViewBinding(ExceptionalWalletActivity target) {
        // The lookups are rooted at the window's decor view, so the activity's content layout must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExceptionalWalletActivity_ViewBinding(ExceptionalWalletActivity target, View source) {
        super(target, source);

        this.target = target;

        target.tabLayout_1 = Utils.findRequiredViewAsType(source, R.id.tl_1, "field 'tabLayout_1'", CommonTabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.tab_container, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        ExceptionalWalletActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout_1 = null;
        target.mViewPager = null;

        super.unbind();
    }
}
