/*
 * Shows short toasts in white text, centered horizontally and raised 200 pixels above the bottom
 * edge. Every call reuses one static Toast, so a new message replaces the text of the current one
 * rather than queueing behind it. init must run before show(int), because that method reads the
 * stored context, whereas showToast(Context, String) takes its context from the caller. cancel
 * hides the shared toast and drops it, so the next call builds a new one.
 */
package com.sydenex.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.widget.Toast;

import com.sydenex.R;

public class ToastUtil {
	
	 private ToastUtil() {
	        throw new UnsupportedOperationException("u can't instantiate me...");
	    }

	    /**
	     * Application context stored by init; it stays null until init runs, and show(int) would
	     * then throw.
	     */
	    private static Context context;
	    /**
	     * Shared toast: created on the first show, updated in place afterwards and discarded by
	     * cancel.
	     */
	    private static Toast toast;
	    /**
	     * Color resource id, resolved against a context on every show.
	     */
	    private static int messageColor = R.color.white;

	    /**
	     * 初始化Toast全局属性
	     */
	    public static void init(Context context) {
	        // Keeping the application context rather than the caller's means this static field
	        // holds no Activity.
	        ToastUtil.context = context.getApplicationContext();
	    }


	    /**
	     * 显示Toast提示
	     *
	     * @param resId
	     */
	    public static void show(int resId) {
	        showToast(context, context.getString(resId), Toast.LENGTH_SHORT);
	    }

	    private static void showToast(Context context, String msg, int length) {
	        SpannableString msp = new SpannableString(msg);
	        // The span covers the whole message, so every character takes the color.
	        msp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, messageColor)), 0, msp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

	        // Reuse means a second message shown quickly replaces the first text on screen.
	        if (toast == null) {
	            toast = Toast.makeText(context, msp, length);
	        } else {
	            toast.setText(msp);
	            toast.setDuration(length);
	        }
	        //设置toast的背景 (a text toast has no view of its own where the system draws it)
	        if (toast.getView() != null) {
	            toast.getView().setBackgroundResource(R.drawable.toast_frame_style);
	        }
	        //设置toast显示位置：在底部
	        toast.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 200);
	        toast.show();
	    }


	    /**
	     * 显示Toast提示
	     */
	    public static void showToast(Context context, String msg) {
	        // The caller's context resolves the color. The Toast keeps the application context, not
	        // the caller's.
	        SpannableString msp = new SpannableString(msg);
	        msp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, messageColor)), 0, msp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

	        if (toast == null) {
	            // Only the first call creates the toast, and later calls keep this instance
	            // whatever context they pass.
	            toast = Toast.makeText(context.getApplicationContext(), msp, Toast.LENGTH_SHORT);
	        } else {
	            toast.setText(msp);
	            toast.setDuration(Toast.LENGTH_SHORT);
	        }
	        //设置toast的背景 (a text toast has no view of its own where the system draws it)
	        if (toast.getView() != null) {
	            toast.getView().setBackgroundResource(R.drawable.toast_frame_style);
	        }
	        //设置toast显示位置：在底部
	        toast.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 200);
	        toast.show();
	    }
	    


	    /**
	     * 取消Toast显示
	     */
	    public static void cancel() {
	        if (toast != null) {
	            toast.cancel();
	            // Clearing the field forces the next show to create a new Toast instead of reusing
	            // the cancelled one.
	            toast = null;
	        }
	    }

}
