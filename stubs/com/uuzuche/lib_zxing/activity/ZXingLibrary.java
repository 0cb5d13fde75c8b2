// Stand-in for lib_zxing (com.uuzuche.lib_zxing.activity.ZXingLibrary): keeps the screen density,
// which the stand-in capture screen uses for its spacing.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

public class ZXingLibrary {

    static float density = 1f;

    public static void initDisplayOpinion(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }
}
