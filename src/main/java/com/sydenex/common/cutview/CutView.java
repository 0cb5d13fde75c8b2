/*
 * Keeps all placement in one Matrix that maps bitmap pixels to view pixels: placeBitmap resets it
 * so the picture covers the crop frame, drags post translations onto it, and pinches post scales
 * around the fingers' focus. The frame is recomputed on every size change. Placing needs both a
 * bitmap and a laid-out frame, so it is deferred to the next onDraw through the placed flag, which
 * setBitmap and onSizeChanged clear. cut reuses the same matrix shifted by the frame's top-left
 * corner, so its output matches what is inside the frame on screen.
 */
package com.sydenex.common.cutview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Shows a picture under a crop frame in the middle of the view. One finger moves the picture, two
 * fingers zoom it; cut() hands the part inside the frame to a CutListener, masked to an oval for
 * PathType.OVAL.
 */
public class CutView extends View {

    public enum PathType {
        RECT,
        OVAL
    }

    private final Matrix matrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF frame = new RectF();
    private final Path framePath = new Path();
    private final ScaleGestureDetector scaleDetector;
    private Bitmap bitmap;
    private PathType pathType = PathType.RECT;
    private float lastX;
    private float lastY;
    /**
     * False until the matrix has been fitted to the current bitmap and frame; fitting again
     * discards any pan or zoom the user made.
     */
    private boolean placed;

    public CutView(Context context) {
        this(context, null);
    }

    public CutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        maskPaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales about the focus point between the fingers, so the content under them
                // stays put; it is posted after earlier moves, so gestures add up.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                invalidate();
                return true;
            }
        });
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        placed = false;
        invalidate();
    }

    public void setPathType(PathType pathType) {
        this.pathType = pathType;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The frame is a centred square with a side of 80% of the shorter edge, e.g. a 1080×1920
        // view gives side 864 and frame (108, 528, 972, 1392).
        float side = Math.min(w, h) * 0.8f;
        frame.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
        placed = false;
    }

    /** Scales the picture so it covers the frame, centred on it. */
    private void placeBitmap() {
        // Leaves placed false, so the next draw tries again once a bitmap and a laid-out frame
        // both exist.
        if (bitmap == null || frame.isEmpty()) {
            return;
        }
        // The larger ratio makes the picture cover the frame with no gap, e.g. a 2000×1000 bitmap
        // in an 864 frame uses max(0.432, 0.864) = 0.864, giving 1728×864, then shifts by (540 −
        // 864, 960 − 432) = (−324, 528) to centre it.
        float scale = Math.max(frame.width() / bitmap.getWidth(), frame.height() / bitmap.getHeight());
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate(frame.centerX() - bitmap.getWidth() * scale / 2, frame.centerY() - bitmap.getHeight() * scale / 2);
        placed = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.BLACK);
        if (bitmap == null) {
            return;
        }
        if (!placed) {
            placeBitmap();
        }
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        framePath.reset();
        // With EVEN_ODD, the area inside both the full-view rectangle and the frame shape counts
        // as outside, so the mask darkens only around the frame and leaves a hole over it.
        framePath.setFillType(Path.FillType.EVEN_ODD);
        framePath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (pathType == PathType.OVAL) {
            framePath.addOval(frame, Path.Direction.CW);
        } else {
            framePath.addRect(frame, Path.Direction.CW);
        }
        canvas.drawPath(framePath, maskPaint);
        if (pathType == PathType.OVAL) {
            canvas.drawOval(frame, framePaint);
        } else {
            canvas.drawRect(frame, framePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event first, so it can track a pinch while the switch
        // below handles drags.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the picture only with one finger and no pinch in progress keeps a zoom
                // from also panning it.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    invalidate();
                }
                // The last point is updated even when the picture is not moved, so the first
                // one-finger move after a pinch does not jump.
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the screen continues the drag from where it is.
                int index = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(index);
                lastY = event.getY(index);
                break;
            default:
                break;
        }
        // Claims every event, so the view keeps getting the rest of each gesture.
        return true;
    }

    /** Cuts the part of the picture inside the frame and hands it to the listener. */
    public void cut(CutListener listener) {
        if (bitmap == null || frame.isEmpty()) {
            return;
        }
        // The output is the frame's size in view pixels, truncated to ints; ARGB_8888 keeps alpha,
        // so corners outside an oval clip stay transparent.
        Bitmap result = Bitmap.createBitmap((int) frame.width(), (int) frame.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        if (pathType == PathType.OVAL) {
            Path clip = new Path();
            clip.addOval(new RectF(0, 0, frame.width(), frame.height()), Path.Direction.CW);
            canvas.clipPath(clip);
        }
        Matrix cutMatrix = new Matrix(matrix);
        // Shifts the on-screen mapping so the frame's top-left corner lands at (0, 0) of the
        // result.
        cutMatrix.postTranslate(-frame.left, -frame.top);
        canvas.drawBitmap(bitmap, cutMatrix, bitmapPaint);
        // The listener runs on the caller's thread before cut returns; it is not called when cut
        // returns early above.
        listener.cutResultWithBitmap(result);
    }
}
