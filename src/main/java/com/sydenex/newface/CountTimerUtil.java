/*
 * Runs a three-step countdown on one TextView. start makes the view visible, and show animates one
 * number; its end listener calls show again with the next lower number until 1 has played, then
 * hides the view.
 */
package com.sydenex.newface;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

/**
 * 倒计时数字动画：在开始录制前的等待里依次显示 3、2、1，每个数字放大并淡出一秒，结束后隐藏。
 */
public class CountTimerUtil {

    private static final int FROM = 3;

    public static void start(final TextView textView) {
        textView.setVisibility(View.VISIBLE);
        show(textView, FROM);
    }

    private static void show(final TextView textView, final int number) {
        textView.setText(String.valueOf(number));
        AnimationSet set = new AnimationSet(true);
        // Scales from 1.5 to 0.5 times about the view's centre while the alpha step fades from 1
        // to 0.2. Both steps share the one-second duration.
        set.addAnimation(new ScaleAnimation(1.5f, 0.5f, 1.5f, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        set.addAnimation(new AlphaAnimation(1f, 0.2f));
        set.setDuration(1000);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // With FROM = 3 the chain plays 3, 2 and 1, about three seconds in total, before
                // the view is hidden.
                if (number > 1) {
                    show(textView, number - 1);
                } else {
                    textView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        textView.startAnimation(set);
    }
}
