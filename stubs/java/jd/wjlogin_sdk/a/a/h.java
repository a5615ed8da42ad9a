// Stand-in for the JD login SDK (shrunk name): the login callback (success, error text, failure [+ jump]).
package jd.wjlogin_sdk.a.a;

public interface h {
    void a();

    void a(String msg);

    void a(jd.wjlogin_sdk.b.d_2 fail, jd.wjlogin_sdk.b.h pic);

    void a(jd.wjlogin_sdk.b.d_2 fail, jd.wjlogin_sdk.b.e jump, jd.wjlogin_sdk.b.h pic);
}
