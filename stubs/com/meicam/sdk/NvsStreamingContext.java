// Stand-in for the Meishe video SDK (com.meicam.sdk.NvsStreamingContext): a capture and render
// engine that can't be had here; this plain stand-in renders nothing. It cannot verify a Meishe
// licence, so no licence file given to init counts as valid, and it has no AR (face) module.
// Capture shows no picture; a recording is a small file written for the time it ran, and
// compiling joins the clip files into one, so that the screens after capture have a file.
package com.meicam.sdk;

import android.content.Context;
import android.os.SystemClock;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class NvsStreamingContext {

    private static NvsStreamingContext instance;

    private NvsStreamingContext() {
    }

    /** Starts the engine; the licence file is not accepted by this stand-in. */
    public static synchronized NvsStreamingContext init(Context context, String licensePath, int flags) {
        if (instance == null) {
            instance = new NvsStreamingContext();
        }
        return instance;
    }

    /** The engine made by init, or null before init. */
    public static synchronized NvsStreamingContext getInstance() {
        return instance;
    }

    public String getSdkVersion() {
        return "stand-in";
    }

    /** 1 when the AR module is present; the stand-in has none. */
    public static int hasARModule() {
        return 0;
    }

    /** Face detection needs the AR module, which the stand-in lacks. */
    public static boolean initHumanDetection(Context context, String modelPath, String licensePath, int features) {
        return false;
    }

    public static boolean setupHumanDetectionData(int type, String dataPath) {
        return false;
    }

    private boolean previewing;
    private String recordingPath;
    private long recordingStart;

    /** Starts the camera preview of the given device; the stand-in shows no picture. */
    public boolean startCapturePreview(int deviceIndex, int videoResGrade, int flags) {
        previewing = true;
        return true;
    }

    /** Adds a built-in capture effect by name; without rendering there are no effects to add. */
    public boolean appendBuiltinCaptureVideoFx(String fxName) {
        return false;
    }

    /** Starts recording the preview into the file; false when no preview runs or it can't be written. */
    public boolean startRecording(String outputFilePath) {
        if (!previewing || recordingPath != null) {
            return false;
        }
        File file = new File(outputFilePath);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try {
            if (!file.exists() && !file.createNewFile()) {
                return false;
            }
        } catch (IOException e) {
            return false;
        }
        recordingPath = outputFilePath;
        recordingStart = SystemClock.uptimeMillis();
        return true;
    }

    /** Ends the recording: its file holds a note of the time it ran. */
    public void stopRecording() {
        if (recordingPath == null) {
            return;
        }
        long ms = SystemClock.uptimeMillis() - recordingStart;
        String note = "stand-in recording " + ms + " ms\n";
        try {
            OutputStream out = new FileOutputStream(recordingPath, true);
            try {
                out.write(note.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException ignored) {
            // the file stays as it was started
        }
        recordingPath = null;
    }

    /** Stops the preview and any recording. */
    public void stop() {
        stopRecording();
        previewing = false;
    }

    /**
     * Makes one video from the clips, in order, under the music (trimIn..trimOut, in us) when a
     * music file is given; false when a clip can't be read or the output can't be written.
     */
    public boolean compileClips(List<String> clipPaths, String musicPath, long musicTrimIn, long musicTrimOut, String outputFilePath) {
        if (clipPaths == null || clipPaths.isEmpty()) {
            return false;
        }
        byte[] buffer = new byte[8192];
        try {
            OutputStream out = new FileOutputStream(outputFilePath);
            try {
                for (String clip : clipPaths) {
                    InputStream in = new FileInputStream(clip);
                    try {
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        in.close();
                    }
                }
                if (musicPath != null) {
                    out.write(("music " + musicPath + " " + musicTrimIn + ".." + musicTrimOut + "\n").getBytes("UTF-8"));
                }
            } finally {
                out.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
