// Stand-in for SmartRefreshLayout 1.1 RefreshInternal: what the layout asks of a header or footer.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface RefreshInternal {

    View getView();

    /** Translate: the view keeps its height and moves in; Scale: it fills the space pulled open. */
    SpinnerStyle getSpinnerStyle();

    /** colors[0] is the background (primary) color, colors[1] if given the accent. */
    void setPrimaryColors(int... colors);

    void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState);
}
