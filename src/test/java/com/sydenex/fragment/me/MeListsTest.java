package com.sydenex.fragment.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sydenex.R;
import com.sydenex.adapter.DynamicAdapter;
import com.sydenex.me.Screens;
import com.sydenex.TestServer;
import com.sydenex.backend.Backend;
import com.sydenex.backend.Posts;
import com.sydenex.backend.Videos;
import com.sydenex.follow.activity.OnlyVideoActivity;
import com.sydenex.fragment.MeTabTest;
import com.sydenex.fragmentvideodemo.bean.eventbus.PlayInfo;
import com.sydenex.fragmentvideodemo.video.VideoListActivity;
import com.sydenex.qukuai.AirdropTest;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The 我 tab's lists: my works, my posts, my likes, and the liked grid of the author page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MeListsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The backend is shared; this field keeps a reference so tests can seed and then check it.
     */
    private final Backend backend = TestServer.backend();

    private Videos.Video video(int userId, String title) {
        Videos.Video video = backend.videos.publish(userId);
        video.title = title;
        video.url = "http://127.0.0.1:1/" + title + ".mp4";
        video.cover = "http://127.0.0.1:1/" + title + ".jpg";
        return video;
    }

    private static RecyclerView list(View root, int id, int count) throws Exception {
        RecyclerView list = root.findViewById(id);
        // Waits until the adapter is set and its data holds at least count rows, so slower loads
        // do not fail the assertion that follows.
        TestServer.until(() -> list.getAdapter() != null && size(list) >= count);
        return list;
    }

    private static int size(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // For a BaseQuickAdapter it counts the data list, not getItemCount, which for that adapter
        // can include extra header or footer rows.
        return adapter instanceof BaseQuickAdapter ? ((BaseQuickAdapter) adapter).getData().size() : adapter.getItemCount();
    }

    /** The row's view, with the list laid out at screen size first (a tap may have changed its data). */
    private static View row(RecyclerView list, int position, int id) {
        // Exact 720 x 1280 px specs are the configured 360 x 640 dp at xhdpi, so every row laid
        // out at that size gets a view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** The player list the tap opened: its sign, position and the titles it plays. */
    private static void assertPlayerList(View from, int sign, int position, String... titles) {
        // The view's context is taken to be the activity that started the player.
        Intent intent = shadowOf((android.app.Activity) from.getContext()).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(sign, intent.getIntExtra("sign", 0));
        assertEquals(position, intent.getIntExtra("position", -1));
        ArrayList<PlayInfo> list = intent.getParcelableArrayListExtra("list");
        assertEquals(titles.length, list.size());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], list.get(i).getVideo().getTitle());
        }
    }

    @Test
    public void myWorksAndMyLikesOpenThePlayerListAtTheTappedVideo() throws Exception {
        int other = TestServer.signIn(app);
        int me = TestServer.signIn(app);
        // "first" is published before "second", so the works list is expected as "second" then
        // "first", and row 1 is "first".
        video(me, "first");
        video(me, "second");
        video(other, "liked").likes.add(me);
        video(other, "notliked");

        View tab = MeTabTest.openMeTab();
        RecyclerView works = list(tab, R.id.me_tab_w_container, 2);
        assertEquals(2, size(works));
        row(works, 1, R.id.imgs).performClick();
        // Sign 1 is expected from the works list; the player receives the whole list and starts at
        // the tapped position.
        assertPlayerList(works, 1, 1, "second", "first");

        // The likes list is found through MyLoveFragment's view; it should hold only the video the
        // user liked and not "notliked".
        RecyclerView likes = list(AirdropTest.find(((FragmentActivity) tab.getContext()).getSupportFragmentManager(), MyLoveFragment.class).getView(), R.id.me_tab_w_container, 1);
        assertEquals(1, size(likes));
        row(likes, 0, R.id.imgs).performClick();
        // Sign 2 is expected from the likes list.
        assertPlayerList(likes, 2, 0, "liked");
    }

    @Test
    public void myPostsAreListedLikedPlayedAndDeleted() throws Exception {
        int me = TestServer.signIn(app);
        Posts.Post words = backend.posts.add(me);
        words.text = "今天";
        words.relayType = 6;
        Posts.Post clip = backend.posts.add(me);
        clip.text = "片段";
        clip.videoId = video(me, "clip").id;
        clip.relayType = 1;

        // The fragment is hosted alone in a bare FragmentActivity, and commitNow attaches it
        // before its view is read.
        DynamicFragment fragment = DynamicFragment.newInstance(new Bundle());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView posts = list(fragment.getView(), R.id.me_tab_d_list, 2);
        // The clip post was added after the text post, so it is expected at row 0.
        assertEquals("片段", ((TextView) row(posts, 0, R.id.title)).getText().toString());

        row(posts, 0, R.id.dz_btn).performClick();
        TestServer.until(() -> clip.likes.contains(me));
        assertTrue(clip.likes.contains(me));

        row(posts, 0, R.id.movie_ui).performClick();
        Intent play = shadowOf(host).getNextStartedActivity();
        assertEquals(OnlyVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("http://127.0.0.1:1/clip.mp4", play.getStringExtra("url"));

        // Row 1 is the text post; deleting it needs the dialog's "确定" button, then both the
        // backend and the list must lose it.
        row(posts, 1, R.id.del_btn).performClick();
        Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        TestServer.until(() -> size(posts) == 1);
        assertNull(backend.posts.post(words.id));
        assertEquals(1, size(posts));
    }

    @Test
    public void aPostTimeInAnotherPatternIsShownAsSent() {
        // A time string in this form is expected back unchanged.
        assertEquals("2026-12-18 09:00", DynamicAdapter.utc2Local("2026-12-18 09:00"));
    }

    @Test
    public void theAuthorPagesLikedGridShowsTheAuthorsLikesAndOpensThePlayer() throws Exception {
        int author = TestServer.signIn(app);
        int me = TestServer.signIn(app);
        // The author liked the user's "mine", and the user liked the author's "own".
        video(me, "mine").likes.add(author);
        video(author, "own").likes.add(me);

        Bundle args = new Bundle();
        // The fragment starts on the user's id as pkId, and updataUi then switches it to the
        // author.
        args.putString("pkId", "" + me);
        LoveFragment fragment = LoveFragment.newInstance(args);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TestServer.settle();
        fragment.updataUi("" + author);
        TestServer.settle();
        RecyclerView grid = list(fragment.getView(), R.id.me_tab_w_container, 1);
        assertEquals(1, size(grid));
        row(grid, 0, R.id.imgs).performClick();
        // Only "mine", the video the author liked, is expected, with sign 2 at position 0.
        assertPlayerList(grid, 2, 0, "mine");
    }
}
