// Stand-in for PersistentCookieJar's SharedPrefsCookiePersistor: keeps cookies in the
// SharedPreferences file "CookiePersistence", each stored in its Set-Cookie form.
package com.franmontiel.persistentcookiejar.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import com.franmontiel.persistentcookiejar.cache.SetCookieCache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class SharedPrefsCookiePersistor {

    private final SharedPreferences prefs;

    public SharedPrefsCookiePersistor(Context context) {
        prefs = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE);
    }

    public List<Cookie> loadAll() {
        List<Cookie> result = new ArrayList<>();
        List<String> expired = new ArrayList<>();
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            Cookie cookie = decode(e.getKey(), String.valueOf(e.getValue()));
            // Expired or unreadable entries are dropped and deleted here; the library's loadAll
            // keeps expired ones and skips only cookies it can't decode.
            if (cookie != null && cookie.expiresAt() >= System.currentTimeMillis()) {
                result.add(cookie);
            } else {
                expired.add(e.getKey());
            }
        }
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : expired) {
            editor.remove(key);
        }
        editor.apply();
        return result;
    }

    public void saveAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie c : cookies) {
            // Stored as Set-Cookie text, where the library stores its own serialized cookie.
            editor.putString(SetCookieCache.key(c), c.toString());
        }
        editor.apply();
    }

    public void removeAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie c : cookies) {
            editor.remove(SetCookieCache.key(c));
        }
        editor.apply();
    }

    /** The key starts with a url on the cookie's own domain and path, against which its Set-Cookie form is parsed. */
    private static Cookie decode(String key, String setCookie) {
        int bar = key.indexOf('|');
        HttpUrl url = bar < 0 ? null : HttpUrl.parse(key.substring(0, bar));
        return url == null ? null : Cookie.parse(url, setCookie);
    }
}
