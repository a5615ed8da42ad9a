/*
 * Shows the full category list as a two-column grid of image tiles. onCreate builds the grid with
 * a span-size lookup and requests the category navigation data, whose reply is handed to
 * AllCategoryCallback. CategoryAdapter binds each element of the returned JSON array to a row.
 * CategoryViewHolder sizes the tile image from the screen width and span count, loads the image
 * from a size-templated URL and sets a click listener carrying the category id and name.
 */
package com.syrerix.cx.category;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syrerix.cx.R;
import com.syrerix.cx.analyse.AnalyseActivity;
import com.syrerix.cx.analyse.AnalyticsPage;
import com.syrerix.cx.utils.FormatUtils;
import com.syrerix.cx.utils.ScreenUtils;
import com.syrerix.cx.utils.net.ApiRequest;
import com.syrerix.cx.utils.net.JsonUtils;
import com.syrerix.cx.utils.net.NetworkClient;
import com.syrerix.cx.utils.ui.DensityUtils;
import com.syrerix.cx.utils.ui.TitleBarHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllCategoryActivity extends AnalyseActivity {

    private static final int TYPE_SECOND_CATEGORY = 0;
    private static final int TYPE_THIRD_CATEGORY = 1;

    /**
     * Column count handed to GridLayoutManager; the adapter reads it back from the layout manager
     * to size the tile images.
     */
    private static final int SPAN_COUNT = 2;

    CategoryAdapter adapter;
    RecyclerView recyclerView;

    @Override
    protected AnalyticsPage getPage() {
        return AnalyticsPage.AllCategoryActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window draws no background of its own, so only the layout's background is painted.
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.activity_all_category);

        TitleBarHelper.initTitleBar(this, "所有分类");

        recyclerView = (RecyclerView) findViewById(R.id.all_category_rv);

        GridLayoutManager glm = new GridLayoutManager(this,SPAN_COUNT);
        glm.setSpanSizeLookup(new CategorySpanSizeLookup(this));
        recyclerView.setLayoutManager(glm);

        loadCategories();
    }

    private void loadCategories() {
        // Fetches the navigation data with type=0; the reply is handled by AllCategoryCallback,
        // which is given this activity.
        ApiRequest request = new ApiRequest(this, "/product/newNav?type=0", true);
        NetworkClient.sendRequest(request, new AllCategoryCallback(this));
    }

    public static void start(Activity context) {
        Intent i = new Intent(context, AllCategoryActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    public static class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        Context context;
        JSONArray data;

        /**
         * Columns per row, taken from a GridLayoutManager or 1 for any other layout manager; each
         * CategoryViewHolder divides the screen width by it.
         */
        int spanCount;

        CategoryAdapter(Context context, JSONArray data, RecyclerView.LayoutManager rvLayoutManager) {
            this.context = context;
            this.data = data;

            if (rvLayoutManager instanceof GridLayoutManager) {
                spanCount = ((GridLayoutManager) rvLayoutManager).getSpanCount();
            } else {
                spanCount = 1;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Second-category rows use item_second_category with a CategoryHolder; every other
            // view type uses item_third_category with a CategoryViewHolder that receives the span
            // count.
            int resId = viewType == TYPE_SECOND_CATEGORY
                    ? R.layout.item_second_category : R.layout.item_third_category;
            View v = LayoutInflater.from(parent.getContext()).inflate(resId, parent, false);
            return viewType == TYPE_SECOND_CATEGORY ? new CategoryHolder(this, v) : new CategoryViewHolder(context, v,spanCount);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
            // pos indexes the server's JSON array directly, with no header offset.
            JSONObject obj = JsonUtils.getJsonObject(data, pos);
            switch (getItemViewType(pos)) {
                // Fills the plain label from "name", falling back to an empty string.
                case TYPE_SECOND_CATEGORY:
                    String secondCategory = JsonUtils.optString(obj, "name", "");
                    TextView secondCategoryTextView = (TextView) holder.itemView.findViewById(R.id.tv_second_category);
                    secondCategoryTextView.setText(secondCategory);
                    break;
                case TYPE_THIRD_CATEGORY:
                default:
                    // The instanceof check keeps a holder built from the other layout from being
                    // bound as a tile.
                    if (holder instanceof CategoryViewHolder) {
                        ((CategoryViewHolder) holder).bind(obj);
                    }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Every position reports the third-category type, so each row is created and bound as
            // an image tile and the second-category branches are not reached.
            return TYPE_THIRD_CATEGORY;
        }

        @Override
        public int getItemCount() {
            // Null data shows nothing. Otherwise every item the server returns is shown.
            return data == null ? 0 : data.length();
        }
    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder {

        Context context;
        SimpleDraweeView image;
        TextView nameView;

        public CategoryViewHolder(Context context, View itemView, int mSpanCount) {
            super(itemView);
            this.context = context;
            image = (SimpleDraweeView) itemView.findViewById(R.id.iv_all_category_item);
            nameView = (TextView) itemView.findViewById(R.id.tv_all_category_item);
            //动态计算imageView的高
            int width = ScreenUtils.screenWidth;
            // Removes 4 dp of spacing for each of the span + 1 gaps, splits the rest across the
            // columns and scales by 66/164. Example: a 1080 px screen with span 2, where 12 dp
            // converts to 36 px, gives (1080 - 36) * 66 / 328 = 210 px, with integer division
            // dropping the fraction.
            width = (width - DensityUtils.dipToPx(context, 4 * (mSpanCount + 1))) * 66 / (164 * mSpanCount);
            // The height is fixed here, before layout, and bind later reads it back to request an
            // image of matching size.
            image.getLayoutParams().height = width ;
        }

        public void bind(JSONObject obj) {
            // A null default makes a missing img_url2 take the else branch and clear the image.
            String imgRes = JsonUtils.optString(obj, "img_url2", (String) null);
            if (!TextUtils.isEmpty(imgRes)) {
                String format = "http://img13.360buyimg.com/JV/s%dx%d_";
                // The size template gets a width of 0 and the computed tile height, then the
                // img_url2 path is appended to form the image URL.
                int width = 0;
                int height = image.getLayoutParams().height;
                format = FormatUtils.format(format, width, height);
                format = format + imgRes;

                image.setImageURI(Uri.parse(format));
            } else {
                // Clearing the URI keeps a recycled holder from showing the previous category's
                // image.
                image.setImageURI((Uri) null);
            }
            String categoryName = JsonUtils.optString(obj, "category_name", "");
            nameView.setText(categoryName);
            // category_id defaults to 0 when absent and is narrowed back to int for the click
            // listener.
            long id = JsonUtils.optInt(obj, "category_id",0);
            itemView.setOnClickListener(new CategoryClickListener(this, (int) id, categoryName));
        }
    }


}
