/*
 * Sets the rating from the clicked star: its child index plus one, so the third child gives 3;
 * clicks are ignored while clickable is false.
 */
package com.syrerix.cx.widget;

import android.view.View;

class RatingBarClickListener implements View.OnClickListener {
    final RatingBarView ratingBar;

    RatingBarClickListener(RatingBarView rb) {
        ratingBar = rb;
    }

    @Override
    public void onClick(View view) {
        if (ratingBar.clickable) {
            ratingBar.starCount = ratingBar.indexOfChild(view) + 1;
            ratingBar.setStar(ratingBar.starCount);
        }
    }
}
