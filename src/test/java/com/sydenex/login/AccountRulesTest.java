/*
 * Checks the account rules end to end: registration, password and SMS login, token refresh and
 * logout on an unknown token. Each test makes fresh phone numbers and sends requests through the
 * app's HttpAsyncTask, OkHttpUtils and the token endpoints, then reads SMS codes and token state
 * straight from Backend.current(). The helpers chain: register calls smsCode, which sends the SMS
 * request and then reads back the code the backend issued, so every register call also costs one
 * SMS request. Tokens pass between steps only through the userInfo shared preferences, which setUp
 * initialises before each test. The last two tests poll the main looper for callbacks and dialogs
 * posted from request threads.
 */
package com.sydenex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static com.sydenex.TestServer.params;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.sydenex.TestServer;
import com.sydenex.backend.Backend;
import com.sydenex.common.AppConfigApplication;
import com.sydenex.common.base.ResultBase;
import com.sydenex.common.task.HttpAsyncTask;
import com.sydenex.common.web.OnResultCallBack;
import com.sydenex.common.web.WebUrl;
import com.sydenex.login.activity.LoginActivity;
import com.sydenex.utils.CommonUtils;
import com.sydenex.utils.OkHttpUtils;
import com.sydenex.utils.SharedPreUtil;
import com.sydenex.utils.UrlUtils;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The account rules that the backend computes and the app relies on, through the app's own
 * request classes against the backend stand-in on this machine (the sydenex.server setting).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    /**
     * Shared by all tests in the class, so no two newPhone calls in one run return the same number
     * and registrations in different tests never collide on a phone.
     */
    private static final AtomicInteger phones = new AtomicInteger();

    private Application app;

    static {
        // Calls TestServer.backend() once when the class loads, before any test or setUp runs, so
        // the request helpers have a server to reach.
        TestServer.backend();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Must run before any helper reads or writes the userInfo preferences, where the
        // Authorization token and pkId are kept.
        SharedPreUtil.init(app);
    }

    private static String newPhone() {
        // Builds 139 followed by the counter zero-padded to eight digits; the third call gives
        // 13900000003, eleven digits while the counter stays below 100000000.
        return String.format("139%08d", phones.incrementAndGet());
    }

    /** An HttpAsyncTask request as the screens make it, waited for. */
    private static ResultBase task(Map config, Map<String, String> params) throws Exception {
        // Blocks the test thread for up to ten seconds on the AsyncTask's result; a slower reply
        // fails the test with a TimeoutException rather than hanging.
        return new HttpAsyncTask(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()))
                .execute(config, params).get(10, TimeUnit.SECONDS);
    }

    private JSONObject post(String url, Map<String, String> params) throws Exception {
        // Posts synchronously and parses the whole reply body as one JSON object, so a reply that
        // is not JSON throws JSONException.
        return new JSONObject(OkHttpUtils.postSync(url, params).string());
    }

    /** A token request as LoginActivity and LoginByCodeActivity send it. */
    private JSONObject token(String path, Map<String, String> params) throws Exception {
        // The token endpoints sit under the server_auth_url config value rather than WebUrl, and
        // the params go through postSyncJson, unlike post, which uses postSync.
        String url = AppConfigApplication.getInstance().getValue(app, "server_auth_url") + path;
        return new JSONObject(OkHttpUtils.postSyncJson(url, params).string());
    }

    private String smsCode(String phone) throws Exception {
        // The send must answer code "0" before lastSmsCode is read, so the code read back is the
        // one just issued for this phone.
        assertEquals("0", task(CommonUtils.getUserPostMap(UrlUtils.GETSMS_SMSCODE), params("phone", phone)).getCode());
        return Backend.current().accounts.lastSmsCode(phone);
    }

    private String register(String phone) throws Exception {
        // smsCode runs while the params map is built, so its SMS request goes out before the
        // register request; both password fields carry the same value.
        JSONObject reply = post(WebUrl.register, params("phone", phone, "inputCode", smsCode(phone),
                "password", "pw1", "passwordTow", "pw1", "recommendCode", ""));
        assertEquals(0, reply.getInt("code"));
        return reply.getJSONObject("body").getString("pkId");
    }

    @Test
    public void registrationNeedsTheSmsCodeSentAndAFreePhone() throws Exception {
        String phone = newPhone();
        smsCode(phone);
        // A code the backend never issued must be refused with code 1 even though an SMS was just
        // sent to this phone.
        JSONObject wrongCode = post(WebUrl.register, params("phone", phone, "inputCode", "000000x",
                "password", "pw1", "passwordTow", "pw1", "recommendCode", ""));
        assertEquals(1, wrongCode.getInt("code"));
        assertEquals("验证码错误", wrongCode.getString("msg"));

        String pkId = register(phone);
        JSONObject exists = post(WebUrl.isExistPhoneAndPassword, params("phone", phone)).getJSONObject("body");
        assertTrue(exists.getBoolean("exist"));
        assertEquals(pkId, exists.getString("userId"));
        // The code here is fresh and valid, so the refusal can only come from the phone already
        // being registered.
        JSONObject again = post(WebUrl.register, params("phone", phone, "inputCode", smsCode(phone),
                "password", "pw1", "passwordTow", "pw1", "recommendCode", ""));
        assertEquals("该手机号已注册", again.getString("msg"));
    }

    @Test
    public void loginNeedsAKnownPhoneAndItsPasswordOrSmsCode() throws Exception {
        String phone = newPhone();
        String pkId = register(phone);
        // One mutable map is changed step by step: the wrong password first, then an unknown
        // phone, then the right pair.
        Map<String, String> login = params("mobileNo", phone, "passwd", "pw2", "phone", "Android", "imei", "0");
        assertEquals("密码错误", token("mobile/posswordToken", login).getString("msg"));
        login.put("mobileNo", newPhone());
        assertEquals("该手机号未注册", token("mobile/posswordToken", login).getString("msg"));
        login.put("mobileNo", phone);
        login.put("passwd", "pw1");
        JSONObject byPassword = token("mobile/posswordToken", login);
        assertEquals(pkId, byPassword.getJSONObject("body").getString("userId"));

        Map<String, String> byCode = params("mobileNo", phone, "code", "1", "phone", "Android", "imei", "0");
        assertEquals("验证码错误", token("mobile/token", byCode).getString("msg"));
        byCode.put("code", smsCode(phone));
        assertEquals(0, token("mobile/token", byCode).getInt("code"));
        // The code is used up, and the newer login ends the older one's token.
        assertEquals("验证码错误", token("mobile/token", byCode).getString("msg"));
        // The password login's token is stored where the app's requests read it; because the later
        // SMS login replaced it, GETUSERMSG must answer 401.
        SharedPreUtil.putString("userInfo", "Authorization", byPassword.getJSONObject("body").getString("token"));
        assertEquals(401, post(WebUrl.GETUSERMSG, params("myUserId", pkId, "userId", pkId)).getInt("code"));
    }

    @Test
    public void anExpiredTokenIsRefreshedAndTheTaskRepeated() throws Exception {
        String phone = newPhone();
        String pkId = register(phone);
        String token = token("mobile/posswordToken", params("mobileNo", phone, "passwd", "pw1", "phone", "Android",
                "imei", "0")).getJSONObject("body").getString("token");
        SharedPreUtil.putString("userInfo", "Authorization", token);
        // Makes the stored token stale on the server, so the next task has to refresh it before
        // the user info request can succeed.
        Backend.current().accounts.expireTokens();

        ResultBase info = task(CommonUtils.getUserPostMap(UrlUtils.USERINFO_GETUSERINFO), params("myUserId", pkId, "userId", pkId));
        assertEquals("0", info.getCode());
        assertEquals(phone, new JSONObject(info.getBody()).getString("phone"));
        // A changed token in userInfo shows the refreshed token was written back, and the phone in
        // the body shows the request was repeated with it.
        assertNotEquals(token, SharedPreUtil.getStringUserInfo("Authorization"));
    }

    @Test
    public void anUnknownTokenLogsTheAppOut() throws Exception {
        SharedPreUtil.putString("userInfo", "Authorization", "unknown");
        // A nonzero pkId next to the unknown token lets the test see the logout reset it to 0.
        SharedPreUtil.putInt("userInfo", "pkId", 7);
        final Map<String, Object> reply = new TreeMap<>();
        // Uses the third-party OkHttpUtils directly with OnResultCallBack, so this half checks the
        // logout done by the callback, not by HttpAsyncTask.
        com.zhy.http.okhttp.OkHttpUtils.post().url(WebUrl.GETUSERMSG)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addParams("myUserId", "7").addParams("userId", "7").build()
                .execute(new OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean success, String response) {
                        reply.put("success", success);
                    }
                });
        // Polls up to 500 times at 10 ms, about five seconds, idling the main looper each round so
        // work posted there runs; it stops once the callback has written to reply.
        for (int i = 0; i < 500 && reply.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(false, reply.get("success"));
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(-1, login.getIntExtra("index", 0));
        assertEquals(0, (int) SharedPreUtil.getIntegerUserInfo("pkId"));

        // The request tasks log out the same way, telling the screen that asked; once that is
        // answered, the next request still runs.
        SharedPreUtil.putString("userInfo", "Authorization", "unknown");
        SharedPreUtil.putInt("userInfo", "pkId", 7);
        // The task needs a running activity to show its dialog on; the dialog is how it tells the
        // screen that asked.
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        new HttpAsyncTask(screen, new Handler(Looper.getMainLooper()))
                .execute(CommonUtils.getUserPostMap(UrlUtils.USERINFO_GETUSERINFO), params("userId", "7"));
        Dialog asked = null;
        // Same five-second poll, this time until the task's dialog appears.
        for (int i = 0; i < 500 && (asked = ShadowDialog.getLatestDialog()) == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, (int) SharedPreUtil.getIntegerUserInfo("pkId"));
        assertEquals("", SharedPreUtil.getStringUserInfo("Authorization"));
        // Dismissing the dialog and idling lets its handling finish; the SMS request after it must
        // still answer "0", so the logout leaves later requests working.
        asked.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", task(CommonUtils.getUserPostMap(UrlUtils.GETSMS_SMSCODE), params("phone", newPhone())).getCode());
    }

    @Test
    public void anUnknownTokenAnsweredTwiceOnOneThreadAsksBothTimes() throws Exception {
        // The task pool reuses its threads; here one thread takes both requests.
        ExecutorService oneThread = Executors.newSingleThreadExecutor();
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Two rounds on one thread: each round sets the unknown token again, and the shown-dialog
        // count must reach the round number, so the second request shows its own dialog.
        for (int asked = 1; asked <= 2; asked++) {
            SharedPreUtil.putString("userInfo", "Authorization", "unknown");
            new HttpAsyncTask(screen, new Handler(Looper.getMainLooper()))
                    .executeOnExecutor(oneThread, CommonUtils.getUserPostMap(UrlUtils.USERINFO_GETUSERINFO), params("userId", "7"));
            final int shown = asked;
            TestServer.until(() -> ShadowDialog.getShownDialogs().size() == shown);
            assertEquals(asked, ShadowDialog.getShownDialogs().size());
            ShadowDialog.getLatestDialog().dismiss();
        }
        // Shuts the executor down so its thread does not outlive the test.
        oneThread.shutdown();
    }
}
