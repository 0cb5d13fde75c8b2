// Stand-in for QMUI Android 1.x com.qmuiteam.qmui.util.QMUIDisplayHelper (not served for the support library):
// the screen measures the app asks for.
package com.qmuiteam.qmui.util;

import android.content.Context;
import android.content.res.TypedArray;

public class QMUIDisplayHelper {

    /** Height of the action bar in px, from the theme's actionBarSize, else 56dp. */
    public static int getActionBarHeight(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        try {
            int h = a.getDimensionPixelSize(0, 0);
            if (h > 0) return h;
        } finally {
            a.recycle();
        }
        return dp2px(context, 56);
    }

    /** Height of the status bar in px, from the system dimension, else 25dp. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            int h = context.getResources().getDimensionPixelSize(id);
            if (h > 0) return h;
        }
        return dp2px(context, 25);
    }

    private static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
