/*
 * Builds an alert-style dialog with a title, content text and confirm and cancel buttons,
 * configured only through Builder. The constructor copies Builder values into arrays indexed 0
 * title, 1 content, 2 confirm, 3 cancel, inflates the layout, fills the texts and picks a
 * side-by-side or stacked button row from measured label widths. It then binds the click listeners
 * and applies colors. Clicks go through ConfirmClickListener and CancelClickListener, which read
 * the callback field and dismiss the dialog.
 */
package com.syrerix.cx.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrerix.cx.R;

public class CustomDialog extends CustomDialogBase {
    private Context context;
    private View rootView;
    /**
     * Slots 2 and 3 first hold the side-by-side buttons; applyStackedLayout repoints them to the
     * stacked ones when stacking is chosen.
     */
    private View[] views = new View[4];
    private String[] texts = new String[]{"", "", "", ""};
    /**
     * Index 0 is the side-by-side button row and index 1 the stacked column; updateButtonLayout
     * makes exactly one visible.
     */
    private LinearLayout[] buttonContainers = new LinearLayout[2];
    private Theme theme = Theme.LIGHT;
    /**
     * Sizes are in sp per slot; slot 3 copies slot 2, so both buttons share the Builder's button
     * size.
     */
    private int[] textSizes = new int[4];
    /**
     * These four colors use 0 as unset, and applyColors then falls back to the theme palette, so
     * fully transparent black cannot be chosen.
     */
    private int confirmColor;
    private int cancelColor;
    private int titleColor;
    private int contentColor;
    private Alignment titleGravity = Alignment.LEFT;
    private Alignment contentGravity = Alignment.LEFT;
    private Alignment buttonGravity = Alignment.RIGHT;
    private final boolean reversed;
    private View customView;
    /**
     * The click listeners read this at click time, so setCallback still works after create.
     */
    ButtonCallback callback;
    Drawable background;

    /**
     * The steps run in a fixed order: texts must be set before updateButtonLayout measures them,
     * and bindButtons and applyColors must follow applyStackedLayout so they reach the buttons
     * actually shown.
     */
    private CustomDialog(CustomDialog.Builder builder) {
        // The base receives a context wrapped in the dark or light dialog style chosen on the
        // Builder.
        super(new ContextThemeWrapper(builder.context, builder.darkTheme ? R.style.LDialogs_Dark : R.style.LDialogs_Light));
        this.context = builder.context;
        this.theme = builder.darkTheme ? Theme.DARK : Theme.LIGHT;
        this.texts[0] = builder.titleTextValue;
        this.texts[1] = builder.contentText;
        this.texts[2] = builder.confirmTextValue;
        this.texts[3] = builder.cancelText;
        this.confirmColor = builder.confirmColor;
        this.cancelColor = builder.cancelColor;
        this.titleColor = builder.titleColor;
        this.contentColor = builder.contentColor;
        this.titleGravity = builder.titleGravity;
        this.textSizes[0] = builder.titleSize;
        this.textSizes[1] = builder.contentSize;
        this.textSizes[2] = builder.buttonSize;
        this.textSizes[3] = this.textSizes[2];
        this.contentGravity = builder.contentGravity;
        this.buttonGravity = builder.buttonGravity;
        this.reversed = builder.reversed;
        this.background = builder.background;
        this.inflateViews();
        this.updateViews(this.views, this.texts);
        this.updateButtonLayout();
        this.bindButtons();
        this.applyColors();
    }

