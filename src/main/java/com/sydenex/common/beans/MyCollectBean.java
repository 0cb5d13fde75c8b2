/*
 * Models a page of collected videos as nested records, where each RecordsBean mixes the reply's
 * fields with local player state such as saved file paths and four boolean flags. The same class
 * also serves as a message that says which video was tapped through position and index, two fields
 * that stand apart from body.
 */
package com.sydenex.common.beans;

import java.util.List;

/**
 * One page of collected videos: {code, body: {records: [...]}}. Also posted as an event, with the
 * position and page index of the tapped video.
 */
public class MyCollectBean {
    private BodyBean body;
    /**
     * Defaults to 0 until setPosition runs, and 0 is also a valid position, so a value of 0 cannot
     * show that no video was chosen.
     */
    private int position;
    /**
     * Page index of the tapped video, also 0 by default.
     */
    private int index;

    public BodyBean getBody() {
        return body;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public static class BodyBean {
        /**
         * Stays null unless filled, so callers check it before iterating.
         */
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        /**
         * A collected video; childes is the video as JSON text (voideId, liveNum...). The URLs and
         * the remaining fields are filled locally.
         */
        public static class RecordsBean {
            /**
             * The three ids are ints and read 0 when unset, while the String fields below read
             * null.
             */
            private int pkId;
            private int objectId;
            private int userId;
            private String childes;
            private String title;
            private String duration;
            private String coverUrl;
            /**
             * coverUrl and playUrl have setters while title and duration do not, so after the
             * record is built only the URLs and the fields after them can change.
             */
            private String playUrl;
            private String liveNum;
            private String appraiseNum;
            private String repostNum;
            /**
             * savePath and coverPath stay null until their setters run.
             */
            private String savePath;
            private String coverPath;
            /**
             * All four booleans start false and change only through their setters.
             */
            private boolean downloadFinish;
            private boolean downloadOver;
            private boolean fondFlag;
            private boolean focusFlag;

            public int getPkId() {
                return pkId;
            }

            public int getObjectId() {
                return objectId;
            }

            public int getUserId() {
                return userId;
            }

            public String getChildes() {
                return childes;
            }

            public String getTitle() {
                return title;
            }

            public String getDuration() {
                return duration;
            }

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

            public String getLiveNum() {
                return liveNum;
            }

            public void setLiveNum(String liveNum) {
                this.liveNum = liveNum;
            }

            public String getAppraiseNum() {
                return appraiseNum;
            }

            public void setAppraiseNum(String appraiseNum) {
                this.appraiseNum = appraiseNum;
            }

            public String getRepostNum() {
                return repostNum;
            }

            public void setRepostNum(String repostNum) {
                this.repostNum = repostNum;
            }

            public String getSavePath() {
                return savePath;
            }

            public void setSavePath(String savePath) {
                this.savePath = savePath;
            }

            public String getCoverPath() {
                return coverPath;
            }

            public void setCoverPath(String coverPath) {
                this.coverPath = coverPath;
            }

            public boolean isDownloadFinish() {
                return downloadFinish;
            }

            public void setDownloadFinish(boolean downloadFinish) {
                this.downloadFinish = downloadFinish;
            }

            public boolean isDownloadOver() {
                return downloadOver;
            }

            public void setDownloadOver(boolean downloadOver) {
                this.downloadOver = downloadOver;
            }

            public boolean isFondFlag() {
                return fondFlag;
            }

            public void setFondFlag(boolean fondFlag) {
                this.fondFlag = fondFlag;
            }

            public boolean isFocusFlag() {
                return focusFlag;
            }

            public void setFocusFlag(boolean focusFlag) {
                this.focusFlag = focusFlag;
            }
        }
    }
}
