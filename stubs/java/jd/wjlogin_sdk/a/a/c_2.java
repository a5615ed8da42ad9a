// Stand-in for the JD login SDK (shrunk name): the common callback of the token login.
package jd.wjlogin_sdk.a.a;

public interface c_2 {
    void a();

    void a(String msg);

    void a(jd.wjlogin_sdk.b.d_2 fail);
}
