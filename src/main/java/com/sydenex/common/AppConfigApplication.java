package com.sydenex.common;

import android.content.Context;

import com.sydenex.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.regex.Matcher;

/**
 * The server addresses of the app, read from res/raw/server_config.properties. Each value ends
 * with "/" so that a request path can be joined to it.
 */
public class AppConfigApplication {

    /**
     * The one setting that points every server address (these and WebUrl's) at another server,
     * e.g. -Dsydenex.server=http://127.0.0.1:8080/ . Without it the given addresses stay.
     */
    public static final String SERVER = "sydenex.server";

    private static AppConfigApplication instance;

    private Properties values;

    public static synchronized AppConfigApplication getInstance() {
        if (instance == null) {
            instance = new AppConfigApplication();
        }
        return instance;
    }

    public synchronized String getValue(Context context, String key) {
        if (values == null) {
            Properties read = new Properties();
            try (InputStream in = context.getResources().openRawResource(R.raw.server_config)) {
                read.load(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
            values = read;
        }
        return server(values.getProperty(key));
    }

    /**
     * The address as given, or with its scheme and host replaced by the {@link #SERVER} setting.
     */
    public static String server(String address) {
        String server = System.getProperty(SERVER);
        if (address == null || server == null || server.isEmpty()) {
            return address;
        }
        if (!server.endsWith("/")) {
            server = server + "/";
        }
        return address.replaceFirst("^[a-zA-Z]+:/+[^/]+/", Matcher.quoteReplacement(server));
    }
}
