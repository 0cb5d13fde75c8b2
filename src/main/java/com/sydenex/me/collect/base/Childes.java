/*
 * Holds one record decoded by Gson, where each @SerializedName key fills the String field of the
 * same name and each getter or setter reads or writes that one field with no checks or conversion.
 */
package com.sydenex.me.collect.base;

import com.google.gson.annotations.SerializedName;

/**
 * Gson builds it through the implicit no-argument constructor and then sets fields reflectively,
 * so a key missing from the JSON leaves its field null, and the getter returns null rather than an
 * empty string.
 */
public class Childes {

    /**
     * Every key here equals its field name, so the annotations keep the JSON names fixed even if a
     * Java field is renamed; count-like values stay text, and a JSON number arriving here is
     * stored by Gson as its string form, e.g. 12 becomes "12".
     */
    @SerializedName("appraiseNum")
    private String appraiseNum;
    @SerializedName("authority")
    private String authority;
    @SerializedName("browseNum")
    private String browseNum;
    @SerializedName("classification")
    private String classification;
    /**
     * Kept as raw text with no parsing, so whatever date format the server sends passes through
     * unchanged and callers must parse it themselves.
     */
    @SerializedName("createdTime")
    private String createdTime;
    @SerializedName("liveNum")
    private String liveNum;
    @SerializedName("musicId")
    private String musicId;
    @SerializedName("pkId")
    private String pkId;
    @SerializedName("repostNum")
    private String repostNum;
    @SerializedName("sealStatus")
    private String sealStatus;
    @SerializedName("status")
    private String status;
    @SerializedName("title")
    private String title;
    @SerializedName("userId")
    private String userId;
    /**
     * The key is spelled "voideId" on both sides, so the JSON must use exactly that spelling for
     * the value to be read.
     */
    @SerializedName("voideId")
    private String voideId;
    @SerializedName("warningStatus")
    private String warningStatus;

    public String getAppraiseNum() {
        return appraiseNum;
    }

    public void setAppraiseNum(String appraiseNum) {
        this.appraiseNum = appraiseNum;
    }

    public String getAuthority() {
        return authority;
    }

    public void setAuthority(String authority) {
        this.authority = authority;
    }

    public String getBrowseNum() {
        return browseNum;
    }

    public void setBrowseNum(String browseNum) {
        this.browseNum = browseNum;
    }

    public String getClassification() {
        return classification;
    }

    public void setClassification(String classification) {
        this.classification = classification;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getLiveNum() {
        return liveNum;
    }

    public void setLiveNum(String liveNum) {
        this.liveNum = liveNum;
    }

    public String getMusicId() {
        return musicId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public String getRepostNum() {
        return repostNum;
    }

    public void setRepostNum(String repostNum) {
        this.repostNum = repostNum;
    }

    public String getSealStatus() {
        return sealStatus;
    }

    public void setSealStatus(String sealStatus) {
        this.sealStatus = sealStatus;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getVoideId() {
        return voideId;
    }

    public void setVoideId(String voideId) {
        this.voideId = voideId;
    }

    public String getWarningStatus() {
        return warningStatus;
    }

    public void setWarningStatus(String warningStatus) {
        this.warningStatus = warningStatus;
    }
}
