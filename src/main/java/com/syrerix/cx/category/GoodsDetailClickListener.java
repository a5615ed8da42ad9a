/*
 * Opens the detail screen for a tapped product and records which list position was tapped. It then
 * forwards the click to an optional ThrottledClickListener as click type 2.
 */
package com.syrerix.cx.category;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syrerix.cx.bean.ProductListInfo;
import com.syrerix.cx.productdetail.GoodsDetailActivity;
import com.syrerix.cx.widget.ThrottledClickListener;

final class GoodsDetailClickListener implements View.OnClickListener {
    final boolean clearSelection;
    final int position;
    final Activity activity;
    final ProductListInfo product;
    final SimpleDraweeView image;
    final Uri imageUri;
    final ThrottledClickListener listener;

    GoodsDetailClickListener(boolean clearSelection, int position, Activity activity, ProductListInfo product, SimpleDraweeView image, Uri imageUri, ThrottledClickListener listener) {
        this.clearSelection = clearSelection;
        this.position = position;
        this.activity = activity;
        this.product = product;
        this.image = image;
        this.imageUri = imageUri;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Writes the static selectedPosition shared with ProductItemBinder. Tapping position 3
        // stores 3, unless clearSelection is set, in which case -1 is stored.
        if (!clearSelection) {
            ProductItemBinder.selectedPosition = position;
        } else {
            ProductItemBinder.selectedPosition = -1;
        }

        GoodsDetailActivity.openWithExpId(activity, product.getId(), product.getExpid(), image, imageUri.toString());

        // Unlike the add-to-cart path, the listener is not reset here.
        if (listener != null) {
            listener.setClickType(2);
            listener.onClick(v);
        }
    }
}
