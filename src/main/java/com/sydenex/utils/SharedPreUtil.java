package com.sydenex.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored state, one SharedPreferences file per name: "userInfo" holds the login
 * (pkId, 0 or less when logged out; Authorization) and the cached profile, "yxLoginInfo" the IM
 * login, "address" the chosen city. init(Context) must run first (MyApplication does it).
 */
public class SharedPreUtil {

    private static Context context;

    public static void init(Context context) {
        SharedPreUtil.context = context.getApplicationContext();
    }

    private static SharedPreferences file(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void putString(String name, String key, String value) {
        file(name).edit().putString(key, value).apply();
    }

    public static void putInt(String name, String key, int value) {
        file(name).edit().putInt(key, value).apply();
    }

    public static void putBoolean(String name, String key, boolean value) {
        file(name).edit().putBoolean(key, value).apply();
    }

    public static String getString(String name, String key, String defValue) {
        return file(name).getString(key, defValue);
    }

    public static int getInt(String name, String key, int defValue) {
        return file(name).getInt(key, defValue);
    }

    /** A "userInfo" text, "" when not stored. */
    public static String getStringUserInfo(String key) {
        return getString("userInfo", key, "");
    }

    /** A "userInfo" number, 0 when not stored. */
    public static Integer getIntegerUserInfo(String key) {
        return getInt("userInfo", key, 0);
    }

    /** Forgets the login and the IM login, as a logout does. */
    public static void cleanSharedPreference(Context context) {
        context.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().clear().commit();
        context.getSharedPreferences("yxLoginInfo", Context.MODE_PRIVATE).edit().clear().commit();
    }
}
