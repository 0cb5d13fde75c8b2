// Stand-in for the Aliyun player SDK: the list player behind AliPlayerFactory. It decodes and
// renders nothing. It keeps the sources, prepares the current one (reading only its length, on a
// worker thread, where the platform can tell it), and runs a clock for the position: it reports
// loading, prepared, first frame, position, loop restarts and completion through the listeners,
// on the main thread. A source whose length can't be read plays until stopped.
package com.aliyun.player;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ListPlayer implements AliListPlayer {

    static final int ERROR_NO_SOURCE = 1;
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
    private OnCompletionListener onCompletion;
    private OnLoadingStatusListener onLoading;
    private OnErrorListener onError;
    private OnInfoListener onInfo;
    private OnStateChangedListener onStateChanged;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            syncPosition();
            if (duration > 0 && position >= duration) {
                if (loop) {
                    position = 0;
                    clockStart = SystemClock.uptimeMillis();
                    info(InfoCode.LoopingStart, 0);
                } else {
                    position = duration;
                    setState(completion);
                    if (onCompletion != null) {
                        onCompletion.onCompletion();
                    }
                    return;
                }
            }
            info(InfoCode.CurrentPosition, position);
            handler.postDelayed(this, TICK_MS);
        }
    };

    @Override
    public void addUrl(String url, String uid) {
        sources.put(uid, url);
    }

    @Override
    public void removeSource(String uid) {
        sources.remove(uid);
        if (uid != null && uid.equals(currentUid)) {
            stop();
            currentUid = null;
        }
    }

    @Override
    public void clear() {
        stop();
        sources.clear();
        currentUid = null;
    }

    @Override
    public String getCurrentUid() {
        return currentUid;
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
    public boolean moveToNext() {
        return moveBy(1);
    }

    @Override
    public boolean moveToPrev() {
        return moveBy(-1);
    }

    private boolean moveBy(int step) {
        List<String> uids = new ArrayList<>(sources.keySet());
        int next = uids.indexOf(currentUid) + step;
        return currentUid != null && next >= 0 && next < uids.size() && moveTo(uids.get(next));
    }

    @Override
    public void setPreloadCount(int count) {
        // Nothing is fetched ahead: the stand-in reads a source only when it becomes current.
    }

    @Override
    public void prepare() {
        final String url = currentUid == null ? null : sources.get(currentUid);
        final int gen = ++generation;
        handler.removeCallbacks(tick);
        position = 0;
        duration = 0;
        firstFrameShown = false;
        if (url == null || url.length() == 0) {
            setState(error);
            if (onError != null) {
                onError.onError(new ErrorInfo(ERROR_NO_SOURCE, "no source to play"));
            }
            return;
        }
        setState(initalized);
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
                        setState(prepared);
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
        setState(started);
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
        setState(paused);
    }

    @Override
    public void stop() {
        generation++;
        handler.removeCallbacks(tick);
        position = 0;
        if (state != idle && state != stopped) {
            setState(stopped);
        }
    }

    @Override
    public void release() {
        stop();
        sources.clear();
        currentUid = null;
        onPrepared = null;
        onRenderingStart = null;
        onCompletion = null;
        onLoading = null;
        onError = null;
        onInfo = null;
        onStateChanged = null;
        state = idle;
    }

    @Override
    public void seekTo(long positionMs) {
        position = Math.max(0, duration > 0 ? Math.min(positionMs, duration) : positionMs);
        clockStart = SystemClock.uptimeMillis();
        info(InfoCode.CurrentPosition, position);
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    @Override
    public boolean isLoop() {
        return loop;
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    @Override
    public void setMute(boolean mute) {
        // No sound is made.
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
    public void setDisplay(SurfaceHolder holder) {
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

    private void setState(int newState) {
        state = newState;
        if (onStateChanged != null) {
            onStateChanged.onStateChanged(newState);
        }
    }

    private void info(InfoCode code, long value) {
        if (onInfo != null) {
            onInfo.onInfo(new InfoBean(code, value));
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
    public void setOnCompletionListener(OnCompletionListener l) {
        onCompletion = l;
    }

    @Override
    public void setOnLoadingStatusListener(OnLoadingStatusListener l) {
        onLoading = l;
    }

    @Override
    public void setOnErrorListener(OnErrorListener l) {
        onError = l;
    }

    @Override
    public void setOnInfoListener(OnInfoListener l) {
        onInfo = l;
    }

    @Override
    public void setOnStateChangedListener(OnStateChangedListener l) {
        onStateChanged = l;
    }
}
