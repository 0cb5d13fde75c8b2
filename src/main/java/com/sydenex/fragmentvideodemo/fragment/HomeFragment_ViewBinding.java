/*
 * Looks up the five home-layout views by id and stores them in the matching HomeFragment fields,
 * then clears them again on unbind. Each field's declared class must match the layout, because
 * every lookup requires the view to exist with that type.
 */
package com.sydenex.fragmentvideodemo.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.youngkaaa.yviewpager.YViewPager;

import com.sydenex.R;

public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment target;

    /**
     * Each lookup throws, naming the field, if the id is missing from source or the view has a
     * different class.
     */
    @UiThread
    public HomeFragment_ViewBinding(HomeFragment target, View source) {
        this.target = target;

        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.home_viewpager, "field 'mViewPager'", YViewPager.class);
        target.recommend = Utils.findRequiredViewAsType(source, R.id.home_recommend, "field 'recommend'", TextView.class);
        target.local = Utils.findRequiredViewAsType(source, R.id.home_local, "field 'local'", TextView.class);
        target.rank = Utils.findRequiredViewAsType(source, R.id.home_rank, "field 'rank'", ImageView.class);
        target.live = Utils.findRequiredViewAsType(source, R.id.home_live, "field 'live'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeFragment target = this.target;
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
