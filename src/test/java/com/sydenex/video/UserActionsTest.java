/*
 * Exercises user actions in Robolectric against TestServer's backend, reusing publish and waitFor
 * from AuthorPagesTest and the photo helpers from BlacklistAndFeedbackTest. Each test seeds data
 * in the backend, drives an activity through clicks or a direct onActivityResult call, waits for
 * its requests, and checks both what the screen shows (labels, toasts, dialogs, started intents)
 * and the backend state that changed.
 */
package com.sydenex.video;

import static com.sydenex.video.AuthorPagesTest.publish;
import static com.sydenex.video.AuthorPagesTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.sydenex.R;
import com.sydenex.TestServer;
import com.sydenex.backend.Social;
import com.sydenex.backend.Videos;
import com.sydenex.backend.Wallets;
import com.sydenex.common.web.WebUrl;
import com.sydenex.follow.activity.OnlyVideoActivity;
import com.sydenex.me.BlacklistAndFeedbackTest;
import com.sydenex.me.Screens;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** More for a user (block, report), reporting a video with a photo, promoting a video, and the live square. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UserActionsTest {

    static {
        // Calls backend() when the class loads, before any activity is built.
        TestServer.backend();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void moreBlocksAndUnblocksTheUserAndOpensTheUserReport() throws Exception {
        // The target signs in first and me last, so me is the user acting; type 1 with typeId
        // addresses a user here, while the video report below uses type 0.
        int target = TestServer.signIn(app);
        int me = TestServer.signIn(app);
        Activity more = Robolectric.buildActivity(MoreSelectActivity.class, new Intent(app, MoreSelectActivity.class)
                .putExtra("type", "1").putExtra("typeId", "" + target)).setup().get();
        TextView label = more.findViewById(R.id.unfriend_text);
        // The label shows the block text once the block state has been loaded; each click below
        // flips both the label and the backend's blocked relation.
        waitFor(() -> label.getText().toString().equals("拉黑用户"));

        more.findViewById(R.id.defriend_btn).performClick();
        waitFor(() -> label.getText().toString().equals("解除拉黑"));
        assertTrue(TestServer.backend().follows.blocked(me, target));
        more.findViewById(R.id.defriend_btn).performClick();
        waitFor(() -> label.getText().toString().equals("拉黑用户"));
        assertFalse(TestServer.backend().follows.blocked(me, target));

        more.findViewById(R.id.report_user).performClick();
        Intent report = shadowOf(more).getNextStartedActivity();
        assertEquals(ReportUiActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("1", report.getStringExtra("type"));
        assertEquals("" + target, report.getStringExtra("typeId"));
    }

    @Test
    public void aVideoReportCarriesItsUploadedPhotoAndNeedsAText() throws Exception {
        // The publisher signs in first, then the reporter.
        Videos.Video video = publish(TestServer.signIn(app), "bad");
        TestServer.signIn(app);
        ReportUiActivity report = Robolectric.buildActivity(ReportUiActivity.class, new Intent(app, ReportUiActivity.class)
                .putExtra("type", "0").putExtra("typeId", "" + video.id)).setup().get();
        // Runs the shared pick-and-remove flow for two photos on the report's grid before the real
        // pick below.
        BlacklistAndFeedbackTest.pickAndDropTwoPhotos(report, report.findViewById(R.id.snpl_moment_add_photos));
        // A three-byte file stands for the photo; its length is checked after download to show the
        // stored picture is this file.
        File photo = File.createTempFile("shot", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        // Delivers the picker result directly with request code 1 and the paths under result; this
        // starts the upload behind a progress dialog that closes when it ends.
        report.onActivityResult(1, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", picked));
        Dialog uploading = ShadowDialog.getLatestDialog();
        waitFor(() -> !uploading.isShowing());

        // Sending with an empty text must be refused, so the number of saved reports does not
        // change.
        int before = TestServer.backend().social.reports.size();
        report.findViewById(R.id.base_right_text).performClick();
        TestServer.settle();
        assertEquals(before, TestServer.backend().social.reports.size());

        ((EditText) report.findViewById(R.id.title)).setText("骚扰");
        report.findViewById(R.id.base_right_text).performClick();
        waitFor(report::isFinishing);
        // The new report sits at index before, the first one added after the count was taken.
        Social.Report saved = TestServer.backend().social.reports.get(before);
        assertEquals("0", saved.type);
        assertEquals(video.id, saved.target);
        assertEquals("骚扰", saved.content);
        // The picture is stored under /media/images/, and reading it back gives exactly the three
        // bytes written.
        assertTrue(saved.pictures, saved.pictures.contains("/media/images/"));
        try (java.io.InputStream in = new java.net.URL(saved.pictures).openStream()) {
            assertEquals(3, in.read(new byte[8]));
        }
    }

    @Test
    public void aReportPhotoThatFailsToUploadLeavesTheGridAndARetryUploadsWithBothUploadThreadsEnding() throws Exception {
        TestServer.signIn(app);
        ReportUiActivity report = Robolectric.buildActivity(ReportUiActivity.class, new Intent(app, ReportUiActivity.class)
                .putExtra("type", "1").putExtra("typeId", "1")).setup().get();
        BGASortableNinePhotoLayout photos = report.findViewById(R.id.snpl_moment_add_photos);
        // Threads alive before the uploads are recorded so uploadThreadsEnd can check that the
        // upload threads started later have ended.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        // The path is named but the file is not written yet, so the first two attempts fail for
        // different reasons.
        ArrayList<String> picked = new ArrayList<>(Collections.singletonList(new File(app.getFilesDir(), "retry.jpg").getPath()));
        // Attempt 0 fails at the credentials, attempt 1 fails on the missing file, the file is
        // then written, and attempt 2 succeeds and puts the path in the grid.
        for (int attempt = 0; attempt < 3; attempt++) {
            if (attempt == 0) {
                // The upload's credentials don't come.
                TestServer.failNext(WebUrl.GETIMGALI, null);
            }
            report.onActivityResult(1, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", picked));
            Dialog uploading = ShadowDialog.getLatestDialog();
            waitFor(() -> !uploading.isShowing());
            if (attempt < 2) {
                // Then the file does not exist yet, so the upload fails.
                waitFor(() -> ShadowDialog.getLatestDialog() != uploading);
                assertTrue(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "图片上传失败，请检查网络后重试！") != null);
                // A failed upload leaves the grid empty rather than holding a path that was never
                // uploaded.
                assertEquals(0, photos.getData().size());
            }
            if (attempt == 1) {
                Files.write(new File(picked.get(0)).toPath(), new byte[]{1, 2, 3});
            }
        }
        assertEquals(picked, photos.getData());
        BlacklistAndFeedbackTest.uploadThreadsEnd(before);
    }

    /**
     * Picks option t20, presses the buy button, types the password into the dialog and confirms;
     * URLs are recorded only from just before confirming, so the assert checks that the password
     * never appears as a passWord query parameter.
     */
    private static Dialog pay(HotActivity hot, String password) throws Exception {
        hot.findViewById(R.id.t20).performClick();
        hot.findViewById(R.id.btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_context)).setText(password);
        java.util.List<String> urls = TestServer.recordUrls();
        dialog.findViewById(R.id.next_btn).performClick();
        TestServer.settle();
        assertFalse("the pay password is sent in the body, not the URL: " + urls, urls.toString().contains("passWord="));
        return dialog;
    }

    @Test
    public void promotingAVideoChecksThePayPasswordAndPaysFromTheWallet() throws Exception {
        int me = TestServer.signIn(app);
        Videos.Video video = publish(me, "mine");
        Wallets.Wallet wallet = TestServer.backend().wallets.setPayPassword(me, "123456");
        // The wallet gets 30 DJL; a successful promotion takes it to 10, so one costs 20.
        TestServer.backend().wallets.credit(wallet, "DJL", new BigDecimal(30), BigDecimal.ZERO, "空投", "");
        HotActivity hot = Robolectric.buildActivity(HotActivity.class, new Intent(app, HotActivity.class)
                .putExtra("videoId", "" + video.id).putExtra("userName", "me").putExtra("title", "mine")).setup().get();

        // A wrong password must leave the balance at 30.
        pay(hot, "654321");
        assertEquals("支付密码验证失败", ShadowToast.getTextOfLatestToast());
        assertEquals(new BigDecimal(30), wallet.balance("DJL"));

        // The right password takes 20, from 30 to 10.
        pay(hot, "123456");
        assertEquals("帮上热门成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(new BigDecimal(10), wallet.balance("DJL"));

        // Twenty more than the wallet holds.
        pay(hot, "123456");
        // A refused payment must not touch the 10 left.
        assertEquals("余额不足！", ShadowToast.getTextOfLatestToast());
        assertEquals(new BigDecimal(10), wallet.balance("DJL"));
    }

    @Test
    public void theLiveSquareListsRoomsAndWatchingOnePlaysItsStream() throws Exception {
        int host = TestServer.signIn(app);
        // The room is opened directly in the backend with a pull URL based on the host id.
        Social.Room room = TestServer.backend().social.openRoom(host, "夜聊", "http://127.0.0.1:1/c.jpg", "http://127.0.0.1:1/live/" + host + ".flv");
        TestServer.signIn(app);
        Activity live = Robolectric.buildActivity(LiveActivity.class).setup().get();
        RecyclerView rooms = live.findViewById(R.id.live_rv);
        // Waiting for a child view too, so there is a row to click.
        waitFor(() -> rooms.getAdapter().getItemCount() >= 1 && rooms.getChildCount() >= 1);
        rooms.getChildAt(0).findViewById(R.id.imgs).performClick();
        TestServer.settle();
        Intent watch = shadowOf(live).getNextStartedActivity();
        assertEquals(OnlyVideoActivity.class.getName(), watch.getComponent().getClassName());
        // The room's pull URL is passed on as the url extra.
        assertEquals(room.pullUrl, watch.getStringExtra("url"));

        // Building the player from that same intent checks that it accepts the url: it stays open
        // and its VideoView holds the pull URL.
        Activity player = Robolectric.buildActivity(OnlyVideoActivity.class, watch).setup().get();
        assertFalse(player.isFinishing());
        assertEquals(room.pullUrl, shadowOf((android.widget.VideoView) player.findViewById(R.id.only_video_view)).getVideoURIString());
    }
}
