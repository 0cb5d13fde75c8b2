package com.sydenex.fragmentvideodemo.bean.eventbus;

/**
 * Asks the host screen to open the comment panel for the video in info.
 */
public class ToComment {
    private boolean flag;
    private PlayInfo info;

    public ToComment(boolean flag, PlayInfo info) {
        this.flag = flag;
        this.info = info;
    }

    public boolean isFlag() {
        return flag;
    }

    public PlayInfo getInfo() {
        return info;
    }
}
