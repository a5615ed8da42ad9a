/*
 * Builds its children from a TagAdapter, one view per item in order, whenever an adapter is set or
 * reports a change, and forwards taps with the item position.
 */
package com.syrerix.cx.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * FlowLayout whose children come from a TagAdapter; taps are reported with the tag position.
 */
public class TagFlowLayout extends FlowLayout {
  private TagAdapter adapter;
  private OnTagClickListener onTagClickListener;

  public interface OnTagClickListener {
    boolean onTagClick(View view, int position, FlowLayout parent);
  }

  public TagFlowLayout(Context context) {
    super(context);
  }

  public TagFlowLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setOnTagClickListener(OnTagClickListener listener) {
    this.onTagClickListener = listener;
  }

  public void setAdapter(TagAdapter adapter) {
    this.adapter = adapter;
    // The back-reference lets adapter.notifyDataChanged rebuild this layout; the adapter passed in
    // must not be null.
    adapter.layout = this;
    changeAdapter();
  }

  public TagAdapter getAdapter() {
    return adapter;
  }

  @SuppressWarnings("unchecked")
  void changeAdapter() {
    // Old views go first, so rebuilding does not leave duplicate tags.
    removeAllViews();
    for (int i = 0; i < adapter.getCount(); i++) {
      final int position = i;
      final View tagView = adapter.getView(this, i, adapter.getItem(i));
      addView(tagView);
      tagView.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          // The listener is read at click time, so one set after binding still applies; its return
          // value is ignored.
          if (onTagClickListener != null) {
            onTagClickListener.onTagClick(tagView, position, TagFlowLayout.this);
          }
        }
      });
    }
  }
}
