// Stand-in for the JD login SDK (shrunk name of its login helper): no JD sign-in service; a login hands back
// the pin (System property jd.login.pin, default the typed account) and the wskey/A2 token (jd.login.wskey,
// default derived from account and password); jd.login.fail = "code:message" makes logins fail instead.
package jd.wjlogin_sdk.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import jd.wjlogin_sdk.model.ClientInfo;
import jd.wjlogin_sdk.util.r;

public class d_2 {
    private final SharedPreferences prefs;
    private final Handler main = new Handler(Looper.getMainLooper());
    private String pin, a2;

    public d_2(Context context, ClientInfo info) {
        prefs = context.getSharedPreferences("wjlogin_sdk", Context.MODE_PRIVATE);
    }

    public void a(boolean enableLog) {
    }

    public void a() {
    }

    public void a(byte env) {
    }

    /** The account saved by the last login, or null. */
    public String c() {
        return prefs.getString("account", null);
    }

    /** True when no remembered session lets the saved account log in without a password. */
    public boolean f() {
        return prefs.getString("a2", null) == null;
    }

    public String d() {
        return a2;
    }

    public String e() {
        return pin;
    }

    public void a(final String user, String md5pwd, jd.wjlogin_sdk.b.h pic, boolean remember, final jd.wjlogin_sdk.a.a.h cb) {
        final jd.wjlogin_sdk.b.d_2 fail = failure();
        if (fail == null) {
            pin = System.getProperty("jd.login.pin", user);
            a2 = System.getProperty("jd.login.wskey", r.a(user + ":" + md5pwd));
            SharedPreferences.Editor ed = prefs.edit().putString("account", user);
            if (remember) ed.putString("pin", pin).putString("a2", a2);
            else ed.remove("pin").remove("a2");
            ed.apply();
        }
        post(cb, fail);
    }

    public void a(final jd.wjlogin_sdk.a.a.h cb) {
        jd.wjlogin_sdk.b.d_2 fail = failure();
        if (fail == null && f()) fail = new jd.wjlogin_sdk.b.d_2(6, "请输入密码");
        if (fail == null) {
            pin = prefs.getString("pin", null);
            a2 = prefs.getString("a2", null);
        }
        post(cb, fail);
    }

    /** There is no captcha service: a refresh answers that no captcha is needed (code 18). */
    public void a(jd.wjlogin_sdk.b.h pic, final jd.wjlogin_sdk.a.a.j cb) {
        main.post(new Runnable() {
            @Override
            public void run() {
                cb.a(new jd.wjlogin_sdk.b.d_2(18, "无需验证码"));
            }
        });
    }

    public void a(String token, final jd.wjlogin_sdk.a.a.c_2 cb) {
        jd.wjlogin_sdk.b.d_2 f = failure();
        if (f == null && (token == null || token.length() == 0)) f = new jd.wjlogin_sdk.b.d_2(12, "token无效");
        if (f == null) {
            pin = System.getProperty("jd.login.pin", c());
            a2 = System.getProperty("jd.login.wskey", token);
        }
        final jd.wjlogin_sdk.b.d_2 fail = f;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (fail == null) cb.a();
                else cb.a(fail);
            }
        });
    }

    private void post(final jd.wjlogin_sdk.a.a.h cb, final jd.wjlogin_sdk.b.d_2 fail) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (fail == null) cb.a();
                else cb.a(fail, (jd.wjlogin_sdk.b.h) null);
            }
        });
    }

    private static jd.wjlogin_sdk.b.d_2 failure() {
        String s = System.getProperty("jd.login.fail");
        if (s == null || s.length() == 0) return null;
        int i = s.indexOf(':');
        return new jd.wjlogin_sdk.b.d_2(Integer.parseInt(i < 0 ? s : s.substring(0, i)), i < 0 ? "登录失败" : s.substring(i + 1));
    }
}
