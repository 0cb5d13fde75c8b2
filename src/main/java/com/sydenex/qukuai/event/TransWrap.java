/*
 * Holds one message string fixed at construction; callers get instances through getInstance
 * because the constructor is private.
 */
package com.sydenex.qukuai.event;

public class TransWrap {

    public static TransWrap getInstance(String message) {
        return new TransWrap(message);
    }

    public final String message;

    private TransWrap(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

}
