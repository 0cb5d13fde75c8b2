/*
 * Exercises the blacklist and feedback screens opened from SettingActivity, using the Screens
 * helpers to open, click and wait, and the backend's follows and settings stores to check what was
 * saved. Picking a photo is done by writing a file and answering the image selector's started
 * intent with its path; the feedback screen then uploads it behind a dialog. The photo tests wait
 * for that dialog to close and, where a failure is expected, for the error dialog after it.
 * Screens.closeAll runs after every test.
 */
package com.sydenex.me;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.sydenex.R;
import com.sydenex.TestServer;
import com.sydenex.backend.Settings;
import com.sydenex.common.web.WebUrl;
import com.sydenex.me.setting.SettingActivity;
import com.sydenex.utils.OkHttpUtils;
import com.sydenex.utils.SharedPreUtil;
import com.yuyh.library.imgsel.ui.ISListActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The blacklist and the feedback screens, opened from the settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BlacklistAndFeedbackTest {

    static {
        TestServer.backend();
    }

    @After
    public void close() {
        Screens.closeAll();
    }

    private static boolean dialogShows(String text) {
        // True when some view in the latest dialog's window shows the text; with no dialog shown
        // the call throws instead.
        return Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null;
    }

    @Test
    public void aBlockedUserIsListedAndUnblockedOnceAlsoAfterAnEarlierVisit() throws Exception {
        int other = TestServer.signIn(RuntimeEnvironment.getApplication());
        SettingActivity settings = Screens.settings(Screens.main());
        // me is read from userInfo after Screens.main, and UNFRIEND is posted from me against
        // other, which puts other on me's blacklist, as the follows check at the end shows.
        int me = SharedPreUtil.getIntegerUserInfo("pkId");
        OkHttpUtils.postSync(WebUrl.UNFRIEND, TestServer.params("userId", "" + me, "targetId", "" + other)).close();
        // A first visit is opened and left before the checked one, so the later visit must still
        // show the list and unblock correctly.
        Screens.leave(Screens.open(settings, R.id.lahei, LaheiActivity.class));

        Screens.click(settings.findViewById(R.id.lahei));
        TestServer.settle();
        LaheiActivity blacklist = Screens.next(settings, LaheiActivity.class);
        RecyclerView rows = blacklist.findViewById(R.id.myRecycleView);
        // Lets a frame pass so the RecyclerView lays out its rows before view holders are looked
        // up.
        Screens.frame();
        assertEquals(1, rows.getAdapter().getItemCount());
        TextView name = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_black_name);
        assertEquals(TestServer.backend().accounts.user(other).name, name.getText().toString());

        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn).performClick();
        // Confirming the unblock clears the block on the backend and empties the list in place.
        Screens.tapText("解除");
        TestServer.settle();
        assertFalse(TestServer.backend().follows.blocked(me, other));
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    @Test
    public void feedbackIsSavedWithItsUploadedPhotoAndEmptyFeedbackIsRefused() throws Exception {
        SettingActivity settings = Screens.settings(Screens.main());
        int me = SharedPreUtil.getIntegerUserInfo("pkId");
        AddIssueActivity feedback = Screens.open(settings, R.id.feedRL, AddIssueActivity.class);
        TextView send = feedback.findViewById(R.id.base_right_text);
        // Sending with no title is refused by a dialog before anything is sent.
        send.performClick();
        assertTrue(dialogShows("标题不能为空!\n请输入标题文字"));

        BGASortableNinePhotoLayout photos = feedback.findViewById(R.id.snpl_moment_add_photos);
        // Runs the drop flows first, so the saved picture must be the one photo left and neither
        // dropped one.
        pickAndDropTwoPhotos(feedback, photos);
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "screen.jpg");
        byte[] bytes = "a picture of the fault".getBytes("UTF-8");
        Dialog uploading = pick(feedback, photos, photo, bytes);
        // The upload dialog closes once the upload has ended.
        Screens.until(() -> !uploading.isShowing());

        ((EditText) feedback.findViewById(R.id.title)).setText("播放时卡顿");
        ((EditText) feedback.findViewById(R.id.lxfs_edit)).setText("QQ 12345");
        send.performClick();
        TestServer.settle();
        assertTrue(feedback.isFinishing());
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        // The feedback just sent is the last one the backend stored.
        Settings.Feedback saved = TestServer.backend().settings.feedbacks.get(TestServer.backend().settings.feedbacks.size() - 1);
        assertEquals(me, saved.userId);
        assertEquals("播放时卡顿", saved.content);
        assertEquals("QQ 12345", saved.contact);
        // Downloads the saved picture's URL and compares its bytes with the file written, so the
        // attached picture is the uploaded one.
        assertArrayEquals(bytes, OkHttpUtils.getSync(saved.picture, TestServer.params()).bytes());
    }

    /** Writes the photo and picks it through the grid's plus cell; returns the upload dialog that opens. */
    private static Dialog pick(Activity screen, BGASortableNinePhotoLayout photos, File photo, byte[] bytes) throws Exception {
        Files.write(photo.toPath(), bytes);
        // The grid's last cell is the plus cell; clicking it starts the image selector, whose
        // result is delivered by hand with the photo's path under the result key.
        photos.getChildAt(photos.getChildCount() - 1).performClick();
        Intent pick = Screens.started(screen, ISListActivity.class);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result",
                new ArrayList<>(Collections.singletonList(photo.getPath()))));
        // The dialog shown right after the result is delivered is the upload dialog.
        return ShadowDialog.getLatestDialog();
    }

    /** Picks a photo and deletes it while its upload runs, then picks one and deselects it in the preview once uploaded. */
    public static void pickAndDropTwoPhotos(Activity screen, BGASortableNinePhotoLayout photos) throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        Dialog first = pick(screen, photos, new File(dir, "deleted.jpg"), new byte[]{4});
        ((ViewGroup) photos.getChildAt(0)).getChildAt(1).performClick();
        Screens.until(() -> !first.isShowing());
        Dialog second = pick(screen, photos, new File(dir, "deselected.jpg"), new byte[]{5});
        Screens.until(() -> !second.isShowing());
        // Clicking the uploaded cell opens the preview; unchecking it and finishing with 0 of 1
        // selected, then handing the preview's result back, must leave the grid empty.
        photos.getChildAt(0).performClick();
        Intent preview = shadowOf(screen).getNextStartedActivityForResult().intent;
        Activity shown = Robolectric.buildActivity(BGAPhotoPickerPreviewActivity.class, preview).setup().get();
        Screens.find(shown.getWindow().getDecorView(), "\u2611 已选").performClick();
        Screens.find(shown.getWindow().getDecorView(), "完成(0/1)").performClick();
        shadowOf(screen).receiveResult(preview, shadowOf(shown).getResultCode(), shadowOf(shown).getResultIntent());
        assertEquals(0, photos.getData().size());
    }

    /** Waits for the "vod-upload" threads started since the snapshot was taken; fails if one does not end. */
    public static void uploadThreadsEnd(Set<Thread> before) throws InterruptedException {
        // Joins only threads named vod-upload that are missing from the snapshot, each for up to
        // five seconds.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("vod-upload") && !before.contains(thread)) {
                thread.join(5000);
                assertFalse("an upload thread is still running", thread.isAlive());
            }
        }
    }

    @Test
    public void aPhotoThatFailsToUploadLeavesTheGridAndARetryUploadsWithBothUploadThreadsEnding() throws Exception {
        AddIssueActivity feedback = Screens.open(Screens.settings(Screens.main()), R.id.feedRL, AddIssueActivity.class);
        BGASortableNinePhotoLayout photos = feedback.findViewById(R.id.snpl_moment_add_photos);
        // Snapshot taken before any upload, so only this test's upload threads are waited for.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "retry.jpg");
        // Three attempts at one path: the first fails with GETIMGALI made to fail, the second
        // because the file is not written yet, and the third uploads the file written after the
        // second.
        for (int attempt = 0; attempt < 3; attempt++) {
            if (attempt == 0) {
                // The upload's credentials don't come.
                TestServer.failNext(WebUrl.GETIMGALI, null);
            }
            photos.getChildAt(photos.getChildCount() - 1).performClick();
            Intent pick = Screens.started(feedback, ISListActivity.class);
            shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result",
                    new ArrayList<>(Collections.singletonList(photo.getPath()))));
            Dialog uploading = ShadowDialog.getLatestDialog();
            Screens.until(() -> !uploading.isShowing());
            if (attempt < 2) {
                // Then the file does not exist yet, so the upload fails.
                Screens.until(() -> ShadowDialog.getLatestDialog() != uploading);
                assertTrue(dialogShows("图片上传失败，请检查网络后重试！"));
                // A failed upload takes its photo out of the grid.
                assertEquals(0, photos.getData().size());
            }
            if (attempt == 1) {
                Files.write(photo.toPath(), new byte[]{1, 2, 3});
            }
        }
        // Only the third, successful pick stays in the grid.
        assertEquals(Collections.singletonList(photo.getPath()), photos.getData());
        uploadThreadsEnd(before);
    }
}
