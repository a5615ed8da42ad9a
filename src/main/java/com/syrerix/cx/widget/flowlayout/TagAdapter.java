/*
 * Holds the items a TagFlowLayout shows and builds a view for each through getView;
 * notifyDataChanged rebuilds the attached layout.
 */
package com.syrerix.cx.widget.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Supplies one view per item to a TagFlowLayout.
 */
public abstract class TagAdapter<T> {
  private List<T> datas;
  /**
   * Set by TagFlowLayout.setAdapter; until then notifyDataChanged does nothing.
   */
  TagFlowLayout layout;

  public TagAdapter(List<T> datas) {
    // A null list is held as empty, so getCount returns 0.
    this.datas = datas == null ? new ArrayList<T>() : datas;
  }

  public TagAdapter(T[] datas) {
    this(new ArrayList<>(Arrays.asList(datas)));
  }

  public int getCount() {
    return datas.size();
  }

  public T getItem(int position) {
    return datas.get(position);
  }

  public abstract View getView(FlowLayout parent, int position, T t);

  public void notifyDataChanged() {
    if (layout != null) {
      layout.changeAdapter();
    }
  }
}
