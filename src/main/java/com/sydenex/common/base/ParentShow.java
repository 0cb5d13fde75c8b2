package com.sydenex.common.base;

/**
 * Sticky EventBus message from the home page: whether the parent page is showing, so the pages
 * under it know if they are on screen.
 */
public class ParentShow {
    private final boolean show;

    public ParentShow(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
