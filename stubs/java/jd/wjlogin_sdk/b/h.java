// Stand-in for the JD login SDK (shrunk name): captcha data, a(code) = the typed code, c() = image bytes.
package jd.wjlogin_sdk.b;

public class h {
    private final byte[] image;
    String authCode;

    public h(byte[] image) {
        this.image = image;
    }

    public void a(String code) {
        authCode = code;
    }

    public byte[] c() {
        return image;
    }
}
