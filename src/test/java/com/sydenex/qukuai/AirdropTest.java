/*
 * Robolectric tests that drive the airdrop screens against the test backend, with the airdrop
 * schedule moved around the real clock. Before each test the schedule is set so funding is open,
 * and after each test it goes back to a daily period starting at midnight in Asia/Shanghai, so a
 * schedule set by one test does not outlast it. Users are made through signInWith, and the last
 * user made is the one signed in. The helpers find, open and fund step through the cart, funding,
 * joined, result and prize-list screens. Each step calls TestServer.settle before asserting, so
 * the app's requests have been answered.
 */
package com.sydenex.qukuai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sydenex.MainActivity;
import com.sydenex.R;
import com.sydenex.TestServer;
import com.sydenex.backend.Backend;
import com.sydenex.backend.Wallets;
import com.sydenex.dkplayer.fragment.HomeMainFragment;
import com.sydenex.login.activity.LoginActivity;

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

/** The airdrop: joining a period from the home banner's cart, and its draw, result and winner lists. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AirdropTest {

    private static final long HOUR = 3600_000L;
    /**
     * Application context used for sign-in and for building intents to screens that are opened
     * directly.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final Backend backend = TestServer.backend();

    /** A period whose funding is open for the next hour. */
    @Before
    public void openFunding() {
        // As the tests use it, the arguments are the period start, the period length, the
        // funding-close offset and the draw offset. Starting a minute ago puts the test inside
        // funding, with the draw one hour after funding closes.
        backend.airdrops.schedule(System.currentTimeMillis() - 60_000, 24 * HOUR, HOUR, 2 * HOUR);
    }

    @After
    public void defaultSchedule() {
        // Today's midnight in Asia/Shanghai, so the restored period closes funding at 20:00 and
        // draws at 21:00 local time.
        long midnight = LocalDate.now(ZoneId.of("Asia/Shanghai")).atStartOfDay(ZoneId.of("Asia/Shanghai")).toInstant().toEpochMilli();
        backend.airdrops.schedule(midnight, 24 * HOUR, 20 * HOUR, 21 * HOUR);
    }

    /** Signs in a new user whose platform account holds the DJL, as after a recharge. */
    private Wallets.Wallet signInWith(int djl) throws Exception {
        // Signing in replaces the current user, so the wallet returned here belongs to whoever the
        // app now acts for.
        int pkId = TestServer.signIn(app);
        Wallets.Wallet wallet = backend.wallets.setPayPassword(pkId, "123456");
        // Credits the platform account with no fee. The empty last argument means no counterparty
        // address is booked.
        backend.wallets.credit(wallet, Wallets.PLATFORM, BigDecimal.valueOf(djl), BigDecimal.ZERO, "充值", "");
        return wallet;
    }

    /** The first fragment of the type, searched through the child fragments too. */
    public static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        // Depth-first: a matching fragment is returned before its own children are searched, and
        // null comes back only when no manager in the tree holds the type.
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            T child = find(fragment.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** Starts the screen the app asked for (checked to be of the type) and waits for its requests. */
    public static <T extends Activity> T open(Class<T> type, Intent started) throws InterruptedException {
        // A null intent (nothing was started) fails here with a NullPointerException rather than
        // an assertion message.
        assertEquals(type.getName(), started.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, started).setup().get();
        TestServer.settle();
        return activity;
    }

    /** Funds the amount as the funding screen does; returns the screen the app opens next. */
    private static Intent fund(QukuaiHomeUiActivity screen, String amount) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.toukuan_nub)).setText(amount);
        // When the amount fails validation the app starts nothing, and the next started activity
        // is null, which the tests assert with assertNull.
        screen.findViewById(R.id.toukuan_btn).performClick();
        TestServer.settle();
        return shadowOf(screen).getNextStartedActivity();
    }

    private static int rows(Activity list) {
        // Counts the adapter's data items only, so load-more or header rows do not affect the
        // number.
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) list.findViewById(R.id.recyclerview)).getAdapter()).getData().size();
    }

    private static String dialogText() {
        // Reads the message view of the most recent dialog; if no dialog has been shown this
        // throws instead of returning text.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void theCartOpensFundingAndAJoinedAmountLeavesTheWalletAndShowsAsJoined() throws Exception {
        // The home screen is built before anyone signs in, so the first cart tap must lead to
        // login.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.settle();
        HomeMainFragment home = find(main.getSupportFragmentManager(), HomeMainFragment.class);
        home.getView().findViewById(R.id.car_iv).performClick();
        // Login is started for a result, so it shows up in the for-result queue and not in
        // getNextStartedActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // 500 DJL on the platform account; funding 300 must leave exactly 200, which compareTo
        // checks regardless of scale.
        Wallets.Wallet wallet = signInWith(500);
        home.getView().findViewById(R.id.car_iv).performClick();
        QukuaiHomeUiActivity funding = open(QukuaiHomeUiActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals(View.GONE, funding.findViewById(R.id.check_ui).getVisibility());
        // A countdown that ends in the seconds unit shows funding is still running.
        assertTrue(((TextView) funding.findViewById(R.id.end_time)).getText().toString().endsWith("秒"));

        HasFundingActivity joined = open(HasFundingActivity.class, fund(funding, "300"));
        assertEquals(0, new BigDecimal(200).compareTo(wallet.balance(Wallets.PLATFORM)));
        assertEquals("300DJL", ((TextView) joined.findViewById(R.id.tk_money)).getText().toString());

        // Coming back to the funding screen in the same period leads straight to the joined one.
        QukuaiHomeUiActivity again = Robolectric.buildActivity(QukuaiHomeUiActivity.class).setup().get();
        TestServer.settle();
        // A second funding screen in the same period forwards to the joined screen instead of
        // showing the form.
        assertEquals(HasFundingActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingTheAirdropScreensBeforeTheirRepliesArriveKeepsTheAppRunning() throws Exception {
        TestServer.signIn(app);
        // Each screen is destroyed before settle delivers its replies; the test passes as long as
        // nothing throws when those late replies arrive.
        Robolectric.buildActivity(QukuaiHomeUiActivity.class).create().destroy();
        Robolectric.buildActivity(EndFundingActivity.class).create().destroy();
        TestServer.settle();
    }

    @Test
    public void fundingTakesOneHundredToOneThousandWithinTheBalance() throws Exception {
        // 150 DJL lets 100 pass the range check but makes 200 fail on balance.
        Wallets.Wallet wallet = signInWith(150);
        QukuaiHomeUiActivity funding = Robolectric.buildActivity(QukuaiHomeUiActivity.class).setup().get();
        TestServer.settle();

        // 99 is below the range, so no screen opens and the range dialog shows.
        assertNull(fund(funding, "99"));
        assertEquals("请输入投款金额，且数量在（100-1000）之间！", dialogText());
        ((EditText) funding.findViewById(R.id.toukuan_nub)).setText("1005");
        // Typing above 1000 is caught as the text changes, without pressing the button, and the
        // field is reset to 100.
        assertEquals("数量不能大于1000", dialogText());
        assertEquals("100", ((EditText) funding.findViewById(R.id.toukuan_nub)).getText().toString());

        assertNull(fund(funding, "200"));
        assertEquals("余额不足", dialogText());
        // A refused fund must not touch the balance.
        assertEquals(0, new BigDecimal(150).compareTo(wallet.balance(Wallets.PLATFORM)));

        // Once funding has closed, the form gives way to the ended panel.
        long now = System.currentTimeMillis();
        // Funding closed an hour ago (start two hours back plus one) and the draw is an hour away,
        // so the form is replaced by the ended panel.
        backend.airdrops.schedule(now - 2 * HOUR, 24 * HOUR, HOUR, 3 * HOUR);
        QukuaiHomeUiActivity closed = Robolectric.buildActivity(QukuaiHomeUiActivity.class).setup().get();
        TestServer.settle();
        assertEquals(View.VISIBLE, closed.findViewById(R.id.edit_end_ui).getVisibility());
        assertEquals(View.GONE, closed.findViewById(R.id.edit_nubs).getVisibility());
    }

    @Test
    public void afterTheDrawTheResultShowsOnceWithTheWinnersPaidByTier() throws Exception {
        long now = System.currentTimeMillis();
        // Ten users each get 1000 DJL and fund 100, 200, up to 1000, so every amount is different
        // and the prize multiple can be told from the balance.
        Wallets.Wallet[] wallets = new Wallets.Wallet[10];
        for (int i = 0; i < wallets.length; i++) {
            wallets[i] = signInWith(1000);
            QukuaiHomeUiActivity funding = Robolectric.buildActivity(QukuaiHomeUiActivity.class).setup().get();
            TestServer.settle();
            open(HasFundingActivity.class, fund(funding, String.valueOf(100 + 100 * i)));
        }
        // The draw time passes: the funding screen hands over to the result, once.
        backend.airdrops.schedule(now - 3 * HOUR, 24 * HOUR, HOUR, 2 * HOUR);
        QukuaiHomeUiActivity funding = Robolectric.buildActivity(QukuaiHomeUiActivity.class).setup().get();
        TestServer.settle();
        // Real time passes between the two settles, so the funding screen has more than a second
        // of wall-clock time before it is checked for the hand-over.
        Thread.sleep(1200);
        TestServer.settle();
        EndFundingActivity result = open(EndFundingActivity.class, shadowOf(funding).getNextStartedActivity());
        // The queue is empty after the one result start, so the screen handed over only once.
        assertNull(shadowOf(funding).getNextStartedActivity());

        // A tenth wins the first prize (5x), a fifth the second (2x), three tenths the third (1x).
        int[] perLevel = new int[4];
        int level = 0;
        int[] multiples = {0, 5, 2, 1};
        for (int i = 0; i < wallets.length; i++) {
            int amount = 100 + 100 * i;
            // Balance is 1000 minus the amount plus any prize. For example, 300 funded and a first
            // prize leaves 700 + 1500, so the prize is 1500 = 5 × 300.
            int prize = wallets[i].balance(Wallets.PLATFORM).intValue() - (1000 - amount);
            // Anything that is not 0, 5× or 2× is taken as third and then checked to be exactly
            // 1×, so an unexpected payout fails the next assertion.
            level = prize == 0 ? 0 : prize == 5 * amount ? 1 : prize == 2 * amount ? 2 : 3;
            assertEquals(multiples[level] * amount, prize);
            perLevel[level]++;
        }
        // Out of ten users: 4 lose, 1 wins first, 2 win second and 3 win third.
        assertEquals(4, perLevel[0]);
        assertEquals(1, perLevel[1]);
        assertEquals(2, perLevel[2]);
        assertEquals(3, perLevel[3]);
        // The result speaks of the user signed in last.
        String[] texts = {"您未中奖！", "您已中一等奖！", "您已中二等奖！", "您已中三等奖！"};
        // level still holds the value from the last loop pass, i = 9, the user signed in last.
        assertEquals(texts[level], ((TextView) result.findViewById(R.id.jx_status)).getText().toString());
        // The first- and second-prize lists on the result screen hold one and two winners, the
        // same as perLevel.
        assertEquals(1, ((RecyclerView) result.findViewById(R.id.qukuai_winlist1)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) result.findViewById(R.id.qukuai_winlist2)).getAdapter().getItemCount());

        // The third prize's list, then the earlier periods' winners.
        result.findViewById(R.id.third_prize).performClick();
        PrizeListActivity list = open(PrizeListActivity.class, shadowOf(result).getNextStartedActivity());
        assertEquals("三等奖（1倍）", ((TextView) list.findViewById(R.id.jx_title)).getText().toString());
        // Three third-prize winners, matching perLevel[3].
        assertEquals(3, rows(list));
        // Moves the start back one more 24-hour period, so the period just drawn is counted as the
        // second from the start when the earlier-periods screen is asked for period "2".
        backend.airdrops.schedule(now - 27 * HOUR, 24 * HOUR, HOUR, 2 * HOUR);
        Intent old = new Intent(app, OldPrizeListActivity.class).putExtra("daaiPeroids", "2");
        OldPrizeListActivity earlier = open(OldPrizeListActivity.class, old);
        // Six rows match all the winners of that draw: 1 + 2 + 3.
        assertEquals(6, rows(earlier));
    }
}
