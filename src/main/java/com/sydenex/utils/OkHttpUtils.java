package com.sydenex.utils;

import com.alibaba.fastjson.JSON;
import com.sydenex.MyApplication;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Blocking requests on the app's shared OkHttp client (the one MyApplication gives okhttputils),
 * for worker threads. Each sends the stored Authorization token and the device's imei. Each
 * returns the reply body, or null when the address is not valid or no reply came.
 */
public class OkHttpUtils {

    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    /** GET with the parameters in the query. */
    public static ResponseBody getSync(String url, Map params) {
        HttpUrl address = HttpUrl.parse(url);
        if (address == null) {
            return null;
        }
        HttpUrl.Builder withQuery = address.newBuilder();
        for (Object key : params.keySet()) {
            withQuery.addQueryParameter(String.valueOf(key), String.valueOf(params.get(key)));
        }
        return execute(new Request.Builder().url(withQuery.build()).get());
    }

    /** POST with the parameters as a form. */
    public static ResponseBody postSync(String url, Map params) {
        FormBody.Builder form = new FormBody.Builder();
        for (Object key : params.keySet()) {
            form.add(String.valueOf(key), String.valueOf(params.get(key)));
        }
        return post(url, form.build());
    }

    /** POST with the parameters as a JSON object. */
    public static ResponseBody postSyncJson(String url, Map params) {
        return post(url, RequestBody.create(JSON_TYPE, JSON.toJSONString(params)));
    }

    private static ResponseBody post(String url, RequestBody body) {
        HttpUrl address = HttpUrl.parse(url);
        return address == null ? null : execute(new Request.Builder().url(address).post(body));
    }

    private static ResponseBody execute(Request.Builder request) {
        request.header("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .header("imei", MyApplication.getIMEI());
        OkHttpClient client = com.zhy.http.okhttp.OkHttpUtils.getOkHttpClient();
        try {
            return client.newCall(request.build()).execute().body();
        } catch (IOException e) {
            return null;
        }
    }
}
