// Stand-in for SmartRefreshLayout 1.1 SpinnerStyle: how a header or footer appears as the content is pulled.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    /** Keeps its height and slides in with the content. */
    Translate,
    /** Stretches to fill the space pulled open. */
    Scale
}
