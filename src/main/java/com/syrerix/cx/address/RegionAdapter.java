/*
 * Shows a JSON array of regions as a list of names for address selection, with one row per array
 * element, reading each element's "name" field. Rows reuse recycled views through a ViewHolder
 * kept in the view's tag.
 */
package com.syrerix.cx.address;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrerix.cx.R;
import com.syrerix.cx.utils.net.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

//地址选择适配器
public class RegionAdapter extends BaseAdapter {

    private JSONArray addresses;

    @Override
    public Object getItem(int i) {
        return this.getAddress(i);
    }

    public RegionAdapter(JSONArray addresses) {
        this.addresses = addresses;
    }

    @Override
    public int getCount() {
        // A null array counts as empty, so the list shows nothing.
        return this.addresses != null ? this.addresses.length() : 0;
    }

    public JSONObject getAddress(int position) {
        return JsonUtils.getJsonObject(this.addresses, position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are positions, so they change when the array is replaced.
        return (long) position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = null;
        ViewHolder holder;
        if (convertView != null) {
            v = convertView;
            holder = (RegionAdapter.ViewHolder) convertView.getTag();
        } else {
            // The inflated root is cast to TextView, so item_select_address must have a TextView
            // as its root.
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_address, parent, false);
            holder = new ViewHolder((TextView) v);
            v.setTag(holder);
        }

        // An empty string is the fallback given for a row without a name.
        holder.nameView.setText(JsonUtils.optString(this.getAddress(position), "name", ""));
        return v;
    }

    class ViewHolder {
        public TextView nameView;

        public ViewHolder(TextView nameView) {
            this.nameView = nameView;
        }
    }
}
