/*
 * Drives the follow, fans and collection list screens under Robolectric against the TestServer
 * backend, seeding users, follows and videos straight into the backend before each screen is
 * built. The tests rely on the last TestServer.signIn call being the user whose lists the screens
 * load, so that user is always signed in after the others. The helper rows waits for a list's
 * records, then measures and lays out the RecyclerView so its view holders exist, and row scrolls
 * to one position and lays out again before fetching a view from that holder. Each test clicks
 * inside a row and checks the label the screen shows, the state left in the backend, or the Intent
 * the screen starts.
 */
package com.sydenex.me.myFollow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sydenex.R;
import com.sydenex.TestServer;
import com.sydenex.backend.Backend;
import com.sydenex.backend.Videos;
import com.sydenex.fragment.MeTabTest;
import com.sydenex.fragmentvideodemo.activity.MyVideoActivity;
import com.sydenex.fragmentvideodemo.bean.eventbus.PlayInfo;
import com.sydenex.me.collect.CollectActivity;
import com.sydenex.me.myFans.MyFansActivity;
import com.sydenex.video.AuthorActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** My follows and my fans, paged, with the follow toggle and the author page; my collection. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FollowsFansCollectTest {

    /**
     * Passed to TestServer.signIn, which needs a context to sign in against.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Tests change follows and videos on this backend directly instead of going through the
     * screens.
     */
    private final Backend backend = TestServer.backend();

    /**
     * Counts the adapter's data records rather than its item count, because a BaseQuickAdapter's
     * item count can include extra rows such as a load-more footer. It returns 0 while no adapter
     * is attached, so TestServer.until can poll before the screen has set one.
     */
    private static int size(RecyclerView list) {
        return list.getAdapter() == null ? 0 : ((BaseQuickAdapter) list.getAdapter()).getData().size();
    }

    /** Waits for count rows, lays the list out and scrolls to the end. */
    private static RecyclerView rows(Activity activity, int id, int count) throws Exception {
        RecyclerView list = activity.findViewById(id);
        // At least count records, not exactly: the follow test waits for the first 10 here and
        // then for all 12 separately.
        TestServer.until(() -> size(list) >= count);
        // Scrolls to the end of the list. The follow test only sees the list grow from its first
        // 10 records to 12 after this scroll has reached the end.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // A width of 720 and a height of 1280 px match the test qualifiers: 360dp and 640dp at
        // xhdpi, which scales by 2.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list;
    }

    /**
     * A scroll only takes effect at the next layout pass. Without the layout call,
     * findViewHolderForAdapterPosition can return null for a row that is off screen, and the
     * chained call throws.
     */
    private static View row(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        list.layout(0, 0, 720, 1280);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void myFollowsArePagedUnfollowedAndOpenTheAuthor() throws Exception {
        // Twelve followed users, which is more than the first 10 records that rows waits for, so a
        // second page is needed.
        int[] followed = new int[12];
        for (int i = 0; i < followed.length; i++) {
            followed[i] = TestServer.signIn(app);
        }
        // Signed in last, so this is the user whose follows the screen lists.
        int me = TestServer.signIn(app);
        for (int id : followed) {
            // Each pair starts unfollowed, so each toggle adds a follow from me.
            backend.follows.toggle(me, id);
        }
        MyFollowActivity activity = Robolectric.buildActivity(MyFollowActivity.class).setup().get();
        RecyclerView list = rows(activity, R.id.myFollowRV, 10);
        TestServer.until(() -> size(list) == 12);
        assertEquals(12, size(list));

        TextView button = (TextView) row(list, 0, R.id.gz_btn);
        // Every listed user is followed, so the button shows the unfollow label.
        assertEquals("取消关注", button.getText().toString());
        button.performClick();
        // The row is fetched again on each poll because the holder can be rebound after the click.
        // The label switching back to the follow label is the sign that the unfollow went through.
        TestServer.until(() -> "关注".equals(((TextView) row(list, 0, R.id.gz_btn)).getText().toString()));
        assertFalse(backend.follows.has(me, followed[0]));

        // The head of the second row opens that user's author page, with the pkId passed as a
        // string extra.
        row(list, 1, R.id.item_follow_head).performClick();
        Intent author = shadowOf(activity).getNextStartedActivity();
        assertEquals(AuthorActivity.class.getName(), author.getComponent().getClassName());
        assertEquals("" + followed[1], author.getStringExtra("pkId"));
    }

    @Test
    public void anUnfollowFromMyFollowsChangesTheFollowCountOfTheMeTab() throws Exception {
        int followed = TestServer.signIn(app);
        // The signIn inside the call both creates the follower and leaves it as the signed-in
        // user, so that user follows exactly one person.
        backend.follows.toggle(TestServer.signIn(app), followed);
        View tab = MeTabTest.openMeTab();
        TextView count = tab.findViewById(R.id.fork);
        // The 我 tab shows the follow count before anything changes.
        assertEquals("1", count.getText().toString());
        count.performClick();
        // The Intent the count's click starts is replayed to build the screen, so the path matches
        // real navigation.
        Intent intent = shadowOf((Activity) tab.getContext()).getNextStartedActivity();
        MyFollowActivity activity = Robolectric.buildActivity(MyFollowActivity.class, intent).setup().get();
        row(rows(activity, R.id.myFollowRV, 1), 0, R.id.gz_btn).performClick();
        // The count on the already open tab drops to 0 without the tab being reopened.
        TestServer.until(() -> "0".equals(count.getText().toString()));
        assertEquals("0", count.getText().toString());
    }

    @Test
    public void myFansCanBeFollowedBack() throws Exception {
        int fan = TestServer.signIn(app);
        int me = TestServer.signIn(app);
        backend.follows.toggle(fan, me);
        MyFansActivity activity = Robolectric.buildActivity(MyFansActivity.class).setup().get();
        RecyclerView list = rows(activity, R.id.myFollowRV, 1);
        TextView button = (TextView) row(list, 0, R.id.gz_btn);
        // The label shown for a fan who is not yet followed back.
        assertEquals("互相关注", button.getText().toString());
        button.performClick();
        // Once the follow back succeeds, the label turns to the unfollow label and the backend
        // sees the two users as friends.
        TestServer.until(() -> "取消关注".equals(((TextView) row(list, 0, R.id.gz_btn)).getText().toString()));
        assertTrue(backend.follows.friends(me, fan));
    }

    @Test
    public void myCollectionOpensThePlayerWithTheCollectedVideos() throws Exception {
        int author = TestServer.signIn(app);
        int me = TestServer.signIn(app);
        // Publishes a, b and c in that order and collects a and c only, so 2 of the 3 videos
        // belong in the collection.
        for (String title : new String[]{"a", "b", "c"}) {
            Videos.Video video = backend.videos.publish(author);
            video.title = title;
            video.url = "http://127.0.0.1:1/" + title + ".mp4";
            if (!title.equals("b")) {
                video.collects.add(me);
            }
        }
        CollectActivity activity = Robolectric.buildActivity(CollectActivity.class).setup().get();
        // Waits for the 2 collected videos.
        RecyclerView list = rows(activity, R.id.me_tab_w_container, 2);
        assertEquals(2, size(list));
        // A click on the image of row 1 should open the player at that row.
        row(list, 1, R.id.imgs).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyVideoActivity.class.getName(), player.getComponent().getClassName());
        // The screen passes sign 3 and the clicked position 1.
        assertEquals(3, player.getIntExtra("sign", 0));
        assertEquals(1, player.getIntExtra("position", -1));
        ArrayList<PlayInfo> videos = player.getParcelableArrayListExtra("list");
        // The list is in reverse order: published a, b, c, with b left out, reads c then a.
        // Position 1 therefore points at a, whose author and play URL come from the backend
        // record.
        assertEquals("c", videos.get(0).getVideo().getTitle());
        assertEquals("a", videos.get(1).getVideo().getTitle());
        assertEquals("" + author, videos.get(1).getUser().getPkId());
        assertEquals("http://127.0.0.1:1/a.mp4", videos.get(1).getVideo().getPlayUrl());
    }
}
