// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.auth): tells registered observers each
// change of the login status, on the main thread.
package com.netease.nimlib.sdk.auth;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

import java.util.ArrayList;
import java.util.List;

/**
 * Observers sit in one static list shared by every instance; each change reaches those registered
 * when setStatus ran.
 */
public class AuthServiceObserver {

    private static final List<Observer<StatusCode>> observers = new ArrayList<>();

    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        synchronized (observers) {
            if (register) {
                observers.add(observer);
            } else {
                observers.remove(observer);
            }
        }
    }

    static void setStatus(final StatusCode code) {
        final List<Observer<StatusCode>> copy;
        synchronized (observers) {
            copy = new ArrayList<>(observers);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (Observer<StatusCode> o : copy) {
                    o.onEvent(code);
                }
            }
        });
    }
}
