/*
 * Callback interface through which cutting code hands back its result as a Bitmap.
 */
package com.sydenex.common.cutview;

import android.graphics.Bitmap;

public interface CutListener {
    void cutResultWithBitmap(Bitmap bitmap);
}
