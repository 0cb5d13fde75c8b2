package com.sydenex.common.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

/**
 * An overlay that flies a view from one place to another along a curve (a second-order Bezier
 * curve through a point above the middle of the way), like an item dropped into a cart.
 */
public class BazierAnimView extends FrameLayout {
    private static final long DURATION = 800;

    public BazierAnimView(Context context) {
        super(context);
    }

    public BazierAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BazierAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates layoutRes into this overlay at the centre of from, moves it to the centre of to,
     * then removes it.
     */
    public void startCartAnim(View from, View to, int layoutRes) {
        final View moving = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        addView(moving);
        moving.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        final float halfW = moving.getMeasuredWidth() / 2f;
        final float halfH = moving.getMeasuredHeight() / 2f;

        final PointF start = centerIn(from);
        final PointF end = centerIn(to);
        final PointF control = new PointF((start.x + end.x) / 2, Math.min(start.y, end.y) - Math.abs(end.x - start.x) / 2);

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (float) animation.getAnimatedValue();
                PointF p = BezierCurve.bezier(t, start, control, end);
                moving.setX(p.x - halfW);
                moving.setY(p.y - halfH);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(moving);
            }
        });
        animator.start();
    }

    /** Centre of the view, in this overlay's coordinates. */
    private PointF centerIn(View view) {
        int[] own = new int[2];
        int[] other = new int[2];
        getLocationInWindow(own);
        view.getLocationInWindow(other);
        return new PointF(other[0] - own[0] + view.getWidth() / 2f, other[1] - own[1] + view.getHeight() / 2f);
    }
}
