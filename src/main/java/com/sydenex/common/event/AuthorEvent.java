/*
 * Event object carrying a message string and, optionally, an author id. Both constructors are
 * private, so instances come only from the getInstance factories.
 */
package com.sydenex.common.event;

public class AuthorEvent {

    public final String message;
    public String authorId;

    /**
     * authorId stays null with this overload.
     */
    public static AuthorEvent getInstance(String message){
        return new AuthorEvent(message);
    }
    public static AuthorEvent getInstance(String message,String authorId){
        return new AuthorEvent(message,authorId);
    }
    private AuthorEvent(String message,String authorId) {
        this.message = message;
        this.authorId=authorId;
    }
    private AuthorEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public String getAuthorId() {
        return authorId;
    }
}
