/*
 * Runs the face check screen under Robolectric: open starts it for a user id and fires the camera
 * preview's surfaceCreated callbacks, after which the screen records a clip, uploads it, and acts
 * on the backend's answer. until advances the main looper in steps of 100 ms, at most 400 of them,
 * which is 40 s of screen time, and fails if the condition still does not hold. clips lists the
 * files in the app's external movies folder, so each test can count the recordings made. The tests
 * check the prompt, the backend user's authentication flag, the dialogs a failed check shows, and
 * that the screen finishes.
 */
package com.sydenex.newface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.SurfaceHolder;
import android.widget.TextView;

import com.sydenex.R;
import com.sydenex.TestServer;
import com.sydenex.backend.Accounts;
import com.sydenex.login.AccountJobsTest;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

/** The face check: a clip recorded through the recorder, uploaded, and the backend's answer. */
@RunWith(RobolectricTestRunner.class)
public class FaceCheckTest {

    static {
        // Loads the backend once per class, before any screen is built.
        TestServer.backend();
    }

    /**
     * Opens the screen for the user and does the device's part that Robolectric leaves out: the
     * camera preview's surface is created once the screen shows.
     */
    private static TestActivity open(String userId) {
        TestActivity face = Robolectric.buildActivity(TestActivity.class, new Intent().putExtra("userId", userId)).setup().get();
        // The preview's SurfaceView is backed by Robolectric's fake holder, which holds the
        // callbacks the screen registered.
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(face.findViewById(R.id.sv_video))).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            // The screen's camera and recorder steps start from this callback.
            callback.surfaceCreated(holder);
        }
        return face;
    }

    /** Lets the screen's timers run, a tenth of a second at a time, until the condition holds. */
    private static void until(Callable<Boolean> condition) throws Exception {
        // The short real sleep gives background threads, such as the upload, time to run between
        // looper steps.
        for (int i = 0; i < 400 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // Asserted again after the loop, so running out of steps fails the test.
        assertTrue(condition.call());
    }

    private static File[] clips(TestActivity face) {
        return face.getExternalFilesDir(Environment.DIRECTORY_MOVIES).listFiles();
    }

    @Test
    public void theClipRecordedAfterTheCountdownIsUploadedAndPassesTheCheck() throws Exception {
        Accounts.User user = AccountJobsTest.register(AccountJobsTest.newPhone(), false);
        TestActivity face = open("" + user.pkId);
        TextView prompt = face.findViewById(R.id.text_change);
        // One clip is recorded first, then the head shake prompt appears while the check is still
        // pending.
        until(() -> clips(face).length == 1);
        until(() -> "请摇摇头！".equals(prompt.getText().toString()));
        assertFalse(user.authentication);
        // The screen finishes once the backend has passed the check.
        until(face::isFinishing);

        assertEquals("人脸识别成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(user.authentication);
    }

    @Test
    public void aTapOnTheButtonBeforeTheCountdownEndsRecordsOneClip() throws Exception {
        Accounts.User user = AccountJobsTest.register(AccountJobsTest.newPhone(), false);
        TestActivity face = open("" + user.pkId);
        // A tap on the next button before the countdown ends starts the recording early, and only
        // one clip is made.
        face.findViewById(R.id.next_btn).performClick();
        until(face::isFinishing);
        assertEquals(1, clips(face).length);
        assertTrue(user.authentication);
    }

    @Test
    public void aFailedCheckOffersToRecordAgainOrLeave() throws Exception {
        // The test relies on the check failing for user id 0.
        TestActivity face = open("0");
        until(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog failed = (AlertDialog) ShadowDialog.getLatestDialog();
        // Choosing to record again makes a second clip in the same folder.
        failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, clips(face).length);
        // Waits for a dialog other than the first, which is shown when the second check fails too.
        until(() -> ShadowDialog.getLatestDialog() != failed);
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        assertFalse(face.isFinishing());
        // Choosing to leave closes the screen.
        again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(face.isFinishing());
    }

    /** The two face and register screens that nothing starts open on their own. */
    @Test
    public void theCheckFaceAndRegisteredScreensOpen() {
        // Each screen is only built and set up; it must not finish on its own.
        assertFalse(Robolectric.buildActivity(com.sydenex.login.activity.CheckFaceActivity.class).setup().get().isFinishing());
        assertFalse(Robolectric.buildActivity(com.sydenex.login.activity.RegisteredActivity.class).setup().get().isFinishing());
    }
}