    private void inflateViews() {
        this.rootView = LayoutInflater.from(this.context).inflate(R.layout.dialog_custom, (ViewGroup) null);
        this.views[0] = this.rootView.findViewById(R.id.dialog_custom_title);
        this.views[1] = this.rootView.findViewById(R.id.dialog_custom_content);
        this.views[2] = this.rootView.findViewById(R.id.dialog_custom_confirm);
        this.views[3] = this.rootView.findViewById(R.id.dialog_custom_cancel);
        this.buttonContainers[0] = (LinearLayout) this.rootView.findViewById(R.id.dialog_custom_alongside_buttons);
        this.buttonContainers[1] = (LinearLayout) this.rootView.findViewById(R.id.dialog_custom_stacked_buttons);
        // Gravity 16 is Gravity.CENTER_VERTICAL, OR'd with whatever toGravity returns for the
        // configured alignment.
        this.buttonContainers[0].setGravity(16 | toGravity(this.buttonGravity));
        this.buttonContainers[1].setGravity(16 | toGravity(this.buttonGravity));
        ((TextView) this.views[0]).setGravity(16 | toGravity(this.titleGravity));
        ((TextView) this.views[1]).setGravity(16 | toGravity(this.contentGravity));
        super.setView(this.rootView);
    }


    private void bindButtons() {
        this.views[2].setOnClickListener(new ConfirmClickListener(this));
        this.views[3].setOnClickListener(new CancelClickListener(this));
    }

    // Stacks the buttons when a label is wider than 56dp
    private void updateButtonLayout() {
        // Both labels are measured with the confirm button's paint against 56dp in pixels; at
        // density 2 the limit is 112px, so a 120px label stacks the buttons.
        boolean flag = ((Button) this.views[2]).getPaint().measureText(((Button) this.views[2]).getText().toString()) > this.dpToPx(56.0F) || ((Button) this.views[2]).getPaint().measureText(((Button) this.views[3]).getText().toString()) > this.dpToPx(56.0F);
        // 8 is View.GONE and 0 is View.VISIBLE, so only the chosen container shows.
        this.buttonContainers[0].setVisibility(flag ? 8 : 0);
        this.buttonContainers[1].setVisibility(flag ? 0 : 8);
        this.applyStackedLayout(flag);
    }

    /**
     * Repoints slots 2 and 3 to the stacked or side-by-side buttons, then runs updateViews again
     * so the newly referenced buttons get their text, size and visibility.
     */
    private void applyStackedLayout(boolean stacked) {
        this.views[2] = this.rootView.findViewById(stacked ? R.id.dialog_custom_confirm_stacked : R.id.dialog_custom_confirm);
        this.views[3] = this.rootView.findViewById(stacked ? R.id.dialog_custom_cancel_stacked : R.id.dialog_custom_cancel);
        this.updateViews(this.views, this.texts);
    }

    private float dpToPx(float dp) {
        DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
        // Unit 1 is density-independent pixels, so the result is dp times display density, for
        // example 56 × 1.5 = 84px.
        return TypedValue.applyDimension(1, dp, metrics);
    }

    /**
     * Callers pass this.views and this.texts, so indexOfView returns the loop index and each text
     * is copied onto itself.
     */
    private void updateViews(View[] viewsToUpdate, String[] texts) {
        for (int index = 0; index < viewsToUpdate.length; ++index) {
            int resolvedIndex = this.indexOfView(viewsToUpdate[index]);
            // An empty text hides the view; a null text, possible when the Builder got a null
            // title or confirm, throws NullPointerException here.
            this.views[resolvedIndex].setVisibility(texts[index].equals("") ? 8 : 0);
            this.texts[resolvedIndex] = texts[index];
            // This is true only for slots 2 and 3, the buttons; slots 0 and 1 are text views.
            if (resolvedIndex / 2 > 0) {
                Button button = (Button) this.views[resolvedIndex];
                // Button labels are uppercased, and updateButtonLayout measures this uppercased
                // text.
                button.setText(this.texts[resolvedIndex].toUpperCase());
                button.setTextSize(2, this.textSizes[resolvedIndex]);
            } else {
                TextView textView = (TextView) this.views[resolvedIndex];
                textView.setText(this.texts[resolvedIndex]);
                textView.setTextSize(2, this.textSizes[resolvedIndex]);
            }
        }

        // When reversed, the confirm button moves to the first position in the cancel button's
        // parent; it is removed from that parent first because addView throws if a view already
        // has a parent.
        if (this.reversed) {
            ((ViewGroup) views[3].getParent()).removeView(views[2]);
            ((ViewGroup) views[3].getParent()).addView(views[2], 0);
        }
    }

