/*
 * Video quality levels, each carrying a short string code that getValue returns.
 */
package com.sydenex.fragmentvideodemo.video.videolist;

//视频清晰度
public enum VideoQuality {
    DEFAULT("OD"),
    DOWNLOAD("LD"),
    PLAY("FD");

    public String getValue() {
        return mValue;
    }

    private String mValue;

    VideoQuality(String value) {
        mValue = value;
    }
}
