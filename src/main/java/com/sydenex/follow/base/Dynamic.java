/*
 * Holds one response: a numeric code, a message, and a body whose records list carries feed
 * entries. Each RecordsBean implements MultiItemEntity and returns relayType as its item type, so
 * a multi-type adapter from that library picks the row layout from relayType. A record may nest a
 * VideoIdInfoBean with a second set of counts, and a ChildrenBean with cover, play and status
 * strings. Every class is plain fields with getters and setters, with no logic beyond toString and
 * getItemType.
 */
package com.sydenex.follow.base;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class Dynamic {

    /**
     * Primitive, so it reads 0 when never set; callers cannot tell an absent code from a zero one.
     */
    private int code;
    private String msg;
    /**
     * Stays null until setBody is called; readers must check it before calling getRecords.
     */
    private BodyBean body;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    /**
     * getRecords returns the stored list itself, so changes made through that reference change the
     * body.
     */
    public static class BodyBean {
        /**
         * Null until set; an empty list and a missing one are different states for callers.
         */
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        /**
         * One feed entry; a multi-type adapter keyed on getItemType sees relayType directly.
         */
        public static class RecordsBean implements MultiItemEntity{

            private int pkId;
            private String dynamicTitle;
            /**
             * Returned by getItemType; changing it through setRelayType changes the view type this
             * record reports.
             */
            private int relayType;
            private int dynamicAuth;
            private int userId;
            /**
             * appraNum, fondNum and relayNum are plain int counters that start at 0; nothing here
             * keeps them in step with whetherFond or any other flag.
             */
            private int appraNum;
            private int fondNum;
            private int relayNum;
            private String createdTime;
            private String userAvatar;
            private String userName;
            private int userPkId;
            /**
             * Boolean fields default to false, so a record never set reads whetherFriend and
             * whetherFond as false.
             */
            private boolean whetherFriend;
            private boolean whetherFond;
            private int relayPosition;
            private int pushPosition;
            private int replayFrom;
            private int videoId;
            /**
             * Both nested objects stay null when absent; getVideoIdInfo and getChildren return
             * them as stored, so callers should check for null first.
             */
            private VideoIdInfoBean videoIdInfo;
            private ChildrenBean children;
            /**
             * imgId is a String while the other ids here are ints; its toString entry is quoted.
             */
            private String imgId;

            /**
             * Joins every field into one line. String fields are wrapped in single quotes and null
             * prints as null. The nested objects print through their own toString; ChildrenBean
             * defines none, so it falls back to Object's class-and-hash form.
             */
            @Override
            public String toString() {
                return "RecordsBean{" +
                        "pkId=" + pkId +
                        ", dynamicTitle='" + dynamicTitle + '\'' +
                        ", relayType=" + relayType +
                        ", dynamicAuth=" + dynamicAuth +
                        ", userId=" + userId +
                        ", appraNum=" + appraNum +
                        ", fondNum=" + fondNum +
                        ", relayNum=" + relayNum +
                        ", createdTime='" + createdTime + '\'' +
                        ", userAvatar='" + userAvatar + '\'' +
                        ", userName='" + userName + '\'' +
                        ", userPkId=" + userPkId +
                        ", whetherFriend=" + whetherFriend +
                        ", whetherFond=" + whetherFond +
                        ", relayPosition=" + relayPosition +
                        ", pushPosition=" + pushPosition +
                        ", replayFrom=" + replayFrom +
                        ", videoId=" + videoId +
                        ", videoIdInfo=" + videoIdInfo +
                        ", children=" + children +
                        ", imgId='" + imgId + '\'' +
                        '}';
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

            public String getDynamicTitle() {
                return dynamicTitle;
            }

            public void setDynamicTitle(String dynamicTitle) {
                this.dynamicTitle = dynamicTitle;
            }

            public int getRelayType() {
                return relayType;
            }

            public void setRelayType(int relayType) {
                this.relayType = relayType;
            }

            /**
             * dynamicAuth is a bare int; this class attaches no meaning or range to its values.
             */
            public int getDynamicAuth() {
                return dynamicAuth;
            }

            public void setDynamicAuth(int dynamicAuth) {
                this.dynamicAuth = dynamicAuth;
            }

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public int getAppraNum() {
                return appraNum;
            }

            public void setAppraNum(int appraNum) {
                this.appraNum = appraNum;
            }

            public int getFondNum() {
                return fondNum;
            }

            public void setFondNum(int fondNum) {
                this.fondNum = fondNum;
            }

            public int getRelayNum() {
                return relayNum;
            }

            public void setRelayNum(int relayNum) {
                this.relayNum = relayNum;
            }

            public String getCreatedTime() {
                return createdTime;
            }

            public void setCreatedTime(String createdTime) {
                this.createdTime = createdTime;
            }

            public String getUserAvatar() {
                return userAvatar;
            }

            public void setUserAvatar(String userAvatar) {
                this.userAvatar = userAvatar;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public int getUserPkId() {
                return userPkId;
            }

            public void setUserPkId(int userPkId) {
                this.userPkId = userPkId;
            }

            /**
             * Boolean getters use the is prefix while setters keep set, the usual bean pattern.
             */
            public boolean isWhetherFriend() {
                return whetherFriend;
            }

            public void setWhetherFriend(boolean whetherFriend) {
                this.whetherFriend = whetherFriend;
            }

            public boolean isWhetherFond() {
                return whetherFond;
            }

            public void setWhetherFond(boolean whetherFond) {
                this.whetherFond = whetherFond;
            }

            /**
             * relayPosition and pushPosition are plain ints with no range checks; any value,
             * negative included, is stored as given.
             */
            public int getRelayPosition() {
                return relayPosition;
            }

            public void setRelayPosition(int relayPosition) {
                this.relayPosition = relayPosition;
            }

            public int getPushPosition() {
                return pushPosition;
            }

            public void setPushPosition(int pushPosition) {
                this.pushPosition = pushPosition;
            }

            public int getReplayFrom() {
                return replayFrom;
            }

            public void setReplayFrom(int replayFrom) {
                this.replayFrom = replayFrom;
            }

            /**
             * videoId is an int alongside the videoIdInfo object; nothing here keeps it equal to
             * videoIdInfo's pkId.
             */
            public int getVideoId() {
                return videoId;
            }

            public void setVideoId(int videoId) {
                this.videoId = videoId;
            }

            public VideoIdInfoBean getVideoIdInfo() {
                return videoIdInfo;
            }

            public void setVideoIdInfo(VideoIdInfoBean videoIdInfo) {
                this.videoIdInfo = videoIdInfo;
            }

            public ChildrenBean getChildren() {
                return children;
            }

            public void setChildren(ChildrenBean children) {
                this.children = children;
            }

            /**
             * Supplies the item type MultiItemEntity asks for. It reads relayType live, so it
             * always agrees with the last setRelayType call.
             */
            @Override
            public int getItemType() {
                return relayType;
            }

            /**
             * Shares several field names with RecordsBean but is a separate object; updating one
             * does not update the other.
             */
            public static class VideoIdInfoBean {

                private int pkId;
                private int relayType;
                private int dynamicAuth;
                private int userId;
                private int appraNum;
                private int fondNum;
                private int relayNum;
                private String createdTime;
                private String imgId;
                private String dynamicTitle;

                /**
                 * Prints nine of the ten fields; dynamicTitle is read and written through its
                 * accessors but does not appear in this output.
                 */
                @Override
                public String toString() {
                    return "VideoIdInfoBean{" +
                            "pkId=" + pkId +
                            ", relayType=" + relayType +
                            ", dynamicAuth=" + dynamicAuth +
                            ", userId=" + userId +
                            ", appraNum=" + appraNum +
                            ", fondNum=" + fondNum +
                            ", relayNum=" + relayNum +
                            ", createdTime='" + createdTime + '\'' +
                            ", imgId='" + imgId + '\'' +
                            '}';
                }

                public int getPkId() {
                    return pkId;
                }

                public void setPkId(int pkId) {
                    this.pkId = pkId;
                }

                public int getRelayType() {
                    return relayType;
                }

                public void setRelayType(int relayType) {
                    this.relayType = relayType;
                }

                public int getDynamicAuth() {
                    return dynamicAuth;
                }

                public void setDynamicAuth(int dynamicAuth) {
                    this.dynamicAuth = dynamicAuth;
                }

                public int getUserId() {
                    return userId;
                }

                public void setUserId(int userId) {
                    this.userId = userId;
                }

                public int getAppraNum() {
                    return appraNum;
                }

                public void setAppraNum(int appraNum) {
                    this.appraNum = appraNum;
                }

                public int getFondNum() {
                    return fondNum;
                }

                public void setFondNum(int fondNum) {
                    this.fondNum = fondNum;
                }

                public int getRelayNum() {
                    return relayNum;
                }

                public void setRelayNum(int relayNum) {
                    this.relayNum = relayNum;
                }

                public String getCreatedTime() {
                    return createdTime;
                }

                public void setCreatedTime(String createdTime) {
                    this.createdTime = createdTime;
                }

                public String getImgId() {
                    return imgId;
                }

                public void setImgId(String imgId) {
                    this.imgId = imgId;
                }

                public String getDynamicTitle() {
                    return dynamicTitle;
                }

                public void setDynamicTitle(String dynamicTitle) {
                    this.dynamicTitle = dynamicTitle;
                }
            }

            public static class ChildrenBean {

                /**
                 * Three strings with no checks; an empty string and null are kept as given.
                 */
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
                 * status is free text here; nothing in this class restricts its values.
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
}
