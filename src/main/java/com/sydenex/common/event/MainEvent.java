/*
 * Event object with a final message and a public, mutable authorId. Private constructors force
 * creation through the two getInstance overloads, and the one-argument form leaves authorId null.
 */
package com.sydenex.common.event;

public class MainEvent {
    public final String message;
    public String authorId;

    public static MainEvent getInstance(String message){
        return new MainEvent(message);
    }
    public static MainEvent getInstance(String message,String authorId){
        return new MainEvent(message,authorId);
    }
    private MainEvent(String message,String authorId) {
        this.message = message;
        this.authorId=authorId;
    }
    private MainEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public String getAuthorId() {
        return authorId;
    }

}
