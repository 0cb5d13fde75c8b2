/*
 * Tests the 我 tab. openMeTab, also used by the list tests, starts MainActivity, clicks the fifth
 * tab and returns the NewMeFragment view once its first list title shows a count. The test seeds
 * the backend with a fan and the user, videos, a post, likes and a follow. It then checks the
 * name, number and counts on the profile, the per-list totals in the tab titles and the pay
 * password dialog. Finally it checks which screen each button starts, including the wallet button
 * before and after a pay password is set.
 */
package com.sydenex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.sydenex.MainActivity;
import com.sydenex.R;
import com.sydenex.TestServer;
import com.sydenex.backend.Backend;
import com.sydenex.backend.Posts;
import com.sydenex.backend.Videos;
import com.sydenex.login.activity.SettingPasswordActivity;
import com.sydenex.me.collect.CollectActivity;
import com.sydenex.me.editInfo.EditInfoActivity;
import com.sydenex.me.myFans.MyFansActivity;
import com.sydenex.me.myFollow.MyFollowActivity;
import com.sydenex.me.setting.SettingActivity;
import com.sydenex.qukuai.WalletActivity;
import com.sydenex.qukuai.AirdropTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The 我 tab from the app's start: the profile with its counts, and its buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MeTabTest {

    /**
     * Robolectric's application, passed to TestServer.signIn.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the app logged in and taps the 我 tab; returns its view. */
    public static View openMeTab() throws Exception {
        // Settling after setup lets MainActivity attach its fragments before NewMeFragment is
        // looked up.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.settle();
        NewMeFragment me = AirdropTest.find(activity.getSupportFragmentManager(), NewMeFragment.class);
        CommonTabLayout tabs = activity.findViewById(R.id.mTabLayout);
        // Child 4 is the fifth tab, which the test treats as 我.
        tabs.getChildAt(4).performClick();
        View view = me.getView();
        ViewGroup titles = view.findViewById(R.id.tablayout);
        // List titles get a space and a count once data arrives, for example "作品 2", so the first
        // title containing a space shows the counts have loaded.
        TestServer.until(() -> ((TextView) titles.getChildAt(0)).getText().toString().contains(" "));
        return view;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theProfileShowsTheUserWithCountsAndItsButtonsOpenTheirScreens() throws Exception {
        Backend backend = TestServer.backend();
        int fan = TestServer.signIn(app);
        // The second sign-in is the profile owner; the first becomes the fan who likes the owner's
        // work and follows the owner.
        int me = TestServer.signIn(app);
        Videos.Video video = backend.videos.publish(me);
        backend.videos.publish(me);
        video.likes.add(fan);
        Posts.Post post = backend.posts.add(me);
        post.relayType = 6;
        post.likes.add(fan);
        // The owner's like on the fan's video is the one like expected in the "喜欢" title; it is
        // not counted in the owner's praise.
        backend.videos.publish(fan).likes.add(me);
        backend.follows.toggle(fan, me);

        View tab = openMeTab();
        assertEquals(backend.accounts.user(me).name, text(tab, R.id.myName));
        assertEquals("5G视代号: " + backend.accounts.userNo(backend.accounts.user(me)), text(tab, R.id.myNumber));
        // Expects 2 because the fan liked one of the owner's videos and the owner's post.
        assertEquals("2", text(tab, R.id.praise));
        // Expects 0 because the owner follows nobody; the fan follows the owner, so fans shows 1.
        assertEquals("0", text(tab, R.id.fork));
        assertEquals("1", text(tab, R.id.fans));
        ViewGroup titles = tab.findViewById(R.id.tablayout);
        // Two videos were published by the owner, one post was added and one video was liked, so
        // the titles read 2, 1 and 1.
        assertEquals("作品 2", ((TextView) titles.getChildAt(0)).getText().toString());
        assertEquals("动态 1", ((TextView) titles.getChildAt(1)).getText().toString());
        assertEquals("喜欢 1", ((TextView) titles.getChildAt(2)).getText().toString());
        // No pay password yet: the tab says so.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        MainActivity activity = (MainActivity) tab.getContext();
        // buttons and screens are parallel arrays: the click at index i must start the class at
        // index i. With no pay password yet, walletBtn is expected to open
        // SettingPasswordActivity.
        int[] buttons = {R.id.fork, R.id.fans, R.id.editInfo, R.id.friendBtn, R.id.moreBtn, R.id.walletBtn};
        Class<?>[] screens = {MyFollowActivity.class, MyFansActivity.class, EditInfoActivity.class, CollectActivity.class,
                SettingActivity.class, SettingPasswordActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            tab.findViewById(buttons[i]).performClick();
            TestServer.settle();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // screen its own click started.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // Once a pay password is set, the same button is expected to open WalletActivity.
        backend.wallets.setPayPassword(me, "123456");
        tab.findViewById(R.id.walletBtn).performClick();
        TestServer.settle();
        assertEquals(WalletActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
