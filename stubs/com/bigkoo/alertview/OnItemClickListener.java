// Stand-in for com.bigkoo.alertview.OnItemClickListener (Android-AlertView, not served).
package com.bigkoo.alertview;

public interface OnItemClickListener {
    /** o: the AlertView; position: the tapped button, AlertView.CANCELPOSITION (-1) for cancel. */
    void onItemClick(Object o, int position);
}
