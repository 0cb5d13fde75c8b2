/*
 * Gson model of an uploader entry: each field is filled from the JSON key named in its
 * @SerializedName, and plain getters and setters expose it.
 */
package com.sydenex.dkplayer.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of a video's "userInfo" list: the uploader. Every value is kept as text, ids
 * included, because the players pass them on as strings.
 */
public class UserInfo {
    /**
     * Declared as String, so Gson takes a JSON number here as its decimal text, for example 42
     * becomes "42".
     */
    @SerializedName("pkId")
    private String pkId;

    @SerializedName("avatarPath")
    private String avatarPath;

    @SerializedName("name")
    private String name;

    @SerializedName("userNo")
    private String userNo;

    @SerializedName("authority")
    private String authority;

    @SerializedName("school")
    private String school;

    @SerializedName("position")
    private String position;

    /**
     * Kept exactly as sent; no mapping to a display value happens in this class.
     */
    @SerializedName("sex")
    private String sex;

    /**
     * Each getter returns null for any key missing from the answer, so callers have to check
     * before use.
     */
    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public String getAuthority() {
        return authority;
    }

    public void setAuthority(String authority) {
        this.authority = authority;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
