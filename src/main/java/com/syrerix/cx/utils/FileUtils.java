/*
 * File-system helpers: checking and deleting a path, the app's external directories, a fresh
 * camera image file, and turning a Uri into a local path. The directory helpers all go through
 * pathOf, which needs AppSession to hold the application context. pathOf creates the directory on
 * demand and gives "" when it cannot.
 */
package com.syrerix.cx.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    /**
     * Null or empty paths count as missing, so deleteFile does nothing for them.
     */
    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static void deleteFile(String path) {
        if (exists(path)) {
            new File(path).delete();
        }
    }

    /** The app's own external directory, or "" when none is available. */
    public static String getAppDirectory() {
        return pathOf(null);
    }

    public static String getDownloadDir() {
        return pathOf(Environment.DIRECTORY_DOWNLOADS);
    }

    /** A new empty jpg for the camera to write into; null if it cannot be created. */
    public static File createImageFile() {
        String dir = pathOf(Environment.DIRECTORY_PICTURES);
        // An empty directory string means pathOf found no usable external directory.
        if (TextUtils.isEmpty(dir)) return null;
        try {
            return File.createTempFile("IMG_" + System.currentTimeMillis(), ".jpg", new File(dir));
        } catch (IOException e) {
            return null;
        }
    }

    /** Local path of a file: or content: Uri; null when it has none. */
    public static String getFilePathFromUri(Context context, Uri uri) {
        if (uri == null) return null;
        // A Uri without a scheme is treated as a plain file path.
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) return uri.getPath();
        String path = null;
        Cursor cursor = null;
        try {
            // Asks the provider for its DATA column; a provider without that column makes the
            // query throw, and the catch turns that into null.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) path = cursor.getString(0);
        } catch (Exception e) {
            path = null;
        } finally {
            if (cursor != null) cursor.close();
        }
        return path;
    }

    private static String pathOf(String type) {
        Context context = AppSession.getAppContext();
        File dir = context == null ? null : context.getExternalFilesDir(type);
        // A directory that is missing and cannot be created gives "" instead of a path the caller
        // could not write to.
        if (dir == null || (!dir.exists() && !dir.mkdirs())) return "";
        return dir.getAbsolutePath();
    }
}
