/*
 * Drives HomeMainFragment inside a fully set-up MainActivity, using the shared Home helpers to
 * launch it, find its fragments and seed videos into the in-process test backend. Each test
 * launches a fresh activity and acts either through real views or by calling the fragment's
 * location listener directly. It then calls TestServer.settle so the backend's replies land before
 * it asserts. Two tests clear the application-wide home-ad flag before scheduling an airdrop, so
 * the banner's state starts from zero.
 */
package com.sydenex.dkplayer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.sydenex.MainActivity;
import com.sydenex.MyApplication;
import com.sydenex.R;
import com.sydenex.TestServer;
import com.sydenex.login.activity.LoginActivity;
import com.sydenex.news.SearchFriendActivity;
import com.sydenex.qukuai.QukuaiHomeUiActivity;
import com.sydenex.utils.SharedPreUtil;
import com.sydenex.video.LiveActivity;
import com.sydenex.video.RankActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The home tab's shell (HomeMainFragment): sub-tabs, buttons, the located city and the airdrop
 * banner. The AMap SDK gets no fix on this machine, so the tests hand a fix to the fragment's own
 * location listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeMainFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();

    static {
        // Creates the shared test backend when the class loads, before the first test runs.
        TestServer.backend();
    }

    /**
     * Each call consumes the next started intent, so assertions must follow the clicks one for
     * one. It throws a NullPointerException when nothing was started.
     */
    private static String started(MainActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Pager positions 0 and 1 must be the recommend and local pages. The selected label is drawn
     * in opaque white and the other at alpha 150, so tapping local dims the recommend label and
     * tapping recommend restores it.
     */
    @Test
    public void subTabsSwitchThePagerAndButtonsOpenRankLiveAndSearch() throws Exception {
        MainActivity activity = Home.launch();
        View home = Home.fragment(activity, HomeMainFragment.class).getView();
        ViewPager pager = home.findViewById(R.id.home_main_pager);
        TextView recommend = home.findViewById(R.id.recommend);
        assertTrue(pager.getAdapter().instantiateItem(pager, 0) instanceof HomeNewFragment);
        assertTrue(pager.getAdapter().instantiateItem(pager, 1) instanceof LocalFragment);

        home.findViewById(R.id.local).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(Color.argb(150, 255, 255, 255), recommend.getCurrentTextColor());
        recommend.performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(Color.WHITE, recommend.getCurrentTextColor());

        home.findViewById(R.id.rank).performClick();
        assertEquals(RankActivity.class.getName(), started(activity));
        home.findViewById(R.id.live).performClick();
        assertEquals(LiveActivity.class.getName(), started(activity));
        home.findViewById(R.id.search_btn).performClick();
        assertEquals(SearchFriendActivity.class.getName(), started(activity));
    }

    /**
     * The two videos are seeded with different location codes so the local tab's filter can be
     * checked: only the one whose code matches the stored city code should appear.
     */
    @Test
    public void aFixGivesTheCityWhichIsStoredAndTheLocalTabShowsItsVideos() throws Exception {
        int me = TestServer.signIn(app);
        Home.publish(me, "in Weifang", "0536");
        Home.publish(me, "in Beijing", "010");
        MainActivity activity = Home.launch();
        HomeMainFragment home = Home.fragment(activity, HomeMainFragment.class);
        TextView local = home.getView().findViewById(R.id.local);

        // A fix carrying a non-zero error code and a fix at longitude and latitude 0 must both
        // leave the label at its default text.
        AMapLocation failed = new AMapLocation("lbs");
        failed.setErrorCode(12);
        home.mAMapLocationListener.onLocationChanged(failed);
        AMapLocation nowhere = new AMapLocation("gps");
        nowhere.setLongitude(0);
        nowhere.setLatitude(0);
        home.mAMapLocationListener.onLocationChanged(nowhere);
        TestServer.settle();
        assertEquals("同城", local.getText().toString());

        // This coordinate must resolve to the city whose code equals the first video's location.
        // The label, the stored cityCode and the local list therefore all line up with "in
        // Weifang".
        AMapLocation fix = new AMapLocation("gps");
        fix.setLongitude(119.10);
        fix.setLatitude(36.70);
        home.mAMapLocationListener.onLocationChanged(fix);
        TestServer.settle();
        assertEquals("潍坊市", local.getText().toString());
        assertEquals("0536", SharedPreUtil.getString("address", "cityCode", ""));
        View localPage = Home.fragment(activity, LocalFragment.class).getView();
        assertEquals(1, Home.shown(localPage).size());
        assertEquals("in Weifang", Home.shown(localPage).get(0).getVideo().getTitle());
    }

    @Test
    public void airdropBannerShowsWhileThePeriodRunsThenTurnsIntoTheCart() throws Exception {
        // The ad-shown flag lives on MyApplication, so it is cleared first; it is expected to
        // become 1 once the banner has been swapped for the cart icon.
        MyApplication.setHomeAdShow(0);
        TestServer.backend().airdrops.schedule(System.currentTimeMillis() - 60_000, 24 * 3600_000L, 3600_000, 2 * 3600_000);
        MainActivity activity = Home.launch();
        View home = Home.fragment(activity, HomeMainFragment.class).getView();
        View buy = home.findViewById(R.id.buy);
        assertEquals(View.VISIBLE, buy.getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_shape_yy).getVisibility());

        // Advancing the main looper's clock by four seconds runs the fragment's delayed step,
        // which hides the buy banner and shows the cart.
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        assertEquals(View.GONE, buy.getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.car_iv).getVisibility());
        assertEquals(1, MyApplication.getHomeAdShow());

        // The cart opens login while signed out and opens the airdrop home screen once signed in.
        home.findViewById(R.id.car_iv).performClick();
        assertEquals(LoginActivity.class.getName(), started(activity));
        TestServer.signIn(app);
        home.findViewById(R.id.car_iv).performClick();
        assertEquals(QukuaiHomeUiActivity.class.getName(), started(activity));
    }

    /**
     * This schedule is anchored two hours back, which the test expects to be past the period, so
     * the banner stays hidden and the flag stays 0.
     */
    @Test
    public void noBannerOnceThePeriodEnded() throws Exception {
        MyApplication.setHomeAdShow(0);
        TestServer.backend().airdrops.schedule(System.currentTimeMillis() - 2 * 3600_000, 24 * 3600_000L, 3600_000, 3 * 3600_000);
        View home = Home.fragment(Home.launch(), HomeMainFragment.class).getView();
        assertEquals(View.GONE, home.findViewById(R.id.buy).getVisibility());
        assertEquals(0, MyApplication.getHomeAdShow());
    }
}
