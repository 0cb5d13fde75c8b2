/*
 * Robolectric tests that drive the wallet screens reached from the me tab, and check each action's
 * effect on the backend's ledger. Each test makes users with user(), books chain receipts,
 * recharges and pledges directly through the backend or its endpoints, then opens screens and taps
 * through them. Helpers walk the view tree to find labels, lists and dialog fields. pay()
 * completes the confirm and pay-password dialogs and asserts the password never appears in a
 * request URL. Balances are compared as stripped plain strings, and amounts follow the ledger's
 * rules: recharges and transfers take the chain's gas, while withdraws and pledge transfers take a
 * rate.
 */
package com.sydenex.qukuai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.CommonTabLayout;
import com.sydenex.MainActivity;
import com.sydenex.R;
import com.sydenex.TestServer;
import com.sydenex.backend.Wallets;
import com.sydenex.common.web.WebUrl;
import com.sydenex.login.activity.SettingPasswordActivity;
import com.sydenex.utils.OkHttpUtils;
import com.sydenex.utils.SharedPreUtil;
import com.sydenex.video.DayTaskActivity;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The wallet's jobs from the me tab, against the backend stand-in's ledger. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WalletTest {

    /**
     * Counterparty address booked on external receipts and typed as a withdraw target.
     */
    private static final String OUTSIDE = "0x00000000000000000000000000000000000000aa";
    /** An answer that refuses the request. */
    private static final String REFUSED = "{\"code\":500,\"msg\":\"x\"}";
    /**
     * Application context for sign-in, the clipboard and intents to screens opened directly.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final Wallets wallets = TestServer.backend().wallets;

    /** Signs a new user in and sets the pay password "123456", which makes the wallet. */
    private Wallets.Wallet user() throws Exception {
        // Each call signs in a new user, so the user made last is the signed-in one. That is why
        // tests make the counterparty first and their own wallet second.
        return wallets.setPayPassword(TestServer.signIn(app), "123456");
    }

    /** DJL arriving at the wallet's address from outside, as the chain's receipt is booked. */
    private void receive(Wallets.Wallet wallet, String amount) {
        // Chain receipt with zero fee; no gas is taken on this side.
        wallets.credit(wallet, Wallets.CHAIN, new BigDecimal(amount), BigDecimal.ZERO, "收款", OUTSIDE);
    }

    /** The signed-in user's recharge to the platform account, through the backend's own endpoint. */
    private static void recharge(String amount) throws Exception {
        // With these gas values the tests expect 0.0012 DJL taken from the chain balance on top of
        // the amount, e.g. 100 received and 40 recharged leaves 59.9988. The response is closed,
        // since only its side effect is needed.
        OkHttpUtils.getSync(WebUrl.RECHARGE, TestServer.params("amountNum", amount, "gasLimit", "60000", "gasPrice", "20")).close();
    }

    private static String reply(String url, String... params) throws Exception {
        // Returns the raw body so callers can parse the reply code themselves.
        return OkHttpUtils.getSync(url, TestServer.params(params)).string();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        TestServer.settle();
        return activity;
    }

    /** Opens the screen the activity started last, with its intent. */
    private static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        // Fails with a NullPointerException if nothing was started, before the class check runs.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    private static List<View> views(View root) {
        // Pre-order list of the root and every descendant; a plain View contributes only itself.
        List<View> all = new ArrayList<>();
        all.add(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            all.addAll(views(((ViewGroup) root).getChildAt(i)));
        }
        return all;
    }

    private static TextView label(View root, String text) {
        // Returns the first view in pre-order whose text matches exactly, so a label repeated
        // deeper in the tree is never reached.
        for (View view : views(root)) {
            if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
                return (TextView) view;
            }
        }
        throw new AssertionError("no " + text);
    }

    private static Dialog dialog() {
        // Two seconds of looper time let queued posts and delayed dialog showing run before the
        // latest dialog is read. This may still be one shown earlier if nothing new appeared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return ShadowDialog.getLatestDialog();
    }

    /** The latest dialog's texts, one string. */
    private static String said() {
        StringBuilder texts = new StringBuilder();
        for (View view : views(dialog().getWindow().getDecorView())) {
            if (view instanceof TextView) {
                // The '|' separator keeps texts of neighbouring views from running together, so
                // contains checks match whole phrases.
                texts.append(((TextView) view).getText()).append('|');
            }
        }
        return texts.toString();
    }

    private static void tap(String button) throws Exception {
        // Buttons are found by caption in the latest dialog's window, which is why the dialog
        // helpers idle first.
        label(dialog().getWindow().getDecorView(), button).performClick();
        TestServer.settle();
    }

    /** Confirms the amount with the button, then enters the pay password in the dialog that follows. */
    private static void pay(String confirm, String password) throws Exception {
        // Null is passed where the screen goes straight to the password dialog with no amount
        // confirmation.
        if (confirm != null) {
            tap(confirm);
        }
        ((EditText) dialog().findViewById(R.id.etName)).setText(password);
        // Recording starts after the password is typed and before 完成 is tapped, so the list holds
        // the submission's requests.
        java.util.List<String> urls = TestServer.recordUrls();
        tap("完成");
        // Lets any result toast or dialog show before the caller asserts on it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse("the pay password is sent in the body, not the URL: " + urls, urls.toString().contains("passWord="));
    }

    /** Taps the view once the main looper is idle (ButterKnife lets one tap through per idle). */
    private static void click(Activity activity, int id) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
        TestServer.settle();
    }

    private static String amount(BigDecimal value) {
        // stripTrailingZeros makes 30.0000 read as 30, and toPlainString keeps 100, which strips
        // to 1E+2, reading as "100".
        return value.stripTrailingZeros().toPlainString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static RecyclerView list(View root) {
        for (View view : views(root)) {
            // Only lists driven by BaseQuickAdapter qualify, which the rows and footer helpers
            // cast to.
            if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof BaseQuickAdapter) {
                return (RecyclerView) view;
            }
        }
        throw new AssertionError("no list");
    }

    private static List<?> rows(View root) {
        // The adapter's own data list, so its size excludes the load-more row.
        return ((BaseQuickAdapter<?, ?>) list(root).getAdapter()).getData();
    }

    /** Lays the list out and taps its first row. */
    private static void tapFirstRow(View root) throws Exception {
        RecyclerView list = list(root);
        // Robolectric does not lay out on its own. 720×1280 px is the configured 360×640 dp at
        // xhdpi, and without the layout call the list has no child views to tap.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        list.getChildAt(0).performClick();
    }

    /** Lays out the whole list and shows its last row's view: loading, failed (retry) or end. */
    private static int footer(RecyclerView list) throws Exception {
        TestServer.settle();
        // A 20000 px tall layout makes every row, including the load-more row, be bound at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 20000);
        // Binding the last row can start the next page's request; settle delivers the reply and
        // the second layout shows the updated row.
        TestServer.settle();
        list.layout(0, 0, 720, 20000);
        View row = list.getChildAt(list.getChildCount() - 1);
        // The failed and ended views are checked first; when neither is visible the row is taken
        // to be loading.
        return row.findViewById(R.id.load_more_load_fail_view).getVisibility() == View.VISIBLE ? R.id.load_more_load_fail_view
                : row.findViewById(R.id.load_more_load_end_view).getVisibility() == View.VISIBLE ? R.id.load_more_load_end_view : R.id.load_more_loading_view;
    }

    /** Once the server has refused page 2, the list's last row offers a retry, and a tap on it asks for page 2 again. */
    private static void retryRefusedPage(View root, String pageTwo) throws Exception {
        RecyclerView list = list(root);
        // The failure answer must already be in place before this call, so the first page-2 load
        // is the one refused.
        assertEquals(R.id.load_more_load_fail_view, footer(list));
        // Recording begins after the refused load, so the first recorded URL is the retry's.
        List<String> urls = TestServer.recordUrls();
        list.getChildAt(list.getChildCount() - 1).performClick();
        footer(list);
        assertTrue(urls.toString(), urls.get(0).contains(pageTwo));
    }

    /** Pledges amount of the signed-in user's platform DJL into the VIP room, through the backend's endpoint. */
    private static void pledge(String amount) throws Exception {
        // Moves the amount from the platform account into the VIP room, as the asset-transfer
        // screen does.
        OkHttpUtils.postSync(WebUrl.TRANSFERTB, TestServer.params("djlNum", amount)).close();
    }

    /** A user with 200 DJL pledged in the VIP room (recharged from 300 received on chain). */
    private Wallets.Wallet vipUser() throws Exception {
        Wallets.Wallet wallet = user();
        receive(wallet, "300");
        // The recharge also takes 0.0012 gas from the chain, leaving 49.9988 there and 250 on the
        // platform.
        recharge("250");
        // Leaves 50 on the platform and 200 in the VIP room; the DJL page tests start from these
        // figures.
        pledge("200");
        return wallet;
    }

    private static WalletActivity wallet() throws Exception {
        return open(WalletActivity.class, new Intent(RuntimeEnvironment.getApplication(), WalletActivity.class));
    }

    @Test
    public void theMeTabOpensTheWalletWithItsAddressQrBalancesTotalsAndRecords() throws Exception {
        Wallets.Wallet mine = user();
        receive(mine, "100");
        recharge("40");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.settle();
        CommonTabLayout tabs = main.findViewById(R.id.mTabLayout);
        // Tab index 4 is the me tab, where the wallet button sits.
        tabs.getChildAt(4).performClick();
        TestServer.settle();
        click(main, R.id.walletBtn);
        TestServer.settle();
        WalletActivity activity = next(main, WalletActivity.class);

        assertEquals(mine.address, text(activity, R.id.qkl_address));
        assertNotNull(((android.widget.ImageView) activity.findViewById(R.id.qr_code)).getDrawable());
        // 100 received − 40 recharged − 0.0012 gas = 59.9988 on the chain.
        assertEquals("59.9988", text(activity, R.id.qkl_djl_nub));
        assertEquals("40", text(activity, R.id.qkl_terrace_nub));
        assertEquals("100", text(activity, R.id.all_income));
        assertEquals("40", text(activity, R.id.all_expend));
        // The expense total is split between a whole-number view ("40") and a fraction view
        // (".0012"): 40 plus the gas.
        assertEquals(".0012", text(activity, R.id.all_expend_end));
        click(activity, R.id.wallet_copy);
        assertEquals(mine.address, ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

        // The receive QR opens over a shade, and its share panel saves the code to the gallery.
        click(activity, R.id.address_msg_btn);
        // The shade view is shown only while the receive-QR panel is open.
        assertTrue(activity.findViewById(R.id.tv_shape_yy).isShown());
        click(activity, R.id.fenxiang_qrcode);
        click(activity, R.id.download);
        // The saved image is taken from the panel holding the QR code, which the toast then
        // reports as saved.
        assertTrue(views(activity.findViewById(R.id.qrcode_ui)).contains(activity.findViewById(R.id.qr_code)));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("图片已保存到"));

        // The income and expense tabs list the chain's records.
        List<?> income = rows(activity.getSupportFragmentManager().getFragments().get(0).getView());
        assertEquals(1, income.size());
        assertEquals("100", ((com.sydenex.common.base.PTExpendBean.DataBean) income.get(0)).getNum());
        List<?> expense = rows(activity.getSupportFragmentManager().getFragments().get(1).getView());
        // The expense record shows the recharge with its gas, as one negative figure.
        assertEquals("-40.0012", ((com.sydenex.common.base.PTExpendBean.DataBean) expense.get(0)).getNum());
    }

    @Test
    public void aRefusedIncomePageOffersARetryThatLoadsIt() throws Exception {
        Wallets.Wallet mine = user();
        for (int i = 1; i <= 10; i++) {
            // Ten receipts of 1 to 10 DJL, one more than the nine rows the first page shows.
            receive(mine, "" + i);
        }
        View income = wallet().getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals(9, rows(income).size());
        // Only the next request whose URL contains this text gets the refusal; later page-2
        // requests are answered normally.
        TestServer.failNext("web3j/income?page=2&", REFUSED);
        retryRefusedPage(income, "web3j/income?page=2&");
        // The retry brings in the tenth record.
        assertEquals(10, rows(income).size());
    }

    @Test
    public void withoutAPayPasswordTheWalletButtonAsksToSetOne() throws Exception {
        // Signed in but with no pay password set, so no wallet exists yet.
        TestServer.signIn(app);
        WalletActivity activity = wallet();
        assertEquals(SettingPasswordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aScannedAddressOpensTheTransferWhichPaysThatWalletWithTheGasAsFee() throws Exception {
        Wallets.Wallet other = user();
        Wallets.Wallet mine = user();
        receive(mine, "100");
        WalletActivity activity = wallet();
        ViewGroup titleBar = activity.findViewById(R.id.tb_view);
        // The scan button is the title bar's last child.
        titleBar.getChildAt(titleBar.getChildCount() - 1).performClick();
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SecondActivity.class.getName(), scan.getComponent().getClassName());
        // Result type 1 with the scanned string mimics the scanner returning an address.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result_type", 1).putExtra("result_string", other.address));

        TransferActivity transfer = next(activity, TransferActivity.class);
        // The gas fee is shown to ten decimal places.
        assertEquals("0.0012000000", text(transfer, R.id.result_nub));
        type(transfer, R.id.qk_item_money, "10");
        click(transfer, R.id.next_btn);
        pay("去支付", "123456");
        // The sender pays the gas: 100 − 10 − 0.0012 = 89.9988, while the receiver gets the full
        // 10.
        assertEquals("89.9988", amount(mine.balance(Wallets.CHAIN)));
        assertEquals("10", amount(other.balance(Wallets.CHAIN)));
        assertEquals("转账成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rechargeMovesTheWalletsDjlToThePlatformAccountLessTheGas() throws Exception {
        Wallets.Wallet mine = user();
        receive(mine, "100");
        WalletActivity activity = wallet();
        click(activity, R.id.recharge_btn);
        GetMoneyActivity recharge = next(activity, GetMoneyActivity.class);
        // Chain balance as shown on the recharge screen, with one decimal.
        assertEquals("余额 ：100.0DJL", text(recharge, R.id.djl_nubs));
        assertEquals("DJL平台", text(recharge, R.id.address_text));
        assertEquals("0.0012000000", text(recharge, R.id.result_nub));
        type(recharge, R.id.qk_item_money, "30");
        click(recharge, R.id.next_btn);
        pay("去充值", "123456");
        // 100 − 30 − 0.0012 gas = 69.9988 on the chain and 30 on the platform.
        assertEquals("69.9988", amount(mine.balance(Wallets.CHAIN)));
        assertEquals("30", amount(mine.balance(Wallets.PLATFORM)));
    }

    @Test
    public void withdrawSendsPlatformDjlToAnAddressLessTheFeeWithTheChainsGas() throws Exception {
        Wallets.Wallet other = user();
        Wallets.Wallet mine = user();
        receive(mine, "100");
        // Makes mine the signed-in user with 50 on the platform; other was made first only to
        // receive.
        recharge("50");
        WalletActivity activity = wallet();
        click(activity, R.id.withdraw_btn);
        GetTBActivity withdraw = next(activity, GetTBActivity.class);
        assertEquals("余额 ：50.0DJL", text(withdraw, R.id.djl_nubs));
        assertEquals("注：提现金额不能少于10DJL", text(withdraw, R.id.minimum));

        // The QR button's scan fills the address.
        click(withdraw, R.id.qrcode_btn);
        Intent scan = shadowOf(withdraw).getNextStartedActivityForResult().intent;
        assertEquals(SecondActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(withdraw).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result_type", 1).putExtra("result_string", other.address));
        assertEquals(other.address, text(withdraw, R.id.edit_sk_address));

        type(withdraw, R.id.qk_item_money, "20");
        // The received amount is 20 − 0.5 fee = 19.5, shown before submitting.
        assertEquals("19.5", text(withdraw, R.id.actual_account_text));
        click(withdraw, R.id.next_btn);
        pay("去提币", "123456");
        assertEquals("30", amount(mine.balance(Wallets.PLATFORM)));
        // The platform loses the full 20 and the address receives 19.5.
        assertEquals("19.5", amount(other.balance(Wallets.CHAIN)));
        assertTrue(withdraw.isFinishing());
    }

    @Test
    public void withdrawRefusesALoneDotAndTakesExactlyTheMinimum() throws Exception {
        Wallets.Wallet mine = user();
        receive(mine, "100");
        recharge("50");
        // Raises the withdraw minimum to 10.1 so an amount equal to it is tested. The finally
        // block restores 10 for later tests.
        TestServer.backend().app.setCommonConfig("transferNum", "10.1", "");
        try {
            GetTBActivity withdraw = open(GetTBActivity.class, new Intent(app, GetTBActivity.class).putExtra("address", mine.address));
            type(withdraw, R.id.edit_sk_address, OUTSIDE);
            type(withdraw, R.id.qk_item_money, ".");
            // A lone dot is not a number, and the screen asks for an amount instead of submitting.
            click(withdraw, R.id.next_btn);
            assertTrue(said().contains("请输入DJL数量"));
            type(withdraw, R.id.qk_item_money, "10.1");
            click(withdraw, R.id.next_btn);
            pay("去提币", "123456");
            // Exactly the minimum is accepted: 50 − 10.1 = 39.9.
            assertEquals("39.9", amount(mine.balance(Wallets.PLATFORM)));
        } finally {
            TestServer.backend().app.setCommonConfig("transferNum", "10", "");
        }
    }

    @Test
    public void theHomeDropsTheOldFractionWhenTheBalanceBecomesWhole() throws Exception {
        Wallets.Wallet mine = user();
        receive(mine, "100");
        recharge("0.5");
        WalletActivity home = wallet();
        // 0.5 on the platform shows its fraction in the separate fraction view.
        assertEquals(".5", text(home, R.id.qkl_terrace_nub_end));
        click(home, R.id.recharge_btn);
        GetMoneyActivity recharge = next(home, GetMoneyActivity.class);
        type(recharge, R.id.qk_item_money, "29.5");
        click(recharge, R.id.next_btn);
        pay("去充值", "123456");
        // The home screen refreshes after the recharge screen's request, and settle delivers that
        // refresh.
        TestServer.settle();
        assertEquals("30", text(home, R.id.qkl_terrace_nub));
        // 0.5 + 29.5 = 30, whole, so the fraction view must be emptied rather than keep ".5".
        assertEquals("", text(home, R.id.qkl_terrace_nub_end));
    }

    @Test
    public void theAssetTransferChecksAmountMinimumAndPayPasswordAndPledgesIntoTheVipRoom() throws Exception {
        Wallets.Wallet mine = user();
        receive(mine, "300");
        recharge("250");
        GetTBActivity screen = open(GetTBActivity.class, new Intent(app, GetTBActivity.class).putExtra("address", mine.address));
        type(screen, R.id.qk_item_money, "2500");
        // Typing more than the 250 balance is capped to the balance, and a dialog shows.
        assertEquals("250", text(screen, R.id.qk_item_money));
        assertTrue(said().contains("不能超出余额！"));
        type(screen, R.id.edit_sk_address, OUTSIDE);
        type(screen, R.id.qk_item_money, "5");
        click(screen, R.id.next_btn);
        // Withdraw mode enforces the 10 minimum with a toast and opens no dialog.
        assertEquals("提币金额不能少于10.0DJL", ShadowToast.getTextOfLatestToast());

        // Transfer mode: into the VIP room; an empty or wrong pay password moves nothing.
        click(screen, R.id.zh_btn);
        TestServer.settle();
        // Transfer mode states a pledge range of 50-5000 in its note.
        assertTrue(text(screen, R.id.minimum).contains("质押额度为50-5000usdt"));
        type(screen, R.id.qk_item_money, "200");
        click(screen, R.id.next_btn);
        pay("去转账", "");
        // An empty password is refused before any request, with a toast.
        assertEquals("请输入支付密码！", ShadowToast.getTextOfLatestToast());
        click(screen, R.id.next_btn);
        pay("去转账", "654321");
        assertTrue(said().contains("支付密码验证失败"));
        // The wrong password is refused by the backend, and the platform balance is untouched.
        assertEquals("250", amount(mine.balance(Wallets.PLATFORM)));
        click(screen, R.id.next_btn);
        pay("去转账", "123456");
        assertEquals("50", amount(mine.balance(Wallets.PLATFORM)));
        // 250 − 200 leaves 50 on the platform and 200 in the VIP room.
        assertEquals("200", amount(mine.balance(Wallets.VIP)));
    }

    private static void settleDividends() {
        // Runs the backend's dividend settlement over current pledges, crediting the dividend
        // accounts or, for reinvesting wallets, the pledge.
        TestServer.backend().walletEndpoints.settleDividends();
    }

    @Test
    public void theVipRoomShowsPledgeAndDividendsAndOpensItsPages() throws Exception {
        vipUser();
        settleDividends();
        WalletActivity home = wallet();
        click(home, R.id.dish_btn);
        DishActivity room = next(home, DishActivity.class);
        assertEquals("200", text(room, R.id.djl_nub));
        // One settlement on a 200 pledge gives 0.2 dividend, i.e. 0.1%.
        assertEquals("0.2", text(room, R.id.djlc_nub));
        // Total assets are the pledge plus the dividend: 200 + 0.2.
        assertEquals("200.2", text(room, R.id.asset_all));
        assertEquals("100.1", text(room, R.id.total_hint));
        // The invite-tree icon must lie entirely to the right of the title.
        assertTrue(room.findViewById(R.id.base_right_image).getLeft() >= room.findViewById(R.id.base_title_text).getRight());
        click(room, R.id.day_task_btn);
        assertEquals(DayTaskActivity.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
        click(room, R.id.details_btn);
        DjlXqActivity dividends = next(room, DjlXqActivity.class);
        assertEquals("0.2", text(dividends, R.id.jt_text));
        // The first dividend record is typed as 流量分红.
        assertEquals("流量分红", ((com.sydenex.qukuai.bean.AssetDatilsListBean.DataBean) rows(dividends.getSupportFragmentManager().getFragments().get(0).getView()).get(0)).getIncomeType());
        click(room, R.id.jump_djl);
        DJLAssetActivity pledge = next(room, DJLAssetActivity.class);
        assertEquals("质押资产", text(pledge, R.id.base_title_text));
        // The reinvest switch is hidden on the pledge view of this page.
        assertFalse(pledge.findViewById(R.id.switch_btn).isShown());
        assertEquals("转入VIP室", ((com.sydenex.qukuai.bean.DJLAssetBean.DataBean) rows(pledge.getWindow().getDecorView()).get(0)).getAccessTo());
    }

    @Test
    public void dividendsPayThePledgeItsInviterAndTheInvitersInviterWhoSeeTheirInviteTree() throws Exception {
        Wallets.Wallet first = user();
        // The token is captured right after each sign-in, because the next user() call replaces
        // it.
        String firstToken = SharedPreUtil.getStringUserInfo("Authorization");
        Wallets.Wallet second = user();
        String secondToken = SharedPreUtil.getStringUserInfo("Authorization");
        // second is recommended by first, and third (made next) by second, giving a chain of
        // three.
        TestServer.backend().accounts.user(second.userId).recommender = first.userId;
        Wallets.Wallet third = vipUser();
        TestServer.backend().accounts.user(third.userId).recommender = second.userId;
        settleDividends();
        // The pledger gets 0.2, its inviter 0.02 (a tenth of that), and the inviter's inviter 0.01
        // (a twentieth).
        assertEquals("0.2", amount(third.balance(Wallets.DIVIDEND)));
        assertEquals("0.02", amount(second.balance(Wallets.DIVIDEND)));
        assertEquals("0.01", amount(first.balance(Wallets.DIVIDEND)));

        SharedPreUtil.putString("userInfo", "Authorization", secondToken);
        // Both the token and the pkId are switched, so the screens act as the second user without
        // a new sign-in.
        SharedPreUtil.putInt("userInfo", "pkId", second.userId);
        DjlXqActivity dividends = open(DjlXqActivity.class, new Intent(app, DjlXqActivity.class));
        assertEquals("0.02", text(dividends, R.id.dt_text));
        // second pledges nothing itself, so that field stays at 0 while its invite share shows as
        // 0.02.
        assertEquals("0", text(dividends, R.id.jt_text));

        // The first user's room opens the invite tree: the second user, then the third under it.
        SharedPreUtil.putString("userInfo", "Authorization", firstToken);
        SharedPreUtil.putInt("userInfo", "pkId", first.userId);
        DishActivity room = open(DishActivity.class, new Intent(app, DishActivity.class));
        click(room, R.id.base_right_image);
        InviteWalletActivity invites = next(room, InviteWalletActivity.class);
        // first has one direct invitee (second) and earned 0.01 from its team.
        assertEquals("1", text(invites, R.id.all_invite_nub));
        assertEquals("0.01", text(invites, R.id.team_income_nub));
        assertEquals("0.02", ((com.sydenex.qukuai.bean.InviteWalletBean.DataBean) rows(invites.getWindow().getDecorView()).get(0)).getTeamIncome());
        tapFirstRow(invites.getWindow().getDecorView());
        // Armed before the second level opens, so that screen's first page-2 load is the one
        // refused.
        TestServer.failNext("getMyRecommendList?page=2&", REFUSED);
        InviteWalletDatailsTwoActivity next = next(invites, InviteWalletDatailsTwoActivity.class);
        com.sydenex.qukuai.bean.InviteWalletBean.DataBean row = (com.sydenex.qukuai.bean.InviteWalletBean.DataBean) rows(next.getWindow().getDecorView()).get(0);
        assertEquals(TestServer.backend().accounts.user(third.userId).phone, row.getOutUserPhone());
        retryRefusedPage(next.getWindow().getDecorView(), "getMyRecommendList?page=2&");
        // After the retry the list has nothing more to load and shows its end row.
        assertEquals(R.id.load_more_load_end_view, footer(list(next.getWindow().getDecorView())));
    }

    @Test
    public void theDjlcPageReinvestsAfterThePayPasswordListsEachRecordOnceAndSwitchesToReinvesting() throws Exception {
        Wallets.Wallet mine = vipUser();
        settleDividends();
        DJLAssetActivity page = open(DJLAssetActivity.class, new Intent(app, DJLAssetActivity.class).putExtra("title", "DJLC"));
        // Only the 0.2 dividend can be reinvested.
        assertEquals("0.2", text(page, R.id.can_withdrawal_nub));
        click(page, R.id.next_btn);
        firstEdit().setText("0.5");
        tap("确定");
        // 0.5 is more than the 0.2 available, so it is refused before the password dialog.
        assertEquals("金额超出！请核对数量", ShadowToast.getTextOfLatestToast());
        firstEdit().setText("0.1");
        tap("确定");
        // The amount dialog leads straight to the password dialog, so there is no confirm button
        // to tap.
        pay(null, "123456");
        assertEquals("0.1", amount(mine.balance(Wallets.DIVIDEND)));
        // 0.1 moves from dividend to pledge: 0.2 − 0.1 and 200 + 0.1.
        assertEquals("200.1", amount(mine.balance(Wallets.VIP)));
        // Two records, the dividend and the reinvest, each listed once after the page refreshes.
        assertEquals(2, rows(page.getWindow().getDecorView()).size());

        // With the switch on, the next dividends go into the pledge at once.
        click(page, R.id.switch_btn);
        // The switch sets the wallet's reinvest flag in the ledger.
        assertEquals(1, mine.reInvestment);
        settleDividends();
        assertEquals("0.1", amount(mine.balance(Wallets.DIVIDEND)));
        // The next dividend, 0.1% of 200.1 = 0.2001, goes into the pledge: 200.1 + 0.2001 =
        // 200.3001, while the dividend account stays at 0.1.
        assertEquals("200.3001", amount(mine.balance(Wallets.VIP)));
    }

    private static EditText firstEdit() {
        // The amount field is the first EditText in the latest dialog's tree.
        for (View view : views(dialog().getWindow().getDecorView())) {
            if (view instanceof EditText) {
                return (EditText) view;
            }
        }
        throw new AssertionError("no field");
    }

    @Test
    public void theDjlPageTransfersThePledgeBackLessTheConfiguredRate() throws Exception {
        Wallets.Wallet mine = vipUser();
        DJLAssetActivity page = open(DJLAssetActivity.class, new Intent(app, DJLAssetActivity.class).putExtra("title", "DJL"));
        click(page, R.id.next_btn);
        NewHzActivity transfer = next(page, NewHzActivity.class);
        // The configured rate for moving pledge back to the platform.
        assertEquals("5.0%", text(transfer, R.id.ky_value));
        type(transfer, R.id.input_nubs, "100");
        // 100 − 5% = 95 reaches the platform.
        assertEquals("95.0", text(transfer, R.id.actual_account_text));
        click(transfer, R.id.next_btn);
        pay(null, "123456");
        assertEquals("100", amount(mine.balance(Wallets.VIP)));
        // The platform had 50 left after pledging, plus 95 = 145; the pledge drops from 200 to
        // 100.
        assertEquals("145", amount(mine.balance(Wallets.PLATFORM)));
        assertTrue(transfer.isFinishing());
    }

    @Test
    public void theDjlPagePaysAPhoneNumbersVipRoomAndRefusesAnUnknownPhone() throws Exception {
        Wallets.Wallet other = user();
        Wallets.Wallet mine = vipUser();
        DJLAssetActivity page = open(DJLAssetActivity.class, new Intent(app, DJLAssetActivity.class).putExtra("title", "DJL"));
        click(page, R.id.bb_btn);
        NewFTActivity transfer = next(page, NewFTActivity.class);
        // On this screen the figure shown is the whole 200 pledge available to send.
        assertEquals("200", text(transfer, R.id.ky_value));
        type(transfer, R.id.phone_wallet, "13000000000");
        type(transfer, R.id.input_nubs, "50");
        click(transfer, R.id.next_btn);
        pay(null, "123456");
        // A phone number with no wallet is refused by the backend, and nothing moves.
        assertTrue(said().contains("该手机号未开通钱包"));
        type(transfer, R.id.phone_wallet, TestServer.backend().accounts.user(other.userId).phone);
        Thread.sleep(1000); // the button takes one tap a second
        click(transfer, R.id.next_btn);
        pay(null, "123456");
        assertEquals("150", amount(mine.balance(Wallets.VIP)));
        // The recipient's VIP room gets the full 50 with no rate taken.
        assertEquals("50", amount(other.balance(Wallets.VIP)));
    }

    @Test
    public void theRewardWalletListsTipsReceivedAndGiven() throws Exception {
        Wallets.Wallet author = user();
        int video = TestServer.backend().videos.publish(author.userId).id;
        // The author's token is kept so the test can act as the author after the fan signs in.
        String authorToken = SharedPreUtil.getStringUserInfo("Authorization");
        Wallets.Wallet fan = user();
        receive(fan, "10");
        // The fan has 8 on the platform, enough for one tip of 5 but not two.
        recharge("8");
        assertEquals(0, new JSONObject(reply(WebUrl.dashang, "videoId", "" + video, "djlNum", "5")).getInt("code"));
        // The second tip of 5 against the remaining 3 is refused with code 2.
        assertEquals(2, new JSONObject(reply(WebUrl.dashang, "videoId", "" + video, "djlNum", "5")).getInt("code"));
        ExceptionalWalletActivity given = open(ExceptionalWalletActivity.class, new Intent(app, ExceptionalWalletActivity.class));
        // Fragment 0 lists tips received (none for the fan) and fragment 1 lists tips given.
        assertTrue(rows(given.getSupportFragmentManager().getFragments().get(0).getView()).isEmpty());
        assertEquals("5", ((com.sydenex.common.base.NewWalletFgBean.DataBean) rows(given.getSupportFragmentManager().getFragments().get(1).getView()).get(0)).getDjlNum());

        SharedPreUtil.putString("userInfo", "Authorization", authorToken);
        SharedPreUtil.putInt("userInfo", "pkId", author.userId);
        WalletActivity home = wallet();
        // The author's wallet home shows the 5 received as a tip.
        assertEquals("5", text(home, R.id.lock_ck_nub));
        click(home, R.id.enter_ds);
        ExceptionalWalletActivity received = next(home, ExceptionalWalletActivity.class);
        assertEquals("5", ((com.sydenex.common.base.NewWalletFgBean.DataBean) rows(received.getSupportFragmentManager().getFragments().get(0).getView()).get(0)).getNum());
    }

    @Test
    public void lockDetailsSumTheLockedDjlByKindAndListEachKindsRecords() throws Exception {
        Wallets.Wallet mine = user();
        receive(mine, "200");
        recharge("150");
        // The lock house's purchase, as its endpoint books it.
        wallets.convert(mine, Wallets.PLATFORM, Wallets.LOCKED, new BigDecimal("100"), BigDecimal.ZERO, "锁仓");
        // Two purchases of 100 and 20 move 120 from the platform to the locked account.
        wallets.convert(mine, Wallets.PLATFORM, Wallets.LOCKED, new BigDecimal("20"), BigDecimal.ZERO, "锁仓");
        WalletActivity home = wallet();
        assertEquals("120", text(home, R.id.lock_nubs));
        click(home, R.id.enter_cc);
        LockDatailsActivity sums = next(home, LockDatailsActivity.class);
        com.sydenex.qukuai.bean.LockDatailsBean.DataBean row = (com.sydenex.qukuai.bean.LockDatailsBean.DataBean) rows(sums.getWindow().getDecorView()).get(0);
        // The per-kind sum comes back with six decimals.
        assertEquals("120.000000", row.getNum());
        tapFirstRow(sums.getWindow().getDecorView());
        LockDatialsListActivity list = next(sums, LockDatialsListActivity.class);
        // Tapping a kind's sum lists its two purchase records.
        assertEquals(2, rows(list.getWindow().getDecorView()).size());
    }
}
