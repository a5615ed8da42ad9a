/*
 * Binds a JSON array of logistics entries to RecyclerView rows. Each row inflates item_logistics
 * and shows an entry's content text and its pTime formatted as a date and time to the minute.
 */
package com.syrerix.cx.logistics;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrerix.cx.R;
import com.syrerix.cx.utils.net.JsonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class LogisticsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept as the reference passed in; a null array is treated as an empty list.
     */
    private JSONArray items;

    public LogisticsAdapter(JSONArray jsonArray) {
        this.items = jsonArray;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater
                .from(viewGroup.getContext()).inflate(R.layout.item_logistics, viewGroup, false);
        return new LogisticsItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        JSONObject item = JsonUtils.getJsonObject(items, i);
        LogisticsItemHolder holder = (LogisticsItemHolder) viewHolder;
        // pTime is read as epoch milliseconds. A missing value falls back to -1, which still
        // formats as a date just before the epoch rather than as a blank.
        long time = JsonUtils.optLong(item, "pTime", -1L);
        Date date = new Date(time);
        // The pattern has no seconds, unlike the one in LogisticsInfoCallback. A new formatter is
        // built on each bind, and it uses the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA); 
        holder.detailView.setText(JsonUtils.optString(item, "content", ""));
        holder.timeView.setText(sdf.format(date));
    
    }

    @Override
    public int getItemCount() {
        // The null check makes a null array produce zero rows instead of throwing.
        return (items != null ? items.length() : 0);
    }

    /**
     * Holds the two text views found once per inflated row, so binding does not search the row
     * again.
     */
    class LogisticsItemHolder extends RecyclerView.ViewHolder {

        TextView detailView;
        TextView timeView;

        public LogisticsItemHolder(View view) {
            super(view);
            detailView = (TextView) view.findViewById(R.id.tv_item_detail);
            timeView = (TextView) view.findViewById(R.id.tv_item_time);
        }
    }
}
