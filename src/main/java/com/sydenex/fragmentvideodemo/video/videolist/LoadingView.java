package com.sydenex.fragmentvideodemo.video.videolist;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * The thin loading bar under the videos: while a video buffers, a line grows from the middle out
 * to both edges and starts again; cancle() stops it and hides the bar.
 */
public class LoadingView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    /**
     * Share of the width the line covers, 0 to 1.
     */
    private float fraction;

    public LoadingView(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
        setVisibility(GONE);
    }

    public void start() {
        setVisibility(VISIBLE);
        if (animator != null && animator.isRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(800);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (float) animation.getAnimatedValue();
                paint.setAlpha((int) (255 * (1 - fraction * 0.8f)));
                invalidate();
            }
        });
        animator.start();
    }

    public void cancle() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        fraction = 0;
        setVisibility(GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        cancle();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = getWidth() * fraction / 2;
        float center = getWidth() / 2f;
        canvas.drawRect(center - half, 0, center + half, getHeight(), paint);
    }
}
