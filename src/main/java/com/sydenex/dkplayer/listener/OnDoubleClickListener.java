/*
 * Turns touch events on a view into four gestures reported through a callback: single tap, double
 * tap, left swipe and right swipe. ACTION_DOWN stores the start point and ACTION_UP compares it
 * with the end point. A release counts as a tap only if it moved 50 pixels or less on both axes. A
 * tap counter and a 400 ms countdown timer tell single from double: a second tap inside the window
 * cancels the timer and reports a double, otherwise the timer's finish reports a single.
 */
package com.sydenex.dkplayer.listener;

import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;

public class OnDoubleClickListener implements View.OnTouchListener {
    private DoubleClickCallback mCallback;
    //两次的间隔
    private final int totalTime = 400;
    private int count = 0;
    private long firstClick = 0;
    private long secondClick = 0;
    private float x1, x2;
    private float y1, y2;

    /**
     * Started on the first tap; if no second tap cancels it within 400 ms, onFinish reports a
     * single click and resets the counter.
     */
    private CountDownTimer timer = new CountDownTimer(totalTime, 100) {
        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            mCallback.onOneClick();
            timer.cancel();
            count = 0;
            firstClick = 0;
        }
    };

    public OnDoubleClickListener(DoubleClickCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            x1 = event.getX();
            y1 = event.getY();
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            x2 = event.getX();
            y2 = event.getY();
            System.out.println("__________x1:" + x1 + "___________x2:" + x2);
            // Moving more than 50 px leftward is a left swipe, e.g. x1=300, x2=200 gives 100 > 50.
            if (x1 - x2 > 50) {
                mCallback.onLeftClick();
            } else if (x2 - x1 > 50) {
                mCallback.onRightClick();
            } else if (y1 - y2 > 50 || y2 - y1 > 50) {
                // vertical swipes are ignored
            } else {
                count++;
                if (1 == count) {
                    firstClick = System.currentTimeMillis();
                    timer.start();
                } else if (2 == count) {
                    timer.cancel();
                    secondClick = System.currentTimeMillis();
                    if (secondClick - firstClick < totalTime) {//双击事件
                        if (mCallback != null) {
                            mCallback.onDoubleClick();
                        }
                        count = 0;
                        firstClick = 0;
                    } else {//不属于双击范畴
                        if (mCallback != null) {
                            mCallback.onOneClick();
                        }
                        firstClick = secondClick;
                        count = 1;
                        timer.start();
                    }
                    secondClick = 0;
                }
            }
            y2 = 0;
            y1 = 0;
            x2 = 0;
            x1 = 0;
        }
        // Consuming every event keeps ACTION_UP arriving after ACTION_DOWN.
        return true;
    }


    public interface DoubleClickCallback {
        void onDoubleClick();

        void onOneClick();

        void onLeftClick();

        void onRightClick();
    }

}
