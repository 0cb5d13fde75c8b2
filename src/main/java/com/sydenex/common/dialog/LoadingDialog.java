/*
 * Keeps one LoadingDialog per context in a static field. getInstance compares the context by
 * reference and replaces the cached instance when it differs, so a screen's show and dismiss reach
 * the same Dialog only while no other context has asked in between. Both calls are posted to the
 * main looper, so they run in the order they were made.
 */
package com.sydenex.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A modal spinner shown while a request runs. getInstance returns the same dialog for the same
 * screen, so one call shows it and another dismisses it. show and dismiss may be called from any
 * thread; they run on the main thread.
 */
public class LoadingDialog {
    private static LoadingDialog instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Dialog dialog;

    private LoadingDialog(Context context) {
        this.context = context;
    }

    public static synchronized LoadingDialog getInstance(Context context) {
        if (instance == null || instance.context != context) {
            instance = new LoadingDialog(context);
        }
        return instance;
    }

    public void show() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Nothing is shown on an Activity that is finishing, since its window is going
                // away.
                if (context instanceof Activity && ((Activity) context).isFinishing()) {
                    return;
                }
                // The Dialog is built on the first show and reused afterwards; it cannot be
                // cancelled by back or by an outside touch, so only dismiss hides it.
                if (dialog == null) {
                    dialog = new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(new ProgressBar(context));
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    Window window = dialog.getWindow();
                    if (window != null) {
                        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    }
                }
                // Repeated show calls still leave a single visible dialog.
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        });
    }

    public void dismiss() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A dismiss that runs before any show finds no dialog and does nothing.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }
}
