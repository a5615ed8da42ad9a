/*
 * Header view for a pull-to-refresh frame that shows an arrow, a tip text and a progress bar, and
 * switches between them as the frame reports reset, prepare, refresh begin and refresh complete.
 * While the user drags, onUIPositionChange watches the header cross the frame's refresh offset in
 * either direction. On each crossing it flips the arrow with one of two prebuilt rotations and
 * changes the tip text to match. Both constructors run initView first, because every callback uses
 * the views and animations it sets up.
 */
package com.syrerix.cx.widget.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syrerix.cx.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class PtrRefreshHeader extends FrameLayout implements PtrUIHandler{
  private ImageView arrowImage;
  private TextView tipsText;
  private ProgressBar progressBar;
  private RotateAnimation releaseAnimation;
  private RotateAnimation resetAnimation;

  /**
   * Milliseconds for both arrow rotations; it is read only when initAnimations builds them, so
   * changing it later has no effect.
   */
  private int animDuration = 150;

  private float headerAlpha;
  private float headerScale;

  public PtrRefreshHeader(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public PtrRefreshHeader(Context context) {
    super(context);
    initView();
  }

  private void initView() {
    View header = LayoutInflater.from(getContext()).inflate(R.layout.ptr_refresh_header, this);
    arrowImage = (ImageView) header.findViewById(R.id.iv_rotate_view);
    tipsText = (TextView) header.findViewById(R.id.tv_tips);
    progressBar = (ProgressBar) header.findViewById(R.id.ptr_progressbar);
    initAnimations();
  }


  @Override
  public void onUIReset(PtrFrameLayout ptrFrameLayout) {
    hideArrow();
    progressBar.setVisibility(GONE);
  }

  @Override
  public void onUIRefreshPrepare(PtrFrameLayout ptrFrameLayout) {
    tipsText.setText(R.string.pull_down_to_refresh);
    progressBar.setVisibility(GONE);
    arrowImage.setVisibility(VISIBLE);
  }

  @Override
  public void onUIRefreshBegin(PtrFrameLayout ptrFrameLayout) {
    tipsText.setText(R.string.ptr_refreshing);
    hideArrow();
    progressBar.setVisibility(VISIBLE);
  }

  @Override
  public void onUIRefreshComplete(PtrFrameLayout ptrFrameLayout) {
    hideArrow();
    progressBar.setVisibility(GONE);
    tipsText.setText("");
  }

  private void hideArrow() {
    // Clearing the animation also drops the fill-after rotation, so the arrow reappears unrotated
    // when onUIRefreshPrepare shows it again.
    arrowImage.clearAnimation();
    arrowImage.setVisibility(GONE);
  }

  @Override
  public void onUIPositionChange(PtrFrameLayout ptrFrameLayout, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
    float scale = 0.8F;
    ptrIndicator.getCurrentPercent();
    final int currentPos = ptrIndicator.getCurrentPosY();
    final int lastPos = ptrIndicator.getLastPosY();
    final int offsetToRefresh = ptrFrameLayout.getOffsetToRefresh();
    // Upward crossing: the header was at or past the offset before this move and is now above it,
    // e.g. offset 100 with lastPos 105 and currentPos 95.
    if (currentPos < offsetToRefresh && lastPos >= offsetToRefresh) {
      // Text and arrow change only while a finger is down and status equals 2.
      if (isUnderTouch && status == 2) {
        tipsText.setText(R.string.pull_down_to_refresh);
        if (arrowImage != null) {
          arrowImage.clearAnimation();
          arrowImage.startAnimation(resetAnimation);
        }
      }
    } else if (currentPos > offsetToRefresh && lastPos <= offsetToRefresh) {
      // This branch is the downward crossing, which needs currentPos strictly past the offset:
      // with offset 100, a move from 100 to 101 matches, while a move from 99 to 100 matches
      // neither branch.
      if (isUnderTouch && status == 2) {
        tipsText.setText(R.string.release_to_refresh);
        if (arrowImage != null) {
          arrowImage.clearAnimation();
          arrowImage.startAnimation(releaseAnimation);
        }
      }
    }
  }

  private void initAnimations() {
    // Half a turn about the arrow's centre; fill-after keeps the arrow flipped after the animation
    // ends, until resetAnimation or clearAnimation replaces it.
    releaseAnimation = new RotateAnimation(0, -180,
        Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f);
    releaseAnimation.setInterpolator(new LinearInterpolator());
    releaseAnimation.setDuration(animDuration);
    releaseAnimation.setFillAfter(true);

    resetAnimation = new RotateAnimation(-180, 0,
        Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f);
    resetAnimation.setInterpolator(new LinearInterpolator());
    resetAnimation.setDuration(animDuration);
    resetAnimation.setFillAfter(true);
  }

}
