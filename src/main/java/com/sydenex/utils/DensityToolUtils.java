package com.sydenex.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 单位换算工具类
 */
public class DensityToolUtils {
	
	/**
	 * 当前dp与像素的比例因子
	 * @param r
	 * @param dp Dp数值
	 * @return float 换算后的像素值
	 */
	public static float dp2px(Resources r, float dp) {
		DisplayMetrics metrics = r.getDisplayMetrics();
		// The 0.5 is added but not truncated, so 10dp at density 2 gives 20.5.
		return dp * metrics.density + 0.5f;
	}
	
	/**
	 * 将界面控件布局长度设置为像素大小
	 * @param context
	 * @param dpValue dip数值
	 * @return int 换算后的像素值
	 */
	public static int dp2px(Context context, float dpValue) {
	    final float scale = context.getResources().getDisplayMetrics().density;
	    // Adding 0.5 then casting rounds to nearest: 10.3dp at density 1.5 gives 15.95, which
	    // becomes 15.
	    return (int) (dpValue * scale + 0.5f);
	}
	
	/**
	 * 像素值换算为dp值
	 */
	public static float px2dp(Resources resources, float px){
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// 30px at density 2 returns 15.
		return px / metrics.density;
	}
	
	/**
	 * 获取屏幕密度dpi
	 */
	public static int getDpi(Context context){
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		return metrics.densityDpi;
	}
	
}
