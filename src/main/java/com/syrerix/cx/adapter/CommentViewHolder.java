/*
 * A RecyclerView holder for a product comment card. The constructor looks up the views once. bind
 * fills the product image, comment text, nickname and a 40x40 avatar, sets a CommentClickListener,
 * and shows or hides the promotion label and the sell-out tip.
 */
package com.syrerix.cx.adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syrerix.cx.R;
import com.syrerix.cx.bean.ProductListInfo;
import com.syrerix.cx.bean.PromotionInfo;
import com.syrerix.cx.category.ProductItemBinder;
import com.syrerix.cx.utils.FormatUtils;
import com.syrerix.cx.utils.ImageUrls;
import com.syrerix.cx.widget.LabelView;

public class CommentViewHolder extends RecyclerView.ViewHolder {
    private Activity activity;
    public SimpleDraweeView image;
    public TextView nickName;
    public SimpleDraweeView headImage;
    public TextView comment;
    private TextView sellOutText;
    public LabelView labelView;

    public CommentViewHolder(Activity activity, View itemView) {
        super(itemView);
        image = (SimpleDraweeView) itemView.findViewById(R.id.my_image_view);
        nickName = (TextView) itemView.findViewById(R.id.tv_nick_name);
        headImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_head);
        comment = (TextView) itemView.findViewById(R.id.tv_comment);
        labelView = (LabelView) itemView.findViewById(R.id.tagView);
        sellOutText = (TextView) itemView.findViewById(R.id.tv_promotion);
        this.activity = activity;
    }

    public void bind(ProductListInfo data, int position) {
        // Padding is chosen from the holder's current adapter position; the position argument goes
        // only to the click listener.
        ProductItemBinder.applyItemPadding(itemView, getAdapterPosition());
        // The same uri is handed to the click listener, so the detail screen receives the image
        // already shown here.
        Uri uri = Uri.parse(ImageUrls.getSmallImageUrl() + data.getImg());
        image.setImageURI(uri);
        comment.setText(data.getComment());
        nickName.setText(data.getUserName());
        Uri head = Uri.parse(FormatUtils.format("http://images.example/JV/s%dx%d_", 40, 40)
                + data.getUserPic());
        headImage.setImageURI(head);
        itemView.setOnClickListener(new CommentClickListener(this, data, uri, position));

        // A null price info, a null promotion or an empty displayContent hides the label.
        // Otherwise the label text is set before it is made visible.
        PromotionInfo promotion = data.getPriceInfo() == null ? null : data.getPriceInfo().getPromotionData();
        boolean show = promotion != null && !TextUtils.isEmpty(promotion.displayContent);
        if (show) {
            labelView.setLabel(promotion.displayContent);
        }
        // Visibility is set in both cases because a recycled holder may still show the label from
        // an earlier item.
        labelView.setVisibility(!show ? View.GONE : View.VISIBLE);
        // A null or empty sell-out tip hides the text view. A recycled view keeps its old text but
        // stays hidden.
        if (TextUtils.isEmpty(data.getSellOutTips())) {
            sellOutText.setVisibility(View.GONE);
        } else {
            sellOutText.setVisibility(View.VISIBLE);
            sellOutText.setText(data.getSellOutTips());
        }
    }
}
