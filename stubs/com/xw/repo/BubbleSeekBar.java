// Stand-in for com.xw.repo.BubbleSeekBar (not served): a horizontal seek bar over a min..max range,
// int or one-decimal float values, optional section ticks, a filled "second track" up to the thumb
// and a bubble with the value while dragging (unless hidden). Configured through getConfigBuilder().
package com.xw.repo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class BubbleSeekBar extends View {

    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);

        /** The finger was lifted. */
        void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        /** The value settled after a drag or a setProgress call. */
        void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }

    /** Empty OnProgressChangedListener to override only the callbacks needed. */
    public static abstract class OnProgressChangedListenerAdapter implements OnProgressChangedListener {
        @Override
        public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
        }

        @Override
        public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
        }

        @Override
        public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
        }
    }

    /** Settings collected and applied to the bar by build(). */
    public class ConfigBuilder {
        float min = mMin;
        float max = mMax;
        boolean floatType = mFloatType;
        int sectionCount = mSectionCount;
        boolean hideBubble = mHideBubble;
        int secondTrackColor = mSecondTrackColor;

        public ConfigBuilder min(float min) {
            this.min = min;
            return this;
        }

        public ConfigBuilder max(float max) {
            this.max = max;
            return this;
        }

        public ConfigBuilder floatType() {
            this.floatType = true;
            return this;
        }

        public ConfigBuilder sectionCount(int sectionCount) {
            this.sectionCount = sectionCount;
            return this;
        }

        public ConfigBuilder hideBubble() {
            this.hideBubble = true;
            return this;
        }

        public ConfigBuilder secondTrackColor(int color) {
            this.secondTrackColor = color;
            return this;
        }

        public void build() {
            mMin = min;
            mMax = max > min ? max : min + 1;
            mFloatType = floatType;
            mSectionCount = Math.max(1, sectionCount);
            mHideBubble = hideBubble;
            mSecondTrackColor = secondTrackColor;
            mProgress = clamp(mProgress);
            invalidate();
        }
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mMin = 0;
    private float mMax = 100;
    private float mProgress = 0;
    private boolean mFloatType;
    private int mSectionCount = 10;
    private boolean mHideBubble;
    private int mSecondTrackColor = 0xFFFF4081;
    private boolean mDragging;
    private OnProgressChangedListener mListener;

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public ConfigBuilder getConfigBuilder() {
        return new ConfigBuilder();
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        mListener = listener;
    }

    public void setProgress(float progress) {
        mProgress = clamp(progress);
        invalidate();
        if (mListener != null) {
            mListener.onProgressChanged(this, getProgress(), getProgressFloat(), false);
            mListener.getProgressOnFinally(this, getProgress(), getProgressFloat(), false);
        }
    }

    public int getProgress() {
        return Math.round(mProgress);
    }

    /** The value rounded to one decimal (float type) or to a whole number. */
    public float getProgressFloat() {
        return mFloatType ? Math.round(mProgress * 10f) / 10f : Math.round(mProgress);
    }

    private float clamp(float v) {
        return Math.max(mMin, Math.min(mMax, v));
    }

    private float dp(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    private float trackLeft() {
        return getPaddingLeft() + dp(10);
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - dp(10);
    }

    private float trackY() {
        return getHeight() - getPaddingBottom() - dp(12);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The stub draws the value bubble inside its own bounds, so it asks for 48dp of height
        // unless the bubble is hidden, and the bubble is clipped to the view. The library instead
        // shows the bubble in a separate window floating above the bar.
        int h = (int) dp(mHideBubble ? 24 : 48) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize((int) dp(200), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = trackLeft();
        float right = trackRight();
        float y = trackY();
        float x = left + (right - left) * (mProgress - mMin) / (mMax - mMin);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(dp(2));
        mPaint.setColor(isEnabled() ? 0xFFBBBBBB : 0xFFDDDDDD);
        canvas.drawLine(left, y, right, y, mPaint);
        mPaint.setStrokeWidth(dp(3));
        int active = isEnabled() ? mSecondTrackColor : 0xFF999999;
        mPaint.setColor(active);
        canvas.drawLine(left, y, x, y, mPaint);
        for (int i = 0; i <= mSectionCount; i++) {
            float sx = left + (right - left) * i / mSectionCount;
            mPaint.setColor(sx <= x ? active : 0xFFBBBBBB);
            canvas.drawCircle(sx, y, dp(2), mPaint);
        }
        mPaint.setColor(active);
        canvas.drawCircle(x, y, dp(mDragging ? 9 : 7), mPaint);
        if (mDragging && !mHideBubble) {
            canvas.drawCircle(x, y - dp(24), dp(14), mPaint);
            mPaint.setColor(Color.WHITE);
            String text = mFloatType ? String.valueOf(getProgressFloat()) : String.valueOf(getProgress());
            canvas.drawText(text, x, y - dp(24) + mPaint.getTextSize() / 3, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getAction()) {
            // A press anywhere on the bar starts a drag here and moves the thumb to the finger. By
            // default the library drags only when the press lands on the thumb, and it seeks on a
            // tap only when its touch-to-seek option is set.
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                mDragging = true;
                // fall through: the thumb jumps to the finger
            case MotionEvent.ACTION_MOVE:
                float left = trackLeft();
                float right = trackRight();
                mProgress = clamp(mMin + (event.getX() - left) / (right - left) * (mMax - mMin));
                invalidate();
                if (mListener != null) mListener.onProgressChanged(this, getProgress(), getProgressFloat(), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                invalidate();
                if (mListener != null) {
                    mListener.getProgressOnActionUp(this, getProgress(), getProgressFloat());
                    mListener.getProgressOnFinally(this, getProgress(), getProgressFloat(), true);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        invalidate();
    }
}
