/*
 * Robolectric tests of the comment sheet, share panel and photo preview opened over the home feed,
 * and of the share panel in VideoListActivity. Each test signs fresh users into the shared
 * backend, publishes videos with Home's helpers, launches a screen and drives its views directly.
 * It then checks both the UI and the backend's stored state: comments and their likes, collects,
 * posts and deleted videos. TestServer.settle or until runs between steps so the app's requests
 * are answered before anything is checked.
 */
package com.sydenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sydenex.backend.Backend;
import com.sydenex.backend.Posts;
import com.sydenex.backend.Videos;
import com.sydenex.common.beans.PLBean;
import com.sydenex.common.event.MessageWrap;
import com.sydenex.common.web.WebUrl;
import com.sydenex.dkplayer.fragment.Home;
import com.sydenex.fragmentvideodemo.bean.eventbus.PlayInfo;
import com.sydenex.fragmentvideodemo.bean.eventbus.ToShare;
import com.sydenex.fragmentvideodemo.bean.json.VideoInfo;
import com.sydenex.fragmentvideodemo.video.VideoListActivity;
import com.sydenex.utils.OkHttpUtils;
import com.sydenex.video.HotActivity;
import com.sydenex.video.ReportUiActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The comment sheet, share panel and image preview that MainActivity opens over the home feed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoPanelsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Backend backend = TestServer.backend();

    /**
     * The comment list's items as the adapter holds them; the cast relies on MainActivity's
     * comment RecyclerView using a BaseQuickAdapter.
     */
    @SuppressWarnings("unchecked")
    private static java.util.List<PLBean.BodyBean.RecordsBean> comments(MainActivity activity) {
        return ((BaseQuickAdapter<PLBean.BodyBean.RecordsBean, ?>) activity.recyclerViewCommit.getAdapter()).getData();
    }

    @Test
    public void commentSheetPagesLikesAndSendsAndRefusesAnEmptyComment() throws Exception {
        // The author writes the 25 comments straight into the backend, and a second user then
        // signs in, so the viewer is not the author.
        Videos.Video video = Home.publish(TestServer.signIn(app), "talk", "");
        for (int i = 1; i <= 25; i++) {
            backend.videos.comment(video, video.userId, "comment " + i);
        }
        int me = TestServer.signIn(app);
        MainActivity activity = Home.launch();
        Home.feed(activity).findViewById(R.id.tiktok_right_pl1).performClick();
        TestServer.settle();
        assertEquals(View.VISIBLE, activity.commit.getVisibility());
        assertEquals("25条评论", activity.plnubtext.getText().toString());
        // The first page holds 20 of the 25 comments, newest first, so "comment 25" is on top.
        assertEquals(20, comments(activity).size());
        assertEquals("comment 25", comments(activity).get(0).getAppraiseContent());

        activity.recyclerViewCommit.scrollToPosition(19);
        // Binding position 19, the last one loaded, makes the adapter fetch the next page, which
        // adds the remaining 5 for 25 in all.
        activity.recyclerViewCommit.getAdapter().onBindViewHolder(
                activity.recyclerViewCommit.getAdapter().createViewHolder(activity.recyclerViewCommit, 0), 19);
        TestServer.settle();
        assertEquals(25, comments(activity).size());

        activity.recyclerViewCommit.scrollToPosition(0);
        // Measuring and laying out at 720 × 800 creates view holders, so position 0 has a like
        // button to click.
        activity.recyclerViewCommit.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        activity.recyclerViewCommit.layout(0, 0, 720, 800);
        activity.recyclerViewCommit.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.like_btn).performClick();
        TestServer.settle();
        // Backend comment 0 is also the newest, so the like lands on the comment shown at position
        // 0, and the row's count becomes 1.
        assertTrue(video.comments.get(0).likes.contains(me));
        assertEquals(1, comments(activity).get(0).getPraisedNum());

        // Whitespace only is refused with a toast and nothing is sent. "hello" then goes to the
        // top in both the backend and the list, and the count goes from 25 to 26.
        activity.et_context.setText("  ");
        activity.tv_send.performClick();
        assertEquals("请输入评论内容！", ShadowToast.getTextOfLatestToast());
        activity.et_context.setText("hello");
        activity.tv_send.performClick();
        TestServer.settle();
        assertEquals("hello", video.comments.get(0).text);
        assertEquals(26, video.comments.size());
        assertEquals("26条评论", activity.plnubtext.getText().toString());
        assertEquals("hello", comments(activity).get(0).getAppraiseContent());
    }

    @Test
    public void sharePanelForwardsCollectsDownloadsAndOpensReportAndPromote() throws Exception {
        // Author and viewer are different users, so the panel keeps delete hidden.
        Videos.Video video = Home.publish(TestServer.signIn(app), "share me", "");
        int me = TestServer.signIn(app);
        MainActivity activity = Home.launch();
        Home.feed(activity).findViewById(R.id.tiktok_right_zf1).performClick();
        TestServer.settle();
        assertEquals(View.VISIBLE, activity.fenxiangRel.getVisibility());
        assertEquals(View.GONE, activity.del_work.getVisibility());

        // Collect toggles: the first tap adds the viewer to the video's collects and the second
        // removes them. until keeps settling until the backend shows each change.
        activity.shoucang.performClick();
        Home.until(() -> video.collects.contains(me));
        activity.shoucang.performClick();
        Home.until(() -> !video.collects.contains(me));

        // Forwarding opens a dialog whose send button refuses empty text with a toast.
        activity.zf1.performClick();
        EditText text = ShadowDialog.getLatestDialog().findViewById(R.id.et_context);
        ShadowDialog.getLatestDialog().findViewById(R.id.next_btn).performClick();
        assertEquals("请填写转发信息！", ShadowToast.getTextOfLatestToast());
        Thread.sleep(1000);
        text.setText("look at this");
        ShadowDialog.getLatestDialog().findViewById(R.id.next_btn).performClick();
        Home.until(() -> "转发成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The forward becomes the backend's first post, by the viewer, pointing at the video and
        // carrying the typed text.
        Posts.Post forward = backend.posts.all().get(0);
        assertEquals(me, forward.userId);
        assertEquals(video.id, forward.videoId);
        assertEquals("look at this", forward.text);

        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        // Without WRITE_EXTERNAL_STORAGE the download writes nothing, and DCIM/Camera lists as
        // null. Once the permission is granted, a file with the body the backend serves for the
        // video appears there.
        activity.download.performClick();
        Thread.sleep(1000);
        TestServer.settle();
        assertNull(camera.listFiles());
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.download.performClick();
        Home.until(() -> camera.listFiles() != null && camera.listFiles().length > 0);
        assertEquals("video " + video.id, new String(Files.readAllBytes(camera.listFiles()[0].toPath())));

        // Report and promote start their activities with the video id as a string extra, typeId
        // and videoId respectively.
        activity.report.performClick();
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReportUiActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("" + video.id, report.getStringExtra("typeId"));
        activity.remen.performClick();
        TestServer.settle();
        Intent promote = shadowOf(activity).getNextStartedActivity();
        assertEquals(HotActivity.class.getName(), promote.getComponent().getClassName());
        assertEquals("" + video.id, promote.getStringExtra("videoId"));
    }

    /** The video list of the user's works at the newest one, as shown on the page given, its share panel open. */
    private ActivityController<VideoListActivity> ownVideoList(int me, int page) throws Exception {
        // Fetches the newest video with page 1, size 1, and turns its JSON record into the one
        // PlayInfo the list activity is given.
        JSONObject record = new JSONObject(OkHttpUtils.postSync(WebUrl.getVideoList,
                TestServer.params("page", "1", "size", "1")).string()).getJSONObject("body").getJSONArray("records").getJSONObject(0);
        ArrayList<PlayInfo> list = new ArrayList<>(Arrays.asList(
                PlayInfo.getPlayInfo(JSON.parseObject(record.toString(), VideoInfo.class), 0, true)));
        Intent intent = new Intent(app, VideoListActivity.class).putExtra("sign", 1).putExtra("position", 0)
                .putExtra("page", page).putExtra("userId", "" + me).putParcelableArrayListExtra("list", list);
        ActivityController<VideoListActivity> controller = Robolectric.buildActivity(VideoListActivity.class, intent).setup();
        // Posting ToShare with true opens the share panel for that item. It is posted after setup
        // so that the activity is already subscribed to the default EventBus.
        EventBus.getDefault().post(new ToShare(true, list.get(0)));
        return controller;
    }

    @Test
    public void theAuthorDeletesOwnWorkFromTheVideoList() throws Exception {
        int me = TestServer.signIn(app);
        Videos.Video video = Home.publish(me, "mine", "");
        ActivityController<VideoListActivity> controller = ownVideoList(me, 1);
        TestServer.settle();
        View delete = controller.get().findViewById(R.id.del_work);
        // The signed-in user is the author, so delete is visible.
        assertEquals(View.VISIBLE, delete.getVisibility());

        // Here the deleted video is the one the list opened with; confirming removes it from the
        // backend and finishes the activity.
        delete.performClick();
        Home.clickInDialog("确定");
        TestServer.settle();
        assertEquals(null, backend.videos.video(video.id));
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void deletingAWorkThatTheListLoadedLaterKeepsTheListOpen() throws Exception {
        int me = TestServer.signIn(app);
        Home.publish(me, "kept", "");
        // "deleted" is published last, so it is the newest and the one the list opens with, here
        // passing page 0.
        Videos.Video video = Home.publish(me, "deleted", "");
        ActivityController<VideoListActivity> controller = ownVideoList(me, 0);
        View shown = controller.get().findViewById(R.id.video_play);
        // A swipe that settles on the page asks for the next page.
        Home.recycler(shown).getLayoutManager().onScrollStateChanged(android.support.v7.widget.RecyclerView.SCROLL_STATE_IDLE);
        // The list holds three items once the next page has loaded.
        TestServer.until(() -> Home.shown(shown).size() == 3);
        // The panel is opened for index 1, an item the page load brought in. Deleting it removes
        // the video on the backend but keeps the activity open.
        EventBus.getDefault().post(new ToShare(true, Home.shown(shown).get(1)));

        controller.get().findViewById(R.id.del_work).performClick();
        Home.clickInDialog("确定");
        TestServer.settle();
        assertEquals(null, backend.videos.video(video.id));
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void theVideoListsDownloadAsksForStorageAgainAfterItWasDenied() throws Exception {
        int me = TestServer.signIn(app);
        Home.publish(me, "again", "");
        VideoListActivity activity = ownVideoList(me, 1).get();
        TestServer.settle();
        // With phone state granted and a rationale due for storage, the download click requests
        // WRITE_EXTERNAL_STORAGE again.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        activity.findViewById(R.id.download).performClick();
        assertEquals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void anotherUsersWorkCannotBeDeleted() throws Exception {
        Videos.Video video = Home.publish(TestServer.signIn(app), "not yours", "");
        TestServer.signIn(app);
        // A direct delete request by a different user, removeType 2, gets code 1, and the video
        // stays on the backend.
        JSONObject reply = new JSONObject(OkHttpUtils.getSync(WebUrl.DELDYNAMIC,
                TestServer.params("pkId", "" + video.id, "removeType", "2")).string());
        assertEquals(1, reply.getInt("code"));
        assertFalse(backend.videos.video(video.id) == null);
    }

    @Test
    public void openPhotosPreviewsTheTappedImage() throws Exception {
        MainActivity activity = Home.launch();
        // An openPhotos message with two URLs and index 1 makes MainActivity start the photo
        // preview activity.
        MessageWrap wrap = MessageWrap.getInstance("openPhotos");
        wrap.setList(new ArrayList<>(Arrays.asList("http://127.0.0.1/a.jpg", "http://127.0.0.1/b.jpg")));
        wrap.setIndex(1);
        EventBus.getDefault().post(wrap);
        assertTrue(Home.started(activity, BGAPhotoPreviewActivity.class) != null);
    }
}
