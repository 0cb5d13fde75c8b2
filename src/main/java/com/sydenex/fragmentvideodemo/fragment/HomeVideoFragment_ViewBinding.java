/*
 * Looks up the five home-layout views by id and stores them in the matching HomeVideoFragment
 * fields, then clears them on unbind. The pager is fetched as MyViewPager, so the layout's view
 * with that id must be of that class, or the lookup fails.
 */
package com.sydenex.fragmentvideodemo.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydenex.R;
import com.sydenex.fragmentvideodemo.viewpager.MyViewPager;

public class HomeVideoFragment_ViewBinding implements Unbinder {
    private HomeVideoFragment target;

    /**
     * Each lookup throws, naming the field, if the id is missing from source or the view has a
     * different class.
     */
    @UiThread
    public HomeVideoFragment_ViewBinding(HomeVideoFragment target, View source) {
        this.target = target;

        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.home_viewpager, "field 'mViewPager'", MyViewPager.class);
        target.recommend = Utils.findRequiredViewAsType(source, R.id.home_recommend, "field 'recommend'", TextView.class);
        target.local = Utils.findRequiredViewAsType(source, R.id.home_local, "field 'local'", TextView.class);
        target.rank = Utils.findRequiredViewAsType(source, R.id.home_rank, "field 'rank'", ImageView.class);
        target.live = Utils.findRequiredViewAsType(source, R.id.home_live, "field 'live'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeVideoFragment target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the fragment from holding on to views after they are released.
        target.mViewPager = null;
        target.recommend = null;
        target.local = null;
        target.rank = null;
        target.live = null;
    }
}
