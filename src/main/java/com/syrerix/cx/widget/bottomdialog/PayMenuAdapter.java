/*
 * Presents PayDialog's menuItems to its ListView, reading the list live so the count and rows
 * always match it; item ids are simply positions.
 */
package com.syrerix.cx.widget.bottomdialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrerix.cx.R;
import com.syrerix.cx.bean.MenuItem;

class PayMenuAdapter extends BaseAdapter {

    final PayDialog dialog;

    PayMenuAdapter(PayDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public Object getItem(int position) {
        return getMenuItem(position);
    }

    @Override
    public int getCount() {
        return dialog.menuItems.size();
    }

    public MenuItem getMenuItem(int position) {
        return dialog.menuItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PayItemViewHolder holder = null;
        // New rows are inflated without attaching to parent, and the title TextView is cached in a
        // holder stored as the view tag so recycled rows reuse it.
        if (convertView == null) {
            convertView = ((LayoutInflater) (dialog.getContext()).getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.bottom_pay_item_layout, parent, false);
            holder = new PayItemViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.bd_list_title);
            convertView.setTag(holder);
        } else {
            holder = (PayItemViewHolder) convertView.getTag();
        }
        MenuItem item = getMenuItem(position);
        holder.titleView.setText(item.getTitle());
        // Icon 0 clears the drawables explicitly, since a recycled row may still show the previous
        // item's icon on its left.
        if (item.getIcon() == 0) {
            holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            holder.titleView.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), 0, 0, 0);
        }
        holder.titleView.setText(item.getTitle());

        return convertView;
    }

    class PayItemViewHolder {
        private TextView titleView;
    }
}
