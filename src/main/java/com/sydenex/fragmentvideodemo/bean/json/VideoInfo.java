package com.sydenex.fragmentvideodemo.bean.json;

import com.google.gson.annotations.SerializedName;

/**
 * A video record of the recommend and local feeds. It is the record of
 * {@link com.sydenex.dkplayer.bean.VideoInfo}, joined here rather than copied, plus the play
 * length that the home feed copies from the first stream.
 */
public class VideoInfo extends com.sydenex.dkplayer.bean.VideoInfo {
    @SerializedName("duration")
    private String duration;

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
