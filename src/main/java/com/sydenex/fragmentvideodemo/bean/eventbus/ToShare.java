package com.sydenex.fragmentvideodemo.bean.eventbus;

/**
 * Asks the host screen to open the share panel for the video in info.
 */
public class ToShare {
    private boolean flag;
    private PlayInfo info;

    public ToShare(boolean flag, PlayInfo info) {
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
