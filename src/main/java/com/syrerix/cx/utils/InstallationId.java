/*
 * Gives a per-install id. The first call in a process writes a random UUID into a private file if
 * none exists, reads it back and caches it in a static field. The method is synchronized, so
 * concurrent first calls do not both write the file.
 */
package com.syrerix.cx.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * A random id made on first use and kept in a private file, so it lasts as long as the install.
 */
public class InstallationId {
    private static final String FILE_NAME = "INSTALLATION";
    private static String id;

    public static synchronized String getInstallationId(Context context) {
        if (id == null) {
            File file = new File(context.getFilesDir(), FILE_NAME);
            try {
                if (!file.exists()) {
                    FileOutputStream out = new FileOutputStream(file);
                    out.write(UUID.randomUUID().toString().getBytes("UTF-8"));
                    out.close();
                }
                byte[] bytes = new byte[(int) file.length()];
                FileInputStream in = new FileInputStream(file);
                int n = in.read(bytes);
                in.close();
                id = new String(bytes, 0, Math.max(n, 0), "UTF-8");
            } catch (IOException e) {
                // A file that cannot be written or read becomes an unchecked exception for the
                // caller instead of a null id.
                throw new RuntimeException(e);
            }
        }
        return id;
    }
}
