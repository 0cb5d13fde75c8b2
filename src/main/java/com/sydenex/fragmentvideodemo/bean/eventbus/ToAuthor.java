package com.sydenex.fragmentvideodemo.bean.eventbus;

/**
 * Asks the video page at position to swipe over to its author page.
 */
public class ToAuthor {
    private boolean flag;
    private int position;

    public ToAuthor(boolean flag, int position) {
        this.flag = flag;
        this.position = position;
    }

    public boolean isFlag() {
        return flag;
    }

    public int getPosition() {
        return position;
    }
}
