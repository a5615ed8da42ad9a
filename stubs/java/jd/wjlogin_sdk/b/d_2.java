// Stand-in for the JD login SDK (shrunk name): a failure result, a() = reply code, b() = message.
package jd.wjlogin_sdk.b;

public class d_2 {
    private final int code;
    private final String message;

    public d_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int a() {
        return code;
    }

    public String b() {
        return message;
    }
}