    /**
     * Matches by identity and returns 0 when the view is not found, so an unknown view would
     * update the title slot.
     */
    private int indexOfView(View view) {
        for (int index = 0; index < this.views.length; ++index) {
            if (this.views[index] == view) {
                return index;
            }
        }

        return 0;
    }


    /**
     * Each view uses its explicit color when nonzero, else the title, content or button hex from
     * the light or dark palette by theme; both buttons share the palette's button color.
     */
    private void applyColors() {
        ((TextView) this.views[0]).setTextColor(this.titleColor != 0 ? this.titleColor : (this.theme == Theme.LIGHT ? Color.parseColor(LightPalette.TITLE.hexColor) : Color.parseColor(DarkPalette.TITLE.hexColor)));
        ((TextView) this.views[1]).setTextColor(this.contentColor != 0 ? this.contentColor : (this.theme == Theme.LIGHT ? Color.parseColor(LightPalette.CONTENT.hexColor) : Color.parseColor(DarkPalette.CONTENT.hexColor)));
        ((Button) views[2]).setTextColor(confirmColor != 0 ? confirmColor : (theme == Theme.LIGHT ? Color.parseColor(LightPalette.BUTTON.hexColor) : Color.parseColor(DarkPalette.BUTTON.hexColor)));
        ((Button) views[3]).setTextColor(cancelColor != 0 ? cancelColor : (theme == Theme.LIGHT ? Color.parseColor(LightPalette.BUTTON.hexColor) : Color.parseColor(DarkPalette.BUTTON.hexColor)));
        if (background != null) {
            this.views[2].setBackgroundDrawable(background);
        }

    }

