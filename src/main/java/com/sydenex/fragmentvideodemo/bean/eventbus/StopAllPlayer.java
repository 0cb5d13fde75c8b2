package com.sydenex.fragmentvideodemo.bean.eventbus;

/**
 * Asks the players to stop. position is the page that has just been selected and may keep
 * playing; -1 (the one-argument form) stops every player.
 */
public class StopAllPlayer {
    private boolean flag;
    private int position;

    public StopAllPlayer(boolean flag) {
        this(flag, -1);
    }

    public StopAllPlayer(boolean flag, int position) {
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
