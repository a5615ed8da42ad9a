/*
 * Feeds banner pages to an InfinitePagerAdapter from a list of ActivityInfo. getView reuses views
 * through a BannerViewHolder kept in the view tag, and bindBanner loads the banner image and
 * attaches a BannerClickListener. notifyDataSetChanged first rebinds the views already cached in
 * the inherited views list and then calls the superclass, so setBanners also refreshes pages that
 * are already built.
 */
package com.syrerix.cx.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syrerix.cx.R;
import com.syrerix.cx.bean.ActivityInfo;
import com.syrerix.cx.utils.FormatUtils;
import com.syrerix.cx.utils.ScreenUtils;
import com.syrerix.cx.widget.banner.InfinitePagerAdapter;

import java.util.List;

public class BannerAdapter extends InfinitePagerAdapter {
    Activity activity;
    private List<ActivityInfo> banners;

    public BannerAdapter(Activity activity, List<ActivityInfo> banners) {
        this.activity = activity;
        this.banners = banners;
    }

    public void setBanners(List<ActivityInfo> banners) {
        this.banners = banners;
        notifyDataSetChanged();
    }

    @Override
    public int getRealCount() {
        // A null banner list counts as zero items.
        return banners == null ? 0 : banners.size();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup pager) {
        BannerViewHolder holder;
        if (convertView != null) {
            holder = (BannerViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(pager.getContext()).inflate(R.layout.bander_fragment_item, pager, false);
            holder = new BannerViewHolder(convertView);
            convertView.setTag(holder);
        }
        bindBanner(holder, position);
        return convertView;
    }

    private void bindBanner(BannerViewHolder holder, int dataPosition) {
        // dataPosition indexes the banner list directly, so it must be below getRealCount().
        ActivityInfo info = banners.get(dataPosition);
        // The prefix asks for a square image as wide as the screen, for example s1080x1080_ on a
        // 1080 px screen, followed by the item's image URL.
        Uri uri = Uri.parse(FormatUtils.format("http://images.example/JV/s%dx%d_",
                ScreenUtils.screenWidth, ScreenUtils.screenWidth)
                + info.getImageUrl());
        holder.image.setImageURI(uri);
        // Click id 8 goes to the ThrottledClickListener base. The listener also keeps the data
        // position to report as its index.
        holder.image.setOnClickListener(new BannerClickListener(this,
                8, info, dataPosition));
    }

    @Override
    public void notifyDataSetChanged() {
        // Only the first min(views.size(), getRealCount()) cached views are rebound. For example,
        // 5 cached views and 3 banners rebind indices 0 to 2. Views that are null or have no
        // holder tag are skipped.
        int count = views.size() > getRealCount() ? getRealCount() : views.size();
        for (int i = 0; i < count; i ++) {
            // i is data position.
            View view = views.get(i);
            if (view != null) {
                BannerViewHolder holder = (BannerViewHolder) view.getTag();
                if (holder != null) {
                    bindBanner(holder, i);
                }
            }
        }
        super.notifyDataSetChanged();
    }

    private static class BannerViewHolder {
         SimpleDraweeView image;

        public BannerViewHolder(View itemView) {
            image = (SimpleDraweeView) itemView.findViewById(R.id.bander_image);
        }
    }
}
