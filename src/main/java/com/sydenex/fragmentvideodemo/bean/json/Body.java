/*
 * Gson target for a response body: the JSON array under the key "records" becomes a list of
 * VideoInfo.
 */
package com.sydenex.fragmentvideodemo.bean.json;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Body {
    @SerializedName(value = "records")
    List<VideoInfo> records;

    public List<VideoInfo> getRecords() {
        return records;
    }

    public void setRecords(List<VideoInfo> records) {
        this.records = records;
    }
}
