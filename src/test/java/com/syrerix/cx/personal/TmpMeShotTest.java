package com.syrerix.cx.personal;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import com.syrerix.cx.R;
import com.syrerix.cx.Screens;
import com.syrerix.cx.main.MainActivity;
import com.syrerix.cx.testing.ShopTestBase;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TmpMeShotTest extends ShopTestBase {
    @Test
    public void shots() throws Exception {
        login("13800000000", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_personal).performClick();
        pump(200);
        pumpUntil(() -> ((RecyclerView) main.findViewById(R.id.rv_comment)).getAdapter() != null, 10_000);
        pump(1500);
        Screens.screenshot(main.getWindow().getDecorView(), new File("/tmp/me-shots/me.png"));
        main.findViewById(R.id.tv_signIn).performClick();
        Activity s = startNext(main);
        pumpUntil(() -> ((TextView) s.findViewById(R.id.tv_sign_day)).getText().toString().contains("7"), 10_000);
        pump(1500);
        Screens.screenshot(s.getWindow().getDecorView(), new File("/tmp/me-shots/sign.png"));
        s.findViewById(R.id.tv_sigin_exchange).performClick();
        Activity c = startNext(s);
        Screens.screenshot(c.getWindow().getDecorView(), new File("/tmp/me-shots/credit.png"));
        main.getSupportFragmentManager().getFragments().get(main.getSupportFragmentManager().getFragments().size() - 1).getView().findViewById(R.id.tv_left).performClick();
        Activity st = startNext(main);
        Screens.screenshot(st.getWindow().getDecorView(), new File("/tmp/me-shots/settings.png"));
        st.findViewById(R.id.rl_personal_about).performClick();
        Activity ab = startNext(st);
        Screens.screenshot(ab.getWindow().getDecorView(), new File("/tmp/me-shots/about.png"));
        st.findViewById(R.id.rl_personal_help_feedback).performClick();
        Activity h = startNext(st);
        Screens.screenshot(h.getWindow().getDecorView(), new File("/tmp/me-shots/help.png"));
        h.findViewById(R.id.rl_helpfeedback_feedback).performClick();
        Activity f = startNext(h);
        Screens.screenshot(f.getWindow().getDecorView(), new File("/tmp/me-shots/feedback.png"));
    }
}
