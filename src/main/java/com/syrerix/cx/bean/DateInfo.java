/*
 * Describes one day cell: its month, its label, its day number and a state taken from the
 * constants below.
 */
package com.syrerix.cx.bean;

public class DateInfo {
    /**
     * Values for state: today, a day of the current month, a past day, a day of the next month,
     * and a day not yet reached.
     */
    public static final int TOADY          = 1;    //今天
    public static final int CURRENT_MONTH_DAY = 2;    //当月日期
    public static final int PAST_MONTH_DAY   = 3;    //过去的日期
    public static final int NEXT_MONTH_DAY   = 4;   //下个月的日期
    public static final int UNREACH_DAY       = 5;   //未到的日期

    /**
     * The month the cell belongs to. The setters do not check any value against the state
     * constants.
     */
    private int mMonth;
    private String dateStr;
    private int dateNumber;
    private int state;

    public int getmMonth() {
        return mMonth;
    }

    public void setmMonth(int mMonth) {
        this.mMonth = mMonth;
    }

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public int getDateNumber() {
        return dateNumber;
    }

    public void setDateNumber(int dateNumber) {
        this.dateNumber = dateNumber;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
