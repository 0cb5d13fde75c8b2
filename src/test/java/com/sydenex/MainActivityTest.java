/*
 * Robolectric tests of app start as a phone does it: the Application, then MainActivity with its
 * outer pager and the tab page fragment inside it. Each test launches through launch(), which
 * settles the HTTP client so replies to start-up requests have arrived before any assertion. Login
 * state comes from TestServer.signIn, which stores the token and pkId in preferences. The backend
 * is shared by the whole run, so tests that change its version or config put the old values back
 * at the end.
 */
package com.sydenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.flyco.tablayout.CommonTabLayout;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.meicam.sdk.NvsStreamingContext;
import com.sydenex.common.server.KeepLifeService;
import com.sydenex.common.web.WebUrl;
import com.sydenex.database.manager.MusicCacheDBManager;
import com.sydenex.douvideo.DouVideoCaptureActivity;
import com.sydenex.fragment.NewsFragment;
import com.sydenex.greendaobeans.MusicCacheBean;
import com.sydenex.login.activity.LoginActivity;
import com.sydenex.newmain.NewMainActivity;
import com.sydenex.utils.OkHttpUtils;
import com.sydenex.utils.SharedPreUtil;
import com.sydenex.qukuai.AirdropTest;
import com.netease.nim.uikit.business.recent.RecentContactsFragment;

import java.security.Permission;

