package com.sydenex.utils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Verification-code countdown on a TextView. While ticking the view is unclickable and shows the
 * remaining seconds; finishing makes it clickable again.
 */
public class CountDownTimer2Utils extends CountDownTimer {
	
	private TextView mTextView;
	
	public CountDownTimer2Utils(TextView textView, long millisInFuture,
			long countDownInterval) {
		super(millisInFuture, countDownInterval);
		mTextView = textView;
	}
	
	@Override
	public void onFinish() {
		mTextView.setText("重新获取验证码");
		mTextView.setClickable(true);
	}
	
	@Override
	public void onTick(long millisUntilFinished) {
		
		mTextView.setClickable(false);
	    // Integer division truncates: 59999 ms shows "59秒".
	    mTextView.setText(millisUntilFinished / 1000 +"秒");
	    SpannableString spannableString = new SpannableString(mTextView.getText().toString());  //获取按钮上的文字
	    // Indices 0 to 2 color the first two characters red. That is both digits of "59秒", or the
	    // digit and unit of "5秒".
	    ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
	    /**
	     * public void setSpan(Object what, int start, int end, int flags) 
	     * 主要是为了设置特殊风格的文字
	     * what: 对象范围
	     * start: 开始位置
	     * end: 结束位置
	     * flags: 特殊标记
	     *     
	     * Spanned.SPAN_EXCLUSIVE_EXCLUSIVE        前后都不包括
	     * Spanned.SPAN_EXCLUSIVE_INCLUSIVE    前面不包括，后面包括
	     * Spanned.SPAN_INCLUSIVE_EXCLUSIVE    前面包括，后面不包括
	     * Spanned.SPAN_INCLUSIVE_INCLUSIVE    前后都包括
	     */
	    spannableString.setSpan(span, 0,2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
	    mTextView.setText(spannableString);
	}

}
