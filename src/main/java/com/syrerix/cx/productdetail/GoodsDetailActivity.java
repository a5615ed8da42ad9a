/*
 * Shows one product's detail page: it reads the product id and an optional experiment id from the
 * launching Intent, builds a parallax grid whose header holds images, prices and tabs, and
 * requests the detail from the server. Once the detail is in productDetail, bindData fills the
 * header, and the tab views are built lazily and cached by the getSkuHeader, getServiceView and
 * getCommentView methods. Slide-to-details stays off until an HTML description is placed in a
 * WebView. The static launch methods carry the ids into onCreate, and lifecycle callbacks pause,
 * resume and release the WebView and the countdown.
 */
package com.syrerix.cx.productdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.syrerix.cx.MyApplication;
import com.syrerix.cx.R;
import com.syrerix.cx.account.LoginHelper;
import com.syrerix.cx.analyse.AnalyseActivity;
import com.syrerix.cx.analyse.AnalyticsPage;
import com.syrerix.cx.bean.CommentInfo;
import com.syrerix.cx.bean.ProductDetailInfo;
import com.syrerix.cx.bean.ProductListInfo;
import com.syrerix.cx.bean.PromotionInfo;
import com.syrerix.cx.main.BaseShopCartActivity;
import com.syrerix.cx.share.ShareHelper;
import com.syrerix.cx.shopcart.ShopcartManager;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.FormatUtils;
import com.syrerix.cx.utils.ImageUrls;
import com.syrerix.cx.utils.JLog;
import com.syrerix.cx.utils.ListUtils;
import com.syrerix.cx.utils.RemoteStringCache;
import com.syrerix.cx.utils.ScreenUtils;
import com.syrerix.cx.utils.net.ApiRequest;
import com.syrerix.cx.utils.net.NetworkClient;
import com.syrerix.cx.utils.ui.DensityUtils;
import com.syrerix.cx.viewpagerindicator.CirclePageIndicator;
import com.syrerix.cx.widget.EasyCountDownTextureView;
import com.syrerix.cx.widget.HeadLayout;
import com.syrerix.cx.widget.PriceTextView;
import com.syrerix.cx.widget.RatingBarView;
import com.syrerix.cx.widget.ShowPicLayout;
import com.syrerix.cx.widget.flowlayout.TagFlowLayout;
import com.syrerix.cx.widget.parallax.ParallaxScrollView;
import com.syrerix.cx.widget.recyclerview.BaseGridLayoutManager;
import com.syrerix.cx.widget.recyclerview.BaseRecyclerAdapter;
import com.syrerix.cx.widget.slidelayout.SlideDetailsLayout;

import java.util.List;

/**
 * 普通商品详情页
 */
public class GoodsDetailActivity extends BaseShopCartActivity implements ShopcartManager.CartCountListener {

    /**
     * Intent key for the product id, read as a long in onCreate; launch writes it with a long
     * skuId so the types match.
     */
    public static final String EXTRA_SKU_ID = "param1";
    /**
     * Intent key for the experiment id; launch writes it as an int and onCreate reads it with
     * getIntExtra, with -1 when absent.
     */
    public static final String EXTRA_EXP_ID = "expid";

    private TextView tagView;

    ImageButton likeButton;
    private EasyCountDownTextureView countDownView;
    View recommendTitleView;
    BaseRecyclerAdapter<ProductListInfo> recommendAdapter;
    /**
     * Product id from the Intent, or -1 when the extra is missing; every request and the favorite
     * and analytics calls build on it.
     */
    long skuId;
    private long expId;
    /**
     * Null until the detail response arrives; bindData, share, openComments and the lazy tab
     * builders all read it, so they must run only after it is set.
     */
    ProductDetailInfo productDetail;    //详情数据
    /**
     * Comment summary; when it is null at the time getCommentView first runs, the empty-summary
     * layout is used instead.
     */
    CommentInfo comment;

    private ViewPager imagePager;   //头图
    private CirclePageIndicator pageIndicator;

