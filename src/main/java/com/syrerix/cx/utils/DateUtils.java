package com.syrerix.cx.utils;

import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /** Current month, 1..12. */
    public static int getMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /**
     * Time left until target as {hours, minutes, seconds}, all 0 once it has passed. Fills and
     * returns the given array (a new one when it is null or too short).
     */
    public static long[] getRemainingTime(Date target, long[] result) {
        if (result == null || result.length < 3) result = new long[3];
        long left = target == null ? 0 : Math.max(0, target.getTime() - System.currentTimeMillis()) / 1000;
        result[0] = left / 3600;
        result[1] = left % 3600 / 60;
        result[2] = left % 60;
        return result;
    }
}