import okhttp3.OkHttpClient;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The app's start as a phone makes it: MyApplication, then the launcher MainActivity with its tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainActivityTest {

    static {
        // Loading TestServer starts the backend once per run and sets the server address property,
        // so the app's requests in these tests reach it.
        TestServer.backend();
    }

    /**
     * Robolectric's Application for the run; the first test checks that it is a MyApplication.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup() takes the activity through create, start, resume and visible; settle then waits for
     * the requests it sent to be answered.
     */
    private static MainActivity launch() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.settle();
        return activity;
    }

    /**
     * The tab page is looked up among the activity's attached fragments; an AssertionError fails
     * the test when none is present.
     */
    private static NewMainActivity tabsPage(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NewMainActivity) {
                return (NewMainActivity) fragment;
            }
        }
        throw new AssertionError("no tab page");
    }

    /**
     * Clicks the layout's child view at the given index, as a tap on that tab would.
     */
    private static void tap(CommonTabLayout tabs, int tab) {
        tabs.getChildAt(tab).performClick();
    }

    /**
     * Synchronous GET of the task info URL with no parameters; returns the int at data.<key>, for
     * example data.dayTaskView.
     */
    private static int today(String key) throws Exception {
        return new JSONObject(OkHttpUtils.getSync(WebUrl.TASKINFO, TestServer.params()).string())
                .getJSONObject("data").getInt(key);
    }

    @Test
    public void startUpOpensTheDatabaseNetworkEngineAndKeepAliveAndReportsWatchTime() throws Exception {
        assertTrue(app instanceof MyApplication);
        MusicCacheBean cached = new MusicCacheBean();
        cached.setMusicId(7L);
        cached.setPath("/sdcard/djlmusiccache/7cache.mp3");
        // A row written through the DB manager reads back by id 7, which shows the database was
        // opened at start.
        MusicCacheDBManager.getInstance(app).insertTopicMo(cached);
        assertEquals("/sdcard/djlmusiccache/7cache.mp3", MusicCacheDBManager.getInstance(app).queryForId(7L).get(0).getPath());
        OkHttpClient client = com.zhy.http.okhttp.OkHttpUtils.getOkHttpClient();
        // The persistent cookie jar and the 10000 ms connect timeout show that the shared OkHttp
        // client was configured during start.
        assertTrue(client.cookieJar() instanceof PersistentCookieJar);
        assertEquals(10000, client.connectTimeoutMillis());
        // getNextStartedService gives the earliest started service not yet taken from the queue;
        // here it is the keep-alive service.
        assertEquals(KeepLifeService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNotNull(NvsStreamingContext.getInstance());

        // Watch time is reported whenever an activity stops: the first stop fetches the day's targets.
        TestServer.signIn(app);
        MyApplication.addWatchNub("v1", 30);
        // Stopping a plain Activity triggers the reporting; settle lets each report reach the
        // backend before the next is added.
        Robolectric.buildActivity(Activity.class).setup().stop();
        TestServer.settle();
        MyApplication.addWatchNub("v2", 20);
        Robolectric.buildActivity(Activity.class).setup().stop();
        TestServer.settle();
        // 30 and 20 from the two reports add up to the 50 the backend counts as viewed today.
        assertEquals(50, today("dayTaskView"));
    }

    @Test
    public void tabsSwitchPagesAndAskForLoginWhenLoggedOut() throws Exception {
        MainActivity activity = launch();
        ViewPager shell = activity.findViewById(R.id.id_viewpager);
        // The outer pager holds two pages, and the tab page inside it holds five.
        assertEquals(2, shell.getAdapter().getCount());
        NewMainActivity page = tabsPage(activity);
        CommonTabLayout tabs = page.getView().findViewById(R.id.mTabLayout);
        ViewPager pages = page.getView().findViewById(R.id.viewPager);
        assertEquals(5, pages.getAdapter().getCount());

        // Logged out, tab 4 does not switch pages. It starts LoginActivity for a result with index
        // 4, and both the tab and the page stay at 0.
        tap(tabs, 4);
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(4, login.intent.getIntExtra("index", 0));
        assertEquals(0, tabs.getCurrentTab());
        assertEquals(0, pages.getCurrentItem());

        // Logged in, the login screen's result selects the tab that was asked for.
        TestServer.signIn(app);
        // receiveResult hands this result to the activity's onActivityResult as if it came from
        // the login screen.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra("index", 4));
        assertEquals(4, pages.getCurrentItem());
        assertEquals(4, tabs.getCurrentTab());

        tap(tabs, 1);
        assertEquals(1, pages.getCurrentItem());
        // Tab 2 shows no page. It starts the capture activity with initArScene false, and the
        // default of true in the check means the extra must be present, while the pager stays on
        // 1.
        tap(tabs, 2);
        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals(DouVideoCaptureActivity.class.getName(), capture.getComponent().getClassName());
        assertFalse(capture.getBooleanExtra("initArScene", true));
        assertEquals(1, pages.getCurrentItem());
    }

    @Test
    public void theMessagesTabShowsTheRecentConversationsOnceTheImLoginIsKept() throws Exception {
        // The IM login is kept in the yxLoginInfo preferences; storing account and token before
        // launch lets the messages tab attach RecentContactsFragment.
        SharedPreUtil.putString("yxLoginInfo", "account", "u1");
        SharedPreUtil.putString("yxLoginInfo", "token", "t1");
        MainActivity activity = launch();
        NewsFragment news = AirdropTest.find(activity.getSupportFragmentManager(), NewsFragment.class);
        assertTrue(news.getChildFragmentManager().findFragmentById(R.id.recent_contacts_fragment) instanceof RecentContactsFragment);
    }

    /**
     * Drags from 90% of the width leftwards in ten steps of 8%, 20 ms apart, ending at 10% (0.9 -
     * 10 × 0.08 = 0.1). It lifts at 220 ms and idles the looper so the pager can settle.
     */
    private static void swipeLeft(View pager) {
        long start = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        float x = pager.getWidth() * 0.9f;
        pager.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            x -= pager.getWidth() * 0.08f;
            pager.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 20, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(start, start + 220, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theAuthorPageOpensBySwipingOnlyWhenLoggedIn() throws Exception {
        // Logged out, the swipe leaves the outer pager on page 0. After signing in, a fresh launch
        // lets the same swipe reach page 1.
        ViewPager shell = launch().findViewById(R.id.id_viewpager);
        swipeLeft(shell);
        assertEquals(0, shell.getCurrentItem());

        TestServer.signIn(app);
        shell = launch().findViewById(R.id.id_viewpager);
        swipeLeft(shell);
        assertEquals(1, shell.getCurrentItem());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesTheApp() throws Exception {
        MainActivity activity = launch();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press only shows the toast; the activity is not finishing.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        SecurityManager before = System.getSecurityManager();
        // Allows every permission but turns System.exit into a SecurityException, so the exit on
        // the second press can be seen without ending the test JVM. The previous manager is
        // restored in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            fail("the app should exit");
        } catch (SecurityException exit) {
            // The message shows System.exit(0) was called. The later isFinishing check shows
            // finish() ran before that call, since the exception stops everything after it.
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void versionCheckOffersANewerVersionAndForcesItWhenTheBackendSays() throws Exception {
        // With version 1.0 published, launch shows no alert dialog.
        TestServer.backend().app.publishVersion("1.0", "当前版本", "", false);
        launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A newer version that is not forced shows its notes in the dialog; its negative button
        // leaves the activity running.
        TestServer.backend().app.publishVersion("2.0", "修复问题", "http://127.0.0.1:1/app.apk", false);
        MainActivity activity = launch();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("5G视代升级提醒", shadowOf(offer).getTitle().toString());
        assertEquals("修复问题", shadowOf(offer).getMessage().toString());
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestServer.settle();
        assertFalse(activity.isFinishing());

        // When the same version is forced, the negative button finishes the activity instead.
        TestServer.backend().app.publishVersion("2.0", "必须升级", "http://127.0.0.1:1/app.apk", true);
        activity = launch();
        AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("必须升级", shadowOf(forced).getMessage().toString());
        forced.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestServer.settle();
        assertTrue(activity.isFinishing());
        // Puts the shared backend's published version back to 1.0 for later tests.
        TestServer.backend().app.publishVersion("1.0", "当前版本", "", false);
    }

    @Test
    public void afterLoginTheDayTasksSetTheLikeAndWatchCounters() throws Exception {
        TestServer.signIn(app);
        // Reports one like and a timeNum of 40 for today before launch, so the day task fetch at
        // start finds them.
        OkHttpUtils.postSync(WebUrl.COUNTLIKEANDWATCH, TestServer.params("fondNum", "1", "timeNum", "40")).close();
        // fondAndTime gets 2 and 300; below, the second like of the day reaches the 2.
        TestServer.backend().app.setCommonConfig("fondAndTime", "2", "300");
        launch();
        // Launch loaded today's counts into MyApplication's counters: 1 like and 40 watched.
        assertEquals(1, MyApplication.getDzNub());
        assertEquals(40, MyApplication.getWatchNub());

        // The like target came with them: the second like of the day reaches it and is reported.
        MyApplication.setDzNub();
        TestServer.settle();
        assertEquals(2, today("dayTaskFond"));
        // Restores the shared backend's fondAndTime to 10 and 60 for later tests.
        TestServer.backend().app.setCommonConfig("fondAndTime", "10", "60");
    }
}
