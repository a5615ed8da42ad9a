/*
 * Advert splash shown before MainActivity. It loads the cached advert image from a local file and
 * attaches listeners to the image and to the tv_jump view. It also posts a timeout task after 3000
 * ms. goToMain() is the exit to MainActivity: it passes an advert_action flag when the advert was
 * clicked, and otherwise forwards the launch URI. The pending timeout is removed in onDestroy().
 */
package com.syrerix.cx.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syrerix.cx.R;
import com.syrerix.cx.analyse.AnalyseActivity;
import com.syrerix.cx.analyse.AnalyticsPage;
import com.syrerix.cx.utils.AppSession;

public class AdvertActivity extends AnalyseActivity {
    private SimpleDraweeView imageView;
    private Uri launchUri;
    boolean jumping;
    Runnable skipRunnable = new AdvertTimeoutTask(this);

    @Override
    protected AnalyticsPage getPage() {
        return AnalyticsPage.AdvertActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advert);

        imageView = (SimpleDraweeView) findView(this, R.id.iv_advert);
        String path = AppSession.getAdvertPicPath();
        imageView.setImageURI(Uri.parse("file://" + path));
        imageView.setOnClickListener(new SkipAdClickListener(this));
        findViewById(R.id.tv_jump).setOnClickListener(new AdvertCloseClickListener(this));

        // Posted on the image view so that onDestroy() can cancel it through the same view.
        imageView.postDelayed(skipRunnable, 3000);

        // Kept so that goToMain() can forward a deep link the activity was opened with.
        launchUri = getIntent().getData();
    }

    final void goToMain(boolean adClicked) {
        Intent main = new Intent(this, MainActivity.class);
        if (adClicked) {
            // When adClicked is true, the launch URI is not forwarded; only the advert_action
            // extra is set.
            main.putExtra("advert_action", 1);
        } else {
            if (launchUri != null) {
                main.setData(launchUri);
            }
        }
        startActivity(main);
        finish();
    
        // Passing 0 for both animations makes the switch to MainActivity happen without a
        // transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored URI so that a later goToMain() forwards the latest deep link.
        launchUri = intent.getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any exception is only printed, so onDestroy() always completes.
        try {
            imageView.removeCallbacks(skipRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
