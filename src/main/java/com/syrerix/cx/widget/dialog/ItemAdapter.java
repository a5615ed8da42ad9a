/*
 * Binds string items into a list dialog, reusing recycled rows and restyling each one on every
 * getView from ListDialog's static text size, alignment and color, so changes to those statics
 * show on the next bind.
 */
package com.syrerix.cx.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syrerix.cx.R;

 class ItemAdapter extends ArrayAdapter<String> {

  private int itemLayout;
  private String[] items;
  private TextView textView;


   ItemAdapter(Context context, int i, String[] items) {
    super(context, i, items);
    itemLayout = i;
    this.items = items;
  }

  @Override
  public View getView(int i, View view, ViewGroup viewgroup) {
    if (view == null) {
      view = LayoutInflater.from(getContext()).inflate(itemLayout, null);
    }
    textView = (TextView) view.findViewById(R.id.item_dialog_list_item);
    textView.setText(items[i]);
    textView.setTextSize(2, ListDialog.itemTextSize);
    textView.setGravity(16 | ListDialog.toGravity(ListDialog.itemAlignment));
    // Any exception while setting the color is swallowed, leaving the row's existing color.
    try {
      textView.setTextColor(ListDialog.itemTextColor);
    } catch (Exception exception) {
    }
    return view;
  }
}
