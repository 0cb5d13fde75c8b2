// Stand-in for com.bigkoo.alertview.OnDismissListener (Android-AlertView, not served).
package com.bigkoo.alertview;

public interface OnDismissListener {
    /** o: the AlertView that closed. */
    void onDismiss(Object o);
}
