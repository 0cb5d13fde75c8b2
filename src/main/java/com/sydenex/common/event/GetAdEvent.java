/*
 * Event object carrying one final message string. It is created only through getInstance because
 * the constructor is private.
 */
package com.sydenex.common.event;

public class GetAdEvent {
    public final String message;

    public static GetAdEvent getInstance(String message){
        return new GetAdEvent(message);
    }
    private GetAdEvent(String message) {
        this.message = message;
    }
    public String getMessage() {
        return message;
    }
}
