package com.sydenex.common.base;

/**
 * EventBus message for the main tabs. Flag 3: the square feed changed and reloads. Flag 4: login
 * or profile data changed and the "me" tab reloads.
 */
public class TabMessage {
    private final int flag;

    public TabMessage(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }
}
