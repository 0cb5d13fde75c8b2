/*
 * Wraps one final message string in an event object. Instances come only from getInstance, since
 * the constructor is private.
 */
package com.sydenex.common.event;

public class MeRefreshNubWrap {
    public final String message;

    public static MeRefreshNubWrap getInstance(String message){
        return new MeRefreshNubWrap(message);
    }
    private MeRefreshNubWrap(String message) {
        this.message = message;
    }
    public String getMessage() {
        return message;
    }
}
