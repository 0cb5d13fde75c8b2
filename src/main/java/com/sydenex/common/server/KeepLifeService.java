package com.sydenex.common.server;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by MyApplication at start-up to keep the app's process alive in the background (for
 * the IM connection and the watch-time reports). It is sticky: when the system kills it, it is
 * started again once resources allow.
 */
public class KeepLifeService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound.
        return null;
    }
}
