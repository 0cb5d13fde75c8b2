package com.sydenex.backend;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the backend stand-in: what the app reads at start-up. The published app version (none
 * until publishVersion is called, so the app is told of no update) and the common settings by key
 * (getCommonInfoByKey), which start with the daily task targets.
 */
public class AppInfo {

    private volatile Map<String, Object> version;
    private volatile boolean forced;
    private final Map<String, String[]> settings = new ConcurrentHashMap<>();

    AppInfo() {
        // fondAndTime: likes (commonConfigValue) and seconds watched (commonConfigValueTwo) a day.
        setCommonConfig("fondAndTime", "10", "60");
    }

    void addTo(Backend backend) {
        backend.add("/api/web-backend/sysUpdateInfo/getVersionInfoTwo", call -> versionInfo());
        backend.add("/api/web-backend/commonConfig/getCommonInfoByKey", this::commonConfig);
    }

    /** Publishes a version; code 2 tells the app that updating is forced. */
    public void publishVersion(String upVersion, String upDescribe, String downloadUrl, boolean forced) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("upVersion", upVersion);
        data.put("upDescribe", upDescribe);
        data.put("downloadUrl", downloadUrl);
        this.forced = forced;
        version = data;
    }

    public void setCommonConfig(String key, String value, String valueTwo) {
        settings.put(key, new String[]{value, valueTwo});
    }

    private Map<String, Object> versionInfo() {
        Map<String, Object> data = version;
        if (data == null) {
            return Backend.fail(1, "暂无新版本");
        }
        Map<String, Object> reply = Backend.ok("data", data);
        if (forced) {
            reply.put("code", 2);
        }
        return reply;
    }

    private Map<String, Object> commonConfig(Backend.Call call) {
        String key = call.param("commonConfigKey");
        String[] values = settings.get(key);
        if (values == null) {
            return Backend.fail(1, "没有该配置");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("commonConfigKey", key);
        data.put("commonConfigValue", values[0]);
        data.put("commonConfigValueTwo", values[1]);
        return Backend.ok("data", data);
    }

    /** The setting's values {value, valueTwo}, or null when it is not set. */
    public String[] setting(String key) {
        return settings.get(key);
    }
}
