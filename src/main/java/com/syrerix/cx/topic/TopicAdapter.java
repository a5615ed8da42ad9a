/*
 * Binds each TopicInfo to a row in the topic fragment's list. It sizes the topic image to the
 * topic's display ratio, shows the icon only when an icon URL exists, and loads the main image
 * from the medium-size prefix. It also prints the view count and attaches a listener that routes
 * the tapped topic. The fragment reference lets that listener reach the fragment's context.
 */
package com.syrerix.cx.topic;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syrerix.cx.R;
import com.syrerix.cx.bean.TopicInfo;
import com.syrerix.cx.utils.FormatUtils;
import com.syrerix.cx.utils.ImageUrls;
import com.syrerix.cx.widget.recyclerview.BaseRecyclerAdapter;
import com.syrerix.cx.widget.recyclerview.BaseViewHolder;

import java.util.List;

class TopicAdapter extends BaseRecyclerAdapter<TopicInfo> {

    final TopicFragment fragment;

    TopicAdapter(TopicFragment fragment, Context context, int layoutResId, List<TopicInfo> datas) {
        super(context, layoutResId, datas);
        this.fragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder holder, TopicInfo topicInfo) {
        SimpleDraweeView topicView = (SimpleDraweeView) holder.getView(R.id.iv_topic);
        ImageView iconView = (ImageView) holder.getView(R.id.iv_icon);

        // The ratio is reset only when it differs, since recycled rows may still carry the
        // previous topic's ratio.
        float oldRatio = topicView.getAspectRatio();
        float newRatio = (float) topicInfo.getDisplayRatio();
        if (oldRatio != newRatio) {
            topicView.setAspectRatio(topicInfo.getDisplayRatio());
        }
        String topicIconUrl =  topicInfo.getIconUrl();
        // An empty or null icon URL hides the icon with GONE so it takes no space; otherwise the
        // name is appended to a fixed image host path.
        if (!TextUtils.isEmpty(topicInfo.getIconUrl())) {
            Uri imageUri = Uri.parse("http://img13.images.example/jv/" + topicIconUrl);
            iconView.setImageURI(imageUri);
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }

        String imageUrl = ImageUrls.getMediumImageUrl() + topicInfo.getImgUrl();
        int viewNum = topicInfo.getViewNum();
        // A new listener is made on each bind, so a recycled row always routes to the topic it now
        // shows.
        holder.setImageUri(R.id.iv_topic, imageUrl)
                .setText2(R.id.tv_view_count, FormatUtils.format("%d", viewNum) + "次浏览")
                .setOnClickListener2(R.id.iv_topic, new TopicItemClickListener(this, topicInfo));
    }
}
