/*
 * Tests the lock-up flow by setting lock periods on the backend's locks and driving the lock
 * screens. Before each test buying is open; a test signs in a user holding platform DJL, locks
 * amounts through LookHomeUiActivity's tier buttons, and checks the screens it reaches and the
 * wallet balances. Tests that need another phase, such as buying not yet begun, buying closed,
 * results out or the lock ended, call schedule again with a shifted start. After each test the
 * schedule goes back to a weekly one from today's midnight.
 */
package com.sydenex.look;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sydenex.MainActivity;
import com.sydenex.R;
import com.sydenex.TestServer;
import com.sydenex.backend.Backend;
import com.sydenex.backend.Wallets;
import com.sydenex.fragment.NewMeFragment;
import com.sydenex.newmain.NewMainActivity;
import com.sydenex.qukuai.AirdropTest;
import com.sydenex.qukuai.WalletActivity;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneId;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The lock-up: locking DJL in a tier from the me tab, the tier limits, the results and the payout. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LockTest {

    /**
     * Durations in milliseconds, as System.currentTimeMillis and schedule use them.
     */
    private static final long HOUR = 3600_000L;
    private static final long DAY = 24 * HOUR;
    private final Application app = RuntimeEnvironment.getApplication();
    private final Backend backend = TestServer.backend();

    /** A period whose buying is open for the next hour. */
    @Before
    public void openBuying() {
        // Runs before each test, so every test starts with buying open.
        backend.locks.schedule(System.currentTimeMillis() - 60_000, 60 * DAY, HOUR, 2 * HOUR, 30 * DAY);
    }

    @After
    public void defaultSchedule() {
        // Midnight today in the Asia/Shanghai zone, so the schedule a test set does not carry into
        // the next test.
        long midnight = LocalDate.now(ZoneId.of("Asia/Shanghai")).atStartOfDay(ZoneId.of("Asia/Shanghai")).toInstant().toEpochMilli();
        backend.locks.schedule(midnight, 7 * DAY, 20 * HOUR, 21 * HOUR, 30 * DAY);
    }

    /** Signs in a new user whose platform account holds the DJL, as after a recharge. */
    private Wallets.Wallet signInWith(int djl) throws Exception {
        int pkId = TestServer.signIn(app);
        // setPayPassword returns the user's wallet; the credit puts the djl amount in its PLATFORM
        // account, which the lock draws on, as the balance checks below show.
        Wallets.Wallet wallet = backend.wallets.setPayPassword(pkId, "123456");
        backend.wallets.credit(wallet, Wallets.PLATFORM, BigDecimal.valueOf(djl), BigDecimal.ZERO, "充值", "");
        return wallet;
    }

    private static LookHomeUiActivity lockScreen() throws InterruptedException {
        LookHomeUiActivity screen = Robolectric.buildActivity(LookHomeUiActivity.class).setup().get();
        TestServer.settle();
        return screen;
    }

    /**
     * Locks the amount in the tier as the lock screen does; returns the screen the app opens next.
     * The lock button takes one tap a second.
     */
    private static Intent lock(LookHomeUiActivity screen, int tier, String amount) throws InterruptedException {
        // Sleeps before each tap so calls to lock in a row never fall within the same second.
        Thread.sleep(1000);
        // tier must be 1, 2 or 3; slot 0 only shifts the array so the tier number is the index.
        screen.findViewById(new int[]{0, R.id.look_d_1, R.id.look_d_2, R.id.look_d_3}[tier]).performClick();
        ((EditText) screen.findViewById(R.id.toukuan_nub)).setText(amount);
        screen.findViewById(R.id.toukuan_btn).performClick();
        TestServer.settle();
        // Null when the lock is refused and no screen opens, which the limit tests assert.
        return shadowOf(screen).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void theMeTabOpensTheLockAndALockedTierAmountLeavesTheWalletAndShowsAsLocked() throws Exception {
        Wallets.Wallet wallet = signInWith(20000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.settle();
        ((ViewGroup) AirdropTest.find(main.getSupportFragmentManager(), NewMainActivity.class).getView().findViewById(R.id.mTabLayout)).getChildAt(4).performClick();
        TestServer.settle();
        NewMeFragment me = AirdropTest.find(main.getSupportFragmentManager(), NewMeFragment.class);
        me.getView().findViewById(R.id.jump_look).performClick();
        LookHomeUiActivity screen = AirdropTest.open(LookHomeUiActivity.class, shadowOf(main).getNextStartedActivity());

        // The period is open: the form stays while the countdown to the results runs on.
        String left = text(screen, R.id.end_time);
        // Sleeping past two seconds and settling lets the countdown tick at least once, so its
        // text must change while the form stays shown.
        Thread.sleep(2100);
        TestServer.settle();
        assertNotEquals(left, text(screen, R.id.end_time));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.toukuan_btn).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.edit_end_ui).getVisibility());

        Intent next = lock(screen, 2, "6000");
        assertEquals("投款金额在5000-10000", ((EditText) screen.findViewById(R.id.toukuan_nub)).getHint().toString());
        HasLockActivity locked = AirdropTest.open(HasLockActivity.class, next);
        assertEquals("6000DJL", text(locked, R.id.tk_money));
        // compareTo is used because BigDecimal.equals also compares scale; locking 6000 of 20000
        // must leave 14000.
        assertEquals(0, new BigDecimal(14000).compareTo(wallet.balance(Wallets.PLATFORM)));
    }

    @Test
    public void aLockKeepsToItsTierLimitsAndTheBalanceAndWaitsForTheStartAndSaysWhenBuyingHasClosed() throws Exception {
        Wallets.Wallet wallet = signInWith(20000);
        LookHomeUiActivity screen = lockScreen();
        // Each refused lock opens nothing and shows its reason: an empty amount, 6000 outside tier
        // 1, 9000 outside tier 3, and 30000, which passes the tier check but is over the 20000
        // balance.
        assertNull(lock(screen, 1, ""));
        assertEquals("请输入投款金额 !", dialogText());
        assertNull(lock(screen, 1, "6000"));
        assertEquals("锁仓金额不规范！", dialogText());
        assertNull(lock(screen, 3, "9000"));
        assertEquals("锁仓金额不规范！", dialogText());
        assertNull(lock(screen, 3, "30000"));
        assertEquals("余额不足", dialogText());
        // No refused lock may take anything from the balance.
        assertEquals(0, new BigDecimal(20000).compareTo(wallet.balance(Wallets.PLATFORM)));

        // Starting the period an hour from now means buying has not begun: the form is hidden and
        // tk_money shows the backend's remark.
        backend.locks.schedule(System.currentTimeMillis() + HOUR, 7 * DAY, 20 * HOUR, 21 * HOUR, 30 * DAY);
        LookHomeUiActivity early = lockScreen();
        assertEquals(View.VISIBLE, early.findViewById(R.id.edit_end_ui).getVisibility());
        assertEquals(View.GONE, early.findViewById(R.id.toukuan_btn).getVisibility());
        assertEquals(View.GONE, early.findViewById(R.id.edit_nubs).getVisibility());
        assertEquals(backend.locks.remark, text(early, R.id.tk_money));

        // Started two hours ago with the later offsets at one and three hours; after a tick the
        // screen hides the form and says buying has closed.
        backend.locks.schedule(System.currentTimeMillis() - 2 * HOUR, 7 * DAY, HOUR, 3 * HOUR, 30 * DAY);
        LookHomeUiActivity closed = lockScreen();
        Thread.sleep(1100);
        TestServer.settle();
        assertEquals(View.GONE, closed.findViewById(R.id.edit_nubs).getVisibility());
        assertEquals("本期投款已结束", text(closed, R.id.tk_money));
    }

    @Test
    public void anAmountTooLongForANumberIsRefusedAndTheLockScreenStays() throws Exception {
        signInWith(20000);
        // 30000000000 is above Integer.MAX_VALUE (2147483647); the screen must show the
        // malformed-amount message and open nothing, rather than throw.
        assertNull(lock(lockScreen(), 3, "30000000000"));
        assertEquals("锁仓金额不规范！", dialogText());
    }

    @Test
    public void leavingTheLockScreensBeforeTheirRepliesArriveKeepsTheAppRunning() throws Exception {
        TestServer.signIn(app);
        // Each screen is created, which sends its requests, and destroyed at once; settling then
        // delivers the replies to destroyed screens, and the test passes if nothing throws.
        Robolectric.buildActivity(EndLockActivity.class).create().destroy();
        Robolectric.buildActivity(LookHomeUiActivity.class).create().destroy();
        Robolectric.buildActivity(HasLockActivity.class).create().destroy();
        TestServer.settle();
    }

    @Test
    public void afterTheResultsTheLockShowsItsTierAndIncomeAndPaysBackWhenItEnds() throws Exception {
        // Taken before the lock, so the later schedules are placed relative to when the lock was
        // made.
        long now = System.currentTimeMillis();
        Wallets.Wallet wallet = signInWith(20000);
        AirdropTest.open(HasLockActivity.class, lock(lockScreen(), 2, "6000"));

        // Three hours back, with the results offset at two hours, the results are out: after a
        // tick the lock screen forwards to EndLockActivity, and only once, as the null check
        // shows.
        backend.locks.schedule(now - 3 * HOUR, 60 * DAY, HOUR, 2 * HOUR, 30 * DAY);
        LookHomeUiActivity screen = lockScreen();
        Thread.sleep(1100);
        TestServer.settle();
        EndLockActivity result = AirdropTest.open(EndLockActivity.class, shadowOf(screen).getNextStartedActivity());
        assertNull(shadowOf(screen).getNextStartedActivity());
        // The tier 2 lock shows as the 30% tier, with one row in the second list and the first
        // list's empty view shown.
        assertEquals("您已参与30%档", text(result, R.id.jx_status));
        RecyclerView second = result.findViewById(R.id.qukuai_winlist2);
        assertEquals(1, ((BaseQuickAdapter<?, ?>) second.getAdapter()).getData().size());
        assertEquals(View.VISIBLE, result.findViewById(R.id.no_win_record1).getVisibility());

        result.findViewById(R.id.second_prize).performClick();
        LockPrizeListActivity list = AirdropTest.open(LockPrizeListActivity.class, shadowOf(result).getNextStartedActivity());
        assertEquals("30%档", text(list, R.id.jx_title));
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        assertEquals(1, ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size());

        // The lock ends: the amount and its 30% come back to the wallet, once.
        backend.locks.schedule(now - 31 * DAY, 60 * DAY, HOUR, 2 * HOUR, 30 * DAY);
        // Opening the results screen twice must pay back once: 20000 − 6000 + 6000 + 1800 (30% of
        // 6000) = 21800.
        AirdropTest.open(EndLockActivity.class, new Intent(app, EndLockActivity.class));
        AirdropTest.open(EndLockActivity.class, new Intent(app, EndLockActivity.class));
        assertEquals(0, new BigDecimal(21800).compareTo(wallet.balance(Wallets.PLATFORM)));
    }

    @Test
    public void onTheDefaultScheduleALockIsPaidBackOnceItsThirtyDaysAreOverWhicheverPeriodIsShown() throws Exception {
        long start = System.currentTimeMillis() - 60_000;
        backend.locks.schedule(start, 7 * DAY, 20 * HOUR, 21 * HOUR, 30 * DAY);
        signInWith(20000);
        AirdropTest.open(HasLockActivity.class, lock(lockScreen(), 2, "5000"));

        // 31 days on, a later week's period runs: the wallet shows the 5000 and its 30% back.
        backend.locks.schedule(start - 31 * DAY, 7 * DAY, 20 * HOUR, 21 * HOUR, 30 * DAY);
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        TestServer.settle();
        // Nothing stays locked, and the platform holds 15000 + 5000 + 1500 (30% of 5000) = 21500.
        assertEquals("0", text(wallet, R.id.lock_nubs));
        assertEquals("21500", text(wallet, R.id.qkl_terrace_nub));
    }
}
