package com.sydenex.common.view;

import android.graphics.PointF;

/**
 * 贝塞尔曲线工具类
 */

public class BezierCurve {

  /**
   * 贝塞尔2阶公式 公式为 P = (1-t)[(1-t)P0 + tP1] + t[(1-t)P1 + tP2] 展开为
   * P = (1-t)(1-t)P0 + 2t(1-t)P1 + t*tP2
   */
  public static PointF bezier(float t, PointF P0, PointF P1, PointF P2) {
    // newT is 1 - t, and t is meant to run from 0 to 1. For example, t = 0.5 weights P0, P1 and P2
    // by 0.25, 0.5 and 0.25.
    float newT = 1 - t;
    PointF pointF = new PointF();
    pointF.x = P0.x * newT * newT + 2 * t * newT * P1.x + t * t * P2.x;
    pointF.y = P0.y * newT * newT + 2 * t * newT * P1.y + t * t * P2.y;
    return pointF;
  }

  /**
   * 贝塞尔3阶公式 公式为 P = (1-t)[(1-t)[(1-t)P0 + tP1] + t[(1-t)P1 + tP2]] + t[(1-t)[(1-t)P1 + tP2] +
   * t[(1-t)P2 + tP3]] 展开为 P = (1-t)(1-t)(1-t)P0 + 3*t(1-t)(1-t)P1 + 3*t*t(1-t)P2 + t*t*tP3
   */
  public static PointF bezier(float t, PointF P0, PointF P1, PointF P2, PointF P3) {
    float newT = 1 - t;
    PointF point = new PointF();
    // The four weights always sum to 1, so t = 0 gives P0 and t = 1 gives P3. P1 and P2 only pull
    // the curve toward themselves.
    point.x = P0.x * newT * newT * newT + 3 * t * newT * newT * P1.x + 3 * t * t * newT * P2.x +
        t * t * t * P3.x;
    point.y = P0.y * newT * newT * newT + 3 * t * newT * newT * P1.y + 3 * t * t * newT * P2.y +
        t * t * t * P3.y;
    return point;
  }

}
