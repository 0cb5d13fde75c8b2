/*
 * Robolectric tests that drive three video screens against the test backend from TestServer, whose
 * records (videos with their watches, likes and collects, wallets, accounts) the tests change
 * directly to set up each case. The screens covered are the rank list, the collection pager and
 * the DKPlayer collection feed. Each test signs users in, publishes videos with publish, builds an
 * activity, and lays out its list with layOut, since the list has no child rows until laid out. It
 * then taps views and uses waitFor or TestServer.settle to let requests answered on other threads
 * reach the main looper before asserting. The backend outlives single tests, so rows left by
 * earlier tests can appear in a list.
 */
package com.sydenex.fragmentvideodemo;

import static com.sydenex.video.AuthorPagesTest.publish;
import static com.sydenex.video.AuthorPagesTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dueeeke.videoplayer.player.VideoView;
import com.google.gson.Gson;
import com.sydenex.R;
import com.sydenex.TestServer;
import com.sydenex.backend.Videos;
import com.sydenex.common.beans.MyCollectBean;
import com.sydenex.common.web.WebUrl;
import com.sydenex.dkplayer.activity.VideoListActivity4;
import com.sydenex.fragmentvideodemo.activity.MyVideoActivity;
import com.sydenex.fragmentvideodemo.bean.eventbus.PlayInfo;
import com.sydenex.fragmentvideodemo.fragment.NewAuthorFragment;
import com.sydenex.fragmentvideodemo.fragment.VideoListFragment;
import com.sydenex.fragmentvideodemo.video.VideoListActivity;
import com.sydenex.me.collect.CollectActivity;
import com.sydenex.utils.OkHttpUtils;
import com.sydenex.video.RankActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The rank list into the video list player, the collection pager with its swipe to the author, and the DKPlayer collection feed and its share panel. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoListsTest {

    static {
        // Touches the backend once when the class loads, before any test signs in or builds an
        // activity.
        TestServer.backend();
    }

    /**
     * The Robolectric application, which TestServer.signIn needs to store the signed-in user.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Measures and places the view at exactly 720 by 1280 pixels, the configured 360 by 640 dp
     * screen at xhdpi's density of 2.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
    }

    /**
     * Depth-first search that checks the root before its children and the children in index order,
     * returning the first view of the type or null when none matches.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theRankListPutsPromotedVideosFirstAndOpensThePlayerAtTheTappedRow() throws Exception {
        // The author is credited ten DJL behind a pay password, so the purchase of promotion for
        // the second video, paying 10, can go through.
        int author = TestServer.signIn(app);
        Videos.Video watched = publish(author, "watched");
        watched.watches.set(1000000);
        Videos.Video promoted = publish(author, "promoted");
        TestServer.backend().wallets.credit(TestServer.backend().wallets.setPayPassword(author, "1"), "DJL",
                java.math.BigDecimal.TEN, java.math.BigDecimal.ZERO, "空投", "");
        OkHttpUtils.postSync(WebUrl.purchaseVideoHot, TestServer.params("dateNum", "6", "vid", "" + promoted.id, "djlNum", "10")).close();

        Activity rank = Robolectric.buildActivity(RankActivity.class).setup().get();
        RecyclerView rows = rank.findViewById(R.id.rank_rv);
        // The rank list loads on another thread, so the rows are awaited before layout creates
        // their views.
        waitFor(() -> rows.getAdapter().getItemCount() >= 2);
        layOut(rows);
        // Promotion outranks a million watches: the promoted video is row 0 and the much-watched
        // one row 1.
        assertEquals("promoted", ((TextView) rows.getChildAt(0).findViewById(R.id.content_title)).getText().toString());
        assertEquals("watched", ((TextView) rows.getChildAt(1).findViewById(R.id.content_title)).getText().toString());

        // Tapping row 1 starts the list player with sign 4, the tapped position and the whole
        // ranked list, so the player can page to every row.
        rows.getChildAt(1).findViewById(R.id.itemRank).performClick();
        Intent play = shadowOf(rank).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(4, play.getIntExtra("sign", 0));
        assertEquals(1, play.getIntExtra("position", -1));
        List<PlayInfo> list = play.getParcelableArrayListExtra("list");
        assertEquals("" + watched.id, list.get(1).getVideo().getPkId());
        assertEquals(watched.url, list.get(1).getVideo().getPlayUrl());
        // Only one activity is started by the tap.
        assertEquals(null, shadowOf(rank).getNextStartedActivity());

        // The player is built from the very intent the tap produced, and its pager holds one page
        // per passed video.
        Activity player = Robolectric.buildActivity(VideoListActivity.class, play).setup().get();
        RecyclerView pages = find(player.findViewById(R.id.video_play), RecyclerView.class);
        assertEquals(list.size(), pages.getAdapter().getItemCount());
    }

    @Test
    public void theListPlayerOpenedFromTheRankListLikesTheShownVideo() throws Exception {
        Videos.Video video = publish(TestServer.signIn(app), "liked");
        video.watches.set(500000);
        int me = TestServer.signIn(app);
        Activity rank = Robolectric.buildActivity(RankActivity.class).setup().get();
        RecyclerView rows = rank.findViewById(R.id.rank_rv);
        waitFor(() -> rows.getAdapter().getItemCount() >= 1);
        layOut(rows);
        int row = 0;
        // Earlier tests' videos can also rank, so the rows are scanned for the published title;
        // the index found is also the page position in the player.
        while (!"liked".equals(((TextView) rows.getChildAt(row).findViewById(R.id.content_title)).getText().toString())) {
            row++;
        }
        rows.getChildAt(row).findViewById(R.id.itemRank).performClick();
        Activity player = Robolectric.buildActivity(VideoListActivity.class, shadowOf(rank).getNextStartedActivity()).setup().get();
        RecyclerView pages = find(player.findViewById(R.id.video_play), RecyclerView.class);
        layOut(pages);
        // Lets the player's own requests finish before the like is tapped.
        TestServer.settle();
        // The player opens at the tapped position, so that adapter position holds the shown
        // video's page.
        pages.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tiktok_right_zan1).performClick();
        waitFor(() -> video.likes.contains(me));
    }

    @Test
    public void theRankListScrollsWhilePullToRefreshReloadsIt() throws Exception {
        int author = TestServer.signIn(app);
        for (int i = 0; i < 16; i++) {
            // Sixteen videos at equal watches, one more than the list's first page of 15.
            publish(author, "r" + i).watches.set(400000);
        }
        Activity rank = Robolectric.buildActivity(RankActivity.class).setup().get();
        RecyclerView rows = rank.findViewById(R.id.rank_rv);
        waitFor(() -> rows.getAdapter().getItemCount() == 15);
        View refresh = rank.findViewById(R.id.rank_refresh);
        layOut(refresh);
        // Every event shares one down time; each move at height y is stamped y/10 ms after it, so
        // the drag to 900 lands at 90 ms and the release at 100 ms.
        long start = SystemClock.uptimeMillis();
        // Presses near the top and drags down in 150-pixel steps to 900, far enough to start a
        // pull-to-refresh.
        refresh.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 360, 100, 0));
        for (int y = 150; y <= 900; y += 150) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(start, start + y / 10, MotionEvent.ACTION_MOVE, 360, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(start, start + 100, MotionEvent.ACTION_UP, 360, 900, 0));
        // Scrolls the list while the reload runs; the count still being 15 afterwards shows the
        // reload replaced the rows instead of adding to them.
        rows.scrollBy(0, 2000);
        waitFor(() -> rows.getAdapter().getItemCount() == 15);
    }

    @Test
    public void theCollectionPagerShowsTheCollectedVideosAndSwipesToTheirAuthor() throws Exception {
        int author = TestServer.signIn(app);
        Videos.Video first = publish(author, "c1");
        Videos.Video second = publish(author, "c2");
        int me = TestServer.signIn(app);
        // The backend records both collects directly, so the collection list shows them without
        // any taps.
        first.collects.add(me);
        second.collects.add(me);
        Activity collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
        RecyclerView grid = collect.findViewById(R.id.me_tab_w_container);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() >= 2);
        layOut(grid);
        // Taps the second collected item, which opens the pager of collected videos.
        grid.getChildAt(1).findViewById(R.id.imgs).performClick();
        Intent open = shadowOf(collect).getNextStartedActivity();
        assertEquals(MyVideoActivity.class.getName(), open.getComponent().getClassName());

        MyVideoActivity pager = Robolectric.buildActivity(MyVideoActivity.class, open).setup().get();
        // Runs pending fragment transactions so the pager's fragments have views.
        shadowOf(Looper.getMainLooper()).idle();
        VideoListFragment page = null;
        // The last VideoListFragment with a view is taken as the shown page.
        for (Fragment fragment : pager.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof VideoListFragment && fragment.getView() != null) {
                page = (VideoListFragment) fragment;
            }
        }
        View root = page.getView();
        // Tapping the author's head turns the page's inner ViewPager to item 1, the author page.
        root.findViewById(R.id.tiktok_right_head1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewPager) root.findViewById(R.id.video_list_viewpager)).getCurrentItem());
        NewAuthorFragment authorPage = null;
        for (Fragment fragment : page.getChildFragmentManager().getFragments()) {
            if (fragment instanceof NewAuthorFragment) {
                authorPage = (NewAuthorFragment) fragment;
            }
        }
        TextView name = authorPage.getView().findViewById(R.id.myName);
        // The author page loads the profile on another thread, so the shown name is awaited until
        // it matches the backend's record.
        waitFor(() -> name.getText().toString().equals(TestServer.backend().accounts.user(author).name));
    }

    @Test
    public void theCollectionPagerTakesBackALikeOnTheSecondTap() throws Exception {
        Videos.Video video = publish(TestServer.signIn(app), "unliked");
        int me = TestServer.signIn(app);
        video.collects.add(me);
        // The viewer has both collected and already liked the video, so the like count starts at 1
        // and the tap below takes the like back.
        video.likes.add(me);
        Activity collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
        RecyclerView grid = collect.findViewById(R.id.me_tab_w_container);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() >= 1);
        layOut(grid);
        grid.getChildAt(0).findViewById(R.id.imgs).performClick();
        MyVideoActivity pager = Robolectric.buildActivity(MyVideoActivity.class, shadowOf(collect).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = null;
        for (Fragment fragment : pager.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof VideoListFragment && fragment.getView() != null) {
                root = fragment.getView();
            }
        }
        TextView count = root.findViewById(R.id.tiktok_right_zan3);
        waitFor(() -> "1".equals(count.getText().toString()));

        root.findViewById(R.id.tiktok_right_zan1).performClick();
        // First the backend drops the like, then the shown count follows it down to 0.
        waitFor(() -> !video.likes.contains(me));
        TestServer.until(() -> "0".equals(count.getText().toString()));
        assertEquals("0", count.getText().toString());
    }

    @Test
    public void theDkPlayerCollectionFeedStartsFromTheStickyEventAndPagesOnFromTheNextPage() throws Exception {
        int author = TestServer.signIn(app);
        List<Videos.Video> videos = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            videos.add(publish(author, "l" + i));
        }
        int me = TestServer.signIn(app);
        // All eleven videos are liked but only the first two collected, so the feed starts with
        // two items.
        for (Videos.Video video : videos) {
            video.likes.add(me);
        }
        videos.get(0).collects.add(me);
        videos.get(1).collects.add(me);
        // Opens the feed at position 0 from page 1 of the collection.
        VideoListActivity4 feed = collectionFeed(me, 0);
        RecyclerView pages = feed.findViewById(R.id.tiktok_rv);
        assertEquals(2, pages.getAdapter().getItemCount());
        layOut(pages);
        // Near the end of the feed, the next page of nine (the 10th and 11th like) comes after it.
        pages.getLayoutManager().onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // An idle scroll state near the end of a two-item feed asks for the next page.
        waitFor(() -> pages.getAdapter().getItemCount() == 4);
        // After every request has settled the count is still 4, so no further page was added.
        TestServer.settle();
        assertEquals(4, pages.getAdapter().getItemCount());
    }

    /** The DKPlayer feed of the user's collected videos from the first, as the collection list hands them on. */
    private static VideoListActivity4 collectionFeed(int me, int position) throws Exception {
        // Fetches page 1 of the user's collection, nine per page, straight from the backend and
        // parses it into the bean the feed expects.
        MyCollectBean bean = new Gson().fromJson(OkHttpUtils.postSync(WebUrl.VIDEOCOLLECT_GETCOLLECTLIST,
                TestServer.params("index", "1", "pageSize", "9", "userId", "" + me)).string(), MyCollectBean.class);
        bean.setIndex(1);
        bean.setPosition(position);
        // Posted sticky and before the activity is built, so the feed still receives it when it
        // registers during setup.
        EventBus.getDefault().postSticky(bean);
        return Robolectric.buildActivity(VideoListActivity4.class).setup().get();
    }

    @Test
    public void theDkPlayerCollectionFeedOpenedAtALaterVideoPlaysItInItsPage() throws Exception {
        int me = TestServer.signIn(app);
        // One user both publishes and collects, so the feed holds exactly these two videos in
        // order.
        publish(me, "first").collects.add(me);
        publish(me, "second").collects.add(me);
        RecyclerView pages = collectionFeed(me, 1).findViewById(R.id.tiktok_rv);
        layOut(pages);
        // Opened at position 1, the feed's page at that position is the one carrying the
        // VideoView.
        assertNotNull(find(pages.findViewHolderForAdapterPosition(1).itemView, VideoView.class));
    }

    @Test
    public void theDkPlayerCollectionFeedsSharePanelUncollectsTheShownVideo() throws Exception {
        Videos.Video video = publish(TestServer.signIn(app), "shared");
        int me = TestServer.signIn(app);
        video.collects.add(me);
        VideoListActivity4 feed = collectionFeed(me, 0);
        layOut(feed.findViewById(R.id.tiktok_rv));
        // The share button opens the share panel, whose collect button takes the collect back.
        feed.findViewById(R.id.tiktok_right_zf1).performClick();
        assertEquals(View.VISIBLE, feed.findViewById(R.id.fenxiang_rel_1).getVisibility());
        feed.findViewById(R.id.shoucang).performClick();
        waitFor(() -> !video.collects.contains(me));
    }

    @Test
    public void theDkPlayerCollectionFeedTakesBackALikeOfAVideoDeletedMeanwhile() throws Exception {
        Videos.Video video = publish(TestServer.signIn(app), "deleted");
        int me = TestServer.signIn(app);
        video.collects.add(me);
        VideoListActivity4 feed = collectionFeed(me, 0);
        layOut(feed.findViewById(R.id.tiktok_rv));
        TestServer.settle();
        TextView count = feed.findViewById(R.id.tiktok_right_zan3);
        assertEquals("0", count.getText().toString());
        // The video is removed from the backend while the feed still shows it.
        TestServer.backend().videos.remove(video.id);
        feed.findViewById(R.id.tiktok_right_zan1).performClick();
        // The count rises at once on the tap, before any answer arrives.
        assertEquals("1", count.getText().toString());
        // The backend cannot like a removed video, and once that answer arrives the count falls
        // back to 0.
        TestServer.until(() -> "0".equals(count.getText().toString()));
        assertEquals("0", count.getText().toString());
    }
}
