/*
 * Shows one activity's detail page. onCreate reads id, title and type from the intent and sends
 * two requests: loadTopic, whose TopicInfoCallback fills the header, buttons and product rows, and
 * loadComments, whose reply goes to CommentListCallback, while showComments draws comment rows
 * into commentsContainer. Product rows get cart buttons whose state depends on stock and promotion
 * timing, with a countdown for timed discounts. onResume rechecks the favorite state and
 * subscribes to cart count changes until onStop. Comment paging lives in pageNum and
 * noMoreComments, and a result under TopicCommentDetailActivity.REQUEST_CODE reloads page one.
 */
package com.syrerix.cx.topic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syrerix.cx.MyApplication;
import com.syrerix.cx.R;
import com.syrerix.cx.analyse.AnalyseActivity;
import com.syrerix.cx.analyse.AnalyticsPage;
import com.syrerix.cx.bean.CommentInfo;
import com.syrerix.cx.bean.TopicInfo;
import com.syrerix.cx.bean.TopicProductInfo;
import com.syrerix.cx.price.PriceFormatter;
import com.syrerix.cx.shopcart.ShopcartManager;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.ImageUrls;
import com.syrerix.cx.utils.net.ApiRequest;
import com.syrerix.cx.utils.net.NetworkClient;
import com.syrerix.cx.widget.HeadLayout;
import com.syrerix.cx.widget.LabelView;
import com.syrerix.cx.widget.ShowPicLayout;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动详情界面
 */
public class TopicDetailActivity extends AnalyseActivity implements ShopcartManager.CartCountListener {
    private HeadLayout headLayout;
    /**
     * Holds the product rows built by showProducts; TopicInfoCallback clears it before refilling,
     * which also drops the placeholder layout added in onCreate.
     */
    LinearLayout productsContainer;
    LinearLayout commentsContainer;
    private RelativeLayout parentLayout;

    /**
     * Set by TopicInfoCallback; it stays null until the detail reply arrives, and a null reply
     * sets it back to null.
     */
    TopicInfo topicInfo;
    long activityId;
    private String title;
    private int activityType;
    /**
     * The comment page number is 1-based: refreshComments resets it to 1 and loadMoreComments adds
     * one before each further request.
     */
    int pageNum  = 1;
    /**
     * Sent as page_size, so each comment request asks for five comments.
     */
    int pageSize = 5;
    boolean topicLoaded;
    /**
     * While false, showComments adds a clickable "load more" footer and loadMoreComments requests
     * the next page; once true, neither does.
     */
    boolean noMoreComments;
    private View commentFooter;

    /**
     * Each timed-promotion product in showProducts overwrites this, so after the loop it holds
     * only the last such product's remaining time; each countdown timer receives the value when it
     * is created.
     */
    private long residueTime;//促销剩余时间 毫秒

    /**
     * showProducts checks TYPE_RANK to pick the numbered layout, but showHeader and showProducts
     * also compare type ids against the literals 1 and 5, so these constants and those literals
     * must change together.
     */
    public static final int TYPE_RANK    = 1;// 排行型
    public static final int TYPE_LIST    = 5; // 列表型


    private static final String EXTRA_ACTIVITY_ID   = "activityId";
    private static final String EXTRA_TITLE          = "title";
    private static final String EXTRA_ACTIVITY_TYPE  = "activity_type";

    /**
     * Static, so one value is shared by every instance of this screen. FavoriteCheckCallback
     * writes it and bindLikeButton reads it. It keeps its old value while the user is logged out,
     * because checkFavorite then sends nothing.
     */
    static boolean liked;

    @Override
    protected AnalyticsPage getPage() {
        return AnalyticsPage.TopicDetailActivity;
    }

