// Stand-in for the Meishe video SDK (com.meicam.sdk.NvsStreamingContext): a capture and render
// engine that can't be had here; this plain stand-in renders nothing. It cannot verify a Meishe
// licence, so no licence file given to init counts as valid, and it has no AR (face) module.
package com.meicam.sdk;

import android.content.Context;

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
}
