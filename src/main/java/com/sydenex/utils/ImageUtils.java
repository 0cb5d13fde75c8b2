package com.sydenex.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Loading pictures from files.
 */
public class ImageUtils {
    /** Longest side that a loaded picture keeps; larger ones are scaled down by powers of 2. */
    private static final int MAX_SIDE = 1280;

    /** The picture in the file at path, scaled down when large, or null if it can't be read. */
    public static Bitmap getImageBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
