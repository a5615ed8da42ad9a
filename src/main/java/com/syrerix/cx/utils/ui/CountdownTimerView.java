/*
 * Shows the time left until a date as boxed digits for days, hours and minutes, and switches to an
 * expired label once no time is left. configure builds the child views and must run before start,
 * because updateDisplay reads the digit lists and the label that configure creates. start runs a
 * 100 ms Timer whose CountdownTickTask posts CountdownRefreshTask to the UI thread, and that task
 * calls updateDisplay. tickPosted, which both tasks share, keeps at most one refresh queued.
 * updateDisplay stops the timer itself once the time is up.
 */
package com.syrerix.cx.utils.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrerix.cx.R;
import com.syrerix.cx.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;

public class CountdownTimerView extends LinearLayout {

    private int backgroundColor;
    private Date date;
    private Timer timer;
    /**
     * Set on the Timer thread when a refresh is posted, and cleared on the UI thread after the
     * refresh runs or by stop().
     */
    boolean tickPosted;

    private TextView expiredText;
    private ArrayList<View> digitViews;
    private ArrayList<View> dayDigitViews;
    private ArrayList<View> hourDigitViews;
    private ArrayList<View> minuteDigitViews;

    /**
     * A buffer reused across calls to DateUtils.getRemainingTime; index 0 is read as days, 1 as
     * hours and 2 as minutes.
     */
    private long[] remainingTime;

    Runnable tickRunnable;

    public CountdownTimerView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public CountdownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setCountdown(Date date, int size){
        setCountdownColored(date, size, getResources().getColor(R.color.green));
    }

    public void setCountdownColored(Date date, int size, int backgroundColor){
        configure(date, size, backgroundColor, getResources().getColor(android.R.color.white));
    }

