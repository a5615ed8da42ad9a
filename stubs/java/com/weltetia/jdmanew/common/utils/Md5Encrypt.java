// Stand-in for the JDMA analytics SDK: MD5 as 32 lower-case hex digits.
package com.weltetia.jdmanew.common.utils;

import java.security.MessageDigest;

public class Md5Encrypt {
    public static String md5(String s) {
        if (s == null) return "";
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
