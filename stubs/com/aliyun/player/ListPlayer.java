// Stand-in for the Aliyun player SDK: the list player behind AliPlayerFactory. It decodes and
// renders nothing. It keeps the sources, prepares the current one (reading only its length, on a
// worker thread, where the platform can tell it), and runs a clock for the position, restarting at
// the end when looping: it reports loading, prepared and first frame through the listeners, on the
// main thread. A source whose length can't be read plays until stopped.
package com.aliyun.player;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Playback is simulated with a state machine and a clock. moveTo stops the player, then prepare
 * reads the length off the main thread and posts back to set the state to prepared. While the
 * state is started, tick adds elapsed uptime to the position every half second. Each stop and
 * prepare raises the generation counter, so a late length result for an earlier source is dropped.
 * Nothing is decoded, so the position counts wall time rather than media time, unlike the real
 * player.
 */
class ListPlayer implements AliListPlayer {

    private static final long TICK_MS = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> sources = new LinkedHashMap<>();
    private String currentUid;
    private int state = idle;
    private boolean loop;
    private boolean autoPlay;
    private boolean firstFrameShown;
    private long duration;
    private long position;
    private long clockStart;
    private int generation;

    private OnPreparedListener onPrepared;
    private OnRenderingStartListener onRenderingStart;
    private OnLoadingStatusListener onLoading;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            syncPosition();
            // At the end the state only changes to completion. No completion listener is called,
            // unlike the real player, which reports the end of playback.
            if (duration > 0 && position >= duration) {
                if (loop) {
                    position = 0;
                    clockStart = SystemClock.uptimeMillis();
                } else {
                    position = duration;
                    state = completion;
                    return;
                }
            }
            handler.postDelayed(this, TICK_MS);
        }
    };

    @Override
    public void addUrl(String url, String uid) {
        sources.put(uid, url);
    }

    @Override
    public void clear() {
        stop();
        sources.clear();
        currentUid = null;
    }

    @Override
    public boolean moveTo(String uid) {
        if (!sources.containsKey(uid)) {
            return false;
        }
        stop();
        currentUid = uid;
        prepare();
        return true;
    }

    @Override
    public void setPreloadCount(int count) {
        // Nothing is fetched ahead: the stand-in reads a source only when it becomes current.
    }

    private void prepare() {
        final String url = currentUid == null ? null : sources.get(currentUid);
        final int gen = ++generation;
        handler.removeCallbacks(tick);
        position = 0;
        duration = 0;
        firstFrameShown = false;
        if (url == null || url.length() == 0) {
            state = error;
            return;
        }
        state = initalized;
        if (onLoading != null) {
            onLoading.onLoadingBegin();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final long length = readDuration(url);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (gen != generation) {
                            return;
                        }
                        duration = length;
                        if (onLoading != null) {
                            onLoading.onLoadingEnd();
                        }
                        state = prepared;
                        if (onPrepared != null) {
                            onPrepared.onPrepared();
                        }
                        if (autoPlay) {
                            start();
                        }
                    }
                });
            }
        }).start();
    }

    /** The length in ms as the platform reads it from the source's metadata, 0 if it can't. */
    static long readDuration(String url) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                retriever.setDataSource(url, new HashMap<String, String>());
            } else {
                retriever.setDataSource(url);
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

    @Override
    public void start() {
        if (state != prepared && state != paused && state != completion) {
            return;
        }
        if (state == completion) {
            position = 0;
        }
        clockStart = SystemClock.uptimeMillis();
        state = started;
        if (!firstFrameShown) {
            firstFrameShown = true;
            if (onRenderingStart != null) {
                onRenderingStart.onRenderingStart();
            }
        }
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, TICK_MS);
    }

    @Override
    public void pause() {
        if (state != started) {
            return;
        }
        syncPosition();
        handler.removeCallbacks(tick);
        state = paused;
    }

    @Override
    public void stop() {
        generation++;
        handler.removeCallbacks(tick);
        position = 0;
        if (state != idle && state != stopped) {
            state = stopped;
        }
    }

    @Override
    public void release() {
        clear();
        onPrepared = null;
        onRenderingStart = null;
        onLoading = null;
    }

    @Override
    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    @Override
    public void setScaleMode(ScaleMode mode) {
        // Nothing is drawn.
    }

    @Override
    public void setSurface(Surface surface) {
        // Nothing is drawn.
    }

    @Override
    public void surfaceChanged() {
        // Nothing is drawn.
    }

    private void syncPosition() {
        if (state == started) {
            long now = SystemClock.uptimeMillis();
            position += now - clockStart;
            clockStart = now;
        }
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener l) {
        onPrepared = l;
    }

    @Override
    public void setOnRenderingStartListener(OnRenderingStartListener l) {
        onRenderingStart = l;
    }

    @Override
    public void setOnLoadingStatusListener(OnLoadingStatusListener l) {
        onLoading = l;
    }
}
