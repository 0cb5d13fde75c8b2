/*
 * Drives the author pages in Robolectric against TestServer's in-process backend. Each test signs
 * in users, seeds videos, likes and follows directly in the backend, builds a screen, and then
 * polls with waitFor until the screen's requests have filled its views. The last user signed in is
 * the one acting in the app, as the follow and unfollow assertions check. publish and waitFor are
 * public static so UserActionsTest reuses them.
 */
package com.sydenex.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sydenex.MainActivity;
import com.sydenex.R;
import com.sydenex.TestServer;
import com.sydenex.backend.Videos;
import com.sydenex.fragmentvideodemo.event.OpenUserEvent;
import com.sydenex.fragmentvideodemo.fragment.NewAuthorFragment;
import com.sydenex.fragmentvideodemo.video.VideoListActivity;
import com.sydenex.video.author.HFansActivity;
import com.sydenex.video.author.HFollowActivity;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;

import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The author page beside home, the author screen with its tabs, and an author's follow and fan lists. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AuthorPagesTest {

    static {
        // Calls backend() when the class loads, before any activity is built.
        TestServer.backend();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /** Runs the main looper until the condition holds: the app's request tasks answer on their own threads. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Checks the condition before each of at most 300 settle rounds; the final assert turns a
        // condition that never holds into a failure with a fixed message instead of an endless
        // loop.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            TestServer.settle();
        }
        assertTrue("waited in vain", condition.getAsBoolean());
    }

    /**
     * Creates a video for userId in the backend and fills in title, url and cover, using the title
     * as the file name; the video is returned so a test can add likes or read its id.
     */
    public static Videos.Video publish(int userId, String title) {
        Videos.Video video = TestServer.backend().videos.publish(userId);
        video.title = title;
        video.url = "http://127.0.0.1:1/" + title + ".mp4";
        video.cover = "http://127.0.0.1:1/" + title + ".jpg";
        return video;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Reads the i-th direct child of tablayout as a TextView; the tests use index 0 for the works
     * tab and 2 for the likes tab, so the layout must keep its tabs as direct TextView children in
     * that order.
     */
    private static String tab(View root, int i) {
        return ((TextView) ((android.view.ViewGroup) root.findViewById(R.id.tablayout)).getChildAt(i)).getText().toString();
    }

    @Test
    public void theAuthorPageBesideHomeLoadsTheAuthorOpenedAndFollowsAndChats() throws Exception {
        // The author publishes two videos and likes one of them, which should give the works tab 2
        // and the likes tab 1.
        int author = TestServer.signIn(app);
        publish(author, "a1");
        publish(author, "a2").likes.add(author);
        int viewer = TestServer.signIn(app);
        // setup() takes the activity through create, start and resume; settle then lets startup
        // requests finish before the fragments are searched.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.settle();
        NewAuthorFragment page = null;
        // Keeps the last NewAuthorFragment found; if none is attached, page stays null and getView
        // throws.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NewAuthorFragment) {
                page = (NewAuthorFragment) fragment;
            }
        }
        View root = page.getView();

        // Posting OpenUserEvent with the author id as a string makes the page load that author.
        EventBus.getDefault().post(new OpenUserEvent("" + author));
        // The works tab text changes to the count only after the author's data arrive, so it
        // serves as the loaded signal.
        waitFor(() -> tab(root, 0).equals("作品 2"));
        assertEquals("喜欢 1", tab(root, 2));
        // The expected name is the literal prefix plus the author's phone number from index 7 on.
        assertEquals("用户" + TestServer.backend().accounts.user(author).phone.substring(7), text(root, R.id.myName));
        assertEquals("1", text(root, R.id.praise));
        // The chat button stays hidden while the viewer does not follow the author.
        assertEquals(View.GONE, root.findViewById(R.id.lt_btn).getVisibility());

        root.findViewById(R.id.gz_btn).performClick();
        // Waiting for the chat button to appear means the follow request has returned; only then
        // is the backend checked.
        waitFor(() -> root.findViewById(R.id.lt_btn).getVisibility() == View.VISIBLE);
        assertTrue(TestServer.backend().follows.has(viewer, author));
        assertEquals(View.VISIBLE, root.findViewById(R.id.gz_qx_btn).getVisibility());
        root.findViewById(R.id.lt_btn).performClick();
        // getNextStartedActivity removes the intent it returns, so each later call sees only
        // activities started after it.
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(P2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        // The chat account is the author id with the yx prefix.
        assertEquals("yx" + author, chat.getStringExtra(P2PMessageActivity.EXTRA_ACCOUNT));

        root.findViewById(R.id.fans).performClick();
        Intent fans = shadowOf(activity).getNextStartedActivity();
        assertEquals(HFansActivity.class.getName(), fans.getComponent().getClassName());
        assertEquals("" + author, fans.getStringExtra("userId"));

        // Following again is the unfollow.
        root.findViewById(R.id.gz_qx_btn).performClick();
        waitFor(() -> root.findViewById(R.id.gz_btn).getVisibility() == View.VISIBLE);
        assertFalse(TestServer.backend().follows.has(viewer, author));
    }

    @Test
    public void theWorksGridBesideHomeScrollsWhileTheNextAuthorLoads() throws Exception {
        // Eleven works for the first author and one for the second let the two loads be told apart
        // by the adapter's item count.
        int first = TestServer.signIn(app);
        for (int i = 0; i < 11; i++) {
            publish(first, "f" + i);
        }
        int second = TestServer.signIn(app);
        publish(second, "s1");
        TestServer.signIn(app);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.settle();
        EventBus.getDefault().post(new OpenUserEvent("" + first));
        // The grid is taken from the last NewAuthorFragment found and copied into the effectively
        // final grid so the lambdas can use it.
        RecyclerView works = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NewAuthorFragment) {
                works = fragment.getView().findViewById(R.id.me_tab_w_container);
            }
        }
        RecyclerView grid = works;
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 11);
        // Measuring and laying out with exact sizes gives the grid real bounds and children, so
        // scrollBy has something to move.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 300);

        // The second author is requested and the grid is scrolled before that answer arrives; the
        // wait ends once the adapter holds the second author's single work.
        EventBus.getDefault().post(new OpenUserEvent("" + second));
        grid.scrollBy(0, 2000);
        waitFor(() -> grid.getAdapter().getItemCount() == 1);
    }

    @Test
    public void theAuthorScreenShowsWorksAndLikesAndOpensThePlayerAtTheTappedWork() throws Exception {
        // The author signs in first, then a second user whose video the author likes, then a third
        // user who views, so the author has two works and one like.
        int author = TestServer.signIn(app);
        Videos.Video liked = publish(TestServer.signIn(app), "other");
        liked.likes.add(author);
        publish(author, "w1");
        publish(author, "w2");
        TestServer.signIn(app);
        // The activity takes the author from the pkId extra.
        AuthorActivity activity = Robolectric.buildActivity(AuthorActivity.class,
                new Intent(app, AuthorActivity.class).putExtra("pkId", "" + author).putExtra("videoId", "-1")).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // The works grid sits in the pager's child 0.
        RecyclerView works = pager.getChildAt(0).findViewById(R.id.me_tab_w_container);
        waitFor(() -> works.getAdapter() != null && works.getAdapter().getItemCount() >= 2);
        waitFor(() -> tab(activity.getWindow().getDecorView(), 2).equals("喜欢 1"));

        // Selecting page 2 and idling the main looper lets the pager create that page; the likes
        // grid is then found as any grid that is not the works grid, rather than by child index.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView loves = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView grid = pager.getChildAt(i).findViewById(R.id.me_tab_w_container);
            if (grid != null && grid != works) {
                loves = grid;
            }
        }
        RecyclerView likedGrid = loves;
        // Both counts are needed: adapter items alone do not mean a row view exists to click.
        waitFor(() -> likedGrid.getAdapter().getItemCount() >= 1 && likedGrid.getChildCount() >= 1);
        // measure(0, 0) passes UNSPECIFIED specs; the layout call then places the rows so the
        // first can be clicked.
        likedGrid.measure(0, 0);
        likedGrid.layout(0, 0, 720, 1280);
        // Tapping the first liked item's image must open VideoListActivity with sign 2 and a list
        // whose first PlayInfo is the liked video.
        likedGrid.getChildAt(0).findViewById(R.id.imgs).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(2, play.getIntExtra("sign", 0));
        assertEquals("" + liked.id, ((com.sydenex.fragmentvideodemo.bean.eventbus.PlayInfo)
                play.getParcelableArrayListExtra("list").get(0)).getVideo().getPkId());
    }

    @Test
    public void anAuthorsFollowAndFanListsShowThoseUsers() throws Exception {
        int author = TestServer.signIn(app);
        int fan = TestServer.signIn(app);
        // The author and fan follow each other, and other follows only the author, so the author
        // has two fans and follows one user, the fan.
        TestServer.backend().follows.toggle(fan, author);
        TestServer.backend().follows.toggle(author, fan);
        int other = TestServer.signIn(app);
        TestServer.backend().follows.toggle(other, author);
        Activity fans = Robolectric.buildActivity(HFansActivity.class,
                new Intent(app, HFansActivity.class).putExtra("userId", "" + author)).setup().get();
        RecyclerView list = fans.findViewById(R.id.myFollowRV);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        Activity follows = Robolectric.buildActivity(HFollowActivity.class,
                new Intent(app, HFollowActivity.class).putExtra("userId", "" + author)).setup().get();
        RecyclerView followed = follows.findViewById(R.id.myFollowRV);
        waitFor(() -> followed.getAdapter() != null && followed.getAdapter().getItemCount() == 1);
        followed.measure(0, 0);
        followed.layout(0, 0, 720, 1280);
        // The single followed row must show the fan's name as stored in the backend.
        assertEquals(TestServer.backend().accounts.user(fan).name,
                ((TextView) followed.getChildAt(0).findViewById(R.id.item_follow_name)).getText().toString());
    }
}
