/*
 * Fades the head layout as the view scrolls. alpha = y / (h / 3), capped at 1; for example, y 50
 * with h 300 gives 0.5. The value is inverted while firstLoad is set. Reaching 0 flips firstLoad
 * and switches the transition animation instead of setting alpha.
 */
package com.syrerix.cx.main;

import com.syrerix.cx.widget.scrollablelayout.ScrollableLayout;

class ScrollAlphaListener implements ScrollableLayout.OnScrollListener {
    final MainFragment mainFragment;

    ScrollAlphaListener(MainFragment mainfragment) {
        mainFragment = mainfragment;
    }

    @Override
    public void onScroll(int y, int h) {
        float alpha = y / (h / 3.0f);
        if (alpha > 1.0)
            alpha = 1;
        if (mainFragment.firstLoad)
            alpha = 1 - alpha;

        if (!mainFragment.firstLoad && alpha == 0) {
            mainFragment.firstLoad = true;
            mainFragment.headLayout.setTransitionAnim(true);
        } else if (mainFragment.firstLoad && alpha == 0) {
            mainFragment.firstLoad = false;
            mainFragment.headLayout.setTransitionAnim(false);
        } else {
            mainFragment.headLayout.setAlpha(alpha);
        }
    }
}
