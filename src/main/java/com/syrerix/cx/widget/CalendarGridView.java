package com.syrerix.cx.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.syrerix.cx.R;
import com.syrerix.cx.bean.DateInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Month calendar of the sign-in screen: the current month in weeks from Sunday, padded with the
 * neighbouring months' days. Days found in the sign data ("yyyy-MM-dd" → value above 0) are
 * marked with a filled circle.
 */
public class CalendarGridView extends GridView {
  private final List<DateInfo> days = new ArrayList<>();
  private HashMap<String, Integer> signData = new HashMap<>();
  private final CalendarAdapter adapter = new CalendarAdapter();

  public CalendarGridView(Context context) {
    this(context, null);
  }

  public CalendarGridView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setNumColumns(7);
    buildMonth(Calendar.getInstance());
    setAdapter(adapter);
  }

  public void setSignData(HashMap<String, Integer> signData) {
    this.signData = signData == null ? new HashMap<String, Integer>() : signData;
    adapter.notifyDataSetChanged();
  }

  private void buildMonth(Calendar today) {
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    String todayStr = format.format(today.getTime());
    Calendar day = (Calendar) today.clone();
    day.set(Calendar.DAY_OF_MONTH, 1);
    int month = day.get(Calendar.MONTH);
    day.add(Calendar.DAY_OF_MONTH, -(day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
    days.clear();
    do {
      for (int i = 0; i < 7; i++) {
        DateInfo info = new DateInfo();
        info.setmMonth(day.get(Calendar.MONTH) + 1);
        info.setDateNumber(day.get(Calendar.DAY_OF_MONTH));
        info.setDateStr(format.format(day.getTime()));
        int cmp = info.getDateStr().compareTo(todayStr);
        if (day.get(Calendar.MONTH) != month) {
          info.setState(cmp < 0 ? DateInfo.PAST_MONTH_DAY : DateInfo.NEXT_MONTH_DAY);
        } else if (cmp == 0) {
          info.setState(DateInfo.TOADY);
        } else {
          info.setState(cmp < 0 ? DateInfo.CURRENT_MONTH_DAY : DateInfo.UNREACH_DAY);
        }
        days.add(info);
        day.add(Calendar.DAY_OF_MONTH, 1);
      }
    } while (day.get(Calendar.MONTH) == month);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Shows every week at once, also inside a scroll view.
    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
  }

  private class CalendarAdapter extends BaseAdapter {
    @Override
    public int getCount() {
      return days.size();
    }

    @Override
    public Object getItem(int position) {
      return days.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      TextView cell = (TextView) convertView;
      Context context = parent.getContext();
      if (cell == null) {
        cell = new TextView(context);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, context.getResources().getDisplayMetrics());
        cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        cell.setGravity(Gravity.CENTER);
        cell.setTextSize(13);
      }
      DateInfo info = days.get(position);
      cell.setText(String.valueOf(info.getDateNumber()));
      Integer value = signData.get(info.getDateStr());
      boolean signed = value != null && value > 0;
      boolean inMonth = info.getState() != DateInfo.PAST_MONTH_DAY && info.getState() != DateInfo.NEXT_MONTH_DAY;
      int accent = ContextCompat.getColor(context, R.color.OE);
      if (signed) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(accent);
        cell.setBackground(circle);
        cell.setTextColor(Color.WHITE);
      } else {
        cell.setBackground(null);
        cell.setTextColor(info.getState() == DateInfo.TOADY ? accent : inMonth ? Color.DKGRAY : Color.LTGRAY);
      }
      return cell;
    }
  }
}
