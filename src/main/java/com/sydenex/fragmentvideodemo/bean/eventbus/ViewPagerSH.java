package com.sydenex.fragmentvideodemo.bean.eventbus;

/**
 * Turns vertical swiping of the video pagers on (true) or off (false).
 */
public class ViewPagerSH {
    private boolean flag;

    public ViewPagerSH(boolean flag) {
        this.flag = flag;
    }

    public boolean isFlag() {
        return flag;
    }
}
