/*
 * Shows one product, chosen by the sku id passed in the launch Intent. onCreate binds views and
 * the image pager, then starts three separate requests: product detail, comments and
 * recommendations. The detail response sets productJson, which later clicks read; the comment
 * response sets commentCount, which the detail response reads when deciding whether the comment
 * block is clickable, so the order of the two replies matters. Collection hearts and the cart
 * badge are refreshed in onResume, and the cart listener added there is removed in onStop.
 */
package com.syrerix.cx.productdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syrerix.cx.R;
import com.syrerix.cx.base.BaseActivity;
import com.syrerix.cx.base.PageId;
import com.syrerix.cx.bean.IndexListInfo;
import com.syrerix.cx.category.ProductCardBinder;
import com.syrerix.cx.collection.CollectionManager;
import com.syrerix.cx.timer.CountdownTimer;
import com.syrerix.cx.shopcart.CartManager;
import com.syrerix.cx.utils.AppConfig;
import com.syrerix.cx.utils.ImageConfig;
import com.syrerix.cx.utils.ScreenUtils;
import com.syrerix.cx.utils.net.HttpManager;
import com.syrerix.cx.utils.net.HttpRequest;
import com.syrerix.cx.utils.net.JsonUtils;
import com.syrerix.cx.widget.HeadLayout;
import com.syrerix.cx.widget.LabelView;
import com.syrerix.cx.widget.flowlayout.FlowLayout;
import com.syrerix.cx.widget.flowlayout.TagFlowLayout;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailActivity extends BaseActivity implements View.OnClickListener, CartManager.CartListener {

    private static final String PAGE_SIZE = "20";
    /**
     * Intent extra key for the sku id; onCreate reads it with -1 as the default.
     */
    public static final String EXTRA_SKU_ID = "param1";
    /**
     * Link to the nutrition and description page; hidden by the detail response when both
     * description fields are empty.
     */
    private View nutritionalView;


    public static void start(Context context, Long skuId) {
        launch(context, skuId, false, false);
    }

    /**
     * The boolean selects the related-recommendation activity instead of this one.
     */
    public static void startRelated(Context context, long skuId, boolean formRelated) {
        launch(context, skuId, false, formRelated);
    }

    /**
     * @param relate      要不要跳转到相关推荐页面
     */
    public static void launch(Context context, long skuId, boolean showComment, boolean relate) {
        // From an Activity the page is started for result with request code 101 and a slide-in
        // animation. From any other Context, FLAG_ACTIVITY_NEW_TASK is needed to start it.
        Intent intent = new Intent();
        if (relate) {
            intent.setClass(context, ProductDetailRelateActivity.class);
        } else {
            intent.setClass(context, ProductDetailActivity.class);
        }
        intent.putExtra(EXTRA_SKU_ID, skuId);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 101);
            ((Activity) context).overridePendingTransition(R.anim.in_right_to_left, android.R.anim.fade_out);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }


    @Override
    protected PageId getPageId() {
        return PageId.ProductDetailActivity;
    }

    PicPagerAdapter picAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);

        headLayout = (HeadLayout) findViewById(R.id.head_layout);
        tagFlowLayout = (TagFlowLayout) findViewById(R.id.tagFlowLayout);

        relatedSkuContainer = (LinearLayout) findViewById(R.id.related_sku_container);

        TextView orgPriceView = (TextView) findViewById(R.id.org_price);
        // Strikes through the second price so it reads as the price before discount; origPriceView
        // below points at this same view.
        orgPriceView.setPaintFlags(orgPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        productNameView = (TextView) findViewById(R.id.product_name);
        nutritionalView = findViewById(R.id.nutritional);
        nutritionalView.setOnClickListener(this);
        currentPriceView = (TextView) findViewById(R.id.current_price);
        origPriceView = (TextView) findViewById(R.id.org_price);
        introView = (TextView) findViewById(R.id.intro);

        setupPager();

        userCommentView = (TextView) findViewById(R.id.user_comment);
        commentHeaderView = (SimpleDraweeView) findViewById(R.id.comment_header);
        commentNickNameView = (TextView) findViewById(R.id.comment_nick_name);

        // A missing or non-positive id skips loadData, leaving the page unfilled.
        skuId = getIntent().getLongExtra(EXTRA_SKU_ID, -1);
        if (skuId > 0) {
            loadData();
        }
    }



    private HeadLayout headLayout;
    TagFlowLayout tagFlowLayout;
    LinearLayout relatedSkuContainer;
    TextView currentPriceView;
    TextView origPriceView;
    TextView introView;
    TextView userCommentView;
    SimpleDraweeView commentHeaderView;
    TextView commentNickNameView;
    TextView productNameView;
    /**
     * Not assigned anywhere in this class.
     */
    boolean loaded;
    private String title;
    /**
     * Set by the comment response; stays 0 until that reply arrives.
     */
    Long commentCount = 0L;
    protected long skuId;
    protected ScrollView scrollView;


    /**
     * Fires all three requests at once; none waits for another, so their replies can come back in
     * any order.
     */
    public void loadData() {
        loadProductDetail();
        loadComments();
        loadRecommendations();
    }

    private void loadRecommendations() {
        // Recommendation request keyed by device uuid, current sku and a config value; failures
        // are ignored in error().
        final HttpRequest request = new HttpRequest(AppConfig.getServerUrl()
                + "/recommender?recomid=1&uuid="
                + AppConfig.getUuid() + "&sku=" + skuId + "&jvid=" + AppConfig.getJvid());

        HttpManager.get(request, new HttpManager.Callback() {
            @Override
            public void response(Response rep) {
                try {
                    String responseString = rep.body().string();
                    //depress list array data
                    final JSONArray rawData = new JSONArray(responseString);
                    // The reply is an array whose first element is the array of product items.
                    JSONArray infosJS = rawData.getJSONArray(0);
                    final List<IndexListInfo> infos = JsonUtils.parseJsonArray(infosJS, IndexListInfo.getConverter());
                    showRelatedSkus(infos);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(int errCode) {

            }
        });
    }

    /**
     * Lays the items out two per row, so rows = ceil(count / 2). For 5 items: 3 rows; row 2 shows
     * item 4 on the left and hides the right card, since 2*2+1 = 5 is not below 5. The container
     * is shown even when the list is empty.
     */
    private void showRelatedSkus(List<IndexListInfo> info) {
        int totalCount = info.size();
        int rowCount = (info.size() % 2 == 0) ? (totalCount / 2) : ((totalCount + 1) / 2);
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < rowCount; i++) {
            View view = inflater.inflate(R.layout.item_card_pair, null);
            View leftView = view.findViewById(R.id.left_card);
            View rightView = view.findViewById(R.id.right_card);
            ProductCardBinder.bind(this, leftView, info.get(2 * i), 2 * i, buildSkuJson(info, 2 * i), true);
            // The tag holds the item id so refreshCollectionState can match hearts later; a hidden
            // right card gets no tag, and that check relies on this.
            leftView.setTag(info.get(2 * i).getId());
            // 商品数为奇数时隐藏最后一行右侧的卡片
            if (i * 2 + 1 < totalCount) {
                ProductCardBinder.bind(this, rightView, info.get(2 * i + 1), 2 * i + 1, buildSkuJson(info, 2 * i + 1), true);
                rightView.setTag(info.get(2 * i + 1).getId());
            } else {
                rightView.setVisibility(View.INVISIBLE);
                rightView.setEnabled(false);
            }
            relatedSkuContainer.addView(view);
        }
        relatedSkuContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the analytics payload for one card: its id, title and position plus the main product
     * id and name. The main name is read from the name view, so it is whatever the detail response
     * has set by then.
     */
    private JSONObject buildSkuJson(List<IndexListInfo> jsonArray, int i) {
        JSONObject object = new JSONObject();
        try {
            final IndexListInfo skuJson = jsonArray.get(i);
            object.put("skuid", String.valueOf(skuJson.getId()));
            object.put("name", skuJson.getTitle());
            object.put("index", String.valueOf(i));
            object.put("mainSkuid", String.valueOf(skuId));
            object.put("mainName", String.valueOf(productNameView.getText()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    private void loadComments() {
        // Comment summary request for this sku; failures are ignored in error().
        final HttpRequest request = new HttpRequest(AppConfig.getServerUrl()
                + "/comment/commentCommon?operate_code=7&operate_value=" + skuId);
        HttpManager.get(request, new HttpManager.Callback() {
            @Override
            public void response(Response rep) {
                try {
                    String responseString = rep.body().string();
                    JSONObject object = new JSONObject(responseString);
                    JSONArray infosDes = object.getJSONArray("commentInfoDes");
                    JSONArray lists = object.getJSONArray("commentInfoList");
                    // Stored before the empty check, so the count is kept even when no comment is
                    // shown.
                    commentCount = object.getLong("commentNum");
                    if (lists == null || lists.length() == 0) {
                        return;
                    }

                    ImageView starView = ((ImageView) findViewById(R.id.comment_sku_user_star_level));
                    // Only a list of exactly one entry is drawn. In it, index 1 is the comment
                    // object and index 2 the array of picture records.
                    if (lists.length() == 1) {
                        final JSONArray comments = lists.getJSONArray(0);
                        final JSONArray commentPicSetDels = comments.getJSONArray(2);
                        final JSONObject comment = JsonUtils.getObject(comments, 1);
                        final String nick = JsonUtils.getString(comment, "skuCommentNickName", "");
                        String usfulNum = JsonUtils.getString(comment, "skuCommentUsefulNum", "");
                        String content = JsonUtils.getString(comment, "skuCommentContent", "");
                        final String photo = JsonUtils.getString(comment, "skuCommentPhoto", "");
                        String scoreStr = JsonUtils.getString(comment, "skuCommentScore", "");

                        //牛人
                        if (infosDes != null && infosDes.length() > 0 && !infosDes.isNull(0)) {
                            String badgeText = infosDes.getString(0);
                            // The literal text "null" is treated as no badge.
                            if (!badgeText.isEmpty() && !badgeText.equals("null")) {
                                findViewById(R.id.comment_person_level).setVisibility(View.VISIBLE);
                                ((TextView) findViewById(R.id.comment_person_level_text)).setText(badgeText);
                            }
                        }

                        //图片评论
                        if (commentPicSetDels != null && commentPicSetDels.length() > 0) {
                            findViewById(R.id.comment_sku_user_pic).setVisibility(View.VISIBLE);
                            String cmtImgRes = commentPicSetDels.optString(0);
                            // Each picture record is a pipe-separated string, and its fourth field
                            // is used as the image URI.
                            String[] cmtImgResArray = cmtImgRes.split("\\|");
                            ((SimpleDraweeView) findViewById(R.id.comment_sku_user_pic)).setImageURI(Uri.parse(cmtImgResArray[3]));
                        }

                        //评论者头像
                        if (photo != null && !photo.isEmpty() && !photo.equals("null")) {
                            ((SimpleDraweeView) findViewById(R.id.comment_header)).setImageURI(Uri.parse("http://img12.360buyimg.com/n0/" + photo));
                        }
                        // Defaults to 5 when the score is missing or not a number; the star level
                        // and label use the integer part, so "4.5" shows 4 stars and "4分".
                        float score = 5;
                        try {
                            score = Float.parseFloat(scoreStr);
                        } catch (Exception e) {
                        }
                        starView.setImageLevel((int) score);
                        ((TextView) findViewById(R.id.comment_sku_score)).setText(((int) score) + "分");
                        ((TextView) findViewById(R.id.comment_nick_name)).setText(nick);
                        ((TextView) findViewById(R.id.user_comment)).setText(content);
                        ((TextView) findViewById(R.id.comment_supports)).setText(usfulNum);
                    }
                    // Reached only when the list is non-empty; it shows the "more" link only if
                    // commentCount is above 0.
                    showCommentMore();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(int variousReason) {

            }
        });
    }

    private void loadProductDetail() {
        // Detail request for this sku; its reply fills most of the page and sets productJson.
        HttpRequest request = new HttpRequest(AppConfig.getServerUrl() + "/product/productDetail?skuid=" + skuId);

        try {
            HttpManager.get(request, new HttpManager.Callback() {
                @Override
                public void error(int errCode) {

                }

                @Override
                public void response(Response rep) throws IOException {
                    String bodyString = rep.body().string();
                    try {
                        productJson = new JSONObject(bodyString);
                        //普通展示区域
                        productNameView.setText(JsonUtils.getString(productJson, "jv_sku_name", ""));
                        introView.setText(JsonUtils.getString(productJson, "jv_sku_sub_name", ""));
                        // Prices arrive as whole cents: 1990 becomes "￥19.90". The second price is
                        // hidden when both are equal.
                        int mPrice = productJson.optInt("m_price", 0);
                        int jdPrice = productJson.optInt("jd_price", 0);
                        DecimalFormat decimalFormat = new DecimalFormat("0.00");
                        currentPriceView.setText("￥" + decimalFormat.format((double) mPrice / 100));
                        origPriceView.setText("￥" + decimalFormat.format((double) jdPrice / 100));
                        origPriceView.setVisibility(mPrice == jdPrice ? View.GONE : View.VISIBLE);

                        if (JsonUtils.getString(productJson, "jd_product_desc", "").isEmpty() && JsonUtils.getString(productJson, "jd_product_prop_code", "").isEmpty()) {
                            nutritionalView.setVisibility(View.GONE);
                        } else {
                            nutritionalView.setVisibility(View.VISIBLE);
                        }

                        //热卖标签
                        final int reputationCount = productJson.optInt("jv_sku_reputation_count", 0);
                        // The hot-sale badge appears only above 100, as "N人热卖".
                        if (reputationCount > 100) {
                            findViewById(R.id.hot_top_area).setVisibility(View.VISIBLE);
                            ((TextView) (findViewById(R.id.hot_top_area).findViewById(R.id.hot_top))).setText(String.valueOf(reputationCount) + "人热卖");
                        }

                        ((TextView) findViewById(R.id.quality_sell)).setText(JsonUtils.getString(productJson, "adWord", ""));

                        final JSONArray slider = JsonUtils.getArray(productJson, "slider");
                        // The slider array feeds the pager; the category name becomes a label on
                        // the first image.
                        picAdapter = new PicPagerAdapter(slider, JsonUtils.getString(productJson, "product_category_name", ""));
                        pager.setAdapter(picAdapter);
                        final TextView mPageCount = (TextView) findViewById(R.id.tv_page_count);
                        // The counter starts at "1 / n" and is updated to position + 1 on each
                        // page change.
                        mPageCount.setText("1 / " + picAdapter.getCount());

                        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                            }

                            @Override
                            public void onPageSelected(int position) {
                                mPageCount.setText((position + 1) + " / " + picAdapter.getCount());
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {

                            }
                        });

                        // These steps are posted to the UI thread. The comment block is made
                        // clickable only if commentCount is 5 or less at this moment; if the
                        // comment reply has not arrived yet it is still 0, which passes.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (commentCount <= 5) {
                                    findViewById(R.id.layout_comment).setOnClickListener(ProductDetailActivity.this);
                                }
                                //设置服务信息
                                fillServiceInfo();

                                //加购
                                findViewById(R.id.tv_detail_add_shopcart).setOnClickListener(ProductDetailActivity.this);

                                //是否已经收藏了
                                refreshCollectionState();
                            }


                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {

        }
    }



    /**
     * Sets the heart icon and label, then replaces the click listener with one bound to this
     * state. A click toggles the collection entry through CollectionManager only when
     * AppConfig.requireLogin returns false, then calls this method again so the next click toggles
     * back.
     */
    final void updateCollectionButton(final boolean collected) {
        int like_res = collected ? R.drawable.detail_like_liked : R.drawable.detail_like_normal;
        final String buttonText = collected ? "已收藏" : "收藏";

        TextView likeCountView = (TextView) findViewById(R.id.tv_detail_collection);
        likeCountView.setCompoundDrawablesWithIntrinsicBounds(like_res, 0, 0, 0);
        likeCountView.setText(buttonText);
        findViewById(R.id.ll_detail_collection).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppConfig.requireLogin(ProductDetailActivity.this)) {
                    if (collected) {
                        CollectionManager.remove(skuId);
                        updateCollectionButton(false);
                    } else {
                        CollectionManager.add(skuId);
                        updateCollectionButton(true);
                    }
                }
            }
        });
    }

    /**
     * Shows the "more comments" link and routes its clicks to onClick.
     */
    final void showCommentMore() {
        if (commentCount > 0) {
            findViewById(R.id.product_detail_comment_more).setVisibility(View.VISIBLE);
            findViewById(R.id.product_detail_comment_more).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The nutrition click and the comment clicks also send a tracking event carrying the sku
        // id; the add-to-cart event is sent inside addToCart.
        switch (v.getId()) {
            case R.id.nutritional:
                openNutritionWebview();
                final BaseActivity.TrackEvent event1 = new BaseActivity.TrackEvent("meishi_201510164|24");
                event1.addParam("skuid", skuId);
                BaseActivity.report(event1);
                break;
            case R.id.tv_detail_add_shopcart:
                addToCart(v);
                break;
            case R.id.layout_comment:
            case R.id.product_detail_comment_more:
                openComments();
                BaseActivity.TrackEvent event = new BaseActivity.TrackEvent("meishi_201510164|26");
                event.addParam("skuid", skuId);
                BaseActivity.report(event);
                break;
        }
    }

    private void openNutritionWebview() {
        // Passes three text fields from productJson to the web page; each is an empty string when
        // its key is absent.
        Intent webViewIntent = new Intent(this, ProductDetailWebviewActivity.class);
        webViewIntent.putExtra("desc", JsonUtils.getString(productJson, "jd_product_desc", ""));
        webViewIntent.putExtra("prop", JsonUtils.getString(productJson, "jd_product_prop_code", ""));
        webViewIntent.putExtra("qd", JsonUtils.getString(productJson, "jd_product_qd", ""));
        startActivity(webViewIntent);
        overridePendingTransition(R.anim.in_right_to_left, android.R.anim.fade_out);
    }

    private void addToCart(View view) {
        // The sku id comes from productJson with -1 as the default, not from the skuId field.
        // CartManager gets the clicked view and the header icon for its animation.
        Long sku_id = JsonUtils.getLong(productJson, "jv_sku_id", -1L);
        String sku_name = JsonUtils.getString(productJson, "jv_sku_name", "");
        View animBgView = findViewById(R.id.right_icon);
        CartManager.addToCart(this, sku_id, view, animBgView, false);

        final JSONObject pJson = new JSONObject();
        try {
            pJson.put("skuid", String.valueOf(sku_id));
            pJson.put("name", sku_name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BaseActivity.reportEvent("meishi_201510164|1", pJson);

    }

    private void openComments() {
        // Passes the sku id and product name to the full comment list.
        Intent commentIntent = new Intent(this, ProductCommentActivity.class);
        commentIntent.putExtra("sku_id_long", skuId);
        commentIntent.putExtra("sku_name_string", JsonUtils.getString(productJson, "jv_sku_name", ""));
        startActivity(commentIntent);
        overridePendingTransition(R.anim.in_right_to_left, android.R.anim.fade_out);
    }

    ViewPager pager;

    private void setupPager() {
        // Pager height is fixed from ScreenUtils.detailPicHeight.
        pager = (ViewPager) findViewById(R.id.pager);
        ViewGroup.LayoutParams lp = pager.getLayoutParams();
        lp.height = ScreenUtils.detailPicHeight;
        pager.setLayoutParams(lp);
        scrollView = ((ScrollView) findViewById(R.id.scroll_view));
        // On touch down the pager's parent is told not to intercept, so horizontal swipes stay
        // with the pager inside the scrolling page. Up and cancel release that. Returning false
        // lets the pager still handle the event.
        pager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_UP:
                        // 当手指离开屏幕的时候，viewpager
                        // 卸载消息队列
                        pager.getParent()
                                .requestDisallowInterceptTouchEvent(false);
                        break;
                    case MotionEvent.ACTION_DOWN:
                        // 如果按下，通知父父控件，不要去拦截我的事件
                        pager.getParent()
                                .requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        pager.getParent()
                                .requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the reverse of the slide-in animation used when opening the page.
        overridePendingTransition(android.R.anim.fade_in, R.anim.out_left_to_right);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the current count first, since changes made while the listener was removed in
        // onStop were not delivered.
        onCartCountChanged(CartManager.getCount());
        CartManager.addListener(this);
        refreshCollectionState();
    }

    /**
     * For a logged-in user, when this sku is the one CollectionManager reports as last changed,
     * the state is taken from CollectionManager.query; otherwise it comes from
     * CollectionManager.getItems(). In both cases the first item with a matching sku sets the
     * button.
     */
    private void refreshCollectionState() {
        if (AppConfig.isLoggedIn()) {
            if (skuId == CollectionManager.getLastChangedSkuId()) {
                CollectionManager.query(new CollectionManager.QueryCallback() {
                    @Override
                    public void onQuery(List<CollectionManager.CollectionItem> items) {
                        if (items != null) {
                            for (CollectionManager.CollectionItem item : items) {
                                if (item.getSkuId() == skuId) {
                                    updateCollectionButton(item.isCollected());
                                    break;
                                }
                            }
                        }
                    }
                });
            } else {
                if (CollectionManager.getItems() != null) {
                    for (CollectionManager.CollectionItem item : CollectionManager.getItems()) {
                        if (item.getSkuId() == skuId) {
                            updateCollectionButton(item.isCollected());
                            break;
                        }
                    }
                }
            }
        }

        // Related cards exist only after showRelatedSkus has made the container visible. Their
        // hearts are updated from CollectionManager.getItems() inside updateCardHeart after the
        // query returns.
        if (relatedSkuContainer.getVisibility() == View.VISIBLE) {
            CollectionManager.query(new CollectionManager.QueryCallback() {

                @Override
                public void onQuery(List<CollectionManager.CollectionItem> items) {
                    for (int i = 0; i < relatedSkuContainer.getChildCount(); i++) {
                        View lineView = relatedSkuContainer.getChildAt(i);
                        updateCardHeart(lineView.findViewById(R.id.left_card), (Integer) lineView.findViewById(R.id.left_card).getTag());
                        // A null tag marks the hidden right card of an odd last row.
                        if (lineView.findViewById(R.id.right_card).getTag() != null) {
                            updateCardHeart(lineView.findViewById(R.id.right_card), (Integer) lineView.findViewById(R.id.right_card).getTag());
                        }
                    }
                }
            });
        }
    }

    /**
     * Scans every item without stopping, so if the same sku appears twice the last match sets the
     * icon.
     */
    private void updateCardHeart(View card, long sku) {
        if (CollectionManager.getItems() != null) {
            for (CollectionManager.CollectionItem item : CollectionManager.getItems()) {
                if (item.getSkuId() == sku) {
                    ((ImageView) card.findViewById(R.id.tv_product_card_redheart))
                            .setImageResource(item.isCollected() ? R.drawable.common_like_liked : R.drawable.common_like_normal);

                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with addListener in onResume, so no cart updates reach this page while it is
        // stopped.
        CartManager.removeListener(this);
    }

    @Override
    public void onCartCountChanged(final long count) {
        // The long count is narrowed to int for the header badge.
        headLayout.setCartCount((int) count);
    }

    JSONObject productJson;

    @Override
    protected void onDestroy() {
        // The countdown is cancelled before the rest of teardown. After that, the image on the
        // current pager page has its drawable callback cleared and its drawable removed.
        releaseCountdown();
        super.onDestroy();
        if (picAdapter != null && picAdapter.getPrimaryImageView() != null) {
            ImageView view = (ImageView) picAdapter.getPrimaryImageView();
            Drawable drawable = view.getDrawable();
            if (drawable != null) {
                drawable.setCallback(null);
            }
            view.setImageDrawable(null);
        }
    }

    private void releaseCountdown() {
        // The countdown view may be absent from this layout, hence the null check; the timer is
        // kept as its tag.
        TextView countdownView = (TextView) findViewById(R.id.tv_countdown);
        if (countdownView != null) {
            CountdownTimer countdownTimer = (CountdownTimer) countdownView.getTag();
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }
        }
    }

    /**
     * Pages over the slider JSON array, one image per element. It also records the page shown last
     * so onDestroy can release its image.
     */
    private static class PicPagerAdapter extends PagerAdapter {

        public PicPagerAdapter(JSONArray slider, String productCategoryName) {
            picArray = slider;
            tagText = productCategoryName;
        }

        private JSONArray picArray;
        private String tagText;

        @Override
        public int getCount() {
            return picArray.length();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            SimpleDraweeView picView;
            View holder;
            // The first page is wrapped in a layout with a label showing the category name when
            // that name is non-empty; every other page is a bare image view.
            if (position == 0 && !TextUtils.isEmpty(tagText)) {
                View tagView = LayoutInflater.from(container.getContext()).inflate(R.layout.activity_detail_head_tag_pic, null);
                holder = (FrameLayout) tagView;
                picView = (SimpleDraweeView) holder.findViewById(R.id.iv_pic);
                ((LabelView) holder.findViewById(R.id.tagView)).setText(tagText);
            } else {
                picView = (SimpleDraweeView) LayoutInflater.from(container.getContext()).inflate(R.layout.activity_detail_head_pic, null);
                holder = picView;
            }

            // If the element is not an object, the path stays empty and only the image prefix is
            // loaded.
            String imgPath = "";
            try {
                JSONObject pic = picArray.getJSONObject(position);
                imgPath = JsonUtils.getString(pic, "img_path", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            picView.setImageURI(Uri.parse(ImageConfig.imagePrefix + imgPath));
            container.addView(holder);
            return holder;
        }

        private View currentView;

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Called by the pager for the page currently shown; kept for getPrimaryImageView.
            currentView = (View) object;
        }

        public View getPrimaryImageView() {
            // A labelled first page is a container, so its inner iv_pic view is returned; a bare
            // page is itself the image view.
            return currentView instanceof ViewGroup ? currentView.findViewById(R.id.iv_pic) : currentView;
        }
    }

    /**
     * 构建详情按钮的埋点TrackEvent
     */
    public TrackEvent buildDetailTrackEvent() {

        // Tracking event for the detail button, carrying the current sku id.
        final TrackEvent trackEvent = new TrackEvent("meishi_201510164|28");
        trackEvent.addParam("skuid", skuId);
        return trackEvent;
    }

    /**
     * 构建客服按钮的埋点TrackEvent
     */
    public TrackEvent buildServiceTrackEvent() {
        // Tracking event for the customer-service button, carrying the current sku id.
        final TrackEvent trackEvent = new TrackEvent("meishi_201510164|29");
        trackEvent.addParam("skuid", skuId);
        return trackEvent;
    }

    /**
     * Shows at most one entry per service group: the first item with a non-empty imageUrl. For
     * items [no icon, icon A, icon B] only A is added, and a group without icons adds nothing.
     * With no groups the service row stays hidden.
     */
    final void fillServiceInfo() {

        JSONArray service = JsonUtils.getArray(productJson, "serviceInfos");
        if (service == null || service.length() == 0) {
            return;
        }
        FlowLayout flowLayout = (FlowLayout) findViewById(R.id.rl_service);
        flowLayout.setVisibility(View.VISIBLE);

        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < service.length(); i++) {
            JSONArray subservice = JsonUtils.getArray(JsonUtils.getObject(service, i), "items");
            // 每组只展示第一个带图标的服务
            for (int j = 0; j < subservice.length(); j++) {
                JSONObject item = JsonUtils.getObject(subservice, j);
                String imgUrl = JsonUtils.getString(item, "imageUrl", "");
                if (TextUtils.isEmpty(imgUrl)) {
                    continue;
                }
                String name = JsonUtils.getString(item, "name", "");
                View servicesItem = inflater.inflate(R.layout.activity_detail_service_item, null);
                TextView itemTitle = (TextView) servicesItem.findViewById(R.id.tv_title);
                SimpleDraweeView iconView = (SimpleDraweeView) servicesItem.findViewById(R.id.iv_icon);
                itemTitle.setText(name);
                iconView.setImageURI(Uri.parse("http://img13.360buyimg.com/jv/" + imgUrl));
                flowLayout.addView(servicesItem);
                break;
            }
        }
    }
}
