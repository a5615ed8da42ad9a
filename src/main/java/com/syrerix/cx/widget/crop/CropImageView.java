/*
 * Shows a bitmap through a matrix that maps its pixels into view coordinates, under a centred
 * square frame whose outside is darkened. A new bitmap or a size change makes the next draw or
 * crop refit the bitmap over the frame. Drags and pinches post onto the same matrix, and
 * keepFrameCovered corrects it after each one. getCroppedBitmap maps the frame back through the
 * inverted matrix to find the bitmap pixels under it.
 */
package com.syrerix.cx.widget.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Draws a picture under a square frame; dragging moves the picture and pinching scales it, always
 * keeping the frame covered.
 */
class CropImageView extends View {
  private final Matrix matrix = new Matrix();
  private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
  private final Paint maskPaint = new Paint();
  private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final RectF frame = new RectF();
  private final ScaleGestureDetector scaleDetector;
  private Bitmap bitmap;
  private float lastX, lastY;
  private boolean initialised;

  CropImageView(Context context) {
    super(context);
    maskPaint.setColor(0x99000000);
    framePaint.setColor(Color.WHITE);
    framePaint.setStyle(Paint.Style.STROKE);
    framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
      @Override
      public boolean onScale(ScaleGestureDetector detector) {
        matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
        keepFrameCovered();
        invalidate();
        return true;
      }
    });
  }

  void setImageBitmap(Bitmap bitmap) {
    this.bitmap = bitmap;
    initialised = false;
    requestLayout();
    invalidate();
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // The frame is a centred square whose side is 80% of the shorter view side; for a 1000x600
    // view the side is 480 and the frame runs from (260, 60) to (740, 540).
    float side = Math.min(w, h) * 0.8f;
    frame.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
    initialised = false;
  }

  private void initMatrix() {
    if (bitmap == null || frame.isEmpty()) {
      return;
    }
    // The larger of the two ratios makes the bitmap cover the frame on both axes: a 400x200 bitmap
    // in a 480 frame gets max(1.2, 2.4) = 2.4, giving 960x480, which is then centred on the frame.
    float scale = Math.max(frame.width() / bitmap.getWidth(), frame.height() / bitmap.getHeight());
    matrix.setScale(scale, scale);
    matrix.postTranslate(frame.centerX() - bitmap.getWidth() * scale / 2, frame.centerY() - bitmap.getHeight() * scale / 2);
    initialised = true;
  }

  /** Scales up and moves the picture so that it fully covers the frame. */
  private void keepFrameCovered() {
    RectF image = imageRect();
    // A ratio above 1 means a pinch shrank the picture below the frame on some axis; scaling about
    // the frame centre restores cover before the edges are checked.
    float scale = Math.max(frame.width() / image.width(), frame.height() / image.height());
    if (scale > 1f) {
      matrix.postScale(scale, scale, frame.centerX(), frame.centerY());
      image = imageRect();
    }
    float dx = 0, dy = 0;
    // After that scale the picture is at least as large as the frame, so at most one edge per axis
    // can leave a gap, and the shift pulls that edge back onto the frame.
    if (image.left > frame.left) dx = frame.left - image.left;
    if (image.right < frame.right) dx = frame.right - image.right;
    if (image.top > frame.top) dy = frame.top - image.top;
    if (image.bottom < frame.bottom) dy = frame.bottom - image.bottom;
    matrix.postTranslate(dx, dy);
  }

  private RectF imageRect() {
    RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
    matrix.mapRect(rect);
    return rect;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (bitmap == null) {
      return false;
    }
    scaleDetector.onTouchEvent(event);
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        lastX = event.getX();
        lastY = event.getY();
        break;
      case MotionEvent.ACTION_MOVE:
        if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
          matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
          keepFrameCovered();
          invalidate();
        }
        lastX = event.getX();
        lastY = event.getY();
        break;
      case MotionEvent.ACTION_POINTER_UP:
        // A finger that stays down supplies the next reference point, so the move after a finger
        // lifts does not jump.
        lastX = event.getX(event.getActionIndex() == 0 ? 1 : 0);
        lastY = event.getY(event.getActionIndex() == 0 ? 1 : 0);
        break;
      default:
        break;
    }
    return true;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (bitmap == null) {
      return;
    }
    if (!initialised) {
      initMatrix();
    }
    canvas.drawBitmap(bitmap, matrix, bitmapPaint);
    Path mask = new Path();
    // With even-odd filling, the frame rectangle inside the full view rectangle is left as a hole,
    // so only the area outside the frame is darkened.
    mask.setFillType(Path.FillType.EVEN_ODD);
    mask.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
    mask.addRect(frame, Path.Direction.CW);
    canvas.drawPath(mask, maskPaint);
    canvas.drawRect(frame, framePaint);
  }

  /** The part of the picture inside the frame, scaled to at most size x size pixels. */
  Bitmap getCroppedBitmap(int size) {
    if (!initialised) {
      initMatrix();
    }
    Matrix inverse = new Matrix();
    matrix.invert(inverse);
    RectF src = new RectF(frame);
    inverse.mapRect(src);
    int left = Math.max(0, Math.round(src.left));
    int top = Math.max(0, Math.round(src.top));
    // Rounding can push the mapped rectangle past the bitmap edges, so the origin is clamped at 0
    // and the size to what remains, with a minimum of 1 pixel.
    int width = Math.max(1, Math.min(bitmap.getWidth() - left, Math.round(src.width())));
    int height = Math.max(1, Math.min(bitmap.getHeight() - top, Math.round(src.height())));
    Bitmap cropped = Bitmap.createBitmap(bitmap, left, top, width, height);
    if (width > size || height > size) {
      // Only an oversized crop is shrunk, and it keeps its aspect: with size 512, an 800x600 crop
      // gets scale 0.64 and becomes 512x384.
      float scale = (float) size / Math.max(width, height);
      cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true);
    }
    return cropped;
  }
}
