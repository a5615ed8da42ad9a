package com.syrerix.cx.utils;

public class UrlUtils {

    /** Fills a "%dx%d" image-size template, e.g. ".../s%dx%d_" with 100, 50 gives ".../s100x50_". */
    public static String buildUrl(String format, int width, int height) {
        return FormatUtils.format(format, width, height);
    }
}
