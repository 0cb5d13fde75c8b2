/*
 * Copies a bundled asset into a subfolder of the app-specific external files directory. A
 * non-empty copy that is already there is reused, and a failed copy is deleted.
 */
package com.sydenex.video.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files of the video (capture) part.
 */
public class FileUtils {

    /**
     * Copies the asset assetName to getExternalFilesDir(null)/dirName/assetName, unless it is
     * there already. True when the file is there afterwards.
     */
    public static boolean copyFileIfNeed(Context context, String assetName, String dirName) {
        File root = context.getExternalFilesDir(null);
        // getExternalFilesDir gives null when external storage is unavailable, so there is nowhere
        // to copy to.
        if (root == null) {
            return false;
        }
        File dir = new File(root, dirName);
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File target = new File(dir, assetName);
        // A zero-length file counts as missing, so an empty leftover is written again rather than
        // reported as present.
        if (target.exists() && target.length() > 0) {
            return true;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(assetName);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // Removing the partial file keeps the length check above from taking it for a finished
            // copy on the next call.
            target.delete();
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
