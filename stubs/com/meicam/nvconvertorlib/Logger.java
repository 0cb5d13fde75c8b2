// Stand-in for the Meishe convertor library's logger (com.meicam.nvconvertorlib.Logger): writes
// to the Android log.
package com.meicam.nvconvertorlib;

import android.util.Log;

public class Logger {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
