package com.sydenex.fragmentvideodemo.event;

/**
 * Asks for the author page of the user uId, posted when a video's avatar is tapped.
 */
public class OpenUserEvent {
    private String uId;

    public OpenUserEvent(String uId) {
        this.uId = uId;
    }

    public String getuId() {
        return uId;
    }
}
