package com.sydenex.fragmentvideodemo.viewpager;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The video page's horizontal pager (video, then author). It is
 * {@link com.sydenex.common.viewpager.MyViewPager}, joined under the name the fvd screens use.
 */
public class MyViewPager extends com.sydenex.common.viewpager.MyViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
