/*
 * Maps a page of the user's own videos into records whose counts are ints, whose play and cover
 * URLs sit in PlayInfoMapBean and whose author sits in UserInfoBean. The fields that come with the
 * reply have getters only, while savePath, coverPath and the three flags also have setters and
 * hold the player's state next to them.
 */
package com.sydenex.common.beans;

import java.util.List;

/**
 * One page of a user's own videos (WebUrl.CHECKMYVIDEO): {code, body: {records: [...]}}.
 */
public class MyWorkBean {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        /**
         * A video with its play info and its author; the remaining fields are local state of the
         * player.
         */
        public static class RecordsBean {
            private int pkId;
            /**
             * voideId is kept as spelled; it is a String, separate from the int pkId.
             */
            private String voideId;
            private String title;
            private int musicId;
            /**
             * The counts are ints here, so they read 0 when absent instead of the null of
             * MyLoveBeans' String counts.
             */
            private int liveNum;
            private int appraiseNum;
            private int repostNum;
            /**
             * playInfoMap is null until filled, so getPlayInfoMap().getPlayUrl() needs a check
             * first.
             */
            private PlayInfoMapBean playInfoMap;
            private UserInfoBean userInfo;
            private String savePath;
            private String coverPath;
            /**
             * Only downloadOver is kept here; unlike MyCollectBean there is no downloadFinish.
             */
            private boolean downloadOver;
            private boolean fondFlag;
            private boolean focusFlag;

            public int getPkId() {
                return pkId;
            }

            public String getVoideId() {
                return voideId;
            }

            public String getTitle() {
                return title;
            }

            public int getMusicId() {
                return musicId;
            }

            public int getLiveNum() {
                return liveNum;
            }

            public int getAppraiseNum() {
                return appraiseNum;
            }

            public int getRepostNum() {
                return repostNum;
            }

            public PlayInfoMapBean getPlayInfoMap() {
                return playInfoMap;
            }

            public UserInfoBean getUserInfo() {
                return userInfo;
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

            public static class PlayInfoMapBean {
                /**
                 * The URLs sit one level down here, while MyCollectBean keeps them on the record
                 * itself.
                 */
                private String playUrl;
                private String coverUrl;

                public String getPlayUrl() {
                    return playUrl;
                }

                public String getCoverUrl() {
                    return coverUrl;
                }
            }

            public static class UserInfoBean {
                /**
                 * Same fields as MyLoveBeans' UserInfoVoBean except school; sex is an int that
                 * reads 0 when unset.
                 */
                private int pkId;
                private String avatarPath;
                private String name;
                private String userNo;
                private String position;
                private int sex;

                public int getPkId() {
                    return pkId;
                }

                public String getAvatarPath() {
                    return avatarPath;
                }

                public String getName() {
                    return name;
                }

                public String getUserNo() {
                    return userNo;
                }

                public String getPosition() {
                    return position;
                }

                public int getSex() {
                    return sex;
                }
            }
        }
    }
}
