// Stand-in for RecorderManager (com.mingyuechunqiu.recordermanager.feature.record.
// RecorderManagerable): camera and video recording calls.
package com.mingyuechunqiu.recordermanager.feature.record;

import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;

public interface RecorderManagerable {

    /** Opens the camera on the holder's preview; null when there is none. */
    Camera initCamera(SurfaceHolder holder);

    /** Switches between back and front camera; null when there is none. */
    Camera flipCamera(SurfaceHolder holder);

    /** Starts recording into the file at path; false when it can't. */
    boolean recordVideo(Camera camera, Surface surface, String path);

    /** Ends the recording and lets the camera go. */
    void release();

    void releaseCamera();
}
