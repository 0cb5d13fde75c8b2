// Stand-in for the Aliyun player SDK (com.aliyun.player.IPlayer): the player calls and the
// listeners through which a player reports to the app. No decoding or rendering here.
package com.aliyun.player;

import android.view.Surface;

public interface IPlayer {

    int idle = 0;
    int initalized = 1;
    int prepared = 2;
    int started = 3;
    int paused = 4;
    int stopped = 5;
    int completion = 6;
    int error = 7;

    enum ScaleMode {SCALE_ASPECT_FIT}

    interface OnPreparedListener {
        void onPrepared();
    }

    /** The first frame is shown. */
    interface OnRenderingStartListener {
        void onRenderingStart();
    }

    interface OnLoadingStatusListener {
        void onLoadingBegin();

        void onLoadingProgress(int percent, float netSpeed);

        void onLoadingEnd();
    }

    void start();

    void pause();

    void stop();

    /** Frees the player for good. */
    void release();

    void setLoop(boolean loop);

    void setAutoPlay(boolean autoPlay);

    void setScaleMode(ScaleMode mode);

    void setSurface(Surface surface);

    void surfaceChanged();

    void setOnPreparedListener(OnPreparedListener l);

    void setOnRenderingStartListener(OnRenderingStartListener l);

    void setOnLoadingStatusListener(OnLoadingStatusListener l);
}
