package com.sydenex.dkplayer.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sydenex.R;
import com.sydenex.utils.SharedPreUtil;
import com.sydenex.utils.StringUtils;

import java.util.Random;

/**
 * The double-tap area over a video (双击点赞区域). The screens put their own touch listener on it
 * to tell single taps (pause) from double taps (like); the layout itself shows a heart where the
 * second tap landed, which grows, floats up and fades out. Like the like itself, the heart needs a
 * logged-in user.
 */
public class LikeLayout extends FrameLayout {
    private static final int HEART_DP = 100;
    private final Random random = new Random();
    private final GestureDetector gestureDetector;

    public LikeLayout(Context context) {
        this(context, null);
    }

    public LikeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClipChildren(false);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!StringUtils.isEmpty(SharedPreUtil.getStringUserInfo("Authorization"))) {
                    showHeart(e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    /**
     * The gesture is only watched here. The event goes on unchanged, so the touch listener set by
     * the screen still receives every event.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    private void showHeart(float x, float y) {
        int size = (int) (HEART_DP * getResources().getDisplayMetrics().density + 0.5f);
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(R.mipmap.home_icon_like_pre);
        LayoutParams params = new LayoutParams(size, size, Gravity.TOP | Gravity.START);
        params.leftMargin = (int) x - size / 2;
        params.topMargin = (int) y - size;
        heart.setLayoutParams(params);
        // A slight tilt, to the left or to the right, up to 30 degrees.
        heart.setRotation(random.nextInt(61) - 30);
        addView(heart);

        AnimatorSet pop = new AnimatorSet();
        pop.playTogether(ObjectAnimator.ofFloat(heart, "scaleX", 2f, 0.9f),
                ObjectAnimator.ofFloat(heart, "scaleY", 2f, 0.9f));
        pop.setDuration(100);

        AnimatorSet away = new AnimatorSet();
        away.playTogether(ObjectAnimator.ofFloat(heart, "scaleX", 0.9f, 1.8f),
                ObjectAnimator.ofFloat(heart, "scaleY", 0.9f, 1.8f),
                ObjectAnimator.ofFloat(heart, "translationY", 0f, -size),
                ObjectAnimator.ofFloat(heart, "alpha", 1f, 0f));
        away.setDuration(500);
        away.setStartDelay(150);

        AnimatorSet all = new AnimatorSet();
        all.playSequentially(pop, away);
        all.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(heart);
            }
        });
        all.start();
    }
}
