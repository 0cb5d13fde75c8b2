/*
 * Tests UpMovieActivity, which publishes a recorded video whose path arrives as a sticky EventBus
 * event posted before the screen is built. The pick helper drives each picker in the same way: it
 * clicks the screen's button, builds the started activity from that intent, lets a Chooser act on
 * it, and passes the picker's result code and intent back. The main test expects the topic and the
 * @friend to be appended to the title, a place to fill the location text and the audience choice
 * to change its label. After save it checks the stored video's title, authority, location and
 * bytes, and a post that points to the video. The other tests cover a missing clip file and the
 * server refusing to save a video before its file is uploaded.
 */
package com.sydenex.follow.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.sydenex.R;
import com.sydenex.TestServer;
import com.sydenex.backend.Videos;
import com.sydenex.common.event.VideoFinishListener;
import com.sydenex.common.web.WebUrl;
import com.sydenex.me.Screens;
import com.sydenex.utils.OkHttpUtils;

import java.io.File;
import java.nio.file.Files;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Publishing a recorded video (UpMovieActivity) with its topic, @friend, place and audience pickers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PublishVideoTest {

    static {
        // Runs once at class load, before the app field below is set.
        TestServer.backend();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the picker the view opens, lets choose run on it, and hands its result back to the publish screen. */
    private static <T extends Activity> void pick(UpMovieActivity up, int button, Class<T> type, Chooser<T> choose) throws Exception {
        // Clicking the button is expected to start the picker for a result; the shadow records
        // that intent so the picker can be built from it with its extras.
        up.findViewById(button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(up).getNextStartedActivityForResult();
        T picker = Robolectric.buildActivity(type, started.intent).setup().get();
        // Settling before and after choose lets the picker load its rows first and then finish
        // setting its result before that result is read.
        TestServer.settle();
        choose.on(picker);
        TestServer.settle();
        // Passes the picker's own result code and intent, so the screen gets exactly what the
        // picker set.
        shadowOf(up).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * A custom interface rather than Consumer, because choosers call methods that throw checked
     * exceptions.
     */
    private interface Chooser<T> {
        void on(T picker) throws Exception;
    }

    /**
     * Measuring and laying out the list makes it create view holders; without this,
     * findViewHolderForAdapterPosition(0) returns null. The 720 px width is the configured 360dp
     * at xhdpi (2x).
     */
    private static void tapFirstRow(Activity picker) {
        RecyclerView list = picker.findViewById(R.id.recyclerview);
        list.measure(0, 0);
        list.layout(0, 0, 720, 1000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    @Test
    public void aVideoIsUploadedAndSavedWithItsPickedTopicFriendPlaceAndAudience() throws Exception {
        // The friend signs in first and publishes a video titled with the topic "#放风筝#", which the
        // topic picker's first row is expected to offer.
        int friend = TestServer.signIn(app);
        TestServer.backend().videos.publish(friend).title = "春天 #放风筝#";
        // The second sign-in's id is the publisher; the test expects the saved video to be listed
        // under it.
        int me = TestServer.signIn(app);
        // Toggling in both directions makes the two users follow each other, so the @friend
        // picker's first row is expected to be the friend.
        TestServer.backend().follows.toggle(me, friend);
        TestServer.backend().follows.toggle(friend, me);
        File clip = File.createTempFile("clip", ".mp4");
        Files.write(clip.toPath(), "a recorded video".getBytes("UTF-8"));
        // Posted as sticky so the activity, which is built after this, still receives the clip's
        // path.
        EventBus.getDefault().postSticky(VideoFinishListener.getInstance(clip.getPath()));

        UpMovieActivity up = Robolectric.buildActivity(UpMovieActivity.class).setup().get();
        ((EditText) up.findViewById(R.id.title)).setText("周末");
        pick(up, R.id.ht_btn, SearchConversationActivity.class, PublishVideoTest::tapFirstRow);
        pick(up, R.id.at_btn, ATFriendActivity.class, PublishVideoTest::tapFirstRow);
        // Feeds the location picker a fix with error code 0 through its listener, as a successful
        // location update, then taps the first nearby place it lists.
        pick(up, R.id.jump_addindex, SelectLocationActivity.class, picker -> {
            AMapLocation fix = new AMapLocation("gps");
            fix.setErrorCode(0);
            fix.setLongitude(119.12);
            fix.setLatitude(36.70);
            fix.setCityCode("0536");
            fix.setAdCode("370705");
            fix.setCity("潍坊市");
            picker.mAMapLocationListener.onLocationChanged(fix);
            TestServer.settle();
            tapFirstRow(picker);
        });
        String name = TestServer.backend().accounts.user(friend).name;
        // Expected text: the typed "周末", then the topic "#放风筝#", then "@" with the friend's name
        // and a trailing space.
        assertEquals("周末#放风筝#@" + name + " ", ((EditText) up.findViewById(R.id.title)).getText().toString());
        assertEquals("富华游乐园", ((TextView) up.findViewById(R.id.location_text)).getText().toString());

        up.findViewById(R.id.jump_whatsee).performClick();
        // The audience screen is started without a result request and is told the current choice,
        // "公开", through the intentTag extra.
        Intent whoSee = shadowOf(up).getNextStartedActivity();
        assertEquals("公开", whoSee.getStringExtra("intentTag"));
        // No result is handed back here, yet the next assertion expects the publish screen's label
        // to have changed to "好友".
        Robolectric.buildActivity(WhoSeeActivity.class, whoSee).setup().get().findViewById(R.id.select_2).performClick();
        assertEquals("好友", ((TextView) up.findViewById(R.id.whatsee_text)).getText().toString());

        // Settles before save so that any work the screen queued while picking has run before the
        // upload starts.
        TestServer.settle();
        up.findViewById(R.id.save).performClick();
        TestServer.until(up::isFinishing);
        assertTrue(up.isFinishing());
        Videos.Video video = TestServer.backend().videos.of(me).get(0);
        // The stored title is expected without the trailing space the text field had; authority 2
        // is expected for the "好友" audience.
        assertEquals("周末#放风筝#@" + name, video.title);
        assertEquals(2, video.authority);
        assertEquals("富华游乐园", video.location);
        // The same video is also expected first in the backend's list of all videos.
        assertEquals(video, TestServer.backend().videos.all().get(0));
        // Downloads the stored URL and compares it with the clip file's bytes to show the file
        // itself was uploaded.
        assertArrayEquals(Files.readAllBytes(clip.toPath()), OkHttpUtils.getSync(video.url, TestServer.params()).bytes());
        assertEquals(video.id, TestServer.backend().posts.all().get(0).videoId);
    }

    @Test
    public void aVideoWhoseUploadFailsShowsTheFailureAndStays() throws Exception {
        TestServer.signIn(app);
        // Points the screen at a file under the app's files dir that the test never writes, so the
        // upload cannot read it.
        EventBus.getDefault().postSticky(VideoFinishListener.getInstance(new File(app.getFilesDir(), "gone.mp4").getPath()));
        UpMovieActivity up = Robolectric.buildActivity(UpMovieActivity.class).setup().get();
        ((EditText) up.findViewById(R.id.title)).setText("周末");
        TestServer.settle();
        up.findViewById(R.id.save).performClick();
        // Waits until the latest dialog is an AppCompat AlertDialog, the kind that shows the
        // failure message.
        TestServer.until(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        assertTrue(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "视频上传失败，请检查网络后重试") != null);
        assertFalse(up.isFinishing());
    }

    @Test
    public void aVideoIsSavedOnlyOnceItsFileIsUpByItsUploader() throws Exception {
        TestServer.signIn(app);
        // The reply's "result" field is itself a JSON string, so it is parsed a second time to
        // reach videoId and uploadAddress.
        JSONObject auth = new JSONObject(new JSONObject(OkHttpUtils.postSync(WebUrl.MOVIEFILEUPDATA,
                TestServer.params("title", "t", "fileName", "v.mp4")).string()).getString("result"));
        // Asks the server to save before any file exists at the upload address; code 1 is expected
        // as a refusal.
        JSONObject notUp = new JSONObject(OkHttpUtils.postSync(WebUrl.SAVEMOVIE,
                TestServer.params("voideId", auth.getString("videoId"), "title", "t", "authority", "1")).string());
        assertEquals(1, notUp.getInt("code"));

        // Writes one byte at the upload address under the directory named by the vod.storage.dir
        // system property, so the file now exists.
        File stored = new File(System.getProperty("vod.storage.dir"), auth.getString("uploadAddress"));
        stored.getParentFile().mkdirs();
        Files.write(stored.toPath(), new byte[]{1});
        // A fresh sign-in changes the caller, so the refusal that follows comes from the caller
        // not being the uploader and not from a missing file.
        TestServer.signIn(app);
        JSONObject otherUser = new JSONObject(OkHttpUtils.postSync(WebUrl.SAVEMOVIE,
                TestServer.params("voideId", auth.getString("videoId"), "title", "t", "authority", "1")).string());
        assertEquals(1, otherUser.getInt("code"));
    }
}
