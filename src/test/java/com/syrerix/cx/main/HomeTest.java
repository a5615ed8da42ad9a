package com.syrerix.cx.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.syrerix.cx.R;
import com.syrerix.cx.Screens;
import com.syrerix.cx.category.CategoryFragment;
import com.syrerix.cx.testing.ShopTestBase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends ShopTestBase {

    static MainFragment home(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof MainFragment) return (MainFragment) f;
        throw new AssertionError("no home");
    }

    static RecyclerView grid(MainFragment home, int page) {
        Fragment f = home.adapter.getFragment(page);
        return f == null || f.getView() == null ? null : (RecyclerView) f.getView().findViewById(R.id.recycler_view);
    }

    @Test
    public void explore() throws Exception {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        pumpUntil(() -> shadowOf(launcher).peekNextStartedActivity() != null, 10_000);
        MainActivity main = (MainActivity) startNext(launcher);
        MainFragment home = home(main);
        pumpUntil(() -> home.adapter != null && grid(home, 0) != null && grid(home, 0).getAdapter().getItemCount() > 2, 10_000);
        pump(500);
        System.out.println("tabs " + home.adapter.getCount() + " items " + grid(home, 0).getAdapter().getItemCount());
        System.out.println("TEXTS " + Screens.visibleTexts(main.getWindow().getDecorView()));
        System.out.println("banners " + home.headerLayout.bannerPager.getAdapter().getCount());
    }
}
