/*
 * Holds one parsed page of comments: the body wraps the list of records, and each record carries
 * the comment text, its author's name and avatar, and the like count with the current user's like
 * flag. No field has a setter except the two like values, so the fields are filled reflectively
 * when the response is parsed. Code that likes or unlikes a comment can then change praisedNum and
 * whetherFond on the shown record in place.
 */
package com.sydenex.common.beans;

import java.util.List;

/**
 * One page of comments (WebUrl.GETPL): {code, body: {records: [...]}}.
 */
public class PLBean {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        /** One comment with its author and its like state. */
        public static class RecordsBean {
            private int pkId;
            private String avatarUrl;
            private String userName;
            private String appraiseContent;
            private int praisedNum;
            private boolean whetherFond;

            public int getPkId() {
                return pkId;
            }

            public String getAvatarUrl() {
                return avatarUrl;
            }

            public String getUserName() {
                return userName;
            }

            public String getAppraiseContent() {
                return appraiseContent;
            }

            public int getPraisedNum() {
                return praisedNum;
            }

            public void setPraisedNum(int praisedNum) {
                this.praisedNum = praisedNum;
            }

            public boolean getWhetherFond() {
                return whetherFond;
            }

            public void setWhetherFond(boolean whetherFond) {
                this.whetherFond = whetherFond;
            }
        }
    }
}
