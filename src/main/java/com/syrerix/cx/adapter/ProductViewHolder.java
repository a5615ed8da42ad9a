/*
 * A RecyclerView holder for a product image card. The constructor sizes the image once from the
 * screen width. bindProduct applies item padding, loads a square image sized to imageHeight, and
 * attaches a ProductClickListener carrying the category, type and aid as parameters.
 */
package com.syrerix.cx.adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syrerix.cx.R;
import com.syrerix.cx.bean.ProductListInfo;
import com.syrerix.cx.category.ProductItemBinder;
import com.syrerix.cx.utils.FormatUtils;
import com.syrerix.cx.utils.ScreenUtils;
import com.syrerix.cx.utils.ui.DensityUtils;

public class ProductViewHolder extends RecyclerView.ViewHolder {
    public SimpleDraweeView image;
    public int imageHeight;

    public ProductViewHolder(View view) {
        super(view);
        image = (SimpleDraweeView) view.findViewById(R.id.image_view);
        ViewGroup.LayoutParams params = image.getLayoutParams();
        int margin = DensityUtils.dipToPx(view.getContext(), 7.5f);
        // imageHeight is one column's width. For example, with a 15 px margin a 1080 px screen
        // gives (1080 - 90) / 2 = 495, and the view itself is made 97dp taller than that.
        imageHeight = (ScreenUtils.screenWidth - margin * 2 * 3) / 2;
        params.height =  imageHeight + DensityUtils.dipToPx(view.getContext(), 97.0f);
        image.setLayoutParams(params);
    }

    public void bindProduct(Activity activity, ProductListInfo info, int paddingPosition,
                            long categoryId, int position) {
        ProductItemBinder.applyItemPadding(itemView, paddingPosition);
        // The URL prefix asks for an imageHeight by imageHeight image, matching the column width
        // rather than the taller view.
        String url = FormatUtils.format("http://images.example/JV/s%dx%d_", this.imageHeight, imageHeight);
        this.image.setImageURI(Uri.parse(url + info.getImg()));
        // Click id 40 goes to the throttled base, and every extra parameter is put as a string.
        image.setOnClickListener(new ProductClickListener(this, 40, position, activity, info)
                .put("categoryId", String.valueOf(categoryId))
                .put("type", String.valueOf(info.getType()))
                .put("aID", String.valueOf(info.getAid())));
    }
}
