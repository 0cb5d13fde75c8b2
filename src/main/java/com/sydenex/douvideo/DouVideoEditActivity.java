package com.sydenex.douvideo;

import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.TextView;

import com.meicam.sdk.NvsStreamingContext;
import com.sydenex.R;
import com.sydenex.common.base.BaseActivity;
import com.sydenex.common.event.VideoFinishListener;
import com.sydenex.follow.activity.UpMovieActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 编辑: shows what was recorded and the music under it; "下一步" makes one video of the clips and
 * the music through the Meishe engine and opens the publish screen with it. Closed by the publish
 * screen once the video is up (finishActivity).
 */
public class DouVideoEditActivity extends BaseActivity {

    public static final String CLIPS = "clips";
    private static WeakReference<DouVideoEditActivity> instance;

    private ArrayList<String> clips;
    private String musicPath;
    private long musicTrimIn;
    private long musicTrimOut;

    /**
     * Closes the edit screen if it is open.
     */
    public static void finishActivity() {
        DouVideoEditActivity activity = instance == null ? null : instance.get();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dou_video_edit;
    }

    @Override
    protected void initView() {
        instance = new WeakReference<>(this);
        setTitleText("编辑");
        setRightText("下一步");
        Intent intent = getIntent();
        clips = intent.getStringArrayListExtra(CLIPS);
        if (clips == null) {
            clips = new ArrayList<>();
        }
        musicPath = intent.getStringExtra(SelectMusicActivity.MUSIC_PATH);
        musicTrimIn = intent.getLongExtra(SelectMusicActivity.MUSIC_TRIM_IN, 0);
        musicTrimOut = intent.getLongExtra(SelectMusicActivity.MUSIC_TRIM_OUT, 0);
        String musicTitle = intent.getStringExtra(SelectMusicActivity.MUSIC_TITLE);
        TextView clipsText = findViewById(R.id.edit_clips);
        TextView musicText = findViewById(R.id.edit_music);
        clipsText.setText("共" + clips.size() + "段视频");
        if (!TextUtils.isEmpty(musicTitle)) {
            musicText.setText(musicTitle);
        }
    }

    /**
     * "下一步": the clips and the music become one file, which the publish screen uploads.
     */
    @Override
    public void setRightOper() {
        super.setRightOper();
        File dir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            dir = getFilesDir();
        }
        String output = new File(dir, "video_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        boolean made = NvsStreamingContext.getInstance()
                .compileClips(clips, musicPath, musicTrimIn, musicTrimOut, output);
        if (!made) {
            showBaseDialog("视频生成失败，请重新拍摄", "ok");
            return;
        }
        EventBus.getDefault().postSticky(VideoFinishListener.getInstance(output));
        startActivity(new Intent(mContext, UpMovieActivity.class));
    }

    @Override
    protected void onDestroy() {
        if (instance != null && instance.get() == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
