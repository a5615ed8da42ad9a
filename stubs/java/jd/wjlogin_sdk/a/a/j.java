// Stand-in for the JD login SDK (shrunk name): the captcha refresh callback.
package jd.wjlogin_sdk.a.a;

public interface j {
    void a(jd.wjlogin_sdk.b.h pic);

    void a(jd.wjlogin_sdk.b.d_2 fail);

    void a(String msg);
}
