package com.sydenex.common.beans;

/**
 * EventBus message posted after a comment was sent: message is the list position of the item
 * commented on, status the evaluatedType of the comment ("0" a feed post, "2" a video).
 */
public class PLOperEvent {
    private final int message;
    private final String status;

    public PLOperEvent(int message, String status) {
        this.message = message;
        this.status = status;
    }

    public int getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
