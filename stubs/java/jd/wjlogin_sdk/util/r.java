// Stand-in for the JD login SDK (shrunk name): the MD5 helper (32 lower-case hex digits).
package jd.wjlogin_sdk.util;

import java.security.MessageDigest;

public class r {
    public static String a(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
