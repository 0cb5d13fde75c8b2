/*
 * Bundles a video, its uploader, a position and an autoplay flag into one Parcelable, and builds
 * these from several server bean types through static getPlayInfo overloads. Each overload copies
 * its bean's fields into a new Video and User, turning null count strings into 0 and leaving all
 * of User's counters at zero. Only video, user, position and autoPlay go into a Parcel. info and
 * from are never parceled, so a copy rebuilt from a Parcel has info null and from empty.
 */
package com.sydenex.fragmentvideodemo.bean.eventbus;

import android.os.Parcel;
import android.os.Parcelable;

import com.sydenex.common.beans.MyCollectBean;
import com.sydenex.common.beans.MyLoveBeans;
import com.sydenex.common.beans.MyWorkBean;
import com.sydenex.dkplayer.bean.UserInfo;
import com.sydenex.fragmentvideodemo.bean.json.VideoInfo;
import com.sydenex.video.model.RankInfo;

public class PlayInfo implements Parcelable {
    private Video video;
    private User user;
    private int position;
    private boolean autoPlay;
    /**
     * Set only by the constructor that takes a VideoInfo, and lost when parceled.
     */
    private VideoInfo info;
    /**
     * Starts as an empty string and changes only through the five-argument constructor with a
     * String or through setFrom; not parceled.
     */
    private String from="";

    public VideoInfo getInfo() {
        return info;
    }

    public void setInfo(VideoInfo info) {
        this.info = info;
    }

    /**
     * Reads in the same order writeToParcel writes: video, user, position, then autoPlay as a
     * byte. Changing one side without the other shifts every later value. The field initializer
     * still runs, so from is "" and info stays null.
     */
    protected PlayInfo(Parcel in) {
        video = in.readParcelable(Video.class.getClassLoader());
        user = in.readParcelable(User.class.getClassLoader());
        position = in.readInt();
        // Any nonzero byte is true, matching the 1/0 written by writeToParcel.
        autoPlay = in.readByte() != 0;
    }

    /**
     * Parcelable requires this static CREATOR so Android can rebuild instances and arrays from a
     * Parcel.
     */
    public static final Creator<PlayInfo> CREATOR = new Creator<PlayInfo>() {
        @Override
        public PlayInfo createFromParcel(Parcel in) {
            return new PlayInfo(in);
        }

        @Override
        public PlayInfo[] newArray(int size) {
            return new PlayInfo[size];
        }
    };

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * The only constructor that keeps info, so getInfo returns non-null only for objects built
     * here or through setInfo.
     */
    public PlayInfo(Video video, User user, int position, VideoInfo info,boolean autoPlay) {
        this.video = video;
        this.user = user;
        this.position = position;
        this.info = info;
        this.autoPlay = autoPlay;
    }

    /**
     * Leaves info null and from as its empty default.
     */
    public PlayInfo(Video video, User user, int position, boolean autoPlay) {
        this.video = video;
        this.user = user;
        this.position = position;
        this.autoPlay = autoPlay;
    }

