/*
 * initView hides the action bar and wires the back button. It then either closes at once when the
 * url extra is empty or sets up looping playback with an error toast. onPause and onResume pause
 * and restart the view, and onDestroy stops playback.
 */
package com.sydenex.follow.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.sydenex.R;
import com.sydenex.common.base.BaseActivity;

/**
 * Description : 单独播放一个视频. Plays the address in the extra "url" (a video play URL or a live
 * pull URL) full screen, over and over, until the screen is closed.
 */
public class OnlyVideoActivity extends BaseActivity {

    public static final String URL = "url";

    private VideoView videoView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_only_video;
    }

    @Override
    protected void initView() {
        hindActionBar();
        videoView = findViewById(R.id.only_video_view);
        ImageView backBtn = findViewById(R.id.only_video_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String url = getIntent().getStringExtra(URL);
        // A missing or empty url shows a toast and closes the screen; the return skips all player
        // setup.
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(mContext, "视频地址为空", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        videoView.setMediaController(new MediaController(this));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Looping is set once prepared, because the MediaPlayer is only handed over at
                // that point.
                mp.setLooping(true);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Toast.makeText(mContext, "视频播放失败", Toast.LENGTH_SHORT).show();
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own and does not call a completion listener.
                return true;
            }
        });
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null) {
            // This resumes after onPause; on first display it follows the start call in initView.
            videoView.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }
}
