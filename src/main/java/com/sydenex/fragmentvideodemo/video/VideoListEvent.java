/*
 * Event object holding one final message string; getInstance is shorthand for new
 * VideoListEvent(message), and the boolean constructor keeps only the message.
 */
package com.sydenex.fragmentvideodemo.video;

/**
 * 视频详情列表
 */
public class VideoListEvent {

    public final String message;

    public static VideoListEvent getInstance(String message) {
        return new VideoListEvent(message);
    }

    public VideoListEvent(String message, boolean flag) {
        this.message = message;
    }

    public VideoListEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
