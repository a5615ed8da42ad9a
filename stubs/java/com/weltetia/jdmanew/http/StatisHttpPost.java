// Stand-in for the JDMA analytics SDK's uploader: posts the body to the collector that System property
// jdma.collector names (plus the path of the SDK's URL); with no collector set nothing is sent (result -1).
package com.weltetia.jdmanew.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * send replaces the scheme, host and query of strUrl with the collector, minus one trailing slash,
 * keeping only the path. It tries at least once and up to tries times, treating errors and non-200
 * answers as failures, and on 200 keeps the whole body for getResponseData. responseCharset is
 * ignored.
 */
public class StatisHttpPost {
    private final int connectTimeout, readTimeout, tries;
    private final String requestCharset;
    private final boolean post;
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private String strUrl, strData;
    private byte[] responseData;

    public StatisHttpPost(int connectTimeout, int readTimeout, int tries, String requestCharset,
                          String responseCharset, boolean post) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.tries = Math.max(1, tries);
        this.requestCharset = requestCharset;
        this.post = post;
    }

    public void setRequestHeader(String name, String value) {
        headers.put(name, value);
    }

    public void setStrUrl(String url) {
        strUrl = url;
    }

    public void setStrData(String data) {
        strData = data;
    }

    public byte[] getResponseData() {
        return responseData;
    }

    /** 0 when the collector answered 200, -1 otherwise. */
    public int send() {
        String collector = System.getProperty("jdma.collector");
        if (collector == null || collector.length() == 0 || strUrl == null) return -1;
        for (int i = 0; i < tries; i++) {
            HttpURLConnection con = null;
            try {
                if (collector.endsWith("/")) collector = collector.substring(0, collector.length() - 1);
                con = (HttpURLConnection) new URL(collector + new URL(strUrl).getPath()).openConnection();
                con.setConnectTimeout(connectTimeout);
                con.setReadTimeout(readTimeout);
                con.setRequestMethod(post ? "POST" : "GET");
                con.setRequestProperty("Content-Type", "text/plain; charset=" + requestCharset);
                for (Map.Entry<String, String> h : headers.entrySet()) con.setRequestProperty(h.getKey(), h.getValue());
                if (post) {
                    con.setDoOutput(true);
                    OutputStream out = con.getOutputStream();
                    out.write((strData == null ? "" : strData).getBytes(requestCharset));
                    out.close();
                }
                if (con.getResponseCode() != 200) continue;
                InputStream in = con.getInputStream();
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
                in.close();
                responseData = buf.toByteArray();
                return 0;
            } catch (Exception e) {
                // tried again up to the given number of times
            } finally {
                if (con != null) con.disconnect();
            }
        }
        return -1;
    }
}
