package com.syrerix.cx.utils;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;

public class ListUtils {

    public static boolean isEmpty(List list) {
        return list == null || list.isEmpty();
    }

    /**
     * Drops null and empty entries (e.g. picture paths) so no blank slot is shown.
     */
    public static void prepareForDisplay(List<String> list) {
        if (list == null) return;
        for (Iterator<String> it = list.iterator(); it.hasNext(); ) {
            if (TextUtils.isEmpty(it.next())) it.remove();
        }
    }

    public static void prepare(List<String> list) {
        prepareForDisplay(list);
    }
}
