/*
 * Gson-mapped wrapper for a JSON object whose "records" array becomes a list of VideoInfo. The
 * list stays null when the key is absent.
 */
package com.sydenex.dkplayer.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Body {
    @SerializedName("records")
    List<VideoInfo> records;

    public List<VideoInfo> getRecords() {
        return records;
    }

    public void setRecords(List<VideoInfo> records) {
        this.records = records;
    }
}
