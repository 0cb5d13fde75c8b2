// Stand-in for DKPlayer's log helper (com.dueeeke.videoplayer.util.L): writes to the Android log.
package com.dueeeke.videoplayer.util;

import android.util.Log;

public class L {

    private static final String TAG = "DKPlayer";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
