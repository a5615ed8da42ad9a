package com.syrerix.cx.main;

import android.view.View;

import com.syrerix.cx.R;
import com.syrerix.cx.widget.ThrottledClickListener;

class MainTabClickListener extends ThrottledClickListener {

    final MainActivity activity;

    MainTabClickListener(MainActivity outer) {
        activity = outer;
    }

    @Override
    public void onThrottledClick(View v) {
        int from = activity.getCurrentPos();
        int pos = 0;
        if (v.getId() == R.id.btn_topic) {
            pos = 1;
        } else if (v.getId() == R.id.btn_personal) {
            pos = 2;
        }
        activity.switchTab(pos);

        // Example: tab 2 to tab 1 gives 82 and tab 0 to tab 2 gives 38. Any other button selects
        // tab 0, giving 42 from tab 1 or 81 otherwise.
        setEventId(1 == pos ? (2 == from ? 82 : 37)
                : (2 == pos ? (1 == from ? 43 : 38)
                : (1 == from ? 42 : 81)));
    }
}
