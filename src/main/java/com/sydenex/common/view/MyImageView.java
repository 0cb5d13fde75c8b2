/*
 * Gives an image view a pressed look: a touch listener, set by both constructors, darkens the
 * image while the finger is down, clears it on release or cancel, and fires the click itself on
 * release.
 */
package com.sydenex.common.view;

import android.content.Context;
import android.graphics.ColorMatrixColorFilter;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class MyImageView extends AppCompatImageView {
  //ImageView点击效果
  public View.OnTouchListener VIEW_TOUCH_DARK = new View.OnTouchListener() {

    // The red, green and blue rows each keep their channel and add -50, so a channel at 200
    // becomes 150; the alpha row passes unchanged.
    public final float[] BT_SELECTED_DARK =
      new float[]{1, 0, 0, 0, -50, 0, 1, 0, 0, -50, 0, 0, 1, 0, -50, 0, 0, 0, 1, 0};

    @Override public boolean onTouch(View v, MotionEvent event) {

      if (event.getAction() == MotionEvent.ACTION_DOWN) {

        ((ImageView) v).setColorFilter(new ColorMatrixColorFilter(BT_SELECTED_DARK));

      } else if (event.getAction() == MotionEvent.ACTION_UP) {

        ((ImageView) v).clearColorFilter();
        mPerformClick();

      } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {

        ((ImageView) v).clearColorFilter();
      }
      // Returning true consumes every event, so the stock click handling never sees them and the
      // performClick call on release is the only click path.
      return true;
    }
  };

  public MyImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOnTouchListener(VIEW_TOUCH_DARK);
  }

  public MyImageView(Context context) {
    super(context);
    setOnTouchListener(VIEW_TOUCH_DARK);
  }

  private void mPerformClick() {
    this.performClick();
  }
}
