package com.syrerix.cx.tools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import com.syrerix.cx.Screens;
import com.syrerix.cx.testing.ShopTestBase;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a unit test (surefire skips the name): starts the app the way a launcher would, against the
 * shop stand-in - the manifest's MAIN/LAUNCHER activity under the manifest's Application - lets
 * each screen run, prints its visible text, saves a screenshot, then does the same for the screens it opens.
 * Run through LaunchApp.main (README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchScreen extends ShopTestBase {
    @Test
    public void launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) throw new IllegalStateException("no MAIN/LAUNCHER activity in manifest");
        String name = found.get(0).activityInfo.name;
        Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
        System.out.println("application: " + app.getClass().getName());
        System.out.println("shop stand-in: http://127.0.0.1:" + server.port());

        // the image hosts the code names are reached through the stand-in
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        Activity launcher = Robolectric.buildActivity(cls, new Intent(main).setClassName(app, name)).setup().get();
        show(1, launcher);
        // then the screens the launcher opened, in the order it opened them
        List<Intent> opened = new ArrayList<>();
        for (Intent i; (i = shadowOf(launcher).getNextStartedActivity()) != null; ) opened.add(0, i);
        int screen = 2;
        for (Intent i : opened) {
            Class<? extends Activity> next = Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class);
            show(screen++, Robolectric.buildActivity(next, i).setup().get());
        }
    }

    private void show(int screen, Activity activity) throws Exception {
        pump(Long.getLong("launch.settleMs", 2500));
        View root = activity.getWindow().getDecorView();
        System.out.println("screen " + screen + ": " + activity.getClass().getName()
                + " (" + root.getWidth() + "x" + root.getHeight() + ")");
        System.out.println("visible text:");
        for (String t : Screens.visibleTexts(root)) System.out.println("  " + t);
        String shot = System.getProperty("launch.screenshot", "target/screenshots/launch.png");
        File png = Screens.screenshot(root, new File(shot.replace(".png", "-" + screen + ".png")));
        System.out.println("screenshot:  " + png.getAbsolutePath());
    }
}