    private TextView titleView;   //名称
    private TextView postFixView;   //后缀
    private TextView wordsView;     //促销语
    private PriceTextView currentPriceView; //当前价格
    private PriceTextView originPriceView;  //原价

    private SlideDetailsLayout slideLayout;
    HeadLayout headLayout;

    LinearLayout containerLayout;   //tab内容
    private RadioGroup menuGroup;
    boolean pendingFlag;

    private LinearLayout webContainer;  //用于滑动的webview容器
    WebView webView;

    private View skuHeaderView;
    private RecyclerView serviceView;
    private View commentView;

    LayoutInflater inflater;

    /**
     * One shared listener serves the like, share and add-to-cart buttons.
     */
    View.OnClickListener clickListener = new ActionClickListener(this);

    @Override
    protected AnalyticsPage getPage() {
        return AnalyticsPage.ProductDetailActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_product_detail);

        // With no extra the id falls back to -1, and that value is still sent in the detail
        // request.
        skuId = getIntent().getLongExtra(EXTRA_SKU_ID, -1);
        expId = getIntent().getIntExtra(EXTRA_EXP_ID, -1);

        // Views must exist before loadDetail, because its response binds data into them.
        initViews();

        loadDetail();

        // Posted on slideLayout, so it runs on the main thread about 200 ms later, after the first
        // layout pass has been queued.
        slideLayout.postDelayed(new GoodsDetailRunnable(this), 200);

    }

    /**
     * Builds the page skeleton: a two-column grid whose adapter header is the product header
     * layout, with recommendations as the grid items.
     */
    private void initViews() {
        inflater = LayoutInflater.from(this);

        //未加载完成前禁用slide功能
        slideLayout = (SlideDetailsLayout) findViewById(R.id.sdl_layout);
        // Stays disabled until initWebView has added a description to slide into; a product
        // without HTML keeps it off.
        slideLayout.setEnabled(false);

        headLayout = (HeadLayout) findViewById(R.id.head_layout);
        webContainer = (LinearLayout) findViewById(R.id.ll_web);

        //事件绑定
        likeButton = (ImageButton) findViewById(R.id.btn_like);
        likeButton.setOnClickListener(clickListener);
        findViewById(R.id.btn_share).setOnClickListener(clickListener);
        findViewById(R.id.btn_add_cart).setOnClickListener(clickListener);

        ParallaxScrollView parallaxScrollView = (ParallaxScrollView) findViewById(R.id.rv_list);

        recommendAdapter = new ProductListAdapter(this,
                this,
                R.layout.item_card,
                null);
        // The header is inflated once here and held by the adapter, so the views bound from it in
        // bindHeaderViews stay the same objects for the page's life.
        View headView = LayoutInflater.from(this).inflate(R.layout.activity_product_detail_header, null);

        recommendAdapter.addHeaderView(headView);

        parallaxScrollView.setAdapter(recommendAdapter);
        parallaxScrollView.setHasFixedSize(true);
        parallaxScrollView.setLayoutManager(new BaseGridLayoutManager(this, 2, recommendAdapter));

        View parallaxView = headView.findViewById(R.id.rl_head);
        // Making the parallax part as tall as the screen lets the header fill the first screen
        // before the grid scrolls into view.
        parallaxView.getLayoutParams().height = ScreenUtils.screenHeight;
        parallaxScrollView.setParallaxHeader(parallaxView);
        parallaxScrollView.setOnParallaxToggleListener(new ParallaxScrollListener(this));

        bindHeaderViews(headView);
    }

    /**
     * Caches header child views into fields so bindData can fill them without further lookups.
     */
    private void bindHeaderViews(View headView) {
        recommendTitleView = headView.findViewById(R.id.tv_recommend_title);
        tagView = (TextView) headView.findViewById(R.id.tv_tag);
        titleView = (TextView) headView.findViewById(R.id.tv_title);
        postFixView = (TextView) headView.findViewById(R.id.tv_post_fix);
        currentPriceView = (PriceTextView) headView.findViewById(R.id.tv_current_price);
        originPriceView = (PriceTextView) headView.findViewById(R.id.tv_origin_price);
        // ORs the strike-through flag into the existing flags so the original price keeps its
        // other paint settings, such as anti-alias.
        originPriceView.getPaint().setFlags(originPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        wordsView = (TextView) headView.findViewById(R.id.tv_words);

        menuGroup = (RadioGroup) headView.findViewById(R.id.rg_menu);
        containerLayout = (LinearLayout) headView.findViewById(R.id.ll_container);

        imagePager = (ViewPager) headView.findViewById(R.id.pager);
        pageIndicator = (CirclePageIndicator) headView.findViewById(R.id.indicator);

        ((RadioButton) headView.findViewById(R.id.rb_sku)).setChecked(true);
    }

    //--------------------------------------详情----------------------------------------------------

    private void loadDetail() {
        // Sends both ids as query values; with no experiment the request carries expid=-1.
        NetworkClient.sendRequest(new ApiRequest(this, AppSession.getServerHttpHost() + "/product/productDetail?skuid=" + skuId + "&expid=" + expId), new DetailCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Requests recommended products for this id with the session's uuid and jvid.
     */
    final void loadRecommend() {

        NetworkClient.sendRequest(new ApiRequest(this,
                AppSession.getServerHttpHost() + "/recommender?recomid=1&uuid=" + AppSession.getUuid() + "&sku=" + skuId + "&jvid=" + AppSession.getJvid()), new RecommendCallback(this));
    }

    /**
     * Sets a footer view at the bottom of the recommendation grid.
     */
    final void addBottomView() {

        View recommendFooter = inflater.inflate(R.layout.activity_product_detail_bottom, null);
        recommendAdapter.setFooterView(recommendFooter, true);
    }

    /**
     * When logged in, sends add or cancel by the checked flag. When logged out, a like request
     * puts the id in a Bundle for the login flow, and an unlike request only logs an error and
     * sends nothing.
     */
    final void toggleFavorite(boolean checked) {
        if (AppSession.isLoggedIn()) {
            String action = checked ? "add" : "cancel";
            NetworkClient.sendRequest(new ApiRequest(this, "/favorite/" + action + "?type=0&id=" + skuId, true), new CollectCallback(this, checked));
        } else {
            if (checked) {
                Bundle bundle = new Bundle();
                bundle.putLong("KEY_PENDING_COLLECTION_SKUID", skuId);
                LoginHelper.requireLogin(this, bundle);
            } else {
                JLog.error("未登录时展示收藏?!");
            }
        }
    }

    /**
     * Needs productDetail loaded and at least one image, since it reads index 0; the same image
     * path is joined to two thumbnail prefixes, one for the small and one for the large picture.
     */
    final void share() {
        String mTitle = productDetail.getSkuName();
        String mUrl = RemoteStringCache.getStringOr("detail_share_url", "http://app.example/share/product/detail") + "?skuid=" + skuId;
        String mBigPic = productDetail.getSkuImgs().get(0).imgUrl;
        ShareHelper.shareWithBigImage(this, mTitle, "我在美识上发现了一件不错的商品，赶快来看看吧。", mUrl, ImageUrls.THUMB_150 + mBigPic, ImageUrls.THUMB_HALF + mBigPic);
    }

    //----------------------------------------详情-------------------------------------------------

    final void bindData() {
        //收藏
        likeButton.setImageResource(productDetail.isCollect() ? R.drawable.detail_like_liked : R.drawable.detail_like_normal);

        //头图
        imagePager.setOffscreenPageLimit(1);
        // The adapter holds the image list as is, so the list must be non-null; its size is the
        // page count.
        imagePager.setAdapter(new ImagePagerAdapter(productDetail.getSkuImgs()));
        pageIndicator.setViewPager(imagePager);

        titleView.setText(productDetail.getSkuName());
        postFixView.setText(productDetail.getSkuNum());

        //根据是否有促销展示不同模式的价格显示
        PromotionInfo promotion = productDetail.getPromotion();
        if (promotion != null) {
            if (promotion.isPromotion()) {
                // During a promotion the struck-through view shows the regular price and the main
                // view the promotion price.
                originPriceView.setText(promotion.getJvPrice());
                currentPriceView.setText(promotion.getPromotionPrice());

                // The countdown view exists in the layout and is looked up only here, so
                // countDownView stays null, and onDestroy skips its release, when no countdown is
                // shown.
                if (promotion.isShow_residue_time()) {
                    countDownView = (EasyCountDownTextureView) findViewById(R.id.tv_countdown);
                    countDownView.setVisibility(View.VISIBLE);
                    // End time minus now, both in milliseconds: an end 90000 ms after now gives a
                    // 90000 ms countdown. A past end time gives a negative value.
                    long remainTime = promotion.getPromotion_end_time() - System.currentTimeMillis();
                    countDownView.setTime(remainTime);
                }
                if (!TextUtils.isEmpty(promotion.getPromotion_word()))
                    wordsView.setText(promotion.getPromotion_word());
            } else {
                // Without an active promotion only the main price is set, and the original-price
                // view keeps whatever the layout holds.
                currentPriceView.setText(promotion.getJvPrice());
            }

            // The tag is shown whether or not the promotion is active, but only when its text is
            // non-empty. With a null promotion no price or tag is set at all.
            if (!TextUtils.isEmpty(promotion.getDisplayContent())) {
                tagView.setText(promotion.getDisplayContent());
                tagView.setVisibility(View.VISIBLE);
            }
        }

        //tab内容
        if (!TextUtils.isEmpty(productDetail.getHtmlDesc())) {
            // The WebView is created only for a non-empty description, so webView stays null
            // otherwise and the lifecycle methods skip it.
            initWebView();
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The SKU tab content goes in first, matching the tab checked in bindHeaderViews.
        containerLayout.addView(getSkuHeader(), params);

        // The same params object is handed to the listener, so views swapped in later get the same
        // full-width, wrap-content size.
        menuGroup.setOnCheckedChangeListener(new CheckedChangeListener(this, params));
    }

    /**
     * 初始化webview
     */
    private void initWebView() {
        // Built in code rather than in a layout, and added to webContainer below.
        webView = new WebView(this);
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放。
        webSettings.setLoadWithOverviewMode(true);//缩放至屏幕的大小

        //按屏幕密度设置默认缩放比例
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Picks the initial zoom percent by screen density: a 240 dpi screen gets 60, while 320
        // dpi or more gets 90.
        if (dm.densityDpi < 250) {
            webView.setInitialScale(60);
        } else {
            webView.setInitialScale(90);
        }

        LinearLayout.LayoutParams webParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webContainer.addView(webView, webParams);

        String html = productDetail.getHtmlDesc();

        // When the text has a <head> tag after its start, an empty head pair is replaced with one
        // carrying a device-width viewport. Otherwise the text is wrapped as the body of a new
        // document with that viewport.
        if (html.indexOf("<head>") > 0) {
            html = html.replace("<head></head>", "<head><meta name=\"viewport\" content=\"width=device-width,user-scalable=no\" /> </head>");
        } else {

            StringBuffer sb = new StringBuffer();
            sb.append("<Html><head>")
                    .append(" <meta name=\"viewport\" content=\"width=device-width,user-scalable=no\" /> ")
                    .append("</head>").append("<body>")
                    .append(html)
                    .append("</body>")
                    .append("</html>");
            html = sb.toString();
        }

        //在界面绘制后再加载html
        getWindow().getDecorView().post(new HtmlLoadRunnable(this, html));

        //slide适配联动滚动
        slideLayout.setEnabled(true);
    }

    //---------------------------------------------SKU有关-----------------------------------------

    final View getSkuHeader() {
        if (skuHeaderView == null) {
            skuHeaderView = inflater.inflate(R.layout.detail_header_sku, null);

            View brandLayout = skuHeaderView.findViewById(R.id.rl_brand);

            TextView text_desc = (TextView) skuHeaderView.findViewById(R.id.tv_desc);
            text_desc.setText(productDetail.getSkuDesc());

            //标签
            TagFlowLayout mFlowLayout = (TagFlowLayout) skuHeaderView.findViewById(R.id.tagFlowLayout);
            // getSkuTags must be non-null; with an empty list the tag layout keeps its layout
            // visibility.
            if (productDetail.getSkuTags().size() > 0) {
                mFlowLayout.setVisibility(View.VISIBLE);
                mFlowLayout.setAdapter(new ProductTagAdapter(this, productDetail.getSkuTags(), mFlowLayout));
                mFlowLayout.setOnTagClickListener(new TagClickListener(this));
            }

            //品牌
            ProductDetailInfo.BrandInfo brandInfo = productDetail.getBrand();
            if (brandInfo != null) {
                brandLayout.setVisibility(View.VISIBLE);
                SimpleDraweeView icon = (SimpleDraweeView) brandLayout.findViewById(R.id.iv_brand_icon);

                ImageSizeListener imageSizeListener = new ImageSizeListener(this, icon);

                //按照宽度100 高度50适配
                icon.setController(Fresco.newDraweeControllerBuilder().setControllerListener(imageSizeListener)
                        .setUri(FormatUtils.format("http://img.example/s%dx%d_", 100, 50) + brandInfo.logo)
                        .build());

                TextView textName = (TextView) brandLayout.findViewById(R.id.tv_brand_name);
                TextView textCount = (TextView) brandLayout.findViewById(R.id.tv_brand_count);
                textName.setText(brandInfo.name);
                // Fills the brand's product count into a format string, such as a count of 12
                // giving a text with 12 in place of %d.
                textCount.setText(FormatUtils.format("查看%d款品牌商品", brandInfo.productCount));

                brandLayout.setOnClickListener(new BrandClickListener(this, brandInfo));
            }
        }
        return skuHeaderView;
    }

    /**
     * Lazily builds a vertical list of the product's services and caches it for later tab
     * switches.
     */
    final View getServiceView() {
        if (serviceView == null) {
            serviceView = new RecyclerView(this);
            serviceView.setHasFixedSize(true);
            serviceView.setLayoutManager(new LinearLayoutManager(this));
            serviceView.setAdapter(new ServiceAdapter(this, this, R.layout.dialog_service_item, productDetail.getServiceList()));
        }

        return serviceView;
    }

    /**
     * Built once and cached. A comment count of zero gives a plain text view with an icon;
     * otherwise the comment layout is inflated and filled from the comment summary if one is
     * present.
     */
    final View getCommentView() {
        if (commentView == null) {
            if (productDetail.getCommentCount() == 0) {

                TextView text = new TextView(this);
                text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.me_list_comment, 0, 0, 0);
                // Sizes are given in dp and converted to pixels, so spacing stays the same across
                // screen densities.
                text.setCompoundDrawablePadding(DensityUtils.dpToPx(this, 15));
                text.setGravity(Gravity.CENTER_VERTICAL);
                int padding = DensityUtils.dpToPx(this, 18);
                text.setPadding(padding, padding, padding, padding);
                text.setTextSize(18);
                text.setTextColor(ContextCompat.getColor(this, R.color.GY2));
                text.setText(R.string.no_comment);

                commentView = text;
            } else {
                commentView = inflater.inflate(R.layout.detail_header_comment, null);

                TextView numText = (TextView) commentView.findViewById(R.id.tv_recommend_num);
                RatingBarView ratingBarView = (RatingBarView) commentView.findViewById(R.id.rb_num);
                // With a summary, the view shows the time, text, user name and avatar, plus the
                // top marker, pictures and first reply when present.
                if (comment != null) {
                    TextView commentText = (TextView) commentView.findViewById(R.id.tv_comment);
                    ImageView icon = (ImageView) commentView.findViewById(R.id.iv_head);
                    TextView textName = (TextView) commentView.findViewById(R.id.tv_nick_name);
                    TextView replyName = (TextView) commentView.findViewById(R.id.tv_reply);
                    TextView replyText = (TextView) commentView.findViewById(R.id.tv_reply_content);
                    TextView time = (TextView) commentView.findViewById(R.id.tv_time);

                    time.setText(comment.getFormatTime());
                    commentText.setText(comment.getContent());
                    textName.setText(comment.getUserName());
                    // The avatar URI is built with size 64 from the user's image path.
                    icon.setImageURI(ImageUrls.buildImageUri(64, comment.getUserImg()));

                    //置顶
                    if (comment.getUp() == 1) {
                        commentView.findViewById(R.id.tv_top).setVisibility(View.VISIBLE);
                    }

                    //展示图片
                    if (!ListUtils.isEmpty(comment.getImgs())) {
                        // The picture list is prepared in place before it is handed to the picture
                        // layout.
                        ListUtils.prepareForDisplay(comment.getImgs());
                        ShowPicLayout picLayout = (ShowPicLayout) commentView.findViewById(R.id.ll_pic);
                        picLayout.setPics(comment.getImgs(), false);
                    }

                    if (!ListUtils.isEmpty(comment.getReplies())) {
                        replyName.setVisibility(View.VISIBLE);
                        replyText.setVisibility(View.VISIBLE);
                        // Only the first reply is shown, even when there are several.
                        CommentInfo.Reply reply = comment.getReplies().get(0);
                        replyName.setText(reply.name);
                        replyText.setText(reply.content);
                    }

                    View moreView = commentView.findViewById(R.id.tv_see_more);
                    moreView.setVisibility(View.VISIBLE);
                    moreView.setOnClickListener(new RetryClickListener(this));
                } else {
                    // No summary exists, so the count and rating are hidden and a separate
                    // see-more view gets the click instead.
                    numText.setVisibility(View.GONE);
                    ratingBarView.setVisibility(View.GONE);

                    View moreView = commentView.findViewById(R.id.tv_see_more_empty);
                    moreView.setVisibility(View.VISIBLE);
                    moreView.setOnClickListener(new ReloadClickListener(this));
                }
            }
        }

        return commentView;
    }

    //------------------------------------评论-----------------------------------------------------

    final void openComments() {
        Intent intent = new Intent(this, ProductCommentActivity.class);

        intent.putExtra("sku_id_long", skuId);
        intent.putExtra("sku_name_string", productDetail.getSkuName());
        intent.putExtra("comment_num", productDetail.getCommentCount());

        startActivity(intent);
        overridePendingTransition(R.anim.in_right_to_left, android.R.anim.fade_out);
    }

    /**
     * Uses getServerHost, not the HTTP host that the detail and recommendation requests use.
     */
    final void loadCommentSummary() {
        NetworkClient.sendRequest(new ApiRequest(this,
                AppSession.getServerHost() + "/comment/commentCommon?operate_code=7&operate_value=" + skuId), new GoodsCommentCallback(this));
    }

    //--------------------------------------其他----------------------------------------------------

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            try {
                // The WebView is detached from its container before being stopped and destroyed;
                // any exception is only printed, so the countdown release below still runs.
                webContainer.removeAllViews();

                webView.stopLoading();
                webView.removeAllViews();
                webView.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (countDownView != null) {
            countDownView.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded only when a description WebView exists, so it pauses and resumes with the
        // page.
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    //按奇偶列设置左右间距,最后一行不留底部间距
    public void setItemPadding(View view, int position) {
        // The base gap p is 7.5 dp in pixels. Left-column items get left 2p and right p, and
        // right-column items the mirror, so the outer edges are 15 dp and the gap between columns
        // is 7.5 + 7.5 = 15 dp.
        int padding = DensityUtils.dpToPx(MyApplication.getInstance(), 7.5f);

        int itemCount = recommendAdapter.getDataCount();
        // With 6 items, positions 4 and 5 count as the last line; with 5 items only position 4
        // does. With 2 or fewer items no position counts, so every item keeps its bottom gap.
        boolean lastLine = position >= (itemCount - 1) / 2 * 2 && itemCount > 2;

        // Odd positions are the right column. Bottom padding is 4p, which is 30 dp, except on the
        // last line where it is 0.
        if (position % 2 == 1) {
            // Padding is reset only when the right or bottom edge differs from the target; the
            // left column checks its left and bottom edges instead.
            if (view.getPaddingRight() != padding * 2 || view.getPaddingBottom() != (lastLine ? 0 : padding * 4))
                view.setPadding(padding, 0, padding * 2, lastLine ? 0 : padding * 4);
        } else {
            if (view.getPaddingLeft() != padding * 2 || view.getPaddingBottom() != (lastLine ? 0 : padding * 4))
                view.setPadding(padding * 2, 0, padding, lastLine ? 0 : padding * 4);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing zero for both animations turns off the close transition, matching the
        // zero-animation open in launch.
        overridePendingTransition(0, 0);
    }

    /**
     * Builds analytics event params with the numeric code 28 and the product id under skuid.
     */
    public AnalyseActivity.EventParams buildAnalyseParams() {

        AnalyseActivity.EventParams params = new AnalyseActivity.EventParams(28);
        params.put("skuid", skuId);

        return params;
    }

    @Override
    protected HeadLayout getHeadLayout() {
        return headLayout;
    }

    /**
     * Pages the product images. Each page is one inflated image view, which serves as its own page
     * key, so isViewFromObject is a plain identity test.
     */
    private static class ImagePagerAdapter extends PagerAdapter {
        private List<ProductDetailInfo.ImageInfo> images;
        /**
         * Set by setPrimaryItem to the page now shown; null until the pager first calls it.
         */
        private View currentView;

        public ImagePagerAdapter(List<ProductDetailInfo.ImageInfo> images) {
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup view, int position, Object object) {
            view.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup vg, int position) {
            SimpleDraweeView view = (SimpleDraweeView) LayoutInflater.from(vg.getContext()).inflate(R.layout.activity_detail_head_pic, null);
            // The image URI is the medium-size prefix followed by the image path.
            view.setImageURI(Uri.parse(ImageUrls.getMediumImageUrl() + images.get(position).imgUrl));
            vg.addView(view);
            return view;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            currentView = (View) object;
        }

        /**
         * Returns the iv_pic child when the current page is a ViewGroup, and otherwise the page
         * itself. The pages made here are SimpleDraweeView, which is not a ViewGroup, so the page
         * is returned, or null before any page is primary.
         */
        public View getPrimaryImageView() {
            return currentView instanceof ViewGroup ?
                    currentView.findViewById(R.id.iv_pic)
                    : currentView;
        }
    }

    /**
     * 打开商品详情页
     *
     * @param context 上下文
     * @param skuId   商品id
     */
    public static void open(Context context, Long skuId) {
        // Opens with no experiment, passing -1, the same value onCreate uses when the extra is
        // absent.
        launch(context, skuId, -1, null, null);
    }

    /**
     * 商品详情页
     *
     * @param context 上下文
     * @param skuId   商品id
     * @param expId   实验ID
     * @param view
     * @param sceneId
     */
    public static void openWithExpId(Context context, long skuId, int expId, View view, String sceneId) {
        launch(context, skuId, expId, view, sceneId);
    }

    /**
     * 商品详情页
     *
     * @param context 上下文
     * @param skuId   商品id
     * @param expId   实验ID
     * @param view
     * @param sceneId
     */
    public static void launch(Context context, long skuId, int expId, View view, String sceneId) {
        // The experiment id is stored as an int, which matches the getIntExtra call in onCreate.
        Intent intent = new Intent();
        intent.putExtra(EXTRA_EXP_ID, expId);
        intent.setClass(context, GoodsDetailActivity.class);
        intent.putExtra(GoodsDetailActivity.EXTRA_SKU_ID, skuId);
        // From an Activity the page is started for a result with request code 101 and no
        // transition. Any other Context needs FLAG_ACTIVITY_NEW_TASK, since it has no task to
        // start into.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 101);
            ((Activity) context).overridePendingTransition(0, 0);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCountChanged(final int totalCount, boolean animForSingle) {
        // Passes only the new total to the head layout's cart badge; the animation flag is not
        // used.
        headLayout.setCartCount(totalCount);
    }
}
