// Stand-in for the JDMA analytics SDK's native formatter (not rebuilt): the gzip bytes are passed through as Base64 text.
package com.weltetia.jdmanew.Jnipackage;

import java.util.Base64;

public class SdkJniInter {
    public static String zipAndFormatString(byte[] gzipped) {
        return Base64.getEncoder().encodeToString(gzipped);
    }
}
