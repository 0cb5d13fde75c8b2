/*
 * Builds, without starting, an ObjectAnimator that fades a view's alpha linearly from start to end
 * after the given delay over the given duration.
 */
package com.sydenex.utils;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class AnimtorUtils {
	public static ObjectAnimator alpha(View target, float start, float end, long duration, long delay) {
		ObjectAnimator o = ObjectAnimator.ofFloat(target, "alpha", start, end);
		o.setInterpolator(new LinearInterpolator());// 设置动画插入器
		o.setStartDelay(delay);
		o.setDuration(duration);
		return o;
	}
}
