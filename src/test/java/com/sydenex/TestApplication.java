package com.sydenex;

import android.view.View;
import android.view.WindowManagerGlobal;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.TestLifecycleApplication;

/**
 * The app's MyApplication as the tests run it (robolectric.properties). After each test the default
 * EventBus starts afresh, since Robolectric never destroys a test's screens and those still
 * subscribed would otherwise take the next tests' events; and ButterKnife's click debounce is
 * let go, as the main looper would have done had Robolectric not cleared it between tests; and
 * the test's requests are answered to its screens, whose windows (dialogs' too) are then taken off,
 * so that late answers and timers of those screens no longer reach them while the next test is
 * being set up.
 */
public class TestApplication extends MyApplication implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        try {
            TestServer.settle();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (View window : windows.getWindowViews()) {
            try {
                windows.removeView(window, true);
            } catch (RuntimeException e) {
                // a window whose views fail to detach stays
            }
        }
        try {
            Field instance = EventBus.class.getDeclaredField("defaultInstance");
            instance.setAccessible(true);
            instance.set(null, null);
            Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
