/*
 * Tests the square tab, FollowFragment, shown by clicking the second tab of MainActivity. Before
 * each test the friend and then the user sign in, and the user follows the friend. The post helper
 * writes posts straight into the backend and sets relayType to 2 with pictures and 6 without.
 * openSquare drains the intents started while the app opens, so each test sees only what its own
 * taps start. The tests cover paging and order, a reload while scrolling, liking and unliking,
 * commenting from the bottom sheet, forwarding, and opening the video player and the picture
 * preview.
 */
package com.sydenex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.sydenex.MainActivity;
import com.sydenex.R;
import com.sydenex.TestServer;
import com.sydenex.adapter.FollowAdapter;
import com.sydenex.backend.Posts;
import com.sydenex.backend.Videos;
import com.sydenex.common.event.AddFollowWrap;
import com.sydenex.common.base.TabMessage;
import com.sydenex.follow.activity.ForwardFollowActivity;
import com.sydenex.follow.activity.OnlyVideoActivity;
import com.sydenex.follow.base.Dynamic;
import com.sydenex.qukuai.AirdropTest;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The square tab (广场): the posts of the people one follows, like, comment, forward, a video and pictures. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SquareFeedTest {

    static {
        // Runs once at class load, before any field initialiser.
        TestServer.backend();
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Ids from signIn, set before every test by users().
     */
    private int friend;
    private int me;

    @Before
    public void users() throws Exception {
        friend = TestServer.signIn(app);
        me = TestServer.signIn(app);
        TestServer.backend().follows.toggle(me, friend);
    }

    private static Posts.Post post(int user, String text, String... images) {
        Posts.Post post = TestServer.backend().posts.add(user);
        post.text = text;
        post.images.addAll(java.util.Arrays.asList(images));
        // Plain text posts get 6 and posts with pictures get 2; the video test changes its post to
        // 1 afterwards.
        post.relayType = images.length > 0 ? 2 : 6;
        return post;
    }

    /** Starts the app and opens the square tab; returns the main activity. */
    private static MainActivity openSquare() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.settle();
        CommonTabLayout tabs = activity.findViewById(R.id.mTabLayout);
        // Child 1 is the second tab, which the test treats as the square.
        tabs.getChildAt(1).performClick();
        TestServer.settle();
        // Drains every intent started while opening, so a later getNextStartedActivity returns the
        // one a test's own tap started.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            continue;
        }
        return activity;
    }

    private static FollowAdapter feed(MainActivity activity) {
        return (FollowAdapter) ((RecyclerView) activity.findViewById(R.id.follow_rv)).getAdapter();
    }

    private static View row(MainActivity activity, int position, int id) {
        RecyclerView list = activity.findViewById(R.id.follow_rv);
        // Scrolls to the row and idles the main looper so the list binds that row before its view
        // holder is looked up.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static FollowFragment fragment(MainActivity activity) {
        // Throws instead of returning null so a missing tab fails with a clear message.
        FollowFragment fragment = AirdropTest.find(activity.getSupportFragmentManager(), FollowFragment.class);
        if (fragment != null) {
            return fragment;
        }
        throw new AssertionError("no square tab");
    }

    @Test
    public void theSquareShowsOwnAndFollowedPostsNewestFirstAPageAtATime() throws Exception {
        int stranger = TestServer.signIn(app);
        // Signs the user in again, replacing the id from users(), so the follow is set up again
        // for the new id.
        me = TestServer.signIn(app);
        TestServer.backend().follows.toggle(me, friend);
        // One stranger post, ten friend posts and one own post: the first page of 10 is expected
        // to hold "mine" and "post 10" down to "post 2", and the next page only "post 1", for 11
        // rows in all.
        post(stranger, "not followed");
        for (int i = 1; i <= 10; i++) {
            post(friend, "post " + i);
        }
        post(me, "mine");
        MainActivity activity = openSquare();
        FollowAdapter feed = feed(activity);
        assertEquals(10, feed.getData().size());
        assertEquals("mine", feed.getData().get(0).getDynamicTitle());
        assertEquals("post 10", feed.getData().get(1).getDynamicTitle());

        fragment(activity).onLoadMoreRequested();
        TestServer.settle();
        assertEquals(11, feed.getData().size());
        assertEquals("post 1", feed.getData().get(10).getDynamicTitle());
        // No page may contain the post of a user not followed.
        for (Dynamic.BodyBean.RecordsBean record : feed.getData()) {
            assertFalse(record.getDynamicTitle().equals("not followed"));
        }
    }

    @Test
    public void aNewPostReloadsTheSquareAndItScrollsWhileTheReloadIsOnItsWay() throws Exception {
        for (int i = 1; i <= 10; i++) {
            post(friend, "post " + i);
        }
        MainActivity activity = openSquare();
        RecyclerView list = activity.findViewById(R.id.follow_rv);
        // Binds row 9 before the reload, so the list has a laid-out row to scroll from.
        row(activity, 9, R.id.title);
        // A successful new post event is expected to reload the feed; the scroll runs before the
        // settle, so it happens while that reload is still pending.
        EventBus.getDefault().post(AddFollowWrap.getInstance("success"));
        list.scrollBy(0, -2000);
        TestServer.settle();
        // After the reload, row 9 is expected to show the oldest of the ten posts.
        assertEquals("post 1", ((TextView) row(activity, 9, R.id.title)).getText().toString());
    }

    @Test
    public void aLikeIsKeptOnTheServerAndASecondTapTakesItBack() throws Exception {
        Posts.Post post = post(friend, "like me");
        MainActivity activity = openSquare();
        row(activity, 0, R.id.dz_btn).performClick();
        TestServer.settle();
        // Both the backend's like set and the row's count are checked after the first tap; the
        // second tap must remove the like.
        assertTrue(post.likes.contains(me));
        assertEquals(1, feed(activity).getData().get(0).getFondNum());

        row(activity, 0, R.id.dz_btn).performClick();
        TestServer.settle();
        assertFalse(post.likes.contains(me));
    }

    @Test
    public void aCommentSentFromTheSheetIsKeptAndCountedOnTheRow() throws Exception {
        Posts.Post post = post(friend, "comment me");
        MainActivity activity = openSquare();
        row(activity, 0, R.id.show_commit).performClick();
        TestServer.settle();
        // The sheet's input row of the main layout (the home page holds views with the same ids).
        ViewGroup root = (ViewGroup) activity.findViewById(R.id.id_viewpager).getParent().getParent();
        View sheet = null;
        for (int i = 0; i < root.getChildCount(); i++) {
            // The loop keeps the last child whose id is rl_bottom.
            sheet = root.getChildAt(i).getId() == R.id.rl_bottom ? root.getChildAt(i) : sheet;
        }
        ((EditText) sheet.findViewById(R.id.et_context)).setText("好看");
        sheet.findViewById(R.id.tv_send).performClick();
        TestServer.settle();
        // The comment is checked in the backend and in the row's comment count.
        assertEquals("好看", post.comments.get(0).text);
        assertEquals(1, feed(activity).getData().get(0).getAppraNum());
    }

    @Test
    public void aForwardIsPostedAndShowsAfterTheSquareReloads() throws Exception {
        // The original has one picture, so post() gives it relayType 2.
        Posts.Post original = post(friend, "forward me", "http://127.0.0.1/media/images/a.jpg");
        MainActivity activity = openSquare();
        row(activity, 0, R.id.zhuanfa_btn).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ForwardFollowActivity.class.getName(), started.getComponent().getClassName());

        ForwardFollowActivity forward = Robolectric.buildActivity(ForwardFollowActivity.class, started).setup().get();
        ((EditText) forward.findViewById(R.id.title)).setText("转给大家");
        forward.findViewById(R.id.base_right_text).performClick();
        TestServer.settle();
        assertTrue(forward.isFinishing());
        Posts.Post forwarded = TestServer.backend().posts.all().get(0);
        assertEquals(me, forwarded.userId);
        assertEquals(original.id, forwarded.forwardOf);

        // A tab message with value 3 is expected to make the square reload.
        EventBus.getDefault().post(new TabMessage(3));
        TestServer.settle();
        Dynamic.BodyBean.RecordsBean top = feed(activity).getData().get(0);
        // The forward is expected at the top as a forwarded picture post that carries the
        // original's title; the original is expected next with a forward count of 1.
        assertEquals(FollowAdapter.FORWARPICTURE, top.getRelayType());
        assertEquals("forward me", top.getVideoIdInfo().getDynamicTitle());
        assertEquals(1, feed(activity).getData().get(1).getRelayNum());
    }

    @Test
    public void aVideoPostPlaysAndPicturesOpenThePreview() throws Exception {
        // The picture post is added before the video post, so the video post is expected at row 0
        // and the picture post at row 1.
        post(friend, "pictures", "http://127.0.0.1/media/images/a.jpg", "http://127.0.0.1/media/images/b.jpg");
        Videos.Video video = TestServer.backend().videos.publish(friend);
        video.url = "http://127.0.0.1/media/videos/v.mp4";
        Posts.Post videoPost = post(friend, "a video");
        videoPost.videoId = video.id;
        // relayType 1 with a videoId makes this post a video post.
        videoPost.relayType = 1;
        MainActivity activity = openSquare();
        row(activity, 0, R.id.movie_ui).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(OnlyVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(video.url, play.getStringExtra("url"));

        ViewGroup grid = (ViewGroup) row(activity, 1, R.id.nineGridImageView);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // Taps the second picture; a tap on any picture is expected to open the preview activity.
        grid.getChildAt(1).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertTrue(preview.getComponent().getClassName().endsWith("BGAPhotoPreviewActivity"));
    }
}
