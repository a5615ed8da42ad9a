/*
 * Wraps one RecyclerView item view and gives chainable setters for its child views. Every setter
 * calls getView with a view id, assigns the result to the view type it needs, changes one property
 * and returns this, so calls can be chained, such as holder.setText2(a, s).setVisible(b, true).
 * getView searches the item view only once per id and then reuses the found child from viewCache.
 * The type is fixed only by the caller's assignment, so an id that names a different kind of view
 * fails with ClassCastException inside that setter.
 */
package com.syrerix.cx.widget.recyclerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syrerix.cx.bean.ProductListInfo;
import com.syrerix.cx.bean.PromotionInfo;
import com.syrerix.cx.widget.ProductTitleTextView;
import com.syrerix.cx.widget.PromotionTextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * Kept so setters can resolve resources, as setTextColorRes does, without going through the
     * item view.
     */
    public final Context context;
    /**
     * Maps a view id to the child found for it; it belongs to this holder and lasts as long as the
     * holder is reused.
     */
    private final SparseArray<View> viewCache;
    /**
     * The same view that was passed to the superclass; getView searches only inside it.
     */
    public View itemView;

    public BaseViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.viewCache = new SparseArray<>();
        this.itemView = itemView;
    }

    public View getItemView() {
        return itemView;
    }

    public BaseViewHolder setText2(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);

        return this;
    }

    public BaseViewHolder setProductInfo(int viewId, ProductListInfo text) {
        ProductTitleTextView view = getView(viewId);
        view.bindTitle(text);
        return this;
    }

    public BaseViewHolder setImageResource2(int viewId, int imgResId) {
        ImageView view = getView(viewId);
        view.setImageResource(imgResId);

        return this;
    }

    public BaseViewHolder setBackgroundColor2(int viewId, int color) {
        View view = getView(viewId);
        view.setBackgroundColor(color);

        return this;
    }

    public BaseViewHolder setBackgroundResource2(int viewId, int backgroundRes) {
        View view = getView(viewId);
        view.setBackgroundResource(backgroundRes);

        return this;
    }

    public BaseViewHolder setTextColor2(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);

        return this;
    }

    public BaseViewHolder setTextColorRes(int viewId, int textColorRes) {
        TextView view = getView(viewId);
        // Resolves the color resource id to a color value first, because setTextColor takes a
        // color, not a resource id.
        view.setTextColor(context.getResources().getColor(textColorRes));

        return this;
    }

    public BaseViewHolder setImageDrawable2(int viewId, Drawable drawable) {
        ImageView view = getView(viewId);
        view.setImageDrawable(drawable);

        return this;
    }

    public BaseViewHolder setImageUri(int viewId, String uri) {
        ImageView view = getView(viewId);
        // The string is turned into a Uri by Uri.parse and handed to the ImageView, which loads
        // the image itself.
        view.setImageURI(Uri.parse(uri));
        return this;
    }

    public BaseViewHolder setImageBitmap2(int viewId, Bitmap bitmap) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bitmap);

        return this;
    }

    public BaseViewHolder setAlpha2(int viewId, float value) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getView(viewId).setAlpha(value);
        } else {
            // Pre-honeycomb hack to set Alpha value
            AlphaAnimation alpha = new AlphaAnimation(value, value);
            // Zero duration with fillAfter makes the animation apply the alpha at once and keep it
            // once the animation ends.
            alpha.setDuration(0);
            alpha.setFillAfter(true);
            getView(viewId).startAnimation(alpha);
        }
        return this;
    }
    public BaseViewHolder setPromotionInfo(int viewId, PromotionInfo text) {
        PromotionTextView view = getView(viewId);
        view.bind(text);
        return this;
    }

    public BaseViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        // Hiding uses GONE rather than INVISIBLE, so the hidden view also gives up its layout
        // space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);

        return this;
    }

    public BaseViewHolder addLinks(int viewId) {
        TextView view = getView(viewId);
        // Linkify.ALL turns web addresses, email addresses, phone numbers and map addresses found
        // in the current text into links.
        Linkify.addLinks(view, Linkify.ALL);

        return this;
    }

    public BaseViewHolder setTypeface(int viewId, Typeface typeface) {
        TextView view = getView(viewId);
        view.setTypeface(typeface);
        // The subpixel flag is OR-ed into the existing paint flags, so flags already set on the
        // TextView are kept.
        view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);

        return this;
    }

    /**
     * Applies the same typeface and subpixel flag to each listed id; with no ids the holder is
     * returned unchanged.
     */
    public BaseViewHolder setTypefaceAll(Typeface typeface, int... viewIds) {
        for (int viewId : viewIds) {
            TextView view = getView(viewId);
            view.setTypeface(typeface);
            view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }

        return this;
    }

    public BaseViewHolder setProgress2(int viewId, int progress) {
        ProgressBar view = getView(viewId);
        view.setProgress(progress);

        return this;
    }

    public BaseViewHolder setProgressAndMax(int viewId, int progress, int max) {
        ProgressBar view = getView(viewId);
        // Max is set before progress because ProgressBar clamps progress to the current max: with
        // max 100, setting progress 150 first and then max 200 would leave progress at 100.
        view.setMax(max);
        view.setProgress(progress);

        return this;
    }

    public BaseViewHolder setMax2(int viewId, int max) {
        ProgressBar view = getView(viewId);
        view.setMax(max);

        return this;
    }

    public BaseViewHolder setOnClickListener2(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);

        return this;
    }

    public BaseViewHolder setOnItemClickListener(int viewId, BaseRecyclerAdapter.ItemClickHandler listener) {
        View view = getView(viewId);
        // The position is read once, at this call, and stored on the handler, so a click reports
        // the position the item had when it was bound, not where it is at click time.
        listener.position = getAdapterPosition();
        view.setOnClickListener(listener);

        return this;
    }

    public BaseViewHolder setOnCheckedChangeListener2(int viewId, CompoundButton.OnCheckedChangeListener listener) {
        CompoundButton view = getView(viewId);
        view.setOnCheckedChangeListener(listener);

        return this;
    }

    public BaseViewHolder setTag2(int viewId, Object tag) {
        View view = getView(viewId);
        view.setTag(tag);

        return this;
    }

    public BaseViewHolder setTagWithKey(int viewId, int key, Object tag) {
        View view = getView(viewId);
        view.setTag(key, tag);

        return this;
    }

    /**
     * Finds the view with the given id inside the item view, caching the result.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = viewCache.get(viewId);
        // A cached null looks the same as a miss, so an id not found in the item view is searched
        // again on every call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            viewCache.put(viewId, view);
        }
        // Unchecked cast: the caller's target type decides T, and a mismatch throws at the
        // caller's assignment, not here.
        return (T) view;
    }
}
