package com.sydenex;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.TestLifecycleApplication;

/**
 * The app's MyApplication as the tests run it (robolectric.properties). After each test the default
 * EventBus starts afresh, since Robolectric never destroys a test's screens and those still
 * subscribed would otherwise take the next tests' events; and ButterKnife's click debounce is
 * let go, as the main looper would have done had Robolectric not cleared it between tests; and
 * the test's requests are answered to its screens, whose windows are then taken off, so that late
 * answers and timers of those screens no longer reach them while the next test is being set up.
 */
public class TestApplication extends MyApplication implements TestLifecycleApplication {

    private final List<Activity> screens = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
                screens.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                screens.remove(activity);
            }
        });
    }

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
        for (Activity screen : screens) {
            View window = screen.getWindow().peekDecorView();
            if (window != null && window.isAttachedToWindow()) {
                try {
                    screen.getWindowManager().removeViewImmediate(window);
                } catch (RuntimeException e) {
                    // a screen whose views fail to detach keeps its window
                }
            }
        }
        screens.clear();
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
