// Stand-in for ShareSDK's PlatformDb: the authorized account (user id + token) of one platform.
package cn.sharesdk.framework;

public class PlatformDb {
    String userId;
    String token;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