    public static void start(Context context, long activityId,String title,int activityType) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_ACTIVITY_ID, activityId);
        intent.putExtra(EXTRA_TITLE,title);
        intent.putExtra(EXTRA_ACTIVITY_TYPE,activityType);
        intent.setClass(context, TopicDetailActivity.class);

        // Same launch rule as the comment screen: request code 101 and no animation from an
        // Activity, FLAG_ACTIVITY_NEW_TASK from any other context.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 101);
            ((Activity) context).overridePendingTransition(0, 0);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail);
        // Missing extras fall back to -1 for the id and 0 for the type.
        activityId = getIntent().getLongExtra(EXTRA_ACTIVITY_ID, -1);
        activityType = getIntent().getIntExtra(EXTRA_ACTIVITY_TYPE,0);
        parentLayout = (RelativeLayout) findViewById(R.id.parent);
        headLayout = (HeadLayout) findViewById(R.id.head_layout);
        title = getIntent().getStringExtra(EXTRA_TITLE);
        headLayout.setCenterLabel(title);
        headLayout.inflateShopCart();


        productsContainer = (LinearLayout) findViewById(R.id.ll_topic_products_item);
        commentsContainer = (LinearLayout) findViewById(R.id.ll_topic_comments_item);
        // Placeholder content shown until the topic loads; TopicInfoCallback removes it with
        // removeAllViews once a non-null topic arrives.
        productsContainer.addView(LayoutInflater.from(this).inflate(R.layout.topic_bottom_layout, null));
        // Both requests go out together and fill separate containers, so neither depends on the
        // other's reply.
        loadTopic();//加载详情信息
        refreshComments();//加载详情评论
    }

    //加载活动详情
    private void loadTopic() {
        // Uri.Builder encodes each query value; the query also carries unstart=1 and the current
        // stock id from MyApplication as loc.
        Uri uri = Uri.parse(AppSession.getServerHost() + "/activity/act").buildUpon()
                .appendQueryParameter("activityid", "" + activityId)
                .appendQueryParameter("unstart", "1")
                .appendQueryParameter("loc",MyApplication.getInstance().getStockId()).build();
        NetworkClient.sendRequest(new ApiRequest(this, uri.toString()),
                new TopicInfoCallback(this));
    }

    /**
     * 专区头部信息
     */
    void showHeader(TopicInfo topicInfo){
        SimpleDraweeView topicImage = (SimpleDraweeView)findViewById(R.id.iv_topic);
        TextView tvDes = (TextView)findViewById(R.id.tv_des);
        LinearLayout imageView = (LinearLayout) findViewById(R.id.ll_type_bg);
        // The ratio is set only when it differs from the one already on the view.
        if(topicImage.getAspectRatio() != topicInfo.getDisplayRatio()){
            topicImage.setAspectRatio(topicInfo.getDisplayRatio());
        }
        //加载活动头部图片
        topicImage.setImageURI(Uri.parse(ImageUrls.getMediumImageUrl()+topicInfo.getImgUrl()));
        // Type 5 and type 1 each get their own title background; any other type keeps the layout's
        // default background, yet the block is still made visible.
        if (5 == topicInfo.getTypeId()) {
            imageView.setBackgroundResource(R.drawable.topic_list_title);
        } else if (1 == topicInfo.getTypeId()) {
            imageView.setBackgroundResource(R.drawable.topic_rank_title);
        }
        imageView.setVisibility(View.VISIBLE);
        tvDes.setText(topicInfo.getDesc());

    }

    /**
     * 专区内容信息
     */
    void showProducts(TopicInfo topicInfo){
        // Appends rows without clearing first, so the caller must empty productsContainer
        // beforehand, as TopicInfoCallback does.
        if (topicInfo.getProducts() != null && topicInfo.getProducts().size() > 0) {
            for (int i = 0; i < topicInfo.getProducts().size(); i++) {
                TopicProductInfo productInfo = topicInfo.getProducts().get(i);
                View topicView;
                // Ranked topics use the layout that has rank and crown views, which the type 1
                // block below looks up; other types use the plain layout, which that block does
                // not touch.
                if (TopicDetailActivity.TYPE_RANK == topicInfo.getTypeId()) {
                    topicView = LayoutInflater.from(this).inflate(R.layout.topic_detail_item_sorted, null);
                } else {
                    topicView = LayoutInflater.from(this).inflate(R.layout.topic_detail_item, null);
                }
                TextView tvProductName      = (TextView) topicView.findViewById(R.id.tv_product_name);
                SimpleDraweeView ivProdeuctImage = (SimpleDraweeView) topicView.findViewById(R.id.product_image);
                TextView tvProductDes       = (TextView) topicView.findViewById(R.id.tv_product_des);
                TextView tvCurrentPrice     = (TextView) topicView.findViewById(R.id.tv_current_price);
                TextView tvProductPrice     = (TextView) topicView.findViewById(R.id.tv_product_price);
                TextView ivAddShopCart      = (TextView) topicView.findViewById(R.id.tv_add_shopcart);
                LabelView tagView = (LabelView) topicView.findViewById(R.id.tagView);
                TextView promotionFinish      = (TextView) topicView.findViewById(R.id.tv_promotion_finish);
                tvProductName.setText(productInfo.getName());

                ivProdeuctImage.setImageURI(Uri.parse(ImageUrls.getMediumImageUrl() + productInfo.getImage()));
                // The SKU rides on the view tag, since the listener is constructed with only the
                // activity.
                ivProdeuctImage.setTag(productInfo.getSku());
                ivProdeuctImage.setOnClickListener(new GoodsClickListener(this));

                tvProductDes.setText(productInfo.getDesc());
                // Both prices go through PriceFormatter with a ¥ prefix; the original price is
                // struck through only in the promotion branches below.
                String price = "¥" + PriceFormatter.formatPrice(productInfo.getPrice());
                String orgPrice = "¥" + PriceFormatter.formatPrice(productInfo.getOrg_price());


                tvCurrentPrice.setText(price);
                tvProductPrice.setText(orgPrice);


                // The button ends in one of four states: sold out in this region, a promotion that
                // is exhausted, not started, expired or running, or a plain product. Only a
                // running promotion or a plain product gets the enabled background and a click
                // listener. Sold-out rows and blocked promotions keep the disabled background and
                // get no listener.
                if(productInfo.getValid()==0) {//当前区域已售完
                    promotionFinish.setVisibility(View.VISIBLE);
                    promotionFinish.setText("当前区域已售完");
                    ivAddShopCart.setBackgroundResource(R.drawable.bg_corner_topic_confirm_disable);
                    tvCurrentPrice.setTextColor(getResources().getColor(R.color.divider));
                    // A sold-out product still shows its promotion label and struck-through
                    // original price when it has a promotion.
                    if (productInfo.isPromotion()) {
                        tagView.setVisibility(View.VISIBLE);
                        tagView.setLabelText(productInfo.getProduct_promotion().getDisplay_content());
                        tvProductPrice.getPaint().setFlags(tvProductPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        tvProductPrice.setVisibility(View.VISIBLE);
                    }
                }else if (productInfo.isPromotion()) {
                    // Remaining promotion time in milliseconds. The checks below run in order: no
                    // discounted stock left, start time still in the future, then whether to show
                    // the timer.
                    residueTime = productInfo.getProduct_promotion().getResidue_time();
                    promotionFinish.setVisibility(View.VISIBLE);
                    ivAddShopCart.setBackgroundResource(R.drawable.bg_corner_topic_confirm_disable);
                    tvCurrentPrice.setTextColor(getResources().getColor(R.color.divider));

                    tagView.setVisibility(View.VISIBLE);
                    tagView.setLabelText(productInfo.getProduct_promotion().getDisplay_content());
                    tvProductPrice.getPaint().setFlags(tvProductPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    tvProductPrice.setVisibility(View.VISIBLE);

                    if (productInfo.getProduct_promotion().getOverplusCount() == 0) {//折扣已抢光
                        promotionFinish.setText("折扣已抢光");
                    } else {
                        // Compares the start time with the device clock in epoch milliseconds, so
                        // a wrong device clock shifts which text appears.
                        if (productInfo.getProduct_promotion().getPromotion_start_time() > new Date().getTime()) {//促销尚未开始
                            promotionFinish.setText("促销尚未开始");
                        } else {
                            if (productInfo.getProduct_promotion().isShow_residue_time()) {//折扣开始显示剩余时间
                                // For example, residueTime 90000 starts a 90-second countdown
                                // ticking every 1000 ms, which is given promotionFinish, the cart
                                // button and the price view. A value of 0 or less shows "价格过期" and
                                // leaves the button disabled with no listener.
                                if (residueTime > 0) {

                                    ivAddShopCart.setBackgroundResource(R.drawable.bg_corner_confirm);
                                    tvCurrentPrice.setTextColor(getResources().getColor(R.color.OE));

                                    ivAddShopCart.setTag(productInfo.getSku());
                                    ivAddShopCart.setOnClickListener(new CartClickListener(this));
                                    CountDownTimer pc = new PriceCountDownTimer(this, residueTime, 1000L, promotionFinish,ivAddShopCart,tvCurrentPrice);
                                    pc.start();
                                    // The timer is handed to an attach-state listener on
                                    // promotionFinish, linking it to that view's attach and detach
                                    // events.
                                    promotionFinish.addOnAttachStateChangeListener(new AttachStateListener(this,pc));
                                } else {
                                    promotionFinish.setText("价格过期");
                                }
                            } else {//折扣开始不显示剩余时间

                                // A running promotion without a visible timer hides the status
                                // text but keeps its space (INVISIBLE), and adding uses
                                // CartAddClickListener instead of the timed CartClickListener.
                                promotionFinish.setVisibility(View.INVISIBLE);
                                ivAddShopCart.setBackgroundResource(R.drawable.bg_corner_confirm);
                                tvCurrentPrice.setTextColor(getResources().getColor(R.color.OE));
                                ivAddShopCart.setTag(productInfo.getSku());
                                ivAddShopCart.setOnClickListener(new CartAddClickListener(this));

                            }
                        }
                    }
                } else {
                    promotionFinish.setVisibility(View.INVISIBLE);
                    ivAddShopCart.setBackgroundResource(R.drawable.bg_corner_confirm);
                    tvCurrentPrice.setTextColor(getResources().getColor(R.color.OE));
                    ivAddShopCart.setTag(productInfo.getSku());
                    // Non-promotion products use CartCheckClickListener, a listener type distinct
                    // from both promotion cases.
                    ivAddShopCart.setOnClickListener(new CartCheckClickListener(this));
                }
                if(5 == topicInfo.getTypeId()){
                }

                // Rank labels are 1-based from the list position, and only the first three rows (i
                // from 0 to 2) show the crown; INVISIBLE keeps the crown's space on the others.
                if(1 == topicInfo.getTypeId()){
                    TextView rank     = (TextView) topicView.findViewById(R.id.rank);
                    TextView tvCrown  = (TextView) topicView.findViewById(R.id.topic_crown);
                    rank.setText(""+(i+1));
                    if(i<3){
                        tvCrown.setVisibility(View.VISIBLE);
                    }else{
                        tvCrown.setVisibility(View.INVISIBLE);
                    }
                }

                productsContainer.addView(topicView);
            }
        }
    }

    @Override
    public void onCountChanged(int count, boolean force) {
        headLayout.setCartCountAnimated(count, force);
    }

    @Override
    protected void onResume() {
        // checkFavorite runs before super.onResume. The badge is then synced from
        // ShopcartManager.getCount() before the listener is registered, so counts that changed
        // while the screen was hidden appear on return.
        checkFavorite();
        super.onResume();
        onCountChanged(ShopcartManager.getCount(), false);
        ShopcartManager.addListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removing the listener here pairs with adding it in onResume, so each visible period
        // registers it once.
        ShopcartManager.removeListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    // ---- 评论数据加载 ----
    private void loadComments() {
        // Paging values travel as a JSON object, URL-encoded into operate_value with operate_code
        // 9. The comment screen posts to the same endpoint with operate_code 1.
        JSONObject param = new JSONObject();
        try {
            param.put("jv_act_id", activityId);
            param.put("page_num", pageNum);
            param.put("page_size", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkClient.sendRequest(
                new ApiRequest(this, AppSession.getServerHost()+"/comment/activityComment?operate_code=9&operate_value="+ Uri.encode(param.toString())),
                new CommentListCallback(this));
    }

    /**
     * Appends one row per comment to commentsContainer without clearing it, then a footer chosen
     * by noMoreComments; every row gets a 20-pixel bottom margin.
     */
    void showComments(final List<CommentInfo> data) {
        LinearLayout.LayoutParams layoutParams_match = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams_match.setMargins(0,0,0,20);
        for (int i = 0; i < data.size(); i++) {
            final CommentInfo commInfo = data.get(i);
            // Inflating with a null parent drops the layout's root LayoutParams, which is why
            // layoutParams_match is set on each row below.
            View listItem = LayoutInflater.from(parentLayout.getContext())
                    .inflate(R.layout.topic_comment_list_item, null);
            SimpleDraweeView ivUserImg = (SimpleDraweeView) listItem.findViewById(R.id.product_comment_listitem_header);
            TextView  tvUserName = (TextView) listItem.findViewById(R.id.product_comment_listitem_user);
            TextView  tvContent = (TextView) listItem.findViewById(R.id.product_comment_listitem_content);
            ShowPicLayout llpic = (ShowPicLayout) listItem.findViewById(R.id.ll_pic);
            TextView  tvCreateTime = (TextView) listItem.findViewById(R.id.create_time);
            View divider      = listItem.findViewById(R.id.divider);
            ImageView ivTop   = ((ImageView)listItem.findViewById(R.id.iv_top));
            LinearLayout llReply     = (LinearLayout)listItem.findViewById(R.id.ll_reply);

            tvContent.setText(commInfo.getContent());
            tvCreateTime.setText(commInfo.getCreateTime());
            ivUserImg.setImageURI(Uri.parse("http://img13.360buyimg.com/n4/" + commInfo.getUserImg()));
            tvUserName.setText(commInfo.getUserName());

            // The picture strip shows only when the comment has images; otherwise it is GONE so it
            // takes no space.
            if (commInfo.getImgs() != null && commInfo.getImgs().size() > 0) {
                llpic.setPics(commInfo.getImgs(), true);
                llpic.setVisibility(View.VISIBLE);
            } else {
                llpic.setVisibility(View.GONE);
            }

            // Each reply becomes a name-and-content row inside the comment's reply block, and the
            // divider appears only when there is at least one reply.
            if(commInfo.getReplies() !=null &&commInfo.getReplies().size()>0){
                divider.setVisibility(View.VISIBLE);
                for(int j = 0;j<commInfo.getReplies().size();j++){
                    CommentInfo.Reply reply = commInfo.getReplies().get(j);
                    View commReplyItem = LayoutInflater.from(parentLayout.getContext())
                            .inflate(R.layout.topic_comment_list_item_reply, null);
                    TextView  tvReplyName = (TextView) commReplyItem.findViewById(R.id.tv_reply_name);
                    TextView  tvReplyContent = (TextView) commReplyItem.findViewById(R.id.tv_reply_content);
                    tvReplyName.setText(reply.name);
                    tvReplyContent.setText(reply.content);
                    llReply.addView(commReplyItem);
                }
            }else{
                divider.setVisibility(View.GONE);
            }
            // Only a getUp value of exactly 1 shows the top marker; any other value hides it.
            if(commInfo.getUp() == 1){
                ivTop.setVisibility(View.VISIBLE);
            }else{
                ivTop.setVisibility(View.GONE);
            }

            listItem.setLayoutParams(layoutParams_match);
            commentsContainer.addView(listItem);

        }
        // The footer depends on noMoreComments at draw time. While it is false the footer reads
        // "加载更多评论" and gets a LoadingClickListener; otherwise it reads "没有更多评论" with no listener.
        if(noMoreComments == false){
            commentFooter = LayoutInflater.from(parentLayout.getContext())
                    .inflate(R.layout.topic_comm_bottom_layout, null);
            TextView  tvFooter = (TextView) commentFooter.findViewById(R.id.tv_foot);
            tvFooter.setText("加载更多评论");
            tvFooter.setOnClickListener(new LoadingClickListener(this));
            commentsContainer.addView(commentFooter);
        }else{
            commentFooter = LayoutInflater.from(parentLayout.getContext())
                    .inflate(R.layout.topic_comm_bottom_layout, null);
            TextView  tvFooter = (TextView) commentFooter.findViewById(R.id.tv_foot);
            tvFooter.setText("没有更多评论");
            commentsContainer.addView(commentFooter);
        }
    }

    /*点击加载更多评论列表*/
    final void loadMoreComments() {
        // Does nothing once noMoreComments is true; otherwise pageNum moves on, for example from 1
        // to 2, before loadComments reads it.
        if(noMoreComments == false){
            pageNum = pageNum+1;
            loadComments();
        }
    }
    /*刷新评论列表*/
    private void refreshComments(){
        // Resets only the page number; rows already in commentsContainer are not removed here.
        pageNum = 1;
        loadComments();
    }

    private void checkFavorite(){
        // A logged-out user sends no request, so liked and the like icon keep their earlier state.
        if (AppSession.isLoggedIn()){
            NetworkClient.sendRequest(
                    new ApiRequest(this, AppSession.getServerHost()+"/favorite/exist?type=1&id="+activityId),
                    new FavoriteCheckCallback(this));
        }
    }
    final void bindLikeButton(){
        // Both TopicInfoCallback and FavoriteCheckCallback call this, so whichever reply lands
        // last sets the icon from the static liked flag; each call attaches a fresh
        // FavoriteClickListener.
        int likeResId = liked ? R.drawable.detail_like_liked : R.drawable.detail_like_normal;
        ((ImageView)findViewById(R.id.img_like)).setImageResource(likeResId);
        findViewById(R.id.img_like).setOnClickListener(new FavoriteClickListener(this));
    }
    final void bindShareButton(){
        findViewById(R.id.img_share).setOnClickListener(new ShareClickListener(this,143));
    }
    final void bindAddButton(){
        ((ImageView)findViewById(R.id.img_add)).setOnClickListener(new AddCommentClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode){
            // A return under the comment screen's code reloads comments from page one whatever its
            // result code; other request codes are ignored here.
            case TopicCommentDetailActivity.REQUEST_CODE:
               refreshComments();
                break;
        }

    }

    /**
     * Splits milliseconds into hours, minutes and seconds, each padded to two digits; hours are
     * not wrapped at 24 and are left out when zero. For example, 3725000 gives h 1, minute
     * 125000/60000 = 2 and second 5000/1000 = 5, so "剩余01时02分05秒". Likewise 65000 gives
     * "剩余01分05秒", and leftover milliseconds are dropped.
     */
    String  formatResidueTime(long time){
        StringBuilder residueTime = new StringBuilder();

        long h      = time/1000/60/60;//小时
        // 1000*60*60 is computed as int (3600000, well within range) and then widened to long for
        // the modulo.
        long minute = time%(1000*60*60)/1000/60;//将除去小时的时间按分钟计算
        long second = time%(1000*60*60)%(1000*60)/1000;//将除去分钟的时间按秒计算

        String hString      = h<10?"0"+h:String.valueOf(h);
        String minuteString = minute < 10 ? "0" + minute : String.valueOf(minute);
        String secondString = second < 10 ? "0" + second : String.valueOf(second);

        residueTime.append("剩余");
        if(h>0){
            residueTime.append(hString).append("时");
        }
        residueTime.append(minuteString).append("分").append(secondString).append("秒");

        return residueTime.toString();
    }
}
