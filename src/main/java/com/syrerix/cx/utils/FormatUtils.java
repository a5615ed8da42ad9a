/*
 * Formats with String.format under the Chinese locale, so digits and separators do not follow the
 * device locale.
 */
package com.syrerix.cx.utils;

import java.util.Locale;

public class FormatUtils {

    public static String format(String format, Object... args) {
        return String.format(Locale.CHINA, format, args);
    }
}
