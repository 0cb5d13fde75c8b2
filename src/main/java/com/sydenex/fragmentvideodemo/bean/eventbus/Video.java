/*
 * Holds one video's ids, media addresses, counters, like flag and text, and lets it cross Android
 * component boundaries as a Parcelable. writeToParcel and the Parcel constructor form a pair that
 * writes and reads the same eleven fields in the same order. CREATOR is the entry point the
 * platform uses to call that constructor when it rebuilds a Video or an array of them.
 */
package com.sydenex.fragmentvideodemo.bean.eventbus;

import android.os.Parcel;
import android.os.Parcelable;

public class Video implements Parcelable {

    private String pkId; //主键
    private String playUrl;//播放地址
    private String coverUrl;//封面地址
    private int LoveNum;//喜欢数
    private int commentNum;//评论数
    private int shareNum;//分享数
    private boolean isLove;//是否喜欢
    private String title;//标题
    private String musicName;//音乐名
    private String vId;//视频id

    /**
     * Only setDuration fills this field, since neither field-taking constructor accepts it, but it
     * still travels through the parcel.
     */
    private String duration;//视频时长

    /**
     * For callers that fill the object through setters: every String starts null, every count 0
     * and the flag false.
     */
    public Video() {

    }


    /**
     * vId and duration are left null.
     */
    public Video(String pkId, String playUrl, String coverUrl, int loveNum, int commentNum, int shareNum, boolean isLove, String title, String musicName) {
        this.pkId = pkId;
        this.playUrl = playUrl;
        this.coverUrl = coverUrl;
        LoveNum = loveNum;
        this.commentNum = commentNum;
        this.shareNum = shareNum;
        this.isLove = isLove;
        this.title = title;
        this.musicName = musicName;
    }

    /**
     * Same as the nine-argument form plus vId; duration stays null.
     */
    public Video(String pkId, String playUrl, String coverUrl, int loveNum, int commentNum, int shareNum, boolean isLove, String title, String musicName, String vId) {
        this.pkId = pkId;
        this.playUrl = playUrl;
        this.coverUrl = coverUrl;
        LoveNum = loveNum;
        this.commentNum = commentNum;
        this.shareNum = shareNum;
        this.isLove = isLove;
        this.title = title;
        this.musicName = musicName;
        this.vId = vId;
    }

    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getLoveNum() {
        return LoveNum;
    }

    public void setLoveNum(int loveNum) {
        LoveNum = loveNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getShareNum() {
        return shareNum;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public boolean isLove() {
        return isLove;
    }

    public void setLove(boolean love) {
        isLove = love;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public String getvId() {
        return vId;
    }

    public void setvId(String vId) {
        this.vId = vId;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * Reads in exactly the order writeToParcel writes. Adding, removing or reordering a field in
     * one method but not the other shifts every later read onto the wrong value or type.
     */
    protected Video(Parcel in) {
        pkId = in.readString();
        playUrl = in.readString();
        coverUrl = in.readString();
        LoveNum = in.readInt();
        commentNum = in.readInt();
        shareNum = in.readInt();
        // The flag travels as one byte; any non-zero byte reads back as true, matching the 1
        // written for true.
        isLove = in.readByte() != 0;
        title = in.readString();
        musicName = in.readString();
        vId = in.readString();
        duration = in.readString();
    }

    /**
     * Parcelable requires this static field: the platform looks it up to turn a Parcel back into a
     * Video or to allocate a typed array.
     */
    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };

    /**
     * 0 declares that the parceled data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the fixed order the Parcel constructor reads. Null strings are allowed,
     * because writeString and readString carry null through.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pkId);
        dest.writeString(playUrl);
        dest.writeString(coverUrl);
        dest.writeInt(LoveNum);
        dest.writeInt(commentNum);
        dest.writeInt(shareNum);
        // Booleans are stored as 1 or 0.
        dest.writeByte((byte) (isLove ? 1 : 0));
        dest.writeString(title);
        dest.writeString(musicName);
        dest.writeString(vId);
        dest.writeString(duration);
    }

    /**
     * Debug text: String fields are wrapped in single quotes, while numbers and the flag are not.
     */
    @Override
    public String toString() {
        return "Video{" +
                "pkId='" + pkId + '\'' +
                ", playUrl='" + playUrl + '\'' +
                ", coverUrl='" + coverUrl + '\'' +
                ", LoveNum=" + LoveNum +
                ", commentNum=" + commentNum +
                ", shareNum=" + shareNum +
                ", isLove=" + isLove +
                ", title='" + title + '\'' +
                ", musicName='" + musicName + '\'' +
                ", vId='" + vId + '\'' +
                '}';
    }
}
