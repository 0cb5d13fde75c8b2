/*
 * Binds the lock-details activity's RecyclerView and SmartRefreshLayout by id on top of the base
 * activity bindings, and nulls both on unbind.
 */
package com.sydenex.qukuai;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.sydenex.R;
import com.sydenex.common.base.BaseActivity_ViewBinding;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class LockDatailsActivity_ViewBinding extends BaseActivity_ViewBinding {
    private LockDatailsActivity target;

    @UiThread
    public LockDatailsActivity_ViewBinding(LockDatailsActivity target) {
        // With no explicit root, the window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LockDatailsActivity_ViewBinding(LockDatailsActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup throws, naming the quoted field, if the id is missing from the layout or
        // belongs to another view type.
        target.me_tab_w_container = Utils.findRequiredViewAsType(source, R.id.me_tab_w_container, "field 'me_tab_w_container'", RecyclerView.class);
        target.pl_refresh = Utils.findRequiredViewAsType(source, R.id.pl_refresh, "field 'pl_refresh'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        LockDatailsActivity target = this.target;
        // A second unbind throws, because target was cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.me_tab_w_container = null;
        target.pl_refresh = null;

        // Both fields are cleared before the base class releases its own bindings.
        super.unbind();
    }
}
