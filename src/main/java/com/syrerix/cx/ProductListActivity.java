/*
 * Opens a product list filtered by category, tag or brand: the static openers pack id, name and
 * type into an Intent, and onCreate turns them into the list URL and adds the product list
 * fragment. The name becomes the title, and the head bar shows the cart icon and is handed to the
 * shopping-cart base class through getHeadLayout.
 */
package com.syrerix.cx;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syrerix.cx.analyse.AnalyticsPage;
import com.syrerix.cx.category.GoodsPageFragment;
import com.syrerix.cx.main.BaseShopCartActivity;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.widget.HeadLayout;

/**
 * Sortable product list of one category (type 1), tag (type 2) or brand (type 3), titled with
 * its name; brands also show their logo and name in the list header.
 */
public class ProductListActivity extends BaseShopCartActivity {
    public static final int TYPE_CATEGORY = 1;
    public static final int TYPE_TAG = 2;
    public static final int TYPE_BRAND = 3;
    private static final String EXTRA_ID = "id";
    private static final String EXTRA_NAME = "name";
    private static final String EXTRA_TYPE = "type";

    private HeadLayout headLayout;

    /** Opens a category's list; position is the caller's index of the category and is not used. */
    public static void openCategory(Context context, int position, long categoryId, String name) {
        openRecommendByType(context, categoryId, name, TYPE_CATEGORY);
    }

    public static void openRecommendByType(Context context, long id, String name, int type) {
        Intent intent = new Intent(context, ProductListActivity.class);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_TYPE, type);
        // Starting an activity from a context that is not an activity, such as the application,
        // needs FLAG_ACTIVITY_NEW_TASK or startActivity throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected AnalyticsPage getPage() {
        return AnalyticsPage.ProductListActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
        headLayout = (HeadLayout) findViewById(R.id.head_layout);
        String name = getIntent().getStringExtra(EXTRA_NAME);
        // A missing name gives an empty title instead of null.
        headLayout.setCenterText(name == null ? "" : name);
        headLayout.setCartIcon();
        // Only on a fresh start: after recreation the fragment manager restores the fragment added
        // earlier, and adding again would stack a second list.
        if (savedInstanceState == null) {
            // Type defaults to category and id to 0; for example type 3 with id 42 builds
            // <host>/product/list?type=3&id=42 and asks for the brand variant of the fragment.
            int type = getIntent().getIntExtra(EXTRA_TYPE, TYPE_CATEGORY);
            String baseUrl = AppSession.getServerHost() + "/product/list?type=" + type
                    + "&id=" + getIntent().getLongExtra(EXTRA_ID, 0);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_product_list, GoodsPageFragment.newBrandOrListInstance(baseUrl, type == TYPE_BRAND))
                    .commit();
        }
    }

    @Override
    protected HeadLayout getHeadLayout() {
        return headLayout;
    }
}
