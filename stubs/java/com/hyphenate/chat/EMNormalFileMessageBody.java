// Stand-in for Hyphenate's EMNormalFileMessageBody (a file sent by its local uri/path; nothing is uploaded).
package com.hyphenate.chat;

public class EMNormalFileMessageBody extends EMMessageBody {
    private final String localUrl;

    public EMNormalFileMessageBody(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getFileName() {
        return localUrl.substring(localUrl.lastIndexOf('/') + 1);
    }
}
