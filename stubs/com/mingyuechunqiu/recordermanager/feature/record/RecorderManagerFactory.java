// Stand-in for RecorderManager (com.mingyuechunqiu.recordermanager.feature.record.
// RecorderManagerFactory). The camera is a device that the stand-in does not drive: it opens
// none (initCamera and flipCamera give null) and records no picture. recordVideo makes the file
// at the given path at once, so the flow after the recording (the upload) has a file to send; it
// holds a short note of when the stand-in recording started and, after release, ended.
package com.mingyuechunqiu.recordermanager.feature.record;

import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class RecorderManagerFactory {

    public static RecorderManagerable newInstance() {
        return new RecorderManagerable() {
            private File recording;

            @Override
            public Camera initCamera(SurfaceHolder holder) {
                return null;
            }

            @Override
            public Camera flipCamera(SurfaceHolder holder) {
                return null;
            }

            @Override
            public boolean recordVideo(Camera camera, Surface surface, String path) {
                File file = new File(path);
                File parent = file.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                if (!write(file, "stand-in recording, started " + System.currentTimeMillis() + "\n", false)) {
                    return false;
                }
                recording = file;
                return true;
            }

            @Override
            public void release() {
                if (recording != null) {
                    write(recording, "ended " + System.currentTimeMillis() + "\n", true);
                    recording = null;
                }
            }

            @Override
            public void releaseCamera() {
                // No camera was opened.
            }
        };
    }

    private static boolean write(File file, String text, boolean append) {
        try (OutputStream out = new FileOutputStream(file, append)) {
            out.write(text.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
