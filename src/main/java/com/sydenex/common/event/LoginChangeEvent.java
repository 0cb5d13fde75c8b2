/*
 * Event object wrapping one final message string. The private constructor leaves getInstance as
 * the only way to create it.
 */
package com.sydenex.common.event;

public class LoginChangeEvent {
    public final String message;
    public static LoginChangeEvent getInstance(String message){
        return new LoginChangeEvent(message);
    }
    private LoginChangeEvent(String message) {
        this.message = message;
    }
    public String getMessage() {
        return message;
    }
}
