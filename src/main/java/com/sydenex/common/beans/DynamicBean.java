/*
 * Holds one page of a listing as plain mutable data. The page counters sit on the outer object,
 * and each entry on the page is a RecordsBean that can nest one VideoIdInfoBean and one
 * ChildrenBean. No method does more than read or write its own field, so nothing here checks
 * ranges, fills defaults or keeps the counters and the list in step. Until a setter runs, int
 * fields read 0, booleans read false, and every String, list and nested bean is null, so callers
 * must handle those values.
 */
package com.sydenex.common.beans;

import java.util.List;

public class DynamicBean {

    /**
     * Index of the page these records belong to. Nothing ties it to pages, so a value above pages
     * is stored as given.
     */
    private int current;
    /**
     * Page count exactly as set by the caller; it reads 0 until setPages runs.
     */
    private int pages;
    /**
     * Entries on this page. It is null until setRecords runs, and an empty list is kept as empty
     * rather than replaced.
     */
    private List<RecordsBean> records;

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

    /**
     * Returns the stored list itself, so a change made through the returned list also changes this
     * bean's contents.
     */
    public List<RecordsBean> getRecords() {
        return records;
    }

    /**
     * Keeps the caller's list reference without copying, so later edits to that list show through
     * getRecords.
     */
    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    /**
     * One entry in records. The is-prefixed getters on the three boolean fields follow JavaBean
     * naming, so those properties are named whetherBlack, whetherFond and whetherFriend.
     */
    public static class RecordsBean {

        private int appraNum;

        /**
         * Kept as text, not parsed into a date, so whatever format is supplied is stored
         * unchanged.
         */
        private String createdTime;
        private int dynamicAuth;
        private String dynamicTitle;
        private int fondNum;
        /**
         * Stored as a String, while pkId, userId and videoId are ints.
         */
        private String imgId;
        private int pkId;
        private int relayNum;
        private int relayType;
        private String userAvatar;
        private int userId;
        private String userName;
        private boolean whetherBlack;
        private boolean whetherFond;
        private boolean whetherFriend;
        private int relayPosition;
        private int replayFrom;
        private int videoId;
        /**
         * Nested bean that repeats several of this entry's own fields and adds a status. Its
         * values are set separately and may differ from the outer ones.
         */
        private VideoIdInfoBean videoIdInfo;
        /**
         * A single nested bean despite the plural name; it is null unless setChildren runs.
         */
        private ChildrenBean children;

        public int getAppraNum() {
            return appraNum;
        }

        public void setAppraNum(int appraNum) {
            this.appraNum = appraNum;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }

        public int getDynamicAuth() {
            return dynamicAuth;
        }

        public void setDynamicAuth(int dynamicAuth) {
            this.dynamicAuth = dynamicAuth;
        }

        public String getDynamicTitle() {
            return dynamicTitle;
        }

        public void setDynamicTitle(String dynamicTitle) {
            this.dynamicTitle = dynamicTitle;
        }

        public int getFondNum() {
            return fondNum;
        }

        public void setFondNum(int fondNum) {
            this.fondNum = fondNum;
        }

        public String getImgId() {
            return imgId;
        }

        public void setImgId(String imgId) {
            this.imgId = imgId;
        }

        public int getPkId() {
            return pkId;
        }

        public void setPkId(int pkId) {
            this.pkId = pkId;
        }

        public int getRelayNum() {
            return relayNum;
        }

        public void setRelayNum(int relayNum) {
            this.relayNum = relayNum;
        }

        public int getRelayType() {
            return relayType;
        }

        public void setRelayType(int relayType) {
            this.relayType = relayType;
        }

        public String getUserAvatar() {
            return userAvatar;
        }

        public void setUserAvatar(String userAvatar) {
            this.userAvatar = userAvatar;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public boolean isWhetherBlack() {
            return whetherBlack;
        }

        public void setWhetherBlack(boolean whetherBlack) {
            this.whetherBlack = whetherBlack;
        }

        public boolean isWhetherFond() {
            return whetherFond;
        }

        public void setWhetherFond(boolean whetherFond) {
            this.whetherFond = whetherFond;
        }

        public boolean isWhetherFriend() {
            return whetherFriend;
        }

        public void setWhetherFriend(boolean whetherFriend) {
            this.whetherFriend = whetherFriend;
        }

        public int getRelayPosition() {
            return relayPosition;
        }

        public void setRelayPosition(int relayPosition) {
            this.relayPosition = relayPosition;
        }

        public int getReplayFrom() {
            return replayFrom;
        }

        public void setReplayFrom(int replayFrom) {
            this.replayFrom = replayFrom;
        }

        public int getVideoId() {
            return videoId;
        }

        public void setVideoId(int videoId) {
            this.videoId = videoId;
        }

        /**
         * May return null, so check it before reading nested fields.
         */
        public VideoIdInfoBean getVideoIdInfo() {
            return videoIdInfo;
        }

        public void setVideoIdInfo(VideoIdInfoBean videoIdInfo) {
            this.videoIdInfo = videoIdInfo;
        }

        /**
         * May return null when no children bean was set.
         */
        public ChildrenBean getChildren() {
            return children;
        }

        public void setChildren(ChildrenBean children) {
            this.children = children;
        }

        /**
         * Nested data for an entry. It shares field names such as pkId, userId and createdTime
         * with RecordsBean, but no code here copies values between the two.
         */
        public static class VideoIdInfoBean {

            private String status;
            private int appraNum;
            private String createdTime;
            private int dynamicAuth;
            private int fondNum;
            private String imgId;
            private int pkId;
            private int relayNum;
            private int relayType;
            private int userId;

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public int getAppraNum() {
                return appraNum;
            }

            public void setAppraNum(int appraNum) {
                this.appraNum = appraNum;
            }

            /**
             * Kept as text, like the entry-level createdTime.
             */
            public String getCreatedTime() {
                return createdTime;
            }

            public void setCreatedTime(String createdTime) {
                this.createdTime = createdTime;
            }

            public int getDynamicAuth() {
                return dynamicAuth;
            }

            public void setDynamicAuth(int dynamicAuth) {
                this.dynamicAuth = dynamicAuth;
            }

            public int getFondNum() {
                return fondNum;
            }

            public void setFondNum(int fondNum) {
                this.fondNum = fondNum;
            }

            public String getImgId() {
                return imgId;
            }

            public void setImgId(String imgId) {
                this.imgId = imgId;
            }

            public int getPkId() {
                return pkId;
            }

            public void setPkId(int pkId) {
                this.pkId = pkId;
            }

            public int getRelayNum() {
                return relayNum;
            }

            public void setRelayNum(int relayNum) {
                this.relayNum = relayNum;
            }

            public int getRelayType() {
                return relayType;
            }

            public void setRelayType(int relayType) {
                this.relayType = relayType;
            }

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }
        }

        /**
         * Nested data holding the coverUrl, playUrl and status strings; all three stay null until
         * set.
         */
        public static class ChildrenBean {

            private String coverUrl;
            private String playUrl;
            private String status;

            public String getCoverUrl() {
                return coverUrl;
            }

            public void setCoverUrl(String coverUrl) {
                this.coverUrl = coverUrl;
            }

            public String getPlayUrl() {
                return playUrl;
            }

            public void setPlayUrl(String playUrl) {
                this.playUrl = playUrl;
            }

            /**
             * Separate from the status in VideoIdInfoBean; no code here keeps the two in step.
             */
            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }
        }
    }
}
