package com.sydenex.video;

/**
 * A tap on a ranking row: position is its index in the loaded ranking list.
 */
public class RankEvent {
    private int position;

    public RankEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
