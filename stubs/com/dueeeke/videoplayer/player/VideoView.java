// Stand-in for DKPlayer's player view (com.dueeeke.videoplayer.player.VideoView). It decodes and
// draws nothing (a black area under the controller). It takes a source, reads only its length
// (on a worker thread, where the platform can tell it), runs a clock for the position, and tells
// the controller each play state: preparing, prepared, playing, paused, completed (or a restart
// when looping). A source whose length can't be read plays until paused or released.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.controller.BaseVideoController;

import java.util.HashMap;

public class VideoView extends FrameLayout {

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    private static final long TICK_MS = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private BaseVideoController controller;
    private String url;
    private boolean looping;
    private int screenScale;
    private int state = STATE_IDLE;
    private long duration;
    private long position;
    private long clockStart;
    private int generation;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            syncPosition();
            if (duration > 0 && position >= duration) {
                position = 0;
                if (!looping) {
                    setState(STATE_PLAYBACK_COMPLETED);
                    return;
                }
            }
            handler.postDelayed(this, TICK_MS);
        }
    };

    public VideoView(@NonNull Context context) {
        this(context, null);
    }

    public VideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /** Kept only: nothing is drawn to scale. */
    public void setScreenScale(int screenScale) {
        this.screenScale = screenScale;
    }

    public void setVideoController(BaseVideoController videoController) {
        if (controller != null) {
            removeView(controller);
        }
        controller = videoController;
        if (controller != null) {
            addView(controller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            controller.setPlayState(state);
        }
    }

    /** Prepares the source and plays it; after pause, plays on from where it stopped. */
    public void start() {
        if (state == STATE_PAUSED || state == STATE_PREPARED) {
            play();
            return;
        }
        if (state == STATE_PLAYING || state == STATE_PREPARING) {
            return;
        }
        if (url == null || url.length() == 0) {
            setState(STATE_ERROR);
            return;
        }
        final String source = url;
        final int gen = ++generation;
        position = 0;
        duration = 0;
        setState(STATE_PREPARING);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final long length = readDuration(source);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (gen != generation) {
                            return;
                        }
                        duration = length;
                        setState(STATE_PREPARED);
                        play();
                    }
                });
            }
        }).start();
    }

    private void play() {
        clockStart = SystemClock.uptimeMillis();
        setState(STATE_PLAYING);
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, TICK_MS);
    }

    public void pause() {
        if (state == STATE_PLAYING) {
            syncPosition();
            handler.removeCallbacks(tick);
            setState(STATE_PAUSED);
        }
    }

    public void resume() {
        if (state == STATE_PAUSED) {
            play();
        }
    }

    public void release() {
        generation++;
        handler.removeCallbacks(tick);
        position = 0;
        duration = 0;
        setState(STATE_IDLE);
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    /** True when the player used the back key; the stand-in has no full screen to leave. */
    public boolean onBackPressed() {
        return false;
    }

    private void syncPosition() {
        if (state == STATE_PLAYING) {
            long now = SystemClock.uptimeMillis();
            position += now - clockStart;
            clockStart = now;
        }
    }

    private void setState(int newState) {
        state = newState;
        if (controller != null) {
            controller.setPlayState(newState);
        }
    }

    /** The length in ms as the platform reads it from the source's metadata, 0 if it can't. */
    private static long readDuration(String source) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (source.startsWith("http://") || source.startsWith("https://")) {
                retriever.setDataSource(source, new HashMap<String, String>());
            } else {
                retriever.setDataSource(source);
            }
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? 0 : Long.parseLong(value);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing left to free
            }
        }
    }
}
