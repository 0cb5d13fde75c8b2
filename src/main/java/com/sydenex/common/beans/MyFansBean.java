/*
 * Maps a page of fans to records holding an id, an avatar, a name and a focus flag. Only focus has
 * a setter, so it can be changed in place while the rest stays as received.
 */
package com.sydenex.common.beans;

import java.util.List;

/**
 * One page of a user's fans: {code, body: {records: [...]}}.
 */
public class MyFansBean {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        /**
         * Stays null unless filled; check it before iterating.
         */
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        /** A fan; focus tells whether the user follows this fan back. */
        public static class RecordsBean {
            private int pkId;
            private String avatarPath;
            private String name;
            private boolean focus;

            public int getPkId() {
                return pkId;
            }

            public String getAvatarPath() {
                return avatarPath;
            }

            public String getName() {
                return name;
            }

            public boolean isFocus() {
                return focus;
            }

            public void setFocus(boolean focus) {
                this.focus = focus;
            }
        }
    }
}
