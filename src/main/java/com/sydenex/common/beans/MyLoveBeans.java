/*
 * Nests each liked video as a record that holds the video's own fields in ChildrenBean and its
 * author in UserInfoVoBean, next to local fields for saved files and two flags. Only the local
 * fields have setters; everything in children and userInfoVo is read-only once the object exists.
 */
package com.sydenex.common.beans;

import java.util.List;

/**
 * One page of the videos a user liked (WebUrl.CHECKMYLOVEVIDEO): {code, body: {records: [...]}}.
 */
public class MyLoveBeans {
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
         * A liked video: the video (children) and its author (userInfoVo); the remaining fields are
         * local state of the player.
         */
        public static class RecordsBean {
            /**
             * videoId sits on the record itself, apart from children, which carries no id of its
             * own.
             */
            private int videoId;
            /**
             * children and userInfoVo are null until filled, so callers check them before reading
             * title or pkId.
             */
            private ChildrenBean children;
            private UserInfoVoBean userInfoVo;
            /**
             * Set locally, like the flags below; all of them start null or false.
             */
            private String savePath;
            private String coverPath;
            private boolean downloadOver;
            private boolean fondFlag;
            private boolean focusFlag;

            public int getVideoId() {
                return videoId;
            }

            public ChildrenBean getChildren() {
                return children;
            }

            public UserInfoVoBean getUserInfoVo() {
                return userInfoVo;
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

            public static class ChildrenBean {
                private String title;
                private String playUrl;
                private String coverUrl;
                /**
                 * The counts are Strings here, while MyWorkBean holds the same counts as ints, so
                 * the two cannot be swapped without conversion.
                 */
                private String liveNum;
                private String appraiseNum;
                /**
                 * Spelled rePostNum, with a capital P, unlike the repostNum of MyWorkBean and
                 * MyCollectBean.
                 */
                private String rePostNum;
                /**
                 * musicId is a String here but an int in MyWorkBean.
                 */
                private String musicId;

                public String getTitle() {
                    return title;
                }

                public String getPlayUrl() {
                    return playUrl;
                }

                public String getCoverUrl() {
                    return coverUrl;
                }

                public String getLiveNum() {
                    return liveNum;
                }

                public String getAppraiseNum() {
                    return appraiseNum;
                }

                public String getRePostNum() {
                    return rePostNum;
                }

                public String getMusicId() {
                    return musicId;
                }
            }

            public static class UserInfoVoBean {
                private int pkId;
                private String avatarPath;
                private String name;
                private String userNo;
                /**
                 * school appears here and not in MyWorkBean's UserInfoBean, which otherwise has
                 * the same fields.
                 */
                private String school;
                private String position;
                /**
                 * sex is an int that reads 0 when unset; its values are not defined here.
                 */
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

                public String getSchool() {
                    return school;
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
