package com.sydenex.utils;

import android.content.Context;

/**
 * Conversions between screen pixels and dp.
 */
public class DisplayUtils {

    /** Pixels to dp, rounded: 120 px at density 3 gives 40. */
    public static int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
