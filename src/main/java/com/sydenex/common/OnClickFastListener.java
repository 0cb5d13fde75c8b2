package com.sydenex.common;

import android.view.View;

/**
 * A click listener that drops repeated taps: a click within MIN_CLICK_DELAY_TIME of the last
 * accepted one is ignored, so one burst of taps runs onFastClick once.
 */
public abstract class OnClickFastListener implements View.OnClickListener {
    private static final long MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onFastClick(v);
        }
    }

    public abstract void onFastClick(View v);
}
