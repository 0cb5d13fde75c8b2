package com.sydenex.dkplayer.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The play-info answer held in a record's "response": the playable streams and the video base.
 * The players take the first stream of playInfoList.
 */
public class Response {
    @SerializedName("playInfoList")
    private List<PlayInfoListBean> playInfoList;

    @SerializedName("videoBase")
    private VideoBase videoBase;

    public List<PlayInfoListBean> getPlayInfoList() {
        return playInfoList;
    }

    public void setPlayInfoList(List<PlayInfoListBean> playInfoList) {
        this.playInfoList = playInfoList;
    }

    public VideoBase getVideoBase() {
        return videoBase;
    }

    public void setVideoBase(VideoBase videoBase) {
        this.videoBase = videoBase;
    }

    /**
     * One stream of the video.
     */
    public static class PlayInfoListBean {
        @SerializedName("playURL")
        private String playURL;

        public String getPlayURL() {
            return playURL;
        }

        public void setPlayURL(String playURL) {
            this.playURL = playURL;
        }
    }
}
