package com.syrerix.cx.utils;

/**
 * Screen size in pixels, filled by MyApplication at start-up.
 */
public class ScreenUtils {
    public static int width;
    public static int height;
    public static int screenWidth;
    public static int screenHeight;
    public static int detailPicHeight;
}
