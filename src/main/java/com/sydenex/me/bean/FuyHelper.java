/*
 * Holds one page of assistant messages as fastjson builds it from the reply, through the no-arg
 * constructors and setters of the outer class, Body and Records. The screen reads body.records for
 * the rows of the page and compares body.current with body.pages to decide on paging.
 */
package com.sydenex.me.bean;

import java.util.List;

/**
 * A page of assistant messages (userMessageList), parsed with fastjson. body.current and
 * body.pages tell the screen whether another page can be loaded.
 */
public class FuyHelper {

    /**
     * Status code of the reply. It stays 0 when the key is absent, because fastjson leaves an
     * unset int field at its default.
     */
    private int code;
    private Body body;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    public static class Body {

        private int current;
        private int pages;
        /**
         * Stays null when the reply has no records key, so readers must check it before iterating.
         */
        private List<Records> records;

        public int getCurrent() {
            return current;
        }

        public void setCurrent(int current) {
            this.current = current;
        }

        public int getPages() {
            return pages;
        }

        public void setPages(int pages) {
            this.pages = pages;
        }

        public List<Records> getRecords() {
            return records;
        }

        public void setRecords(List<Records> records) {
            this.records = records;
        }

        /**
         * One message; createdTime comes as yyyy-MM-ddTHH:mm:ss.
         */
        public static class Records {

            private String messageContent;
            private String createdTime;

            public String getMessageContent() {
                return messageContent;
            }

            public void setMessageContent(String messageContent) {
                this.messageContent = messageContent;
            }

            public String getCreatedTime() {
                return createdTime;
            }

            public void setCreatedTime(String createdTime) {
                this.createdTime = createdTime;
            }
        }
    }
}
