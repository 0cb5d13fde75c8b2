package com.sydenex.me.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * The feedback conversation (feedBack/getMyList): body.records holds the user's own messages
 * (content, picture as sent by feedBack/saveFeedback) and the replies to them.
 */
public class FeedBean {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {

        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        /**
         * One message. type tells who wrote it and is the item type FeedAdapter lays it out by:
         * 0 (FeedAdapter.MEUI) the user's own message, 1 (FeedAdapter.SYSTEMUI) a reply.
         */
        public static class RecordsBean implements MultiItemEntity {

            private int type;
            private String content;
            private String picture;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getPicture() {
                return picture;
            }

            public void setPicture(String picture) {
                this.picture = picture;
            }

            @Override
            public int getItemType() {
                return type;
            }
        }
    }
}
