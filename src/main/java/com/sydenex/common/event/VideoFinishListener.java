/*
 * Holds a single video path string rather than defining any callback. Instances come from
 * getInstance, and unlike the message-based event classes, the value can be replaced later with
 * setVideoPath.
 */
package com.sydenex.common.event;

public class VideoFinishListener {

    private String videoPath;
    
    private VideoFinishListener(String videoPath) {
        this.videoPath = videoPath;
    }

    public static VideoFinishListener getInstance(String videoPath){
        return new VideoFinishListener(videoPath);
    }


    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}
