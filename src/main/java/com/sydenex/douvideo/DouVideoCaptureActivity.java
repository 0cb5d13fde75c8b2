/*
 * Records camera clips through NvsStreamingContext into separate mp4 files and passes their paths,
 * with any chosen music, to DouVideoEditActivity. The record button switches between startRecord
 * and stopRecord: each start adds a new file path to clips, and each stop adds the clip's length
 * to recordedMs. showTime adds the running clip to that total, and tick repeats it every 500 ms
 * while recording. The preview starts in onResume and stops in onPause, which also ends a running
 * clip. A static weak reference to the current screen lets finishActivity close it from another
 * screen.
 */
package com.sydenex.douvideo;

import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.meicam.sdk.NvsStreamingContext;
import com.sydenex.R;
import com.sydenex.common.base.BaseActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 拍摄: records one or more clips through the Meishe engine, with a music picked beforehand, and
 * hands them to the edit screen. Opened from the capture tab; closed by the publish screen once
 * the video is up (finishActivity).
 */
public class DouVideoCaptureActivity extends BaseActivity {

    private static final int REQUEST_MUSIC = 1;
    /**
     * Weak, so a closed screen can still be collected; onDestroy clears it only if it still points
     * at that screen, because a newer one may have replaced it.
     */
    private static WeakReference<DouVideoCaptureActivity> instance;

    private NvsStreamingContext streamingContext;
    private TextView recordBtn;
    private TextView timeText;
    private TextView musicText;
    private TextView nextBtn;
    private final ArrayList<String> clips = new ArrayList<>();
    private boolean recording;
    /**
     * uptimeMillis at the start of the running clip; it is only read while recording is true.
     */
    private long recordStart;
    /**
     * Length of the finished clips, in ms.
     */
    private long recordedMs;
    private String musicPath;
    private String musicTitle;
    private long musicTrimIn;
    private long musicTrimOut;
    private final Handler handler = new Handler();
    /**
     * Reposts itself every 500 ms; startRecord starts it, and stopRecord and onDestroy remove it.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            showTime();
            handler.postDelayed(this, 500);
        }
    };

    /**
     * Closes the capture screen if it is open.
     */
    public static void finishActivity() {
        DouVideoCaptureActivity activity = instance == null ? null : instance.get();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dou_video_capture;
    }

    @Override
    protected void initView() {
        hindActionBar();
        instance = new WeakReference<>(this);
        streamingContext = NvsStreamingContext.getInstance();
        // The face (AR) scene is asked for by the caller and needs the engine's AR module.
        if (getIntent().getBooleanExtra("initArScene", false) && NvsStreamingContext.hasARModule() == 1) {
            streamingContext.appendBuiltinCaptureVideoFx("AR Scene");
        }
        ImageView closeBtn = findViewById(R.id.capture_close);
        recordBtn = findViewById(R.id.capture_record);
        timeText = findViewById(R.id.capture_time);
        musicText = findViewById(R.id.capture_music);
        nextBtn = findViewById(R.id.capture_next);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        musicText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The music cannot be changed while a clip is being recorded.
                if (!recording) {
                    startActivityForResult(new Intent(mContext, SelectMusicActivity.class), REQUEST_MUSIC);
                }
            }
        });
        recordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recording) {
                    stopRecord();
                } else {
                    startRecord();
                }
            }
        });
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toEdit();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarted on every resume, because onPause stops the engine.
        streamingContext.startCapturePreview(0, 2, 0);
    }

    @Override
    protected void onPause() {
        // The running clip is stopped before stop() so its file is closed and its time is added to
        // recordedMs.
        if (recording) {
            stopRecord();
        }
        streamingContext.stop();
        super.onPause();
    }

    private void startRecord() {
        File dir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            dir = getFilesDir();
        }
        // The timestamp gives each clip its own file, so the earlier clips of this session are
        // kept.
        String path = new File(dir, "capture_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        // On failure no path is added, so clips holds only files that recording actually started.
        if (!streamingContext.startRecording(path)) {
            Toast.makeText(this, "无法开始拍摄", Toast.LENGTH_SHORT).show();
            return;
        }
        clips.add(path);
        recording = true;
        // uptimeMillis does not jump when the wall clock is changed, so the measured length stays
        // sound.
        recordStart = SystemClock.uptimeMillis();
        recordBtn.setText(R.string.capture_stop);
        // Next is hidden during a clip; toEdit still stops a running clip itself.
        nextBtn.setVisibility(View.GONE);
        handler.post(tick);
    }

    private void stopRecord() {
        streamingContext.stopRecording();
        recording = false;
        // Clips of 3200 ms and 4900 ms give 8100 ms, shown as 00:08.
        recordedMs += SystemClock.uptimeMillis() - recordStart;
        handler.removeCallbacks(tick);
        showTime();
        recordBtn.setText(R.string.capture_record);
        nextBtn.setVisibility(View.VISIBLE);
    }

    private void showTime() {
        // For example, 65500 ms gives s = 65, shown as "01:05"; minutes go past 59 and are not
        // wrapped.
        long ms = recordedMs + (recording ? SystemClock.uptimeMillis() - recordStart : 0);
        long s = ms / 1000;
        timeText.setText(String.format(Locale.US, "%02d:%02d", s / 60, s % 60));
    }

    private void toEdit() {
        if (recording) {
            stopRecord();
        }
        if (clips.isEmpty()) {
            Toast.makeText(this, "请先拍摄视频", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(mContext, DouVideoEditActivity.class);
        intent.putStringArrayListExtra(DouVideoEditActivity.CLIPS, clips);
        // With no music picked, the path and title are null and both trim values are 0.
        intent.putExtra(SelectMusicActivity.MUSIC_PATH, musicPath);
        intent.putExtra(SelectMusicActivity.MUSIC_TITLE, musicTitle);
        intent.putExtra(SelectMusicActivity.MUSIC_TRIM_IN, musicTrimIn);
        intent.putExtra(SelectMusicActivity.MUSIC_TRIM_OUT, musicTrimOut);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick keeps the music chosen before.
        if (requestCode == REQUEST_MUSIC && resultCode == RESULT_OK && data != null) {
            musicPath = data.getStringExtra(SelectMusicActivity.MUSIC_PATH);
            musicTitle = data.getStringExtra(SelectMusicActivity.MUSIC_TITLE);
            musicTrimIn = data.getLongExtra(SelectMusicActivity.MUSIC_TRIM_IN, 0);
            musicTrimOut = data.getLongExtra(SelectMusicActivity.MUSIC_TRIM_OUT, 0);
            musicText.setText(musicTitle);
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(tick);
        // Only the screen the reference points at clears it, so a newer screen stays reachable for
        // finishActivity.
        if (instance != null && instance.get() == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
