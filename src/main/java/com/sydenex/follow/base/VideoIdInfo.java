/*
 * Holds the same ten keys as Dynamic's VideoIdInfoBean, but stores every value as a String, with
 * Gson @SerializedName naming each JSON key. Gson's string adapter also accepts JSON numbers and
 * booleans, so values such as pkId or appraNum arrive as their text. Callers must parse them
 * before doing arithmetic.
 */
package com.sydenex.follow.base;

import com.google.gson.annotations.SerializedName;

public class VideoIdInfo {

    /**
     * Each annotation repeats the field name, so renaming the Java field leaves the JSON key
     * unchanged.
     */
    @SerializedName("pkId")
    private String pkId;
    @SerializedName("dynamicTitle")
    private String dynamicTitle;
    @SerializedName("relayType")
    private String relayType;
    @SerializedName("dynamicAuth")
    private String dynamicAuth;
    @SerializedName("userId")
    private String userId;
    @SerializedName("appraNum")
    private String appraNum;
    @SerializedName("fondNum")
    private String fondNum;
    @SerializedName("relayNum")
    private String relayNum;
    @SerializedName("createdTime")
    private String createdTime;
    @SerializedName("imgId")
    private String imgId;

    /**
     * Returns null when the key was absent, since Gson leaves fields missing from the input at
     * their default.
     */
    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public String getDynamicTitle() {
        return dynamicTitle;
    }

    public void setDynamicTitle(String dynamicTitle) {
        this.dynamicTitle = dynamicTitle;
    }

    public String getRelayType() {
        return relayType;
    }

    public void setRelayType(String relayType) {
        this.relayType = relayType;
    }

    public String getDynamicAuth() {
        return dynamicAuth;
    }

    public void setDynamicAuth(String dynamicAuth) {
        this.dynamicAuth = dynamicAuth;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAppraNum() {
        return appraNum;
    }

    public void setAppraNum(String appraNum) {
        this.appraNum = appraNum;
    }

    public String getFondNum() {
        return fondNum;
    }

    public void setFondNum(String fondNum) {
        this.fondNum = fondNum;
    }

    public String getRelayNum() {
        return relayNum;
    }

    public void setRelayNum(String relayNum) {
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

    /**
     * Setters store the value as given, with no format check, so a non-numeric string can sit in a
     * count field.
     */
    public void setImgId(String imgId) {
        this.imgId = imgId;
    }
}