    /**
     * Leaves info null; from is taken as given.
     */
    public PlayInfo(Video video, User user, int position, boolean autoPlay,String from) {
        this.video = video;
        this.user = user;
        this.position = position;
        this.autoPlay = autoPlay;
        this.from=from;
    }
    public String getFrom(){
        return from;
    }
    public void setFrom(String from){
        this.from=from;
    }
    /**
     * Takes the play URL from the first entry of the response's play-info list and the uploader
     * from the first getUserInfo entry, so both lists must be non-empty or get(0) throws. Null
     * count strings become "0" before parsing: a null live count gives 0 and "12" gives 12. A
     * non-numeric string still throws NumberFormatException.
     */
    public static PlayInfo getPlayInfo(VideoInfo info, int position, boolean autoPlay) {
        Video video = new Video(info.getPkId(),
                info.getResponse().getPlayInfoList().get(0).getPlayURL(),
                info.getResponse().getVideoBase().getCoverURL(),
                Integer.parseInt(info.getLiveNum() == null ? "0" : info.getLiveNum()),
                Integer.parseInt(info.getAppraiseNum() == null ? "0" : info.getAppraiseNum()),
                Integer.parseInt(info.getRepostNum() == null ? "0" : info.getRepostNum()),
                false,
                info.getTitle(),
                info.getMusicName(),
                info.getVoideId());
        // The authority value lands in the intro slot, birth is null, isAttention is false, and
        // all six counters start at 0.
        User user = new User(info.getUserInfo().get(0).getPkId(),
                info.getUserInfo().get(0).getAvatarPath(),
                false,
                info.getUserInfo().get(0).getName(),
                info.getUserInfo().get(0).getUserNo(),
                info.getUserInfo().get(0).getAuthority(),
                info.getUserInfo().get(0).getSchool(),
                null,
                info.getUserInfo().get(0).getPosition(),
                info.getUserInfo().get(0).getSex(),
                0,0,0,0,0,0);
        // Keeps info, so the result's getInfo returns the source VideoInfo.
        return new PlayInfo(video, user, position, info,autoPlay);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(video, flags);
        dest.writeParcelable(user, flags);
        dest.writeInt(position);
        // The boolean travels as a byte, 1 for true and 0 for false.
        dest.writeByte((byte) (autoPlay ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * Mirrors the VideoInfo overload but passes the music id where that one passes the music name,
     * and does not keep the source object.
     */
    public static PlayInfo getPlayInfo(RankInfo info, int position, boolean autoPlay) {
        Video video = new Video(info.getPkId(),
                info.getResponse().getPlayInfoList().get(0).getPlayURL(),
                info.getResponse().getVideoBase().getCoverURL(),
                Integer.parseInt(info.getLiveNum() == null ? "0" : info.getLiveNum()),
                Integer.parseInt(info.getAppraiseNum() == null ? "0" : info.getAppraiseNum()),
                Integer.parseInt(info.getRepostNum() == null ? "0" : info.getRepostNum()),
                false,
                info.getTitle(),
                info.getMusicId(),
                info.getVoideId());
        User user = new User(info.getUserInfo().get(0).getPkId(),
                info.getUserInfo().get(0).getAvatarPath(),
                false,
                info.getUserInfo().get(0).getName(),
                info.getUserInfo().get(0).getUserNo(),
                info.getUserInfo().get(0).getAuthority(),
                info.getUserInfo().get(0).getSchool(),
                null,
                info.getUserInfo().get(0).getPosition(),
                info.getUserInfo().get(0).getSex(),
                0,0,0,0,0,0);
        return new PlayInfo(video, user, position, autoPlay);
    }
    /**
     * Uses the video id, turned into a String by concatenation, as both the first and last Video
     * argument. Play URL, cover and counts come from getChildren(), whose null counts default to
     * "0". The user comes from getUserInfoVo with intro and birth set to empty strings and sex
     * converted to text.
     */
    public static PlayInfo getPlayInfo(MyLoveBeans.BodyBean.RecordsBean bean, int position, boolean autoPlay) {
        Video video = new Video(bean.getVideoId()+"",
                bean.getChildren().getPlayUrl(),
                bean.getChildren().getCoverUrl(),
                Integer.parseInt(bean.getChildren().getLiveNum() == null ? "0" : bean.getChildren().getLiveNum()),
                Integer.parseInt(bean.getChildren().getAppraiseNum() == null ? "0" : bean.getChildren().getAppraiseNum()),
                Integer.parseInt(bean.getChildren().getRePostNum() == null ? "0" : bean.getChildren().getRePostNum()),
                false,
                bean.getChildren().getTitle(),
                bean.getChildren().getMusicId(),
                bean.getVideoId()+"");
        User user = new User(bean.getUserInfoVo().getPkId()+"",
                bean.getUserInfoVo().getAvatarPath(),
                false,
                bean.getUserInfoVo().getName(),
                bean.getUserInfoVo().getUserNo(),
                "",
                bean.getUserInfoVo().getSchool(),
                "",
                bean.getUserInfoVo().getPosition(),
                bean.getUserInfoVo().getSex()+"",
                0,0,0,0,0,0);
        return new PlayInfo(video, user, position, autoPlay);
    }

    /**
     * Passes the three counts straight through without parsing or null defaulting. intro, school
     * and birth are empty strings, and the music id is converted to text.
     */
    public static PlayInfo getPlayInfo(MyWorkBean.BodyBean.RecordsBean bean, int position, boolean autoPlay) {
        Video video = new Video(bean.getPkId()+"",
                bean.getPlayInfoMap().getPlayUrl(),
                bean.getPlayInfoMap().getCoverUrl(),
                bean.getLiveNum(),
                bean.getAppraiseNum(),
                bean.getRepostNum(),
                false,
                bean.getTitle(),
                bean.getMusicId()+"",
                bean.getVoideId());
        User user = new User(bean.getUserInfo().getPkId()+"",
                bean.getUserInfo().getAvatarPath(),
                false,
                bean.getUserInfo().getName(),
                bean.getUserInfo().getUserNo(),
                "",
                "",
                "",
                bean.getUserInfo().getPosition(),
                bean.getUserInfo().getSex()+"",
                0,0,0,0,0,0);
        return new PlayInfo(video, user, position, autoPlay);
    }
    /**
     * Unlike the first VideoInfo overload, reads the play and cover URLs directly from the
     * VideoInfo instead of its response list, sets the duration, and carries from but not info.
     * The getUserInfo list must still be non-empty.
     */
    public static PlayInfo getPlayInfo(VideoInfo info, int position, boolean autoPlay, String from) {
        String url=info.getPlayURL();

        Video video = new Video(info.getPkId(),
                url,
                info.getCoverURL(),
                Integer.parseInt(info.getLiveNum() == null ? "0" : info.getLiveNum()),
                Integer.parseInt(info.getAppraiseNum() == null ? "0" : info.getAppraiseNum()),
                Integer.parseInt(info.getRepostNum() == null ? "0" : info.getRepostNum()),
                false,
                info.getTitle(),
                info.getMusicName(),
                info.getVoideId());
        User user = new User(info.getUserInfo().get(0).getPkId(),
                info.getUserInfo().get(0).getAvatarPath(),
                false,
                info.getUserInfo().get(0).getName(),
                info.getUserInfo().get(0).getUserNo(),
                info.getUserInfo().get(0).getAuthority(),
                info.getUserInfo().get(0).getSchool(),
                null,
                info.getUserInfo().get(0).getPosition(),
                info.getUserInfo().get(0).getSex(),
                0,0,0,0,0,0);
        // Duration is set only here and in the collection overload; the other overloads leave the
        // Video default.
        video.setDuration(info.getDuration());
        return new PlayInfo(video, user, position, autoPlay,from);
    }

    /**
     * The object id serves as both the first and last Video argument, and the music value is
     * empty. The user gets only its id; every other string is empty.
     */
    public static PlayInfo getPlayInfo(MyCollectBean.BodyBean.RecordsBean bean, int Position, boolean Play){
        Video video=new Video(bean.getObjectId()+"",
                bean.getPlayUrl(),
                bean.getCoverUrl(),
                Integer.parseInt(bean.getLiveNum()==null?"0":bean.getLiveNum()),
                Integer.parseInt(bean.getAppraiseNum()==null?"0":bean.getAppraiseNum()),
                Integer.parseInt(bean.getRepostNum()==null?"0":bean.getRepostNum()),
                false,
                bean.getTitle(),
                "",
                bean.getObjectId()+"");
        // Set before construction so the duration is part of the Video passed to the new PlayInfo.
        video.setDuration(bean.getDuration());
        User user = new User(
                bean.getUserId() + "",
                "",
                false,
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                0,0,0,0,0,0);
        return new PlayInfo(video, user, Position, Play);
    }
}
