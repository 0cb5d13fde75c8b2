package com.sydenex.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * Screen sizes and the system navigation bar.
 */
public class ScreenUtils {

    /** Width of the screen in pixels. */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Full height of the screen in pixels, the system bars included. */
    public static int getRealHeight(Context context) {
        return getRealMetrics(context).heightPixels;
    }

    /** Whether the device shows an on-screen navigation bar. */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        DisplayMetrics real = getRealMetrics(context);
        DisplayMetrics usable = new DisplayMetrics();
        getDisplay(context).getMetrics(usable);
        return real.heightPixels - usable.heightPixels > 0 || real.widthPixels - usable.widthPixels > 0;
    }

    /** Whether the navigation bar is replaced by full-screen gestures. */
    public static boolean navigationGestureEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && Settings.Secure.getInt(context.getContentResolver(), "navigation_mode", 0) == 2) {
            return true;
        }
        // Vendor systems that had gestures before Android 10 keep the flag in Settings.Global.
        return Settings.Global.getInt(context.getContentResolver(), "force_fsg_nav_bar", 0) != 0
                || Settings.Global.getInt(context.getContentResolver(), "navigationbar_is_min", 0) != 0;
    }

    /** Height of the navigation bar in pixels, 0 if the system doesn't say. */
    public static int getNavigationHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    private static Display getDisplay(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay();
    }

    private static DisplayMetrics getRealMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        getDisplay(context).getRealMetrics(dm);
        return dm;
    }
}
