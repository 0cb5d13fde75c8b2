// Stand-in for com.wuhenzhizao.titlebar.widget.CommonTitleBar (not served): a title bar with a back
// button on the left, a centred title and an optional right button, reporting taps by action number.
// Layout attributes: res/values/stub_titlebar.xml.
package com.wuhenzhizao.titlebar.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydenex.R;

public class CommonTitleBar extends RelativeLayout {

    public static final int ACTION_LEFT_BUTTON = 2;
    public static final int ACTION_RIGHT_BUTTON = 4;

    public interface OnTitleBarListener {
        /** action: ACTION_LEFT_BUTTON or ACTION_RIGHT_BUTTON; extra: unused here, null. */
        void onClicked(View v, int action, String extra);
    }

    private OnTitleBarListener mListener;

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleBar);
        if (getBackground() == null) setBackgroundColor(a.getColor(R.styleable.CommonTitleBar_titleBarColor, Color.WHITE));
        // Without a text colour: white on a dark bar, dark grey on a light one.
        int barColor = getBackground() instanceof ColorDrawable ? ((ColorDrawable) getBackground()).getColor() : Color.WHITE;
        boolean dark = Color.red(barColor) * 299 + Color.green(barColor) * 587 + Color.blue(barColor) * 114 < 128000;
        int textColor = a.getColor(R.styleable.CommonTitleBar_centerTextColor, dark ? Color.WHITE : 0xFF333333);
        String centerText = a.getString(R.styleable.CommonTitleBar_centerText);
        int leftImage = a.getResourceId(R.styleable.CommonTitleBar_leftImageResource, 0);
        String rightText = a.getString(R.styleable.CommonTitleBar_rightText);
        int rightImage = a.getResourceId(R.styleable.CommonTitleBar_rightImageResource, 0);
        a.recycle();
        if (getMinimumHeight() == 0) setMinimumHeight(dp(48));

        View left;
        if (leftImage != 0) {
            ImageView iv = new ImageView(context);
            iv.setImageResource(leftImage);
            iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            left = iv;
        } else {
            left = label("\u2039", textColor, 28);
        }
        left.setPadding(dp(12), 0, dp(12), 0);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48));
        lp.addRule(ALIGN_PARENT_LEFT);
        lp.addRule(CENTER_VERTICAL);
        addView(left, lp);
        report(left, ACTION_LEFT_BUTTON);

        if (centerText != null) {
            TextView title = label(centerText, textColor, 17);
            LayoutParams tp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tp.addRule(CENTER_IN_PARENT);
            addView(title, tp);
        }

        View right = null;
        if (rightImage != 0) {
            ImageView iv = new ImageView(context);
            iv.setImageResource(rightImage);
            iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            right = iv;
        } else if (rightText != null) {
            right = label(rightText, textColor, 15);
        }
        if (right != null) {
            right.setPadding(dp(12), 0, dp(12), 0);
            LayoutParams rp = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48));
            rp.addRule(ALIGN_PARENT_RIGHT);
            rp.addRule(CENTER_VERTICAL);
            addView(right, rp);
            // A right text as well as a right image is reported as ACTION_RIGHT_BUTTON in this
            // stub; the library tells a tapped right text apart as ACTION_RIGHT_TEXT, a constant
            // this stub does not define.
            report(right, ACTION_RIGHT_BUTTON);
        }
    }

    public void setListener(OnTitleBarListener listener) {
        mListener = listener;
    }

    private void report(View v, final int action) {
        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) mListener.onClicked(view, action, null);
            }
        });
    }

    private TextView label(String text, int color, int sp) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
