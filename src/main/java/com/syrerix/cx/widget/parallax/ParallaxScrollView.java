package com.syrerix.cx.widget.parallax;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * RecyclerView whose header view moves at half the scroll speed. The listener is told when the
 * header leaves the screen (false) and when it comes back (true).
 */
public class ParallaxScrollView extends RecyclerView {

  public interface OnParallaxToggleListener {
    void onParallaxToggle(boolean expand);
  }

  private View parallaxHeader;
  private OnParallaxToggleListener toggleListener;
  private boolean expanded = true;

  public ParallaxScrollView(Context context) {
    this(context, null);
  }

  public ParallaxScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
    addOnScrollListener(new OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        updateParallax();
      }
    });
  }

  public void setParallaxHeader(View header) {
    this.parallaxHeader = header;
  }

  public void setOnParallaxToggleListener(OnParallaxToggleListener listener) {
    this.toggleListener = listener;
  }

  void updateParallax() {
    if (parallaxHeader == null) {
      return;
    }
    View row = findContainingItemView(parallaxHeader);
    boolean headerShown = false;
    if (row != null && getChildAdapterPosition(row) == 0) {
      int scrolled = -row.getTop();
      parallaxHeader.setTranslationY(scrolled / 2f);
      // Still "expanded" while more than a tenth of the header shows.
      headerShown = scrolled < parallaxHeader.getHeight() * 0.9f;
    }
    if (headerShown != expanded) {
      expanded = headerShown;
      if (toggleListener != null) {
        toggleListener.onParallaxToggle(expanded);
      }
    }
  }
}
