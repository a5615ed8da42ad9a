/*
 * A radio group with a price button and a sales button that reports a sort key to an
 * OnSortChangedListener on each click, then updates the arrow icons. Price clicks alternate
 * between the descending and ascending keys, tracked in sortDirection. A sales click reports
 * sellKey and resets the price arrow. The listener hears the key before the icons change.
 * currentSort keeps the last key, so repeated sales clicks leave the icons alone.
 */
package com.syrerix.cx.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syrerix.cx.R;
import com.syrerix.cx.utils.ui.DensityUtils;

public class SortView extends RadioGroup {

    public static final int SORT_ASC = 1;
    public static final int SORT_DESC = 2;
    public static final int SORT_NONE = 3;
    RadioButton priceButton;
    private RadioButton sellButton;
    OnSortChangedListener sortListener;
    int currentSort;
    int sortDirection = SORT_NONE;
    private int defaultDirection = SORT_NONE;
    /**
     * The XML constructor uses these defaults: ascending 1, descending 2, sales 4. The code
     * constructor replaces them through initSortKeys with 2, 3 and 1, so the same click reports
     * different keys depending on how the view was made.
     */
    int ascendingKey = SORT_ASC;
    int descendingKey = SORT_DESC;
    int sellKey = 4;
    private int filterIcon = R.drawable.filter_icon;
    private int filterUpIcon = R.drawable.filter_up_icon;
    private int filterDownIcon = R.drawable.filter_down_icon;
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            RadioButton button = (RadioButton) v;

            // Any click not on the price button counts as a sales click.
            int mapKey = sellKey;
            // mapSortKey returns ascendingKey or descendingKey and records the new direction.
            if(v.getId()==R.id.rb_price)
                mapKey = mapSortKey(button, sortDirection);
            if (sortListener != null) {
                sortListener.onSortChanged(mapKey);
            }

            updateSort(mapKey);
        }
    };
    private Context context;

    public SortView(Context context) {
        super(context);
        this.context = context;
        setOrientation(HORIZONTAL);
        initSortKeys();
        initViews();

    }

    public SortView(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        setOrientation(HORIZONTAL);
        initViews();
    }

    private void initSortKeys() {
        ascendingKey = SORT_DESC;
        descendingKey = SORT_NONE;
        sellKey = SORT_ASC;
    }

    private void initViews() {
        priceButton = createSortButton();
        priceButton.setId(R.id.rb_price);
        priceButton.setText(context.getString(R.string.price_tips));
        priceButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.filter_icon, 0);

        sellButton = createSortButton();
        sellButton.setId(R.id.rb_sell);
        sellButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.category_filter_arrow_downward_normal, 0);
        sellButton.setText(context.getString(R.string.sell_num_tips));

        LayoutParams lp = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        addView(priceButton, lp);
        LayoutParams lp2 = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp2.leftMargin = DensityUtils.dpToPx(context, 10);
        addView(sellButton, lp2);
        priceButton.setOnClickListener(clickListener);
        sellButton.setOnClickListener(clickListener);

    }

    private void updateSort(int sellKey) {
        // The parameter is any sort key and is compared with the field this.sellKey. currentSort
        // starts at 0, which matches no key, so the first click always updates the icons.
        if (currentSort != sellKey) {
            if (sellKey == this.sellKey) {
                priceButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, filterIcon, 0);
                sortDirection = SORT_NONE;
                sellButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.category_filter_arrow_downward_active, 0);
            } else {
                sellButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.category_filter_arrow_downward_normal, 0);
                setArrow(priceButton, sellKey == ascendingKey);
            }
        }
        currentSort = sellKey;
    }

    /**
     * The result depends only on sortDirection, not the button. After SORT_DESC the price turns
     * ascending, otherwise descending.
     */
    private int mapSortKey(RadioButton button, int sellKey) {
        // Starting from SORT_NONE, the first price click gives descending, the next ascending,
        // then descending again.
        if (sellKey == SORT_DESC) {
            sortDirection = SORT_ASC;
            return ascendingKey;
        } else {
            sortDirection = SORT_DESC;
            return descendingKey;
        }
    }

    private RadioButton createSortButton() {
        RadioButton rbButton = new RadioButton(context);
        rbButton.setBackgroundResource(R.drawable.bg_divider_round);
        // A transparent button drawable hides the radio circle, leaving only the text and arrow.
        // Padding is 18dp on the sides and 6dp top and bottom.
        rbButton.setButtonDrawable(R.color.transparent);
        int padding6 = DensityUtils.dpToPx(getContext(), 6);
        int padding = DensityUtils.dpToPx(getContext(), 18);
        rbButton.setPadding(padding, padding6, padding, padding6);
        rbButton.setCompoundDrawablePadding(padding6);
        ColorStateList tColorStateList = ContextCompat.getColorStateList(getContext(), R.drawable.selector_subject_text);
        if (tColorStateList != null) {
            rbButton.setTextColor(tColorStateList);
        }

        return rbButton;
    }

    private void setArrow(RadioButton button,boolean upArrow) {

        button.setCompoundDrawablesWithIntrinsicBounds(0, 0, upArrow?filterUpIcon:filterDownIcon, 0);
    }

    public TextView setSortListener(OnSortChangedListener m) {
        this.sortListener = m;
        return null;
    }

    public void resetSort() {
        // currentSort is kept, so after a reset, a click that yields the same key as before skips
        // the icon update in updateSort.
        sortDirection = SORT_NONE;
        sellButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.category_filter_arrow_downward_normal, 0);
        priceButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, filterIcon,0);
    }

    public interface OnSortChangedListener {
        void onSortChanged(int currentSortKey);
    }
}
