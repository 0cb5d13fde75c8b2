/*
 * Clips an image view's drawing to a rectangle with rounded corners of 12 pixels. The size cached
 * in onLayout drives the clip path built on every onDraw, and platforms below API 18 get a
 * software layer so that the clip shows.
 */
package com.sydenex.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class RoundImageView extends AppCompatImageView {
  float width;
  float height;

  public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);
  }

  public RoundImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
    init(context, attrs);
  }

  public RoundImageView(Context context) {
    this(context, null);
    init(context, null);
  }

  private void init(Context context, AttributeSet attrs) {
    //如果版本小于4.3，则使用软件渲染，才能看到效果。
    if (Build.VERSION.SDK_INT < 18) {
      setLayerType(LAYER_TYPE_SOFTWARE, null);
    }
  }

  @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    width = getWidth();
    height = getHeight();
  }

  @Override protected void onDraw(Canvas canvas) {
    // Below these sizes no clip is set, and the image draws with square corners.
    if (width >= 12 && height > 12) {
      Path path = new Path();
      //圆角矩形轮廓，圆角半径12
      path.moveTo(12, 0);
      path.lineTo(width - 12, 0);
      // Each corner is a quadratic curve with the corner point as its control, e.g. from
      // (width-12, 0) through control (width, 0) to (width, 12), rather than a circular arc.
      path.quadTo(width, 0, width, 12);
      path.lineTo(width, height - 12);
      path.quadTo(width, height, width - 12, height);
      path.lineTo(12, height);
      path.quadTo(0, height, 0, height - 12);
      path.lineTo(0, 12);
      path.quadTo(0, 0, 12, 0);
      canvas.clipPath(path);
    }
    super.onDraw(canvas);
  }
}