    public void configure(Date date, int size, int backgroundColor, int color){
        // Stops any running timer first, because the views it updates are about to be replaced.
        stop();

        removeAllViews();

        this.date = date;
        this.backgroundColor = backgroundColor;

        if (remainingTime == null){
            remainingTime = new long[3];
        }
        remainingTime = DateUtils.getRemainingTime(this.date, remainingTime);

        // One eighth of size becomes the border padding and the rest is text: size 40 gives 5, so
        // the padding is 5 dp and the text 40 - 5 - 5 = 30 dp.
        int sizeForTextView = (int) (size * 0.25 / 2);

        int paddingBorder = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeForTextView, this.getResources().getDisplayMetrics());
        int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size - sizeForTextView - sizeForTextView, this.getResources().getDisplayMetrics());
        int marginBetweenDigits = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.f, this.getResources().getDisplayMetrics());

        // Number of digits required to display days, at least 2
        int dayDigits = Math.max(2, remainingTime[0] > 0 ? (int) Math.floor(Math.log10(remainingTime[0])) + 1 : 1);

        digitViews = new ArrayList<>();

        // Day boxes appear only while days remain. 123 days gives floor(log10 123) + 1 = 3 boxes,
        // and 5 days gives 1, raised to the minimum of 2. With 0 days the day group and its
        // separator are left out.
        if (remainingTime[0] > 0){

            dayDigitViews = new ArrayList<>();
            addDigits(digitViews, dayDigits, textSize, paddingBorder, marginBetweenDigits, color, dayDigitViews);
            addSeparator(digitViews, textSize, marginBetweenDigits, color);
        }

        hourDigitViews = new ArrayList<>();
        addDigits(digitViews, 2, textSize, paddingBorder, marginBetweenDigits, color, hourDigitViews);
        addSeparator(digitViews, textSize, marginBetweenDigits, color);

        minuteDigitViews = new ArrayList<>();
        addDigits(digitViews, 2, textSize, paddingBorder, marginBetweenDigits, color, minuteDigitViews);


        // Added after the minute boxes, and visible until updateDisplay first chooses between it
        // and the digits.
        expiredText = new TextView(getContext());
        expiredText.setTextColor(getResources().getColor(android.R.color.white));
        expiredText.setBackgroundColor(getResources().getColor(R.color.green));
        expiredText.setText("价格过期");
        expiredText.setPadding(paddingBorder, (int) (paddingBorder * 1.25), paddingBorder, (int) (paddingBorder * 1.25));

        expiredText.setGravity(Gravity.CENTER);
        expiredText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (textSize * 0.8));

        
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = paddingBorder;
        expiredText.setLayoutParams(layoutParams);

        addView(expiredText);
    }

    private void addSeparator(ArrayList<View> digitViews, int textSize, int marginBetweenDigits, int color) {
        TextView separator = new TextView(getContext());
        separator.setTextColor(color);
        separator.setText(":");
        separator.setPadding(marginBetweenDigits, marginBetweenDigits, marginBetweenDigits, marginBetweenDigits);
        separator.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        addView(separator);
        digitViews.add(separator);
    }

    /**
     * Adds amount boxes showing 0 and records each one in both the shared digitViews list and its
     * own group. Every box after the first gets a left margin of marginBetweenDigits, while the
     * first keeps the default layout params.
     */
    private void addDigits(ArrayList<View> digitViews, int amount, int textSize, int paddingBorder, int marginBetweenDigits, int color, ArrayList<View> group) {

        for (int i = 0; i < amount; ++i) {

            TextView textView = new TextView(getContext());
            textView.setTextColor(color);
            textView.setBackgroundColor(backgroundColor);
            textView.setText("0");
            textView.setPadding((int)(paddingBorder * 1.75), paddingBorder, (int)(paddingBorder * 1.75), paddingBorder);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            addView(textView);
            digitViews.add(textView);
            group.add(textView);

            if (i > 0){
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = marginBetweenDigits;
                textView.setLayoutParams(layoutParams);
            }
        }
    }

    public boolean hasDeadline() {
        return this.date != null;
    }

    /**
     * Does nothing while a timer is running, so repeated calls don't stack timers. tickRunnable is
     * made once and reused, and the first update runs at once rather than waiting for a tick.
     */
    public void start(){
        if (timer == null){

            if (tickRunnable == null){
                tickRunnable = new CountdownRefreshTask(this);
            }

            CountdownTickTask tickTask = new CountdownTickTask(this);
            timer = new Timer();
            timer.schedule(tickTask, 0, 100);
            updateDisplay();
        }
    }

    /**
     * Clearing tickPosted keeps a restarted timer from being blocked by the flag of a refresh that
     * was still pending.
     */
    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            tickPosted = false;
        }
    }

    /**
     * Recomputes the remaining time on each call. The time counts as up when no field is above
     * zero; the digits are then hidden, the label is shown and the timer stops. Otherwise each
     * group is zeroed and refilled.
     */
    void updateDisplay(){

        if (remainingTime == null) {
            remainingTime = new long[3];
        }
        remainingTime = DateUtils.getRemainingTime(this.date, remainingTime);

        boolean isAllTimeUp = true;
        for (int i = 0; i < remainingTime.length; ++i){
            if (remainingTime[i] > 0){
                isAllTimeUp = false;
                break;
            }
        }

        if (isAllTimeUp){

            for (View d : digitViews) {
                d.setVisibility(GONE);
            }

            expiredText.setVisibility(VISIBLE);
            stop();
        } else {

            for (View d : digitViews) {
                d.setVisibility(VISIBLE);
            }

            expiredText.setVisibility(GONE);


            // Set only when a configure call found days remaining.
            if (dayDigitViews != null) {
                resetDigits(dayDigitViews);
                setDigits(dayDigitViews, remainingTime[0]);
            }

            resetDigits(hourDigitViews);
            setDigits(hourDigitViews, remainingTime[1] );

            resetDigits(minuteDigitViews);
            setDigits(minuteDigitViews, remainingTime[2]);
        }
    }

    /**
     * Needed because setDigits writes only as many boxes as the value has digits: going from 10 to
     * 9 would otherwise leave the 1 in the left box.
     */
    private void resetDigits(ArrayList<View> digitViews) {
        for (int i = 0; i < digitViews.size(); ++i) {
            TextView view = (TextView) digitViews.get(i);
            view.setText("0");
        }
    }

    /**
     * Writes digits right to left, with the lowest digit in the last box: hours 7 in two boxes
     * puts 7 in box 1 and leaves the reset 0 in box 0, giving 07. The loop ends when time reaches
     * 0, so a value of 0 writes nothing, and digits beyond the box count are skipped, so 123 in
     * two boxes shows 23.
     */
    private void setDigits(ArrayList<View> digitViews, long time) {

        for (int digit, position = 1; time != 0; time /= 10, position += 1) {
            digit = (int) time % 10;

            int dayDigit = digitViews.size() - position;

            if (dayDigit < 0 || dayDigit >= digitViews.size()){
                continue;
            }

            TextView view = (TextView) digitViews.get(dayDigit);
            if (view != null){
                view.setText(String.valueOf(digit));
            }
        }
    }
}
