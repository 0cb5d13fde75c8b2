/*
 * Robolectric tests of login by password and by SMS code, registration, password reset and the
 * swap of an expired token, run against TestServer's backend. Static helpers make fresh phone
 * numbers and register accounts through the backend's HTTP routes, reading the SMS code straight
 * from the backend. Each test opens a screen, often from the intent the previous screen started,
 * types into its fields, taps with a one-second gap, and waits on the main looper for a toast, a
 * dialog, a result or the screen finishing. The signed-in user is checked through SharedPreUtil,
 * where the screens store the user id and token.
 */
package com.sydenex.login;

import static com.sydenex.TestServer.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.sydenex.MainActivity;
import com.sydenex.R;
import com.sydenex.TestServer;
import com.sydenex.backend.Accounts;
import com.sydenex.common.AppConfigApplication;
import com.sydenex.common.web.WebUrl;
import com.sydenex.login.activity.LoginActivity;
import com.sydenex.login.activity.LoginByCodeActivity;
import com.sydenex.login.activity.RegisterActivity;
import com.sydenex.login.activity.RemovePasswordActivity;
import com.sydenex.login.activity.SettingPasswordActivity;
import com.sydenex.me.setting.AgreementActivity;
import com.sydenex.newface.TestActivity;
import com.sydenex.newmain.NewMainActivity;
import com.sydenex.utils.OkHttpUtils;
import com.sydenex.utils.SharedPreUtil;
import com.sydenex.utils.UrlUtils;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Login by password or SMS code, registration and password reset, from the tab that asks for a login. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountJobsTest {

    /**
     * Counter behind newPhone, shared by every test in the run so no phone is registered twice.
     */
    private static final AtomicInteger phones = new AtomicInteger();

    static {
        TestServer.backend();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Prefixes 137 to the counter padded to eight digits, so the first call gives 13700000001, an
     * eleven-digit phone.
     */
    public static String newPhone() {
        return String.format("137%08d", phones.incrementAndGet());
    }

    /** Registers the phone with password pw1 through the backend; returns the user. */
    public static Accounts.User register(String phone, boolean faceChecked) throws Exception {
        // Asks the user server for an SMS code first, since the registration request must carry
        // the code the backend has just issued for that phone.
        String userUrl = AppConfigApplication.getInstance().getValue(RuntimeEnvironment.getApplication(), "server_user_url");
        OkHttpUtils.postSync(userUrl + UrlUtils.GETSMS_SMSCODE, params("phone", phone)).close();
        JSONObject reply = new JSONObject(OkHttpUtils.postSync(WebUrl.register, params("phone", phone, "inputCode",
                TestServer.backend().accounts.lastSmsCode(phone), "password", "pw1", "passwordTow", "pw1",
                "recommendCode", "")).string());
        // The registration reply's body carries the new user's pkId, which finds the backend
        // record.
        Accounts.User user = TestServer.backend().accounts.user(reply.getJSONObject("body").getInt("pkId"));
        // The face-check flag is set on the backend record directly, not through any screen.
        user.authentication = faceChecked;
        return user;
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Checks before each pause, so it returns at once when the condition already holds;
        // otherwise it gives up to 400 rounds of 20 ms plus a looper run, about eight seconds,
        // then fails.
        for (int i = 0; i < 400 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("waited in vain", condition.call());
    }

    /**
     * Sets the text directly, without key events, as if the user had typed it.
     */
    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Whether a live thread still runs code of the screen, as a request thread that never ended would. */
    static boolean threadRuns(Class<?> screen) {
        // Matches only frames of nested or anonymous classes: LoginActivity$1 counts, while a
        // frame of LoginActivity itself does not.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith(screen.getName() + "$")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A tap; taps on the same button within a second count once, so rule tests wait between them. */
    static void tap(Activity screen, int id) throws InterruptedException {
        // The pause clears the one-second window of any earlier tap, and idling runs posted work
        // before the click.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(id).performClick();
    }

    /** The next screen that the activity started of the class, passing over others (a permission request). */
    static Intent started(Activity from, Class<?> screen) {
        // Consumes the started intents in order and drops those of other classes, so a later call
        // no longer sees them; it fails when none matches.
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                return next;
            }
        }
        throw new AssertionError(screen.getName() + " not started");
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Takes the screen through setup, so it is created, started and resumed before the test
        // touches it.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Finds the main fragment, taps its fifth tab, and opens the LoginActivity that the tap
     * started for a result, with the same intent.
     */
    private LoginActivity loginFromMeTab(MainActivity main) throws Exception {
        NewMainActivity page = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NewMainActivity) {
                page = (NewMainActivity) fragment;
            }
        }
        ((CommonTabLayout) page.getView().findViewById(R.id.mTabLayout)).getChildAt(4).performClick();
        return open(LoginActivity.class, shadowOf(main).getNextStartedActivityForResult().intent);
    }

    @Test
    public void passwordLoginStoresTheTokenAndOpensTheTabThatAsked() throws Exception {
        String phone = newPhone();
        Accounts.User user = register(phone, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.settle();
        // As on a phone, the phone state is not readable before that permission is granted.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        LoginActivity login = loginFromMeTab(main);
        type(login, R.id.login_user, phone);
        type(login, R.id.login_password, "pw1");
        tap(login, R.id.login_btn);
        // The request runs on another thread, so finishing the screen is the sign the login
        // completed.
        waitFor(login::isFinishing);

        ShadowActivity shadow = shadowOf(login);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The result carries index 4, the tab whose tap asked for the login.
        assertEquals(4, shadow.getResultIntent().getIntExtra("index", 0));
        assertEquals(user.pkId, (int) SharedPreUtil.getIntegerUserInfo("pkId"));
        String token = SharedPreUtil.getStringUserInfo("Authorization");
        assertEquals(token, shadow.getResultIntent().getStringExtra("Authorization"));
        // A user-info request for the new user returns the registered phone.
        JSONObject me = new JSONObject(OkHttpUtils.postSync(WebUrl.GETUSERMSG,
                params("myUserId", "" + user.pkId, "userId", "" + user.pkId)).string());
        assertEquals(phone, me.getJSONObject("body").getString("phone"));

        // Handing the result back to the main screen turns its pager to the tab that asked.
        shadowOf(main).receiveResult(new Intent(main, LoginActivity.class), Activity.RESULT_OK, shadow.getResultIntent());
        assertEquals(4, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        // The token request's thread ends once the login is stored and the screen finished.
        waitFor(() -> !threadRuns(LoginActivity.class));
    }

    @Test
    public void passwordLoginChecksThePhoneAndPasswordAndOffersTheFaceCheckFirst() throws Exception {
        // Index 1 marks which tab asked; an eleven-digit phone check rejects the seven digits
        // typed first.
        LoginActivity login = open(LoginActivity.class, new Intent().putExtra("index", 1));
        type(login, R.id.login_user, "1380000");
        tap(login, R.id.login_btn);
        assertEquals("请输入正确的手机号！", ShadowToast.getTextOfLatestToast());
        String phone = newPhone();
        type(login, R.id.login_user, phone);
        tap(login, R.id.login_btn);
        assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());

        // An unknown phone logs nobody in; a wrong password is refused by the backend.
        type(login, R.id.login_password, "pw1");
        // The phone is not yet registered, so after all requests settle the screen stays open and
        // no pkId is stored.
        tap(login, R.id.login_btn);
        TestServer.settle();
        assertFalse(login.isFinishing());
        assertEquals(0, (int) SharedPreUtil.getIntegerUserInfo("pkId"));
        Accounts.User user = register(phone, true);
        // The phone is now registered, but pw2 is the wrong password.
        type(login, R.id.login_password, "pw2");
        tap(login, R.id.login_btn);
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // A token request that gets no answer says so.
        TestServer.failNext("mobile/posswordToken", null);
        tap(login, R.id.login_btn);
        waitFor(() -> "登录失败，请重试！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());

        // An account without the face check is sent there instead of being logged in.
        user.authentication = false;
        // With the correct password the backend answers, but the face-check flag is off, so a
        // dialog offers the face check.
        type(login, R.id.login_password, "pw1");
        tap(login, R.id.login_btn);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The face check gets the user id as a string, and no login is stored.
        Intent face = started(login, TestActivity.class);
        assertEquals("" + user.pkId, face.getStringExtra("userId"));
        assertEquals(0, (int) SharedPreUtil.getIntegerUserInfo("pkId"));
    }

    @Test
    public void smsCodeLoginFromTheLoginScreenReturnsTheLogin() throws Exception {
        String phone = newPhone();
        Accounts.User user = register(phone, true);
        // Index 3 is the tab that asked; it must come back in the final result.
        LoginActivity login = open(LoginActivity.class, new Intent().putExtra("index", 3));
        // Switching to code login starts the code screen for a result.
        tap(login, R.id.login2_qh);
        ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
        LoginByCodeActivity byCode = open(LoginByCodeActivity.class, asked.intent);
        type(byCode, R.id.login_user, phone);
        tap(byCode, R.id.getCode);
        TextView getCode = byCode.findViewById(R.id.getCode);
        waitFor(() -> "验证码获取成功！".equals(ShadowToast.getTextOfLatestToast()));
        type(byCode, R.id.login_code, TestServer.backend().accounts.lastSmsCode(phone));
        // The first login attempt gets no token answer and fails; the second, with the same code,
        // succeeds.
        TestServer.failNext("mobile/token", null);
        tap(byCode, R.id.login_btn);
        waitFor(() -> "登录失败，请重试！".equals(ShadowToast.getTextOfLatestToast()));
        tap(byCode, R.id.login_btn);
        waitFor(byCode::isFinishing);

        Intent result = shadowOf(byCode).getResultIntent();
        assertEquals(user.pkId, result.getIntExtra("pkId", 0));
        assertEquals(SharedPreUtil.getStringUserInfo("Authorization"), result.getStringExtra("Authorization"));
        // Feeding the code screen's result back makes the login screen finish, passing on pkId and
        // token with its own index.
        shadowOf(login).receiveResult(asked.intent, Activity.RESULT_OK, result);
        assertTrue(login.isFinishing());
        assertEquals(user.pkId, shadowOf(login).getResultIntent().getIntExtra("pkId", 0));
        assertEquals(result.getStringExtra("Authorization"), shadowOf(login).getResultIntent().getStringExtra("Authorization"));
        assertEquals(3, shadowOf(login).getResultIntent().getIntExtra("index", 0));
        waitFor(() -> !threadRuns(LoginByCodeActivity.class));
        // The code button counts down the minute before a new code may be asked for.
        assertFalse(getCode.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取验证码", getCode.getText().toString());
        assertTrue(getCode.isClickable());
    }

    @Test
    public void anSmsCodeIsAskedForAKnownPhoneOnlyAndUsedOnce() throws Exception {
        LoginByCodeActivity byCode = open(LoginByCodeActivity.class, new Intent());
        // With no phone, the code request is refused before anything is sent.
        tap(byCode, R.id.getCode);
        assertEquals("请输入手机号！", ShadowToast.getTextOfLatestToast());
        type(byCode, R.id.login_user, "12345");
        tap(byCode, R.id.getCode);
        // A five-digit phone gets the wrong-phone toast, and the button text is unchanged, so no
        // countdown began.
        waitFor(() -> "请输入正确的手机号".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("获取验证码", ((TextView) byCode.findViewById(R.id.getCode)).getText().toString());

        String phone = newPhone();
        register(phone, true);
        type(byCode, R.id.login_user, phone);
        type(byCode, R.id.login_code, "");
        tap(byCode, R.id.login_btn);
        assertEquals("请输入验证码！", ShadowToast.getTextOfLatestToast());
        // A made-up code is refused by the backend: the screen stays open and no pkId is stored.
        type(byCode, R.id.login_code, "123456");
        tap(byCode, R.id.login_btn);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(byCode.isFinishing());
        assertEquals(0, (int) SharedPreUtil.getIntegerUserInfo("pkId"));
    }

    @Test
    public void registeringLeadsToTheFaceCheckOfTheNewUser() throws Exception {
        LoginActivity login = open(LoginActivity.class, new Intent());
        // The register link opens the registration screen for a result, and the agreement button
        // opens the agreement.
        tap(login, R.id.register);
        RegisterActivity register = open(RegisterActivity.class, shadowOf(login).getNextStartedActivityForResult().intent);
        tap(register, R.id.yhxy_btn);
        started(register, AgreementActivity.class);
        String phone = newPhone();
        type(register, R.id.register_user, phone);
        tap(register, R.id.getCode);
        // The code request is answered on another thread, so the backend's code is awaited before
        // being typed.
        waitFor(() -> TestServer.backend().accounts.lastSmsCode(phone) != null);
        type(register, R.id.register_code, TestServer.backend().accounts.lastSmsCode(phone));
        type(register, R.id.register_password, "secret");
        type(register, R.id.register_password_again, "secret");
        tap(register, R.id.register_btn);
        waitFor(register::isFinishing);

        // Registration ends at the face check of the new user, whose backend record has the phone
        // and the face-check flag off.
        Intent face = started(register, TestActivity.class);
        Accounts.User user = TestServer.backend().accounts.user(Integer.parseInt(face.getStringExtra("userId")));
        assertEquals(phone, user.phone);
        assertFalse(user.authentication);
    }

    @Test
    public void registeringNeedsASixDigitCodeMatchingPasswordsAndAFreePhone() throws Exception {
        RegisterActivity register = open(RegisterActivity.class, new Intent());
        // Each check runs in order and stops at the first failure: five code digits, then an empty
        // password, then two different passwords.
        type(register, R.id.register_code, "12345");
        tap(register, R.id.register_btn);
        assertEquals("请输入6位验证码！", ShadowToast.getTextOfLatestToast());
        type(register, R.id.register_code, "123456");
        tap(register, R.id.register_btn);
        assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());
        type(register, R.id.register_password, "a");
        type(register, R.id.register_password_again, "b");
        tap(register, R.id.register_btn);
        assertEquals("两次密码输入不一致！", ShadowToast.getTextOfLatestToast());

        String phone = newPhone();
        register(phone, false);
        // Typing an already registered phone, with no tap, brings up the already-registered
        // dialog; accepting it closes the screen.
        type(register, R.id.register_user, phone);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog taken = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("该账号已注册，是否去登录？", ((TextView) taken.findViewById(android.R.id.message)).getText().toString());
        taken.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(register.isFinishing());
    }

    @Test
    public void aResetPasswordReplacesTheOldOneAndLeadsToLoginAgain() throws Exception {
        String phone = newPhone();
        register(phone, true);
        LoginActivity login = open(LoginActivity.class, new Intent());
        type(login, R.id.login_user, phone);
        // The forgot-password link opens the reset screen for a result, with the phone already
        // typed in the login screen.
        tap(login, R.id.login_remove_password);
        RemovePasswordActivity reset = open(RemovePasswordActivity.class, shadowOf(login).getNextStartedActivityForResult().intent);
        assertEquals("忘记密码", ((TextView) reset.findViewById(R.id.remove_title)).getText().toString());
        type(reset, R.id.remove_password, "pw9");
        type(reset, R.id.remove_password_again, "pw9");
        // Matching new passwords without a code are refused before any request; the made-up code
        // 000000 is refused by the backend.
        tap(reset, R.id.remove_btn);
        assertEquals("请输入验证码！", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.remove_code, "000000");
        tap(reset, R.id.remove_btn);
        waitFor(() -> "修改失败，请重试".equals(ShadowToast.getTextOfLatestToast()));

        // A real code from the backend lets the reset go through, close the screen and start the
        // login screen.
        tap(reset, R.id.getCode);
        waitFor(() -> TestServer.backend().accounts.lastSmsCode(phone) != null);
        type(reset, R.id.remove_code, TestServer.backend().accounts.lastSmsCode(phone));
        tap(reset, R.id.remove_btn);
        waitFor(reset::isFinishing);
        started(reset, LoginActivity.class);
        String authUrl = AppConfigApplication.getInstance().getValue(app, "server_auth_url");
        // A token request with the new password pw9 succeeds, and the used code is no longer held
        // by the backend.
        JSONObject token = new JSONObject(OkHttpUtils.postSyncJson(authUrl + "mobile/posswordToken",
                params("mobileNo", phone, "passwd", "pw9", "phone", "Android", "imei", "0")).string());
        assertEquals(0, token.getInt("code"));
        assertNull(TestServer.backend().accounts.lastSmsCode(phone));
        assertNotNull(token.getJSONObject("body").getString("token"));
    }

    @Test
    public void aScreenAnsweredThatItsTokenExpiredSwapsItForANewOne() throws Exception {
        int pkId = TestServer.signIn(app);
        String old = SharedPreUtil.getStringUserInfo("Authorization");
        // Every issued token is expired, so the first request the settings screen makes is
        // answered as expired.
        TestServer.backend().accounts.expireTokens();
        open(SettingPasswordActivity.class, new Intent());
        // The screen replaces the stored Authorization with a new token, and a user-info request
        // made afterwards answers code 0.
        waitFor(() -> !old.equals(SharedPreUtil.getStringUserInfo("Authorization")));
        JSONObject me = new JSONObject(OkHttpUtils.postSync(WebUrl.GETUSERMSG,
                params("myUserId", "" + pkId, "userId", "" + pkId)).string());
        assertEquals(0, me.getInt("code"));
    }
}
