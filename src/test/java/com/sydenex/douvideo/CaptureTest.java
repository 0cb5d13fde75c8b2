/*
 * Walks the capture flow with Robolectric: the capture screen, the music picker started for a
 * result, the editor and the hand-off to the publishing screen. Before each test a music file is
 * written into the backend's storage, and ShadowMediaPlayer reports every source as lasting 3000
 * ms, so downloads and playback go through without a real decoder. Single tests change this with a
 * cached database row or a playback exception. The picker's result is passed back to the capture
 * activity by hand through receiveResult.
 */
package com.sydenex.douvideo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.sydenex.MainActivity;
import com.sydenex.R;
import com.sydenex.TestServer;
import com.sydenex.common.event.VideoFinishListener;
import com.sydenex.database.manager.MusicCacheDBManager;
import com.sydenex.follow.activity.UpMovieActivity;
import com.sydenex.greendaobeans.MusicCacheBean;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The capture tab: record, pick a music (downloaded or cached), edit, on to publishing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CaptureTest {

    static {
        // Creates the test backend as the class loads, before any test runs.
        TestServer.backend();
    }

    /**
     * Content of the served music file; the first test reads the downloaded copy back and compares
     * it byte for byte.
     */
    private static final byte[] SONG = {'I', 'D', '3', 3, 0, 0, 0, 0, 0, 0};
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void musicAndDecoder() throws Exception {
        // The capture screen later shows the part of this file name before " - " as the chosen
        // music.
        File music = new File(System.getProperty("vod.storage.dir"), "music");
        music.mkdirs();
        Files.write(new File(music, "晴天 - 小周.mp3").toPath(), SONG);
        // The device's decoder: every track lasts three seconds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        TestServer.signIn(app);
    }

    /** Opens the music picker from the capture screen, taps the first track, takes it; returns its result. */
    private static Intent pickMusic(DouVideoCaptureActivity capture) throws Exception {
        capture.findViewById(R.id.capture_music).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(capture).getNextStartedActivityForResult();
        SelectMusicActivity music = Robolectric.buildActivity(SelectMusicActivity.class, pick.intent).setup().get();
        TestServer.settle();
        RecyclerView list = music.findViewById(R.id.music_rv);
        // The list must be measured and laid out before findViewHolderForAdapterPosition can
        // return a holder for position 0.
        list.measure(0, 0);
        list.layout(0, 0, 720, 1000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.music_item).performClick();
        TestServer.settle();
        music.findViewById(R.id.base_right_text).performClick();
        Intent result = shadowOf(music).getResultIntent();
        // Hands the picker's result back to the capture activity, which is how its music label and
        // path get set. The returned intent is null when the picker set no result.
        shadowOf(capture).receiveResult(pick.intent, shadowOf(music).getResultCode(), result);
        return result;
    }

    @Test
    public void theCaptureTabRecordsWithADownloadedMusicAndLeadsToPublishing() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.settle();
        ((CommonTabLayout) main.findViewById(R.id.mTabLayout)).getChildAt(2).performClick();
        Intent start = shadowOf(main).getNextStartedActivity();
        DouVideoCaptureActivity capture = Robolectric.buildActivity(DouVideoCaptureActivity.class, start).setup().get();

        Intent music = pickMusic(capture);
        String path = music.getStringExtra(SelectMusicActivity.MUSIC_PATH);
        assertArrayEquals(SONG, Files.readAllBytes(new File(path).toPath()));
        assertEquals(path, MusicCacheDBManager.getInstance(app).queryForId(1).get(0).getPath());
        assertEquals("晴天", ((TextView) capture.findViewById(R.id.capture_music)).getText().toString());

        // Two clicks on the record button are expected to yield exactly one clip in the editor
        // intent.
        capture.findViewById(R.id.capture_record).performClick();
        capture.findViewById(R.id.capture_record).performClick();
        capture.findViewById(R.id.capture_next).performClick();
        Intent edit = shadowOf(capture).getNextStartedActivity();
        assertEquals(path, edit.getStringExtra(SelectMusicActivity.MUSIC_PATH));
        assertEquals(1, edit.getStringArrayListExtra(DouVideoEditActivity.CLIPS).size());

        DouVideoEditActivity editor = Robolectric.buildActivity(DouVideoEditActivity.class, edit).setup().get();
        editor.findViewById(R.id.base_right_text).performClick();
        TestServer.settle();
        assertEquals(UpMovieActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        // The editor posts a sticky VideoFinishListener event whose path must point to an existing
        // file.
        String video = EventBus.getDefault().getStickyEvent(VideoFinishListener.class).getVideoPath();
        assertTrue(new File(video).isFile());
    }

    /**
     * A row for music id 1 already in the cache database makes the picker return that row's path
     * instead of downloading.
     */
    @Test
    public void aMusicInTheCacheDatabaseIsPlayedWithoutDownloading() throws Exception {
        File cached = File.createTempFile("cached", ".mp3");
        MusicCacheBean bean = new MusicCacheBean();
        bean.setMusicId(1L);
        bean.setPath(cached.getPath());
        MusicCacheDBManager.getInstance(app).insertTopicMo(bean);
        DouVideoCaptureActivity capture = Robolectric.buildActivity(DouVideoCaptureActivity.class).setup().get();
        assertEquals(cached.getPath(), pickMusic(capture).getStringExtra(SelectMusicActivity.MUSIC_PATH));
    }

    @Test
    public void aDownloadedMusicThatCannotBePlayedIsNeitherCachedNorTaken() throws Exception {
        // This is the download target for music id 1. Making the player throw on it means the
        // picker returns no result and leaves no cache row.
        File download = new File(Environment.getExternalStorageDirectory(), "djlmusiccache/1cache.mp3");
        ShadowMediaPlayer.addException(DataSource.toDataSource(download.getAbsolutePath()), new IOException("not a track"));
        DouVideoCaptureActivity capture = Robolectric.buildActivity(DouVideoCaptureActivity.class).setup().get();
        assertNull(pickMusic(capture));
        assertTrue(MusicCacheDBManager.getInstance(app).queryForId(1).isEmpty());
    }

    /**
     * Without a recorded clip, the next button starts nothing.
     */
    @Test
    public void nothingIsEditedBeforeAClipIsRecorded() throws Exception {
        DouVideoCaptureActivity capture = Robolectric.buildActivity(DouVideoCaptureActivity.class).setup().get();
        capture.findViewById(R.id.capture_next).performClick();
        assertNull(shadowOf(capture).getNextStartedActivity());
    }
}
