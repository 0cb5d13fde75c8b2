/*
 * Carries no data; receiving it makes both profile list fragments reload from page 1.
 */
package com.sydenex.fragment.me;

public class NewLoginChangeEvent {

    public NewLoginChangeEvent() {
    }
}
