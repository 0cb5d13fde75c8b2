package com.sydenex.fragmentvideodemo.bean.json;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the video list requests; the page of records sits in "body".
 */
public class Result {
    @SerializedName("body")
    private Body body;

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }
}
