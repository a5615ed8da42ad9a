/*
 * Shows the second-level categories of one category as a vertical list, where each row is an
 * optional icon plus a flow layout of third-level tags. The category id travels in the fragment
 * arguments. Once the view exists, the list is set up and one navigation request is sent to two
 * callbacks. The nested adapter reuses tag views inside each row's flow layout across bindings
 * instead of clearing them.
 */
package com.syrerix.cx.category;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syrerix.cx.MyApplication;
import com.syrerix.cx.R;
import com.syrerix.cx.bean.CategoryListInfo;
import com.syrerix.cx.utils.FormatUtils;
import com.syrerix.cx.utils.net.ApiRequest;
import com.syrerix.cx.utils.net.NetworkClient;
import com.syrerix.cx.utils.ui.DensityUtils;
import com.syrerix.cx.widget.flowlayout.FlowLayout;

import java.util.List;

public class SecondCategoryFragment extends Fragment {
    public final static String CATEGORY_ID_KEY = "category_id";

    RecyclerView recyclerView;
    SecondCategoryAdapter adapter;

    /**
     * Use this factory rather than the constructor, because loadNavigation reads the id from the
     * arguments and getInt returns 0 when the key is absent.
     */
    public static SecondCategoryFragment newInstance(int categoryId) {
        SecondCategoryFragment instance = new SecondCategoryFragment();
        Bundle arguments = new Bundle();

        arguments.putInt(CATEGORY_ID_KEY, categoryId);
        instance.setArguments(arguments);

        return instance;
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recyclerview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = (RecyclerView) view.findViewById(R.id.common_recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        loadNavigation();
    }

    private void loadNavigation() {
        int categoryId = getArguments().getInt(CATEGORY_ID_KEY);
        // For example, category 12 requests /product/nav?category_id=12.
        String nav = "/product/nav?category_id=" + categoryId;
        ApiRequest request = new ApiRequest(getActivity(), nav, true);

        // The same request object is handed to both callbacks, one per sendRequest call.
        NetworkClient.sendRequest(request, new SecondCategoryCallback(this));
        NetworkClient.sendRequest(request, new SecondCategoryJsonCallback(this, categoryId));
    }

    public static class SecondCategoryAdapter extends RecyclerView.Adapter {
        private List<CategoryListInfo> categories;
        private String imageUrlPrefix;
        private int categoryId;

        public SecondCategoryAdapter(int categoryId) {
            this.categoryId = categoryId;

            int iconSize = DensityUtils.dp2px(MyApplication.getInstance(), 90.0f);
            // The icon size is 90dp in pixels, so at density 2.0 the size segment of the prefix
            // reads s180x180_.
            this.imageUrlPrefix = FormatUtils.format("http://img13.360buyimg.com/JV/s%dx%d_", iconSize, iconSize);
        }

        /**
         * Replaces the whole list and redraws every row; null is allowed and shows no rows.
         */
        public void setCategories(List<CategoryListInfo> categories) {
            this.categories = categories;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return categories == null ? 0 : categories.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createCategoryViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindViewHolder((CategoryViewHolder) holder, position);
        }

        public CategoryViewHolder createCategoryViewHolder(ViewGroup parent, int viewType) {
            return new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_category_item_layout, parent, false));
        }

        public void bindViewHolder(CategoryViewHolder holder, int position) {
            CategoryListInfo item = categories.get(position);
            // Counts the children already in the flow layout from earlier bindings of this holder,
            // whether visible or hidden.
            int preCount = holder.tagFlowLayout.getChildCount();
            // thirdCategories must be non-null, or this line throws.
            int thirdCount = item.thirdCategories.size();
            // 把二级分类的数据（子分类）设置到FlowLayout
            for (int i = 0; i < thirdCount; i++) {
                CategoryListInfo.ThirdCategoryInfo info = item.thirdCategories.get(i);
                View view = obtainTagView(holder.tagFlowLayout, i, preCount);
                bindTagView(info.id, info.name, info.imgUrl, view, !item.isAttr);
            }

            // Extra children are hidden, not removed, so later rows can reuse them. For example,
            // with 5 existing children and 3 subcategories, children 0 to 2 are rebound and shown
            // while 3 and 4 are hidden; a later row with 6 subcategories rebinds all 5 and
            // inflates one more.
            if (thirdCount < preCount) {
                for (int i = thirdCount; i < preCount; i++) {
                    View view = holder.tagFlowLayout.getChildAt(i);
                    view.setVisibility(View.GONE);
                }
            }

            // With an image URL, both the icon and the flow layout are shown. Without one, only
            // the icon is hidden, and the flow layout keeps its current visibility.
            if (!TextUtils.isEmpty(item.imgUrl)) {
                holder.iconView.setImageURI(Uri.parse(imageUrlPrefix + item.imgUrl));
                holder.iconView.setVisibility(View.VISIBLE);
                holder.tagFlowLayout.setVisibility(View.VISIBLE);
            } else {
                holder.iconView.setVisibility(View.GONE);
            }
        }

        // 从recycler view中回收FlowLayout tagView
        public View obtainTagView(FlowLayout parent, int position, int preCount) {
            View view;
            // Positions arrive in ascending order, so a newly inflated view is appended at index
            // position and getChildAt(i) keeps matching subcategory i.
            if (position >= preCount) {
                // Inflating with a null parent leaves the layout parameters to addView's defaults.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_tag_item, null);
                parent.addView(view);
            } else {
                view = parent.getChildAt(position);
            }

            return view;
        }

        public void bindTagView(int tagId, final String name, String imageUrl, View tagView, boolean refreshColor) {
            SimpleDraweeView imageView = (SimpleDraweeView) tagView.findViewById(R.id.iv_tag_icon);
            TextView tagName = (TextView) tagView.findViewById(R.id.tv_name);

            // Visibility is restored because an earlier binding may have hidden this view.
            tagView.setVisibility(View.VISIBLE);

            tagName.setText(name);
            if (!TextUtils.isEmpty(imageUrl)) {
                imageView.setImageURI(Uri.parse("http://img13.360buyimg.com/jv/" + imageUrl));
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }

            // Each bind replaces the previous listener with a new one carrying sub id 147 and this
            // tag's id and name.
            tagView.setOnClickListener(new TagClickListener(this, 147).addParam("tag_id", tagId).addParam("tag_name", name));
        }

        /**
         * Caches the icon and flow layout, which are looked up once per inflated row.
         */
        static class CategoryViewHolder extends RecyclerView.ViewHolder {
            private SimpleDraweeView iconView;
            public FlowLayout tagFlowLayout;

            public CategoryViewHolder(View itemView) {
                super(itemView);

                this.iconView = (SimpleDraweeView) itemView.findViewById(R.id.iv_icon);
                this.tagFlowLayout = (FlowLayout) itemView.findViewById(R.id.tagFlowLayout);
            }
        }
    }
}