    public CustomDialog setCallback(CustomDialog.ButtonCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * The view must be non-null. Without layout params it gets full width (-1), wrap-content
     * height (-2) and weight 1; existing LinearLayout params only get weight 1, and other param
     * types are left alone.
     */
    public CustomDialog setCustomView(View view) {
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new LinearLayout.LayoutParams(-1, -2, 1.0F));
        } else if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) view.getLayoutParams()).weight = 1.0F;
        }

        // Only one custom view is kept: a previous one is removed from the title's container
        // before the new one goes in.
        if (this.customView != null) {
            ((ViewGroup) this.views[0].getParent()).removeView(this.customView);
        }

        this.customView = view;
        ((ViewGroup) views[0].getParent()).addView(customView, 2);
        return this;
    }

    /**
     * Collects settings; each create builds a new dialog from the values at that moment, so later
     * setter calls do not affect dialogs already created.
     */
    public static class Builder {
        private final String titleTextValue;
        private final String confirmTextValue;
        private final Context context;
        private String cancelText = "";
        private String contentText = "";
        private int confirmColor = 0;
        private int cancelColor = 0;
        private int titleColor = 0;
        private int contentColor = 0;
        private int titleSize = 22;
        private int contentSize = 18;
        private int buttonSize = 14;
        private boolean darkTheme = false;
        private Alignment titleGravity;
        private Alignment contentGravity;
        private Alignment buttonGravity;
        private boolean reversed;
        private Drawable background;

        /**
         * Title and confirm text are required; content and cancel default to empty, which hides
         * those views.
         */
        public Builder(Context context, String title, String confirm) {
            this.titleGravity = Alignment.LEFT;
            this.contentGravity = Alignment.LEFT;
            this.buttonGravity = Alignment.RIGHT;
            this.reversed = false;
            this.context = context;
            this.titleTextValue = title;
            this.confirmTextValue = confirm;
        }

        public Builder(Context context, int title, int confirm) {
            this.titleGravity = Alignment.LEFT;
            this.contentGravity = Alignment.LEFT;
            this.buttonGravity = Alignment.RIGHT;
            this.reversed = false;
            this.context = context;
            this.titleTextValue = context.getString(title);
            this.confirmTextValue = context.getString(confirm);
        }

        public CustomDialog.Builder setContentText(String contentText) {
            this.contentText = contentText;
            return this;
        }

        public CustomDialog.Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public CustomDialog.Builder setCancelTextRes(int cancelText) {
            this.cancelText = this.context.getString(cancelText);
            return this;
        }

        /**
         * Color.parseColor throws IllegalArgumentException for an unrecognized color string, so
         * bad input fails here rather than at create.
         */
        public CustomDialog.Builder setConfirmColor(String hex) {
            this.confirmColor = Color.parseColor(hex);
            return this;
        }

        public CustomDialog.Builder setCancelColor(String hex) {
            this.cancelColor = Color.parseColor(hex);
            return this;
        }

        public CustomDialog.Builder setTitleColor(String hex) {
            this.titleColor = Color.parseColor(hex);
            return this;
        }

        public CustomDialog.Builder setContentColor(String hex) {
            this.contentColor = Color.parseColor(hex);
            return this;
        }

        public CustomDialog.Builder setConfirmColor(int color) {
            this.confirmColor = color;
            return this;
        }

        public CustomDialog.Builder setCancelColor(int color) {
            this.cancelColor = color;
            return this;
        }

        public CustomDialog.Builder setTitleColor(int color) {
            this.titleColor = color;
            return this;
        }

        public CustomDialog.Builder setContentColor(int color) {
            this.contentColor = color;
            return this;
        }

        public CustomDialog.Builder setConfirmColorRes(int color) {
            this.confirmColor = this.context.getResources().getColor(color);
            return this;
        }

        public CustomDialog.Builder setCancelColorRes(int color) {
            this.cancelColor = this.context.getResources().getColor(color);
            return this;
        }

        public CustomDialog.Builder setTitleColorRes(int color) {
            this.titleColor = this.context.getResources().getColor(color);
            return this;
        }

        public CustomDialog.Builder setContentColorRes(int color) {
            this.contentColor = this.context.getResources().getColor(color);
            return this;
        }

        public CustomDialog.Builder setTitleSize(int sp) {
            this.titleSize = sp;
            return this;
        }

        public CustomDialog.Builder setContentSize(int sp) {
            this.contentSize = sp;
            return this;
        }

        public CustomDialog.Builder setButtonSize(int sp) {
            this.buttonSize = sp;
            return this;
        }

        public CustomDialog.Builder setDarkTheme(boolean darkTheme) {
            this.darkTheme = darkTheme;
            return this;
        }

        public CustomDialog.Builder setTitleGravity(Alignment gravity) {
            this.titleGravity = gravity;
            return this;
        }

        public CustomDialog.Builder setContentGravity(Alignment gravity) {
            this.contentGravity = gravity;
            return this;
        }

        public CustomDialog.Builder setButtonGravity(Alignment gravity) {
            this.buttonGravity = gravity;
            return this;
        }

        /**
         * Passing true sets title and content to RIGHT and buttons to LEFT, overriding earlier
         * gravity setters, while gravity setters called afterwards still win; passing false
         * changes no gravity.
         */
        public CustomDialog.Builder setReversed(boolean reversed) {
            this.reversed = reversed;
            if (reversed) {
                this.titleGravity = Alignment.RIGHT;
                this.contentGravity = Alignment.RIGHT;
                this.buttonGravity = Alignment.LEFT;
            }

            return this;
        }

        public CustomDialog.Builder setTypeface(Typeface typeface) {
            return this;
        }

        public CustomDialog.Builder setBackground(Drawable background) {
            this.background = background;
            return this;
        }

        public CustomDialog.Builder setBackgroundRes(int background) {
            this.background = this.context.getResources().getDrawable(background);
            return this;
        }

        public CustomDialog create() {
            return new CustomDialog(this);
        }
    }

    /**
     * Callers implement this to learn which button was pressed; the dialog dismisses itself after
     * either call returns.
     */
    public interface ButtonCallback {
        void onConfirm();

        void onCancel();
    }
}
