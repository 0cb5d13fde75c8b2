/*
 * Covers the messages tab of MainActivity and the screens it leads to: recent conversations,
 * contacts, friend search with friend requests, the message list and system messages, and the
 * helper's notices. Conversations are seeded by setting a NimUIKit account for a moment, sending
 * through MessageStore, and clearing it again, so the screens must log in to IM on their own.
 * waitFor alternates 20 ms of real sleep with 20 ms of looper time, at most 750 times, which is 15
 * s; tasksDone waits until the AsyncTask pool is idle and then drains the looper. texts and
 * editText walk view trees to read visible text and find an input, and search and request drive
 * the search screen and its add dialog. useLogin swaps the stored pkId and token so one test can
 * act as two users; each token is read right after its signIn, because the next signIn replaces
 * it.
 */
package com.sydenex.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.sydenex.MainActivity;
import com.sydenex.R;
import com.sydenex.TestServer;
import com.sydenex.backend.Accounts;
import com.sydenex.backend.Follows;
import com.sydenex.fragment.NewsFragment;
import com.sydenex.login.AccountJobsTest;
import com.sydenex.login.activity.LoginActivity;
import com.sydenex.me.FuyHelperActivity;
import com.sydenex.utils.SharedPreUtil;
import com.sydenex.video.AuthorActivity;
import com.sydenex.qukuai.AirdropTest;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.contact.ContactsFragment;
import com.netease.nim.uikit.business.recent.RecentContactsFragment;
import com.netease.nim.uikit.business.session.MessageStore;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The messages tab and the screens it opens: conversations, friends, search and requests, notices. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MessagesTest {

    static {
        // Loads the backend once per class, before any screen asks it for data.
        TestServer.backend();
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Tests set follows here directly to make fans and friends.
     */
    private final Follows follows = TestServer.backend().follows;

    /** Runs the main looper until done, while request tasks run on their own threads. */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        // The sleep lets request threads run, and the looper step then delivers their results to
        // the main thread.
        for (int i = 0; i < 750 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.call());
    }

    /** Waits until the request tasks have ended and their results are handled. */
    private static void tasksDone() throws Exception {
        // AsyncTask's shared pool is a ThreadPoolExecutor, which is what lets the test read its
        // active count and its queue.
        final ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Done only when no task is running and none is waiting.
        waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        // Results a task has posted to the main thread only arrive once the looper runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Collects text depth first, adding each TextView's text followed by a newline, so a group
     * holding the texts A and B gives "A\nB\n". TextView subclasses such as EditText and Button
     * count as text and are not searched inside.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    private static EditText editText(View view) {
        // Children are searched before the view itself, so the first EditText in child order wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        // Returns null when the view tree holds no EditText.
        return view instanceof EditText ? (EditText) view : null;
    }

    private static NewsFragment newsTab(MainActivity activity) {
        NewsFragment fragment = AirdropTest.find(activity.getSupportFragmentManager(), NewsFragment.class);
        if (fragment != null) {
            return fragment;
        }
        // Fails the test outright instead of returning null.
        throw new AssertionError("no messages tab");
    }

    private static SearchFriendActivity search(String text) throws Exception {
        final SearchFriendActivity screen = Robolectric.buildActivity(SearchFriendActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.search)).setText(text);
        screen.findViewById(R.id.search_img).performClick();
        final RecyclerView rows = screen.findViewById(R.id.search_friend_rv);
        // Waits for attached child views as well as adapter items, because callers read
        // rows.getChildAt(0).
        waitFor(() -> rows.getAdapter().getItemCount() > 0 && rows.getChildCount() > 0);
        return screen;
    }

    /** Sends a friend request from the first row of the search; returns its button. */
    private static View request(SearchFriendActivity screen, String message) throws Exception {
        RecyclerView rows = screen.findViewById(R.id.search_friend_rv);
        // Uses the first row, so the search must have put the wanted user there.
        final View add = rows.getChildAt(0).findViewById(R.id.add_btn);
        add.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's message field is found by walking its window's views.
        editText(dialog.getWindow().getDecorView()).setText(message);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The count is taken after the dialog is confirmed, and the wait then ends when the button
        // is disabled or any new toast appears, so both an accepted and a rejected request end it.
        final int toasts = ShadowToast.shownToastCount();
        waitFor(() -> !add.isClickable() || ShadowToast.shownToastCount() > toasts);
        return add;
    }

    private void useLogin(int pkId, String token) {
        // Writes the same pkId and Authorization keys in the userInfo store that the tests read
        // back through SharedPreUtil.
        SharedPreUtil.putInt("userInfo", "pkId", pkId);
        SharedPreUtil.putString("userInfo", "Authorization", token);
    }

    @Test
    public void theMessagesTabLogsInToImWithTheStoredAccountAndShowsItsConversationsAndButtons() throws Exception {
        Accounts.User me = TestServer.backend().accounts.user(TestServer.signIn(app));
        SharedPreUtil.putString("userInfo", "accid", me.accId);
        // Stores the IM account and token, so the tab can log in to IM with them.
        SharedPreUtil.putString("userInfo", "yunxinToken", me.yunXinToken);
        NimUIKit.setAccount(me.accId);
        MessageStore.send(app, "yx0", "晚上见"); // no user has it, so the row shows the account
        // Cleared again, so the IM login checked below must come from the tab itself.
        NimUIKit.setAccount(null);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the tab's startup requests and IM login finish.
        TestServer.settle();
        NewsFragment news = newsTab(activity);
        // The tab stores the account it logged in with under yxLoginInfo.
        assertEquals(me.accId, SharedPreUtil.getString("yxLoginInfo", "account", ""));
        assertEquals(me.accId, NimUIKit.getAccount());
        Fragment recent = news.getChildFragmentManager().findFragmentById(R.id.recent_contacts_fragment);
        assertTrue(recent instanceof RecentContactsFragment);
        ListView list = (ListView) ((ViewGroup) recent.getView()).getChildAt(0);
        // A row reads name, newline, message text.
        assertEquals("yx0\n晚上见", list.getAdapter().getItem(0));

        // Each of the tab's three buttons starts its own screen.
        news.getView().findViewById(R.id.friend).performClick();
        assertEquals(FriendActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        news.getView().findViewById(R.id.newsInfo).performClick();
        assertEquals(NewsListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        news.getView().findViewById(R.id.live_history).performClick();
        assertEquals(FuyHelperActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLoginThroughTheLoginScreenShowsTheConversationsUnderTheOtherUsersNamesInTheSameRun() throws Exception {
        Accounts.User other = AccountJobsTest.register(AccountJobsTest.newPhone(), true);
        String phone = AccountJobsTest.newPhone();
        // The user owning this phone sends the message, but nobody is signed in when MainActivity
        // starts.
        NimUIKit.setAccount(AccountJobsTest.register(phone, true).accId);
        MessageStore.send(app, other.accId, "晚上见");
        NimUIKit.setAccount(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.settle();
        NewsFragment news = newsTab(activity);
        // With no stored login the tab shows no conversation list.
        assertNull(news.getChildFragmentManager().findFragmentById(R.id.recent_contacts_fragment));

        ((CommonTabLayout) activity.findViewById(R.id.mTabLayout)).getChildAt(4).performClick();
        // The login screen is built from the Intent that the tab's click started for a result.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) login.findViewById(R.id.login_user)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password)).setText("pw1");
        // Signs in with the stored phone and the password that register set up.
        login.findViewById(R.id.login_btn).performClick();
        // The conversation list appears in the same MainActivity after the login, without a
        // restart.
        waitFor(() -> news.getChildFragmentManager().findFragmentById(R.id.recent_contacts_fragment) != null);
        Fragment recent = news.getChildFragmentManager().findFragmentById(R.id.recent_contacts_fragment);
        // This time the sender is a known user, so the row shows their name rather than their
        // account.
        waitFor(() -> (other.name + "\n晚上见").equals(((ListView) ((ViewGroup) recent.getView()).getChildAt(0)).getAdapter().getItem(0)));
    }

    @Test
    public void contactsAskTheServerForTheFriendsAndShowTheImContacts() throws Exception {
        int fan = TestServer.signIn(app);
        int friend = TestServer.signIn(app);
        int me = TestServer.signIn(app);
        // Me and friend follow each other, while fan only follows me.
        follows.toggle(me, friend);
        follows.toggle(friend, me);
        follows.toggle(fan, me);
        // The IM account is set while the screen loads and then cleared.
        NimUIKit.setAccount(TestServer.backend().accounts.user(me).accId);
        FriendActivity screen = Robolectric.buildActivity(FriendActivity.class).setup().get();
        TestServer.settle();
        NimUIKit.setAccount(null);

        Fragment contacts = screen.getSupportFragmentManager().findFragmentById(R.id.contact_fragment);
        assertTrue(contacts instanceof ContactsFragment);
        ListView list = (ListView) ((ViewGroup) contacts.getView()).getChildAt(0);
        // Only the mutual friend is listed, not the fan.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(TestServer.backend().accounts.user(friend).name, list.getAdapter().getItem(0));
        // The server's friend reply is read from the first log entry under the friends tag.
        String reply = ShadowLog.getLogsForTag("friends").get(0).msg;
        // The comma after the id stops a longer id from matching; for example pkId 1 would
        // otherwise be found inside "pkId":12.
        assertTrue(reply, reply.contains("\"pkId\":" + friend + ","));
        assertFalse(reply, reply.contains("\"pkId\":" + fan + ","));
        screen.findViewById(R.id.searchFriend).performClick();
        assertEquals(SearchFriendActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aUserFoundBySearchOpensTheirProfileAndTwoRequestsMakeFriends() throws Exception {
        int other = TestServer.signIn(app);
        String otherToken = SharedPreUtil.getStringUserInfo("Authorization");
        String otherName = TestServer.backend().accounts.user(other).name;
        int me = TestServer.signIn(app);
        // The tokens are read after each signIn, since the next signIn replaces the stored one.
        String myToken = SharedPreUtil.getStringUserInfo("Authorization");

        SearchFriendActivity screen = search(otherName);
        RecyclerView rows = screen.findViewById(R.id.search_friend_rv);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals(otherName, ((TextView) rows.getChildAt(0).findViewById(R.id.author_name)).getText().toString());
        // A tap on the user's head opens their author page.
        rows.getChildAt(0).findViewById(R.id.user_head).performClick();
        Intent profile = shadowOf(screen).getNextStartedActivity();
        assertEquals(AuthorActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(String.valueOf(other), profile.getStringExtra("pkId"));

        View add = request(screen, "我是同事");
        assertEquals("发送成功！", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isClickable());
        // A single request does not make friends; the button is only disabled.
        assertFalse(follows.friends(me, other));

        // The other user is told and asks back: now each follows the other.
        useLogin(other, otherToken);
        // Acting as the other user, searching for me and asking back makes the two users friends.
        assertFalse(request(search(TestServer.backend().accounts.user(me).name), "好的").isClickable());
        assertTrue(follows.friends(me, other));
        // Back as me, the helper's notices show that the request was accepted.
        useLogin(me, myToken);
        FuyHelperActivity notices = Robolectric.buildActivity(FuyHelperActivity.class).setup().get();
        TestServer.settle();
        assertTrue(texts(notices.findViewById(R.id.myRecycleView)).contains("通过了你的好友请求"));
    }

    @Test
    public void searchFindsOthersByNameOrNumberButNeverOneself() throws Exception {
        int other = TestServer.signIn(app);
        int me = TestServer.signIn(app);
        // The tests take a user's number to be 10000000 plus the pkId; pkId 42, for example, would
        // give 10000042.
        RecyclerView rows = search(String.valueOf(10000000 + other)).findViewById(R.id.search_friend_rv);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals(TestServer.backend().accounts.user(other).name,
                ((TextView) rows.getChildAt(0).findViewById(R.id.author_name)).getText().toString());

        SearchFriendActivity self = Robolectric.buildActivity(SearchFriendActivity.class).setup().get();
        ((EditText) self.findViewById(R.id.search)).setText(TestServer.backend().accounts.user(me).name);
        self.findViewById(R.id.search_img).performClick();
        // tasksDone replaces the search helper here, because that helper waits for at least one
        // row and would time out on an empty result.
        tasksDone();
        assertEquals(0, ((RecyclerView) self.findViewById(R.id.search_friend_rv)).getAdapter().getItemCount());
    }

    @Test
    public void aNewSearchAfterARequestShowsTheNextUsersAddButtonAsItWas() throws Exception {
        int asked = TestServer.signIn(app);
        int next = TestServer.signIn(app);
        // The third signIn makes the user who searches, so asked and next are other users.
        TestServer.signIn(app);
        SearchFriendActivity screen = search(String.valueOf(10000000 + asked));
        // After a request, the add button's background is a plain ColorDrawable.
        assertTrue(request(screen, "你好").getBackground() instanceof ColorDrawable);

        ((EditText) screen.findViewById(R.id.search)).setText(String.valueOf(10000000 + next));
        screen.findViewById(R.id.search_img).performClick();
        RecyclerView rows = screen.findViewById(R.id.search_friend_rv);
        String name = TestServer.backend().accounts.user(next).name;
        // The row view is reused, so the test waits until it shows the next user's name.
        waitFor(() -> name.equals(((TextView) rows.getChildAt(0).findViewById(R.id.author_name)).getText().toString()));
        // The reused row's add button must lose the background set by the earlier request.
        assertFalse(rows.getChildAt(0).findViewById(R.id.add_btn).getBackground() instanceof ColorDrawable);
    }

    @Test
    public void aRequestToAFriendIsRefusedAndTheButtonStays() throws Exception {
        int friend = TestServer.signIn(app);
        int me = TestServer.signIn(app);
        follows.toggle(me, friend);
        follows.toggle(friend, me);
        SearchFriendActivity screen = search(TestServer.backend().accounts.user(friend).name);
        int toasts = ShadowToast.shownToastCount();
        RecyclerView rows = screen.findViewById(R.id.search_friend_rv);
        // The request to someone who is already a friend is confirmed without a message.
        rows.getChildAt(0).findViewById(R.id.add_btn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        tasksDone();
        // After the refusal the button stays clickable, and no toast is shown.
        assertTrue(rows.getChildAt(0).findViewById(R.id.add_btn).isClickable());
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void theMessageListOpensTheSystemMessages() throws Exception {
        int me = TestServer.signIn(app);
        // Seeds one system notice for me.
        TestServer.backend().messages.notice(me, "欢迎来到5G视代");
        NewsListActivity list = Robolectric.buildActivity(NewsListActivity.class).setup().get();
        list.findViewById(R.id.xitongRl).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(SystemMessageActivity.class.getName(), open.getComponent().getClassName());

        // Built from the Intent the row's click started.
        SystemMessageActivity system = Robolectric.buildActivity(SystemMessageActivity.class, open).setup().get();
        TestServer.settle();
        assertEquals("系统消息", ((TextView) system.findViewById(R.id.base_title_text)).getText().toString());
        assertTrue(texts(system.findViewById(R.id.myRecycleView)).contains("欢迎来到5G视代"));
    }

    @Test
    public void theHelperShowsTheNewestNoticesTenAtATimeUntilTheLastPage() throws Exception {
        int me = TestServer.signIn(app);
        // Twelve notices, 通知1 to 通知12, in that order.
        for (int i = 1; i <= 12; i++) {
            TestServer.backend().messages.notice(me, "通知" + i);
        }
        FuyHelperActivity helper = Robolectric.buildActivity(FuyHelperActivity.class).setup().get();
        TestServer.settle();
        RecyclerView rows = helper.findViewById(R.id.myRecycleView);
        // Newest first, so the top row holds the last notice.
        assertEquals("通知12", ((TextView) rows.getChildAt(0).findViewById(R.id.item_helper_content)).getText().toString());
        // The first page holds 10 notices, and the item count has one more row than that.
        assertEquals(10 + 1, rows.getAdapter().getItemCount());

        // Scrolling to position 10, the extra row, loads the next page: 12 notices plus that row.
        rows.scrollToPosition(10);
        shadowOf(Looper.getMainLooper()).idle();
        TestServer.settle();
        assertEquals(12 + 1, rows.getAdapter().getItemCount());
        // A scroll to the end once no notices remain loads nothing, and the count stays at 13.
        rows.scrollToPosition(12);
        shadowOf(Looper.getMainLooper()).idle();
        TestServer.settle();
        assertEquals(12 + 1, rows.getAdapter().getItemCount());
    }

    @Test
    public void theImListAndFriendRequestScreensOpen() {
        // These screens only need to build and show.
        assertTrue(Robolectric.buildActivity(ImListActivity.class).setup().get().getWindow().getDecorView().isShown());
        GetUserRequestActivity requests = Robolectric.buildActivity(GetUserRequestActivity.class).setup().get();
        // The request screen shows its friend request heading.
        assertTrue(texts(requests.findViewById(R.id.base_content)).contains("好友请求"));
    }
}
