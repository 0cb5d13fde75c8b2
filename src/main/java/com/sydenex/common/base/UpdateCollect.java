package com.sydenex.common.base;

/**
 * Sticky EventBus message posted when a collect (favourite) is added or removed, so the collect
 * list reloads.
 */
public class UpdateCollect {
    private final boolean update;

    public UpdateCollect(boolean update) {
        this.update = update;
    }

    public boolean isUpdate() {
        return update;
    }
}
