// Stand-in for the JD login SDK (shrunk name): a jump result, a() = token, b() = url.
package jd.wjlogin_sdk.b;

public class e {
    private final String token, url;

    public e(String token, String url) {
        this.token = token;
        this.url = url;
    }

    public String a() {
        return token;
    }

    public String b() {
        return url;
    }
}
