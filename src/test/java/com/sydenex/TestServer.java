package com.sydenex;

import android.content.Context;

import com.sydenex.backend.Backend;
import com.sydenex.common.AppConfigApplication;
import com.sydenex.common.web.WebUrl;
import com.sydenex.utils.OkHttpUtils;
import com.sydenex.utils.SharedPreUtil;
import com.sydenex.utils.UrlUtils;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * The backend stand-in for the tests, started once per run on a free localhost port, with the setting
 * that points the app at it (set before WebUrl loads).
 */
public final class TestServer {

    private static final AtomicInteger phones = new AtomicInteger(5000);

    static {
        if (Backend.current() == null) {
            try {
                System.setProperty("vod.storage.dir", java.nio.file.Files.createTempDirectory("vod").toString());
                System.setProperty(AppConfigApplication.SERVER, Backend.start(0));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private TestServer() {
    }

    public static Backend backend() {
        return Backend.current();
    }

    /** Registers a new phone and logs in as the login screen does, storing the login; returns the pkId. */
    public static int signIn(Context context) throws Exception {
        String phone = String.format("138%08d", phones.incrementAndGet());
        String userUrl = AppConfigApplication.getInstance().getValue(context, "server_user_url");
        OkHttpUtils.postSync(userUrl + UrlUtils.GETSMS_SMSCODE, params("phone", phone)).close();
        JSONObject registered = new JSONObject(OkHttpUtils.postSync(WebUrl.register, params("phone", phone,
                "inputCode", backend().accounts.lastSmsCode(phone), "password", "pw1", "passwordTow", "pw1",
                "recommendCode", "")).string());
        String authUrl = AppConfigApplication.getInstance().getValue(context, "server_auth_url");
        JSONObject login = new JSONObject(OkHttpUtils.postSyncJson(authUrl + "mobile/posswordToken", params(
                "mobileNo", phone, "passwd", "pw1", "phone", "Android", "imei", "0")).string()).getJSONObject("body");
        int pkId = registered.getJSONObject("body").getInt("pkId");
        SharedPreUtil.putString("userInfo", "Authorization", login.getString("token"));
        SharedPreUtil.putInt("userInfo", "pkId", pkId);
        return pkId;
    }

    /** Runs the main looper until the backend's answers have come back and no request is left. */
    public static void settle() throws InterruptedException {
        okhttp3.Dispatcher calls = com.zhy.http.okhttp.OkHttpUtils.getOkHttpClient().dispatcher();
        for (int quiet = 0, i = 0; quiet < 3 && i < 500; i++) {
            Thread.sleep(20);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            quiet = calls.runningCallsCount() + calls.queuedCallsCount() == 0 ? quiet + 1 : 0;
        }
    }

    /** Settles until the condition holds (requests on AsyncTask threads included), for up to ten seconds. */
    public static void until(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            settle();
        }
    }

    /** From now on, the URL of each request the app sends, query included, in order. */
    public static java.util.List<String> recordUrls() {
        final java.util.List<String> urls = new java.util.concurrent.CopyOnWriteArrayList<>();
        com.zhy.http.okhttp.OkHttpUtils.initClient(com.zhy.http.okhttp.OkHttpUtils.getOkHttpClient().newBuilder()
                .addInterceptor(chain -> {
                    urls.add(chain.request().url().toString());
                    return chain.proceed(chain.request());
                }).build());
        return urls;
    }

    /** The next request whose URL holds the part fails: with no answer when body is null, else answered with body. */
    public static void failNext(String urlPart, String body) {
        final java.util.concurrent.atomic.AtomicBoolean pending = new java.util.concurrent.atomic.AtomicBoolean(true);
        com.zhy.http.okhttp.OkHttpUtils.initClient(com.zhy.http.okhttp.OkHttpUtils.getOkHttpClient().newBuilder()
                .addInterceptor(chain -> {
                    if (!chain.request().url().toString().contains(urlPart) || !pending.getAndSet(false)) {
                        return chain.proceed(chain.request());
                    }
                    if (body == null) {
                        throw new java.io.IOException("no answer");
                    }
                    return new okhttp3.Response.Builder().request(chain.request()).protocol(okhttp3.Protocol.HTTP_1_1)
                            .code(200).message("OK").body(okhttp3.ResponseBody.create(null, body)).build();
                }).build());
    }

    public static Map<String, String> params(String... keysAndValues) {
        Map<String, String> map = new TreeMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
