/*
 * Holds image CDN prefixes and shared constants, with square size prefixes such as "s360x360_"
 * built once from IMAGE_SIZE_TEMPLATE when the class loads. Prefixes that use
 * ScreenUtils.screenWidth capture its value at that moment, and ME_SHARE_ICON reads
 * RemoteStringCache, which needs AppSession initialized. So both must be ready before this class
 * is first touched. getSmallImageUrl and getMediumImageUrl choose the smaller prefix when the
 * application reports flow mode, and callers append an image path to the result.
 */
package com.syrerix.cx.utils;

import android.net.Uri;

import com.syrerix.cx.MyApplication;

public class ImageUrls {

    public static final String ADVERT_DIR = "advert_new";
    public static final String IMAGE_JV_BASE = "http://img13.cdn.example/jv/";
    public static final String IMAGE_N4_BASE = "http://img13.cdn.example/n4/";
    private static final String IMAGE_HOST = "http://img13.cdn.example/";
    // Format arguments: width, height
    public static final String IMAGE_SIZE_TEMPLATE = IMAGE_HOST + "JV" +
            "/s%dx%d_";
    public static final int VIEW_TYPE_THREE = 3;
    public static final int VIEW_TYPE_FOUR = 4;
    public static final int VIEW_TYPE_FIVE = 5;
    public static final int REQUEST_CODE = 1010;
    public static final String THUMB_FULL = FormatUtils.format
            (IMAGE_SIZE_TEMPLATE, ScreenUtils.screenWidth, ScreenUtils.screenWidth);
    private static final String THUMB_360 = FormatUtils.format
            (IMAGE_SIZE_TEMPLATE, 360, 360);
    private static final String THUMB_250 = FormatUtils.format
            (IMAGE_SIZE_TEMPLATE, 250, 250);
    /**
     * Example with screenWidth 1080: this gives "s720x720_" and THUMB_HALF gives "s540x540_", as
     * integer division truncates.
     */
    private static final String THUMB_TWO_THIRDS = FormatUtils.format
            (IMAGE_SIZE_TEMPLATE, ScreenUtils.screenWidth * 2 / 3, ScreenUtils.screenWidth
                    * 2 / 3);
    public static final String THUMB_HALF = FormatUtils.format(IMAGE_SIZE_TEMPLATE, ScreenUtils
            .screenWidth / 2, ScreenUtils.screenWidth / 2);
    public static final String THUMB_150 = FormatUtils.format(IMAGE_SIZE_TEMPLATE, 150, 150);
    public static final String THUMB_430 = FormatUtils.format(IMAGE_SIZE_TEMPLATE, 430, 430);
    /**
     * The remote value for "me_share_icon" replaces the built-in path when present. It is read
     * once at class load, so later cache changes do not affect this constant.
     */
    public static final String ME_SHARE_ICON = THUMB_150 + RemoteStringCache.getStringOr("me_share_icon",
            "jfs/t2836/328/135836824/261839/cfe54536/5703a82dN0e943df8.png");
    public static final String THUMB_180 = FormatUtils.format(IMAGE_SIZE_TEMPLATE, 180, 180);
    public static final int VIEW_TYPE_ONE = 1;
    public static final int VIEW_TYPE_TWO = 2;
    public static final String ACTION_PERSONAL = "com.syrerix.app.personal";
    public static final String ACTION_CLOSE_SEARCH = "com.syrerix.app.closesearch";
    public static final int SIZE_LARGE = 11;
    public static final int SIZE_SMALL = 10;
    public static final float SCALE_DEFAULT = 2.0f;
    public static final float RATIO_DEFAULT = 7.5f;

    public static String getSmallImageUrl() {
        return MyApplication.getInstance().checkFlowMode() ? THUMB_250 : THUMB_360;
    }

    public static String getMediumImageUrl() {
        return MyApplication.getInstance().checkFlowMode() ? THUMB_HALF : THUMB_TWO_THIRDS;
    }

    /**
     * Returns the pixel height for an image shown at full screen width. A zero width or height
     * falls back to a 2.0 ratio. Example: screenWidth 1080 and a 800x400 image give a ratio of 2,
     * so 540.
     */
    public static float getAspectScale(int width, int height) {
        float scale = SCALE_DEFAULT;
        if (width != 0 && height != 0) {
            scale = (float) width / (float) height;
        }
        if (Float.compare(scale, 0.0f) == 0) {
            scale = SCALE_DEFAULT;
        }
        return ScreenUtils.screenWidth / scale;
    }

    /**
     * Width over height, with 2.0 whenever either side is 0. Example: 300x200 gives 1.5.
     */
    public static float getAspectRatio(int width, int height) {
        float ratio = SCALE_DEFAULT;
        if (width != 0 && height != 0) {
            ratio = (float) width / (float) height;
        }
        if (Float.compare(ratio, 0.0f) == 0) {
            ratio = SCALE_DEFAULT;
        }
        return ratio;
    }

    /**
     * Builds a square size prefix and appends the path. Example: 200 and "a.jpg" give the JV
     * prefix followed by "s200x200_a.jpg".
     */
    public static Uri buildImageUri(int pixelDimension, String pathSuffix) {
        return Uri.parse(FormatUtils.format(IMAGE_SIZE_TEMPLATE, pixelDimension, pixelDimension)
                + pathSuffix);
    }
}
