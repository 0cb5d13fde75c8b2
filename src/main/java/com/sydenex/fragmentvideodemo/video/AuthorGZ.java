package com.sydenex.fragmentvideodemo.video;

/**
 * Follow state of the author after a follow request (关注): flag is whether the author is now
 * followed, type which follow control it concerns.
 */
public class AuthorGZ {
    private boolean flag;
    private int type;

    public AuthorGZ(boolean flag, int type) {
        this.flag = flag;
        this.type = type;
    }

    public boolean isFlag() {
        return flag;
    }

    public int getType() {
        return type;
    }
}
