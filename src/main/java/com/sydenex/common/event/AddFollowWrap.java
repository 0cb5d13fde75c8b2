package com.sydenex.common.event;

/**
 * EventBus message posted when the user published a new feed post; the feed lists reload on it.
 */
public class AddFollowWrap {
    private final String message;

    public static AddFollowWrap getInstance(String message) {
        return new AddFollowWrap(message);
    }

    private AddFollowWrap(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
