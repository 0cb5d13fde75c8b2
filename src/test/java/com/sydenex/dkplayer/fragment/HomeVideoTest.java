/*
 * Exercises the recommend feed inside MainActivity against the in-process backend: paging, likes,
 * follows, rewards, watch time and private videos. Tests seed videos with Home.publish, then call
 * TestServer.signIn again so the viewer is a different user from the author, and launch a fresh
 * activity. Feed requests finish off the main thread, so the tests wait with Home.until or
 * TestServer.settle before asserting. They check both the views and the backend's own objects,
 * such as a video's likes set or a wallet's balance.
 */
package com.sydenex.dkplayer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sydenex.MainActivity;
import com.sydenex.MyApplication;
import com.sydenex.R;
import com.sydenex.TestServer;
import com.sydenex.backend.Backend;
import com.sydenex.backend.Videos;
import com.sydenex.backend.Wallets;
import com.sydenex.common.web.WebUrl;
import com.sydenex.fragment.MeTabTest;
import com.sydenex.fragmentvideodemo.VideoFinishEvent;
import com.sydenex.login.activity.LoginActivity;
import com.sydenex.utils.OkHttpUtils;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The recommend feed of the home tab and what a viewer does with a video in it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeVideoTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Gives direct access to the backend's videos, follows and wallets, so tests can assert on
     * server-side state.
     */
    private final Backend backend = TestServer.backend();

    /**
     * A down and an up at the same instant and point make one tap; two calls in a row are what the
     * like layout is expected to treat as a double tap.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    private String text(View feed, int id) {
        return ((TextView) feed.findViewById(id)).getText().toString();
    }

    /**
     * EventBus subscriber that counts VideoFinishEvent posts; it is registered only while the
     * first feed page loads.
     */
    public static class Finished {
        int count;

        @Subscribe
        public void on(VideoFinishEvent event) {
            count++;
        }
    }

    /**
     * Thirteen videos are published, the newest last, and the newest gets one like and one
     * comment; the wait ends when its like counter reads "1". Newest first, the first page holds
     * newest and then video 12 down to video 4, which is ten items. Scrolling to position 7 loads
     * the next page, so index 10 is video 3. The size check is capped by the number of stored
     * videos.
     */
    @Test
    public void recommendFeedPagesByTenWithEachVideosCountersAndTheLoadingBarEnds() throws Exception {
        int author = TestServer.signIn(app);
        for (int i = 1; i <= 12; i++) {
            Home.publish(author, "video " + i, "");
        }
        Videos.Video newest = Home.publish(author, "newest", "");
        newest.likes.add(author);
        backend.videos.comment(newest, author, "nice");
        TestServer.signIn(app);
        Finished finished = new Finished();
        EventBus.getDefault().register(finished);
        MainActivity activity = Home.launch();
        View feed = Home.feed(activity);
        Home.until(() -> "1".equals(text(feed, R.id.tiktok_right_zan3)));
        EventBus.getDefault().unregister(finished);

        assertEquals(10, Home.shown(feed).size());
        assertEquals("newest", text(feed, R.id.tiktok_left_title));
        assertEquals("1", text(feed, R.id.tiktok_right_pl3));
        // The follow button stays visible because the second sign-in made the viewer someone other
        // than the author.
        assertEquals(View.VISIBLE, feed.findViewById(R.id.tiktok_right_head2).getVisibility());
        assertTrue(finished.count > 0);
        // The player's last child must end up hidden once the page has loaded.
        android.view.ViewGroup player = feed.findViewById(R.id.video_play);
        assertEquals(View.GONE, player.getChildAt(player.getChildCount() - 1).getVisibility());

        RecyclerView list = Home.recycler(feed);
        list.scrollToPosition(7);
        shadowOf(Looper.getMainLooper()).idle();
        // The idle scroll-state callback is invoked directly after the jump; this is what requests
        // the second page.
        list.getLayoutManager().onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        TestServer.settle();
        assertEquals(Math.min(20, backend.videos.all().size()), Home.shown(feed).size());
        assertEquals("video 3", Home.shown(feed).get(10).getVideo().getTitle());
    }

    /**
     * One button click likes and a second click unlikes, each round-tripping to the backend, and
     * the like raises MyApplication's like counter by one. ENDDZ answering code 1 is taken to mean
     * the like was registered once. A double tap likes, but a second double tap on a liked video
     * must not undo it.
     */
    @Test
    public void likeByButtonOrDoubleTapFollowsTheBackendAndCountsTowardTheDayTask() throws Exception {
        Videos.Video video = Home.publish(TestServer.signIn(app), "like me", "");
        int me = TestServer.signIn(app);
        View feed = Home.feed(Home.launch());
        int likesBefore = MyApplication.getDzNub();

        feed.findViewById(R.id.tiktok_right_zan1).performClick();
        Home.until(() -> video.likes.contains(me));
        assertEquals("1", text(feed, R.id.tiktok_right_zan3));
        assertEquals(likesBefore + 1, MyApplication.getDzNub());
        JSONObject registered = new JSONObject(OkHttpUtils.getSync(WebUrl.ENDDZ,
                TestServer.params("userId", "" + me, "videoId", "" + video.id)).string());
        assertEquals("a like is registered once", 1, registered.getInt("code"));

        feed.findViewById(R.id.tiktok_right_zan1).performClick();
        Home.until(() -> !video.likes.contains(me));
        assertEquals("0", text(feed, R.id.tiktok_right_zan3));

        View likeLayout = feed.findViewById(R.id.likeLayout);
        tap(likeLayout);
        tap(likeLayout);
        Home.until(() -> video.likes.contains(me));
        assertEquals("1", text(feed, R.id.tiktok_right_zan3));
        tap(likeLayout);
        tap(likeLayout);
        // Settling, waiting 300 ms and settling again gives any request sent by the second double
        // tap time to reach the backend before the check.
        TestServer.settle();
        Thread.sleep(300);
        TestServer.settle();
        assertTrue("a double tap only likes", video.likes.contains(me));
    }

    /**
     * With the Authorization token cleared, the app counts as signed out and the follow button
     * leads to login. Home.started looks in both the activity and the application, since the
     * intent may be started from either.
     */
    @Test
    public void followTheAuthorFromTheVideoAndOpenTheAuthorPage() throws Exception {
        int author = TestServer.signIn(app);
        Home.publish(author, "follow me", "");
        com.sydenex.utils.SharedPreUtil.putString("userInfo", "Authorization", "");
        MainActivity loggedOut = Home.launch();
        Home.feed(loggedOut).findViewById(R.id.tiktok_right_head2).performClick();
        assertTrue(Home.started(loggedOut, LoginActivity.class) != null);

        int me = TestServer.signIn(app);
        MainActivity activity = Home.launch();
        View feed = Home.feed(activity);
        feed.findViewById(R.id.tiktok_right_head2).performClick();
        TestServer.settle();
        assertTrue(backend.follows.has(me, author));
        assertEquals(View.GONE, feed.findViewById(R.id.tiktok_right_head2).getVisibility());

        // The shadow ActivityManager is made to report MainActivity as the top task before the
        // avatar click. The click must then move MainActivity's own pager to page 1.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(activity, MainActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        feed.findViewById(R.id.tiktok_right_head1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.id_viewpager)).getCurrentItem());
    }

    /**
     * The viewer starts with 6 on the platform balance, and the gift costs 5, shown as "5DJL".
     * Rewarding is refused until the viewer has liked the video; afterwards the reward leaves 6 −
     * 5 = 1 and credits 5 to the author's reward balance. A second reward with only 1 left is
     * refused, and the balance stays at 1.
     */
    @Test
    public void rewardMovesTheGiftsPriceFromTheViewersWalletToTheAuthors() throws Exception {
        int author = TestServer.signIn(app);
        Videos.Video video = Home.publish(author, "reward me", "");
        Wallets.Wallet authorWallet = backend.wallets.setPayPassword(author, "123456");
        int me = TestServer.signIn(app);
        Wallets.Wallet mine = backend.wallets.setPayPassword(me, "123456");
        backend.wallets.credit(mine, Wallets.PLATFORM, new BigDecimal("6"), BigDecimal.ZERO, "test", "");
        View feed = Home.feed(Home.launch());

        feed.findViewById(R.id.dashang_img).performClick();
        TestServer.settle();
        assertEquals("视频点赞数未达到打赏标准", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, feed.findViewById(R.id.show_gift).getVisibility());

        feed.findViewById(R.id.tiktok_right_zan1).performClick();
        Home.until(() -> video.likes.contains(me));
        Thread.sleep(1000);
        feed.findViewById(R.id.dashang_img).performClick();
        TestServer.settle();
        assertEquals(View.VISIBLE, feed.findViewById(R.id.show_gift).getVisibility());
        assertEquals("5DJL", text(feed, R.id.dollar_nub2));

        feed.findViewById(R.id.rl2).performClick();
        Home.clickInDialog("确定");
        TestServer.settle();
        assertEquals("打赏成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new BigDecimal("1").compareTo(mine.balance(Wallets.PLATFORM)));
        assertEquals(0, new BigDecimal("5").compareTo(authorWallet.balance(Wallets.REWARD)));

        Thread.sleep(1000);
        feed.findViewById(R.id.rl2).performClick();
        Home.clickInDialog("确定");
        TestServer.settle();
        assertEquals("余额不足！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new BigDecimal("1").compareTo(mine.balance(Wallets.PLATFORM)));
    }

    /**
     * The newer "watch me" video plays first and gets five seconds of main-looper time; then the
     * list moves on to the next item. Once the stop of a separately built activity has settled,
     * the day task must report exactly those 5 seconds as dayTaskView.
     */
    @Test
    public void secondsWatchedCountTowardTheDayTask() throws Exception {
        Home.publish(TestServer.signIn(app), "older", "");
        Home.publish(TestServer.signIn(app), "watch me", "");
        TestServer.signIn(app);
        View feed = Home.feed(Home.launch());
        Home.until(() -> "watch me".equals(text(feed, R.id.tiktok_left_title)));
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        RecyclerView list = Home.recycler(feed);
        list.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        list.getLayoutManager().onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        Robolectric.buildActivity(Activity.class).setup().stop();
        TestServer.settle();
        JSONObject today = new JSONObject(OkHttpUtils.getSync(WebUrl.TASKINFO, TestServer.params()).string());
        assertEquals(5, today.getJSONObject("data").getInt("dayTaskView"));
    }

    /**
     * The second video gets authority 3, and the author's works list on the me tab still holds
     * both videos. Another user's feed would otherwise show the newer "for me" first, but it must
     * start with "for all".
     */
    @Test
    public void aPrivateVideoIsLeftOutOfAnotherUsersFeedAndStaysInItsAuthorsWorks() throws Exception {
        int author = TestServer.signIn(app);
        Home.publish(author, "for all", "");
        Home.publish(author, "for me", "").authority = 3;
        RecyclerView works = MeTabTest.openMeTab().findViewById(R.id.me_tab_w_container);
        TestServer.until(() -> works.getAdapter() != null && ((BaseQuickAdapter<?, ?>) works.getAdapter()).getData().size() == 2);
        assertEquals(2, ((BaseQuickAdapter<?, ?>) works.getAdapter()).getData().size());

        TestServer.signIn(app);
        View feed = Home.feed(Home.launch());
        Home.until(() -> !Home.shown(feed).isEmpty());
        assertEquals("for all", Home.shown(feed).get(0).getVideo().getTitle());
    }
}
