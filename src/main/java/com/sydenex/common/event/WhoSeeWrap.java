/*
 * Event object wrapping one final message string. Only getInstance can build it, because the
 * constructor is private.
 */
package com.sydenex.common.event;

/**
 * 谁可以看（事件封装类）
 */
public class WhoSeeWrap {
    public final String message;

    public static WhoSeeWrap getInstance(String message){
        return new WhoSeeWrap(message);
    }
    private WhoSeeWrap(String message) {
        this.message = message;
    }
    public String getMessage() {
        return message;
    }
}
