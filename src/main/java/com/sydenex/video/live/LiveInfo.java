/*
 * Gson model of the live room list reply. The JSON object under "body" maps to BodyBean, whose
 * "records" array maps to a List of Records.
 */
package com.sydenex.video.live;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the live room list: one page of rooms in body.records.
 */
public class LiveInfo {
    @SerializedName("body")
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {
        @SerializedName("records")
        private List<Records> records;

        /**
         * Null when the reply has no "records" field, since Gson leaves absent fields unset.
         */
        public List<Records> getRecords() {
            return records;
        }

        public void setRecords(List<Records> records) {
            this.records = records;
        }
    }
}
