/*
 * Holds one video record as Gson reads it from the server JSON, plus client-side state that the
 * app fills in later. The annotated fields keep counts, statuses and times as strings. The nested
 * response object carries the videoBase from which HomeAdapter takes the remote cover URL. The
 * trailing fields track a locally saved video file and cover image, and HomeAdapter switches to
 * coverPath once downloadOver is true. Every accessor is a plain get/set with no validation.
 */
package com.sydenex.dkplayer.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoInfo {
    /**
     * Gson matches each annotated field to the quoted JSON key, and any key missing from the
     * payload leaves its field null.
     */
    @SerializedName("pkId")
    private String pkId;

    /**
     * The field is bound by its annotation, so renaming the Java field is harmless, but changing
     * the quoted key breaks the mapping.
     */
    @SerializedName("voideId")
    private String voideId;

    @SerializedName("userId")
    private String userId;

    @SerializedName("musicId")
    private String musicId;

    @SerializedName("classification")
    private String classification;

    @SerializedName("title")
    private String title;

    /**
     * This counter, like liveNum, repostNum and browseNum, arrives as a string and must be parsed
     * before any arithmetic or numeric sorting.
     */
    @SerializedName("appraiseNum")
    private String appraiseNum;

    @SerializedName("liveNum")
    private String liveNum;

    @SerializedName("repostNum")
    private String repostNum;

    @SerializedName("authority")
    private String authority;

    @SerializedName("status")
    private String status;

    /**
     * Kept as the raw payload string; nothing in this class parses it into a date.
     */
    @SerializedName("createdTime")
    private String createdTime;

    @SerializedName("browseNum")
    private String browseNum;

    @SerializedName("warningStatus")
    private String warningStatus;

    @SerializedName("sealStatus")
    private String sealStatus;

    @SerializedName("musicName")
    private String musicName;

    @SerializedName("singerName")
    private String singerName;

    /**
     * A list despite the singular name, and null rather than empty when the key is absent.
     */
    @SerializedName("userInfo")
    private List<UserInfo> userInfo;

    /**
     * HomeAdapter reads response.videoBase without null checks while downloadOver is false, so for
     * those items both levels must be present.
     */
    @SerializedName("response")
    private Response response;

    /**
     * Mapped from a separate top-level videoBase key, not the one nested inside response.
     */
    @SerializedName("videoBase")
    private VideoBase videoBase;
    /**
     * The fields from here on have no annotation. Gson still maps them by their Java names if
     * matching keys appear, and otherwise they keep their defaults (null or false) until code sets
     * them.
     */
    private String playURL;
    private String coverURL;
    /**
     * Because the field is named isLive, its accessors are isLive() and setLive(), while Gson
     * would look for a JSON key spelled isLive.
     */
    private boolean isLive;
    private boolean focusFlag;
    private boolean fondFlag;
    /**
     * Nothing here keeps savePath and downloadFinish in step, so callers set each one separately.
     */
    private String savePath;//保存路径
    private boolean downloadFinish;//是否下载完成


    private String coverPath;//封面
    /**
     * Adapters read this flag to choose coverPath over the remote URL, so set coverPath before
     * setting this to true.
     */
    private boolean downloadOver;//封面是否下载完成

    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public String getVoideId() {
        return voideId;
    }

    public void setVoideId(String voideId) {
        this.voideId = voideId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMusicId() {
        return musicId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public String getClassification() {
        return classification;
    }

    public void setClassification(String classification) {
        this.classification = classification;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAppraiseNum() {
        return appraiseNum;
    }

    public void setAppraiseNum(String appraiseNum) {
        this.appraiseNum = appraiseNum;
    }

    public String getLiveNum() {
        return liveNum;
    }

    public void setLiveNum(String liveNum) {
        this.liveNum = liveNum;
    }

    public String getRepostNum() {
        return repostNum;
    }

    public void setRepostNum(String repostNum) {
        this.repostNum = repostNum;
    }

    public String getAuthority() {
        return authority;
    }

    public void setAuthority(String authority) {
        this.authority = authority;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getBrowseNum() {
        return browseNum;
    }

    public void setBrowseNum(String browseNum) {
        this.browseNum = browseNum;
    }

    public String getWarningStatus() {
        return warningStatus;
    }

    public void setWarningStatus(String warningStatus) {
        this.warningStatus = warningStatus;
    }

    public String getSealStatus() {
        return sealStatus;
    }

    public void setSealStatus(String sealStatus) {
        this.sealStatus = sealStatus;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public String getSingerName() {
        return singerName;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public List<UserInfo> getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(List<UserInfo> userInfo) {
        this.userInfo = userInfo;
    }

    public String getPlayURL() {
        return playURL;
    }

    public void setPlayURL(String playURL) {
        this.playURL = playURL;
    }

    public boolean isLive() {
        return isLive;
    }

    /**
     * The parameter drops the "is" prefix, but it writes the isLive field.
     */
    public void setLive(boolean live) {
        isLive = live;
    }

    public String getCoverURL() {
        return coverURL;
    }

    public void setCoverURL(String coverURL) {
        this.coverURL = coverURL;
    }

    /**
     * May return null when the payload had no response key, and callers that follow it to
     * videoBase need to allow for that.
     */
    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public VideoBase getVideoBase() {
        return videoBase;
    }

    public void setVideoBase(VideoBase videoBase) {
        this.videoBase = videoBase;
    }

    public boolean isFocusFlag() {
        return focusFlag;
    }

    public void setFocusFlag(boolean focusFlag) {
        this.focusFlag = focusFlag;
    }

    public boolean isFondFlag() {
        return fondFlag;
    }

    public void setFondFlag(boolean fondFlag) {
        this.fondFlag = fondFlag;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public boolean isDownloadFinish() {
        return downloadFinish;
    }

    public void setDownloadFinish(boolean downloadFinish) {
        this.downloadFinish = downloadFinish;
    }

    /**
     * Returns null until code stores a local path, since the payload does not fill this field.
     */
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

    @Override
    public String toString() {
        // Every field is concatenated, with userInfo, response and videoBase added through their
        // own toString. Null fields print as the text null, for example pkId='null'.
        return "VideoInfo{" +
                "pkId='" + pkId + '\'' +
                ", voideId='" + voideId + '\'' +
                ", userId='" + userId + '\'' +
                ", musicId='" + musicId + '\'' +
                ", classification='" + classification + '\'' +
                ", title='" + title + '\'' +
                ", appraiseNum='" + appraiseNum + '\'' +
                ", liveNum='" + liveNum + '\'' +
                ", repostNum='" + repostNum + '\'' +
                ", authority='" + authority + '\'' +
                ", status='" + status + '\'' +
                ", createdTime='" + createdTime + '\'' +
                ", browseNum='" + browseNum + '\'' +
                ", warningStatus='" + warningStatus + '\'' +
                ", sealStatus='" + sealStatus + '\'' +
                ", musicName='" + musicName + '\'' +
                ", singerName='" + singerName + '\'' +
                ", userInfo=" + userInfo +
                ", response=" + response +
                ", videoBase=" + videoBase +
                ", playURL='" + playURL + '\'' +
                ", coverURL='" + coverURL + '\'' +
                ", isLive=" + isLive +
                ", focusFlag=" + focusFlag +
                ", fondFlag=" + fondFlag +
                ", savePath='" + savePath + '\'' +
                ", downloadFinish=" + downloadFinish +
                ", coverPath='" + coverPath + '\'' +
                ", downloadOver=" + downloadOver +
                '}';
    }
}
