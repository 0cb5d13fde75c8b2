// Stand-in for com.bigkoo.alertview.AlertView (Android-AlertView, not served): a dialog with a title, a
// message, an optional extra view, and cancel, destructive and other buttons, centred (Alert). Built
// in code on a platform Dialog.
package com.bigkoo.alertview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shows the box in a platform Dialog, unlike the library's AlertView, which adds its own view to
 * the activity's content view; the back key and outside taps are therefore handled by the Dialog
 * here.
 */
public class AlertView {

    public enum Style {
        Alert
    }

    public static final int CANCELPOSITION = -1;

    private final Context context;
    private final String title;
    private final String msg;
    private final String cancel;
    private final List<String> destructive = new ArrayList<>();
    private final List<String> others = new ArrayList<>();
    private final OnItemClickListener onItemClickListener;
    private OnDismissListener onDismissListener;
    private boolean cancelable;
    private View extView;
    private int marginBottom;
    private Dialog dialog;

    /**
     * The style argument is never read, so every box is a centred alert; the library also has an
     * ActionSheet style, which this stub's enum lacks.
     */
    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        this.title = title;
        this.msg = msg;
        this.cancel = cancel;
        if (destructive != null) this.destructive.addAll(Arrays.asList(destructive));
        if (others != null) this.others.addAll(Arrays.asList(others));
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    /** true: the back key and a tap outside close it. */
    public AlertView setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (dialog != null) {
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
        }
        return this;
    }

    public AlertView setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    /** Adds a view under the message, e.g. a form. */
    public AlertView addExtView(View extView) {
        this.extView = extView;
        dialog = null;
        return this;
    }

    /** Lifts the box by this many px, e.g. above the soft keyboard. */
    public void setMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
        if (dialog != null) applyPosition();
    }

    public void show() {
        if (dialog == null) dialog = build();
        applyPosition();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    private void onButton(int position) {
        dismiss();
        if (onItemClickListener != null) onItemClickListener.onItemClick(this, position);
    }

    private Dialog build() {
        Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundDrawable(rounded(Color.WHITE));
        root.addView(box, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        if (title != null) {
            TextView t = text(title, 0xFF333333, 17);
            t.setPadding(dp(16), dp(18), dp(16), msg == null ? dp(12) : dp(4));
            box.addView(t);
        }
        if (msg != null) {
            TextView m = text(msg, 0xFF666666, 14);
            m.setPadding(dp(16), title == null ? dp(18) : dp(4), dp(16), dp(14));
            box.addView(m);
        }
        if (extView != null) {
            if (extView.getParent() != null) ((ViewGroup) extView.getParent()).removeView(extView);
            box.addView(extView);
        }

        // Buttons: destructive ones first (from 0), then the others; cancel answers -1.
        List<String> labels = new ArrayList<>(destructive);
        labels.addAll(others);
        int total = labels.size() + (cancel != null ? 1 : 0);
        boolean row = total <= 2;
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(row ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        if (row) {
            View line = new View(context);
            line.setBackgroundColor(0xFFE0E0E0);
            box.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        if (row && cancel != null) addButton(buttons, cancel, 0xFF333333, CANCELPOSITION, true);
        for (int i = 0; i < labels.size(); i++) {
            int color = i < destructive.size() ? 0xFFE53935 : 0xFF1E88E5;
            addButton(buttons, labels.get(i), color, i, row);
        }
        box.addView(buttons);
        if (!row && cancel != null) addButton(buttons, cancel, 0xFF333333, CANCELPOSITION, false);

        d.setContentView(root);
        Window w = d.getWindow();
        w.setBackgroundDrawableResource(android.R.color.transparent);
        w.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        d.setCancelable(cancelable);
        d.setCanceledOnTouchOutside(cancelable);
        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (onDismissListener != null) onDismissListener.onDismiss(AlertView.this);
            }
        });
        return d;
    }

    private void applyPosition() {
        Window w = dialog.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        int screen = context.getResources().getDisplayMetrics().widthPixels;
        lp.gravity = Gravity.CENTER;
        lp.width = Math.min(dp(300), screen - dp(40));
        lp.y = -marginBottom;
        w.setAttributes(lp);
    }

    private void addButton(LinearLayout parent, String label, int color, final int position, boolean weighted) {
        TextView b = text(label, color, 16);
        b.setPadding(dp(8), dp(13), dp(8), dp(13));
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButton(position);
            }
        });
        LinearLayout.LayoutParams lp = weighted && parent.getOrientation() == LinearLayout.HORIZONTAL
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View line = new View(context);
        line.setBackgroundColor(0xFFE0E0E0);
        if (parent.getOrientation() == LinearLayout.VERTICAL) {
            // a hair line above each button of a column, and between the buttons of a row
            parent.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        } else if (parent.getChildCount() > 0) {
            parent.addView(line, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        parent.addView(b, lp);
    }

    private TextView text(String s, int color, int sp) {
        TextView t = new TextView(context);
        t.setText(s);
        t.setTextColor(color);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        t.setGravity(Gravity.CENTER);
        return t;
    }

    private GradientDrawable rounded(int color) {
        GradientDrawable g = new GradientDrawable();
        g.setColor(color);
        g.setCornerRadius(dp(10));
        return g;
    }

    private int dp(float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
