/*
 * A ViewPager whose swiping stays off until setScanScroll(true) is called, and whose own touch
 * handling also depends on setRightHD. Interception compares each move with the previous event to
 * tell horizontal drags from vertical ones.
 */
package com.sydenex.common.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 解决viewpager焦距和焦点的问题
 */

public class MyViewPager extends ViewPager {
  private boolean isCanScroll = false;
  private boolean isright = true;

  public MyViewPager(Context context) {
    super(context);
  }

  public MyViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setScanScroll(boolean isCanScroll) {
    this.isCanScroll = isCanScroll;
  }

  public void setRightHD(boolean isright) {
    this.isright = isright;
  }

  float preX = 0;
  float preY = 0;

  @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
    // Super runs first on every event, so the pager's own drag tracking stays current even when
    // its answer is discarded.
    boolean b = super.onInterceptTouchEvent(ev);
    if (!isCanScroll) {
      return false;
    }
    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      preX = ev.getX();
      preY = ev.getY();
    } else {
      float x = Math.abs(ev.getX() - preX);
      float y = Math.abs(ev.getY() - preY);
      // Deltas are measured from the last event, not from the down, because the reference is reset
      // below; e.g. dx 20, dy 5 passes the second test, while dx 50, dy 60 fails both.
      if (x > 40 && y - x < 0 || y < 15 && y - x < 0) {
        System.out.println("_____________左右滑:" + (ev.getX() - preX));
        if (getCurrentItem() == 1) {
          return true;
        }
        if (ev.getX() - preX < 0) {  //左滑
          if (isright) {
            return true;
          } else {
            return true;//不进行任何操作.
          }
        }
        preX = ev.getX();
        preY = ev.getY();
        return false;
      } else {
        preX = ev.getX();
        preY = ev.getY();
      }
    }
    return b;
  }

  @Override public boolean onTouchEvent(MotionEvent ev) {
    if (!isCanScroll || !isright) {
      return false;
    }
    return super.onTouchEvent(ev);
  }
}
