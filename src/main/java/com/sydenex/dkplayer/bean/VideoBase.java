package com.sydenex.dkplayer.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The "videoBase" part of a play-info answer; the lists show its cover.
 */
public class VideoBase {
    @SerializedName("coverURL")
    private String coverURL;

    public String getCoverURL() {
        return coverURL;
    }

    public void setCoverURL(String coverURL) {
        this.coverURL = coverURL;
    }
}
