// Stand-in for QMUI Android 1.x com.qmuiteam.qmui.widget.QMUILoadingView: a spinning loading mark,
// here the platform's indeterminate progress spinner.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class QMUILoadingView extends ProgressBar {

    public QMUILoadingView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyle);
        setIndeterminate(true);
    }
}
