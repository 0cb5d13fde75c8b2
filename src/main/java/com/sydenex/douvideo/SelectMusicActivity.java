package com.sydenex.douvideo;

import android.content.Intent;
import android.media.MediaPlayer;
import android.util.Log;
import android.widget.Toast;

import com.sydenex.R;
import com.sydenex.common.base.BaseActivity;
import com.sydenex.common.music.MusicInfo;

import java.io.IOException;

/**
 * The music picker of the capture screen: the music list (MyMusicFragment) plays a track when its
 * row is tapped, and "使用" hands the last one played back to the capture screen.
 */
public class SelectMusicActivity extends BaseActivity {

    public static final String MUSIC_PATH = "musicPath";
    public static final String MUSIC_TITLE = "musicTitle";
    public static final String MUSIC_TRIM_IN = "trimIn";
    public static final String MUSIC_TRIM_OUT = "trimOut";

    private MediaPlayer mediaPlayer;
    /**
     * The track that plays, copied out of the list's MusicInfo (which the list reuses); null when
     * none does.
     */
    private String musicPath;
    private String musicTitle;
    private long trimIn;
    private long trimOut;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_music;
    }

    @Override
    protected void initView() {
        setTitleText("选择音乐");
        setRightText("使用");
        if (getSupportFragmentManager().findFragmentById(R.id.select_music_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.select_music_container, new MyMusicFragment())
                    .commit();
        }
    }

    /**
     * A tap on a row of the list: the playing row stops (its info says play), any other plays
     * from its trim-in point.
     *
     * @param isLoop whether the track starts again at its end
     */
    public void playMusic(MusicInfo info, boolean isLoop) {
        stopMusic();
        if (info.isPlay()) {
            musicPath = null;
            return;
        }
        musicPath = info.getFilePath();
        musicTitle = info.getTitle();
        trimIn = info.getTrimIn();
        trimOut = info.getTrimOut();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(musicPath);
            mediaPlayer.setLooping(isLoop);
            mediaPlayer.prepare();
            // Trim points are in microseconds, the player counts milliseconds.
            mediaPlayer.seekTo((int) (trimIn / 1000));
            mediaPlayer.start();
        } catch (IOException | RuntimeException e) {
            Log.d("selectmusic", e.toString());
            musicPath = null;
            Toast.makeText(this, "音乐无法播放", Toast.LENGTH_SHORT).show();
        }
    }

    private void stopMusic() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void setRightOper() {
        super.setRightOper();
        if (musicPath == null) {
            Toast.makeText(this, "请先选择音乐", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent data = new Intent();
        data.putExtra(MUSIC_PATH, musicPath);
        data.putExtra(MUSIC_TITLE, musicTitle);
        data.putExtra(MUSIC_TRIM_IN, trimIn);
        data.putExtra(MUSIC_TRIM_OUT, trimOut);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        stopMusic();
        super.onDestroy();
    }
}
