package com.syrerix.cx.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows the time left as HH:MM:SS and counts down once a second until zero.
 */
public class EasyCountDownTextureView extends TextView {
  private long endTime;
  private final Runnable tick = new Runnable() {
    @Override
    public void run() {
      long left = endTime - System.currentTimeMillis();
      showTime(left);
      if (left > 0) {
        postDelayed(this, 1000 - left % 1000);
      }
    }
  };

  public EasyCountDownTextureView(Context context) {
    super(context);
  }

  public EasyCountDownTextureView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /** Starts counting down from millis milliseconds; zero or less shows 00:00:00. */
  public void setTime(long millis) {
    removeCallbacks(tick);
    endTime = System.currentTimeMillis() + millis;
    tick.run();
  }

  public void release() {
    removeCallbacks(tick);
  }

  private void showTime(long millis) {
    long seconds = Math.max(0, millis) / 1000;
    setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
  }

  @Override
  protected void onDetachedFromWindow() {
    release();
    super.onDetachedFromWindow();
  }
}
