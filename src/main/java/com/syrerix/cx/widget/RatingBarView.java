/*
 * Builds a horizontal row of star ImageViews once, in the constructor. The first filled count get
 * the full drawable and the rest the empty one. setStar later repaints them for a new count. The
 * setters only change fields: they affect later setStar calls but never add, remove or resize
 * existing stars.
 */
package com.syrerix.cx.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syrerix.cx.R;

public class RatingBarView extends LinearLayout {
    /**
     * This is what getStarCount reports. Only setStar sets it, so it reads 5 until then, whatever
     * filled count the attributes gave.
     */
    int starCount = 5;
    boolean clickable;
    private int fullDrawable;
    private int emptyDrawable;
    private int starMargin;
    private int starSize;
    private int starTotal;

    public RatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(LinearLayout.HORIZONTAL);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatingBarView);
        // Attributes by index: 0 is the star size, default 100 px; 1 is the right margin, 20 px; 2
        // is the star total, 5; 3 and 4 are the empty and full drawables; 5 is the initial filled
        // count, 5.
        starSize = (int) typedArray.getDimension(0, 100);
        starTotal = typedArray.getInteger(2, 5);
        emptyDrawable = typedArray.getResourceId(3, R.drawable.detail_star_empty);
        fullDrawable = typedArray.getResourceId(4, R.drawable.detail_star_full);
        starMargin = (int) typedArray.getDimension(1, 20);
        int filledStars = typedArray.getInt(5, 5);
        typedArray.recycle();

        for (int i = 0; i < starTotal; i++) {
            // 初始化
            ImageView imageView = createStarView(context);
            if (i < filledStars) {
                imageView.setBackgroundResource(fullDrawable);
            } else {
                imageView.setBackgroundResource(emptyDrawable);
            }
            imageView.setOnClickListener(new RatingBarClickListener(this));
            addView(imageView);
        }
    }

    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    private ImageView createStarView(Context context) {
        ImageView image = new ImageView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(starSize, starSize);
        params.rightMargin = starMargin;
        image.setLayoutParams(params);
        return image;
    }

    public void setStar(int count) {
        // Example: with 5 stars, setStar(7) clamps to 5 and fills all of them. setStar(2) fills
        // children 0 and 1 and empties children 4 down to 2.
        if (count > starTotal)
            count = starTotal;

        if (count < 0)
            count = 0;
        starCount = count;

        for (int i = 0; i < count; i++) {
            getChildAt(i).setBackgroundResource(fullDrawable);
        }

        for (int i = starTotal - 1; i >= count; i--) {
            getChildAt(i).setBackgroundResource(emptyDrawable);
        }
    }

    public void setStarFillDrawable(int resId) {
        this.fullDrawable = resId;
    }

    public void setStarEmptyDrawable(int resId) {
        this.emptyDrawable = resId;
    }

    public void setStarCount(int starCount) {
        this.starTotal = starCount;
    }

    public void setStarImageSize(int starSize) {
        this.starSize = starSize;
    }

    public int getStarCount() {
        return starCount;
    }
}
