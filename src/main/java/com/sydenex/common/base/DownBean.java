/*
 * Holds only the data part of the version-check reply. DataBean's three strings have getters and
 * no setters, so their values come only from whatever fills the private fields.
 */
package com.sydenex.common.base;

/**
 * Reply of the version check (WebUrl.GETVERSION): {code, data: {upVersion, upDescribe,
 * downloadUrl}}.
 */
public class DownBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String upVersion;
        private String upDescribe;
        private String downloadUrl;

        public String getUpVersion() {
            return upVersion;
        }

        public String getUpDescribe() {
            return upDescribe;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }
    }
}
