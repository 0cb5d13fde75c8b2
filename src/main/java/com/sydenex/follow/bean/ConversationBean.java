/*
 * Gson target for the topic search answer. It is filled through the SerializedName keys, and a key
 * missing from the JSON leaves its field null. The topic screen therefore checks both body and
 * records before reading the page of topics.
 */
package com.sydenex.follow.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the topic (#) search: one page of topics in body.records.
 */
public class ConversationBean {
    @SerializedName("body")
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {
        /**
         * null when the answer carries no "records" key. An empty JSON array gives an empty list
         * instead.
         */
        @SerializedName("records")
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        public static class RecordsBean {
            /**
             * The topic text.
             */
            @SerializedName("tags")
            private String tags;

            public String getTags() {
                return tags;
            }

            public void setTags(String tags) {
                this.tags = tags;
            }
        }
    }
}
