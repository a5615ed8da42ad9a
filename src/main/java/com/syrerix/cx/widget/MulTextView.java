/*
 * A TextView that paints an extra string of its own, right-aligned just left of an optional right
 * compound icon and on the same baseline as its normal text. The icon comes from the first
 * MulTextView attribute or from setRightIcon. The icon's width plus the drawable padding is kept
 * so onDraw can place the string. setDrawText stores and measures the string, then redraws.
 */
package com.syrerix.cx.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.syrerix.cx.R;

/**
 * 在右侧图标左边额外绘制一段文字的TextView
 */
public class MulTextView extends TextView {
    private Paint paint;
    private Rect textBounds;
    private String text;
    private int rightIconResId;
    private int rightIconWidth;

    public MulTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MulTextView);
        rightIconResId = typedArray.getResourceId(0, -1);
        typedArray.recycle();

        init();
    }

    private void init() {
        paint = new Paint();

        paint.setColor(getCurrentTextColor());
        paint.setTextSize(getTextSize());
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);

        textBounds = new Rect();

        if (rightIconResId != -1)
            setRightIcon(rightIconResId);
    }

    public void setRightIcon(int rightIconResId) {
        Drawable rightIcon = ContextCompat.getDrawable(getContext(), rightIconResId);
        // With no icon this stays 0, so the string ends at the right padding.
        rightIconWidth = rightIcon.getIntrinsicWidth() + getCompoundDrawablePadding();
        this.setCompoundDrawablesWithIntrinsicBounds(null, null, rightIcon, null);
    }

    public void setDrawText(String str) {
        this.text = str;
        // 重新计算文字长度和高度
        paint.getTextBounds(text, 0, text.length(), textBounds);
        // 重绘
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!TextUtils.isEmpty(text)) {
            // Example: width 400, text right edge 80, padding 16, and icon 24 plus padding 8 give
            // x = 400 - 80 - 16 - 32 = 272.
            float x = getMeasuredWidth() - textBounds.right - getPaddingRight() - rightIconWidth;
            float y = getBaseline();
            canvas.drawText(text, x, y, getPaint());
        }

        super.onDraw(canvas);
    }
}
