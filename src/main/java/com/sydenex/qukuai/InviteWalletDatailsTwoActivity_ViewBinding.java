/*
 * Binds the invite-list activity's RecyclerView from its layout on top of the base activity
 * bindings, and clears it again on unbind.
 */
package com.sydenex.qukuai;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.sydenex.R;
import com.sydenex.common.base.BaseActivity_ViewBinding;

public class InviteWalletDatailsTwoActivity_ViewBinding extends BaseActivity_ViewBinding {
    private InviteWalletDatailsTwoActivity target;

    @UiThread
    public InviteWalletDatailsTwoActivity_ViewBinding(InviteWalletDatailsTwoActivity target) {
        // With no explicit root, the window's decor view is the root searched for the view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InviteWalletDatailsTwoActivity_ViewBinding(InviteWalletDatailsTwoActivity target, View source) {
        super(target, source);

        this.target = target;

        // The lookup throws if the id is absent or the view is not a RecyclerView; the quoted
        // field name appears in that error.
        target.invite_list_recycler = Utils.findRequiredViewAsType(source, R.id.asset_recyclerviewList, "field 'invite_list_recycler'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        InviteWalletDatailsTwoActivity target = this.target;
        // unbind works once: target is cleared here, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.invite_list_recycler = null;

        // This class clears its own field before the base class releases its bindings.
        super.unbind();
    }
}
