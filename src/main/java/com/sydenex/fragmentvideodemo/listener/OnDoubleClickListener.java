/*
 * Turns raw touches on a view into single-click or double-click callbacks. Each ACTION_DOWN raises
 * count. The first down starts a 400 ms CountDownTimer whose finish reports a single click and
 * resets the state. A second down inside that window cancels the timer and reports a double click.
 */
package com.sydenex.fragmentvideodemo.listener;

import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;

/**
 * 自定义View单击双击事件
 */
public class OnDoubleClickListener implements View.OnTouchListener {
    // 回调
    private DoubleClickCallback mCallback;
    // 点击的次数
    private int count = 0;
    // 第一次点击的时间
    private long firstClick = 0;
    // 第二次点击的时间
    private long secondClick = 0;
    // 两次点击时间间隔，单位毫秒
    private final int totalTime = 400;


    // 创建CountDownTimer对象
    private CountDownTimer timer = new CountDownTimer(totalTime, 100) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // Runs only when no second tap arrived within 400 ms; resetting count and firstClick
            // lets the next tap start a fresh sequence.
            mCallback.onOneClick();
            timer.cancel();
            count = 0;
            firstClick = 0;
        }
    };

    public OnDoubleClickListener(DoubleClickCallback clickCallback) {
        this.mCallback = clickCallback;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 如果第二次点击 距离第一次点击时间过长 那么将第二次点击看为第一次点击
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            count++;
            if (1 == count) {
                firstClick = System.currentTimeMillis();// 记录第一次点击时间
                timer.start();
            } else if (2 == count) {
                timer.cancel();
                secondClick = System.currentTimeMillis();// 记录第二次点击时间
                // E.g. taps at 1000 and 1250 ms give 250 < 400, so this is a double click.
                if (secondClick - firstClick < totalTime) {// 判断二次点击时间间隔
                    if (mCallback != null) {
                        mCallback.onDoubleClick();
                    }
                    count = 0;
                    firstClick = 0;
                } else {
                    if (mCallback != null) {
                        mCallback.onOneClick();
                    }
                    // A late second tap is reported as a single click and becomes the first tap of
                    // a new window, so count stays 1 and the timer restarts.
                    firstClick = secondClick;
                    count = 1;
                    timer.start();
                }
                secondClick = 0;
            }
        }
        // Returning true consumes every event, so the view's own onTouchEvent and click listeners
        // do not receive them.
        return true;
    }

    //回调接口
    public interface DoubleClickCallback {
        void onDoubleClick();

        void onOneClick();
    }
}
