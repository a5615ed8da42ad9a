/*
 * Packs children into rows, wrapping a child to a new row when it would pass the width left after
 * padding. onMeasure and onLayout apply the same wrap rule to the same margin-inclusive sizes, so
 * rows line up with what was measured, and gone children take no space. Every child is held to
 * MarginLayoutParams because both passes cast to it, and reset and initViews keep a set of hidden
 * tag views for a binding step to reveal.
 */
package com.syrerix.cx.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Lays children out left to right and wraps to a new line when a row is full.
 */
public class FlowLayout extends ViewGroup {
  /** Tag views made by initViews when the layout has no children of its own. */
  private static final int DEFAULT_TAG_COUNT = 8;

  public FlowLayout(Context context) {
    super(context);
  }

  public FlowLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    // An unspecified width never wraps, so all children sit on one row.
    int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
        : widthSize - getPaddingLeft() - getPaddingRight();
    int lineWidth = 0, lineHeight = 0, width = 0, height = 0;
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      if (child.getVisibility() == GONE) {
        continue;
      }
      measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
      MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
      int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
      int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
      // The lineWidth > 0 check keeps a child wider than the whole row from leaving an empty row
      // before it; that child gets a row of its own. With a 300 limit and children 120 wide, the
      // third makes 360 and starts row two, so the width is 240 before padding.
      if (lineWidth + cw > maxLineWidth && lineWidth > 0) {
        width = Math.max(width, lineWidth);
        height += lineHeight;
        lineWidth = cw;
        lineHeight = ch;
      } else {
        lineWidth += cw;
        lineHeight = Math.max(lineHeight, ch);
      }
    }
    width = Math.max(width, lineWidth) + getPaddingLeft() + getPaddingRight();
    // The last row is never closed inside the loop, so its width and height are added here.
    height += lineHeight + getPaddingTop() + getPaddingBottom();
    setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize : resolveSize(width, widthMeasureSpec),
        resolveSize(height, heightMeasureSpec));
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    int maxRight = getWidth() - getPaddingRight();
    int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      if (child.getVisibility() == GONE) {
        continue;
      }
      MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
      int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
      int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
      // This is the same wrap test as in onMeasure, with x counted from the left padding instead
      // of lineWidth from 0.
      if (x + cw > maxRight && x > getPaddingLeft()) {
        x = getPaddingLeft();
        y += lineHeight;
        lineHeight = 0;
      }
      int left = x + lp.leftMargin, top = y + lp.topMargin;
      child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
      x += cw;
      lineHeight = Math.max(lineHeight, ch);
    }
  }

  /**
   * Hides every child so that a bind shows only the ones it fills.
   */
  public void reset() {
    for (int i = 0; i < getChildCount(); i++) {
      getChildAt(i).setVisibility(GONE);
    }
  }

  /**
   * Makes sure there are tag views to fill (creating plain text views when the layout declares
   * none) and hides them all.
   */
  public void initViews() {
    if (getChildCount() == 0) {
      // Five dp in pixels, truncated: tags get twice that as horizontal padding, once as vertical
      // padding, and once on every side as margin.
      int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
          getResources().getDisplayMetrics());
      for (int i = 0; i < DEFAULT_TAG_COUNT; i++) {
        TextView tag = new TextView(getContext());
        tag.setPadding(pad * 2, pad, pad * 2, pad);
        MarginLayoutParams lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(pad, pad, pad, pad);
        addView(tag, lp);
      }
    }
    reset();
  }

  @Override
  public LayoutParams generateLayoutParams(AttributeSet attrs) {
    return new MarginLayoutParams(getContext(), attrs);
  }

  @Override
  protected LayoutParams generateDefaultLayoutParams() {
    return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
  }

  @Override
  protected LayoutParams generateLayoutParams(LayoutParams p) {
    // Margins are copied when the given params carry them; other params become MarginLayoutParams
    // with zero margins.
    return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
  }

  @Override
  protected boolean checkLayoutParams(LayoutParams p) {
    // Returning false for other params makes addView convert them through generateLayoutParams,
    // which keeps the casts in onMeasure and onLayout valid.
    return p instanceof MarginLayoutParams;
  }
}
