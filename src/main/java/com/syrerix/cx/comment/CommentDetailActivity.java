/*
 * Screen for writing a new product review or viewing an existing one, chosen by EXTRA_ADD_COMMENT.
 * In add mode it gathers text, a star rating and photos in the ll_pic slots; picked photos arrive
 * in onActivityResult, where they are compressed and kept in picPaths. Submitting uploads photos
 * not yet in picUrlMap, and UploadPicCallback records each returned URL. submitComment posts the
 * comment once every photo has a URL, and on success AddCommentCallback closes the screen. In view
 * mode CommentInfoCallback passes the fetched comment to showComment. Drafts of text, stars and
 * photo paths are kept in DraftStore under an order and SKU key.
 */
package com.syrerix.cx.comment;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syrerix.cx.R;
import com.syrerix.cx.analyse.AnalyseActivity;
import com.syrerix.cx.analyse.AnalyticsPage;
import com.syrerix.cx.bean.CommentInfo;
import com.syrerix.cx.bean.ProductListInfo;
import com.syrerix.cx.main.PhotoPreviewActivity;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.DraftStore;
import com.syrerix.cx.utils.FileUtils;
import com.syrerix.cx.utils.JLog;
import com.syrerix.cx.utils.RemoteStringCache;
import com.syrerix.cx.utils.errors.BitmapUtils;
import com.syrerix.cx.utils.net.ApiRequest;
import com.syrerix.cx.utils.net.JsonUtils;
import com.syrerix.cx.utils.net.NetworkClient;
import com.syrerix.cx.widget.HeadLayout;
import com.syrerix.cx.widget.LoadingDialog;
import com.syrerix.cx.widget.RatingBarView;
import com.syrerix.cx.widget.ShowPicLayout;
import com.syrerix.cx.widget.ThrottledClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * [评论详情Activity] <br/>
 */
public class CommentDetailActivity extends AnalyseActivity {


    /**
     * Local paths of the compressed photos in slot order; the listeners and the upload callback
     * read this list directly. It is created only in add mode.
     */
    ArrayList<String>       picPaths;
    EditText                commentEditText;
    /**
     * Read only for request code 20, where the captured photo is found at this URI instead of in
     * the returned intent.
     */
    String                  tempPhotoUri;
    /**
     * The slot the next added photo goes into; onActivityResult loads the photo into it and
     * refreshPicButtons reads its integer tag as the slot index.
     */
    SimpleDraweeView        currentPicView;
    /**
     * Maps a local path to its uploaded URL. Its keys are the temp files deleteTempPics removes on
     * destroy, which is why saveDraft drops drafted paths from it.
     */
    HashMap<String, String> picUrlMap;
    LoadingDialog           loadingDialog;
    /**
     * One instance is shared by every slot that currently acts as the add-photo button.
     */
    ThrottledClickListener  addPicListener = new AvatarPickListener(this, 117);
    /**
     * Starts at 5 and is overwritten from the rating bar when the comment is submitted.
     */
    private int starCount;
    private HeadLayout headLayout;
    private RatingBarView   ratingBar;
    private LinearLayout    picLayout;
    private boolean         isAddMode;
    private long jdSkuId;
    private long orderId;
    private long jvSkuId;

    //进入评论界面时需要通过extras传入的参数

    /**
     * 是否是添加评论
     */
    public static final String EXTRA_ADD_COMMENT        = "add_comment";
    /**
     * order id
     */
    public static final String EXTRA_ORDER_ID           = "order_id";
    /**
     * jv sku id
     */
    public static final String EXTRA_JV_SKU_ID          = "jv_sku_id";
    /**
     * jd sku id
     */
    public static final String EXTRA_JD_SKU_ID          = "jd_sku_id";
    /**
     * 商品图片
     */
    public static final String EXTRA_PRODUCT_IMG_URL    = "product_img_url";
    /**
     * 商品名称
     */
    public static final String EXTRA_PRODUCT_NAME       = "product_name";
    /**
     * 商品净含量
     */
    public static final String EXTRA_PRODUCT_NET_CONTENT = "product_net_content";
    /**
     * 商品数量
     */
    public static final String EXTRA_PRODUCT_COUNT      = "product_count";

    @Override
    protected AnalyticsPage getPage() {
        return AnalyticsPage.CommentDetailActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_detail);

        headLayout = (HeadLayout) findViewById(R.id.head_layout);
        Intent intent = getIntent();
        // Only add mode routes the head back arrow through HeadBackClickListener, so unsaved input
        // raises the draft dialog there as well as on the system back key.
        isAddMode = intent.getBooleanExtra(EXTRA_ADD_COMMENT, false);
        if (isAddMode) {
            //添加评论
            headLayout.setCenterLabel("添加评价");
            headLayout.setLeftClickListener(new HeadBackClickListener(this));
        }
        else {
            //查看评论
            headLayout.setCenterLabel("查看评价");
        }
        bindExtras(intent, isAddMode);
    }

    /**
     * Fills the product header from extras, then branches: add mode prepares the form and restores
     * any draft, view mode requests the existing comment.
     */
    private void bindExtras(Intent intent, boolean isAddMode) {
        if (intent == null) {
            return;
        }
        Bundle extras = intent.getExtras();

        String imageUrl = extras.getString(EXTRA_PRODUCT_IMG_URL);
        String name = extras.getString(EXTRA_PRODUCT_NAME);
        String netContent = extras.getString(EXTRA_PRODUCT_NET_CONTENT);
        int count = extras.getInt(EXTRA_PRODUCT_COUNT);
        orderId = extras.getLong(EXTRA_ORDER_ID);
        jvSkuId = extras.getLong(EXTRA_JV_SKU_ID);


        SimpleDraweeView img_product = (SimpleDraweeView) findViewById(R.id.img_product);
        // The extra holds a path that is appended to the session's image base URL.
        img_product.setImageURI(Uri.parse(AppSession.getImageBaseUrl() + imageUrl));

        TextView tv_name = (TextView) findViewById(R.id.tv_name);
        tv_name.setText(name);

        ProductListInfo.setTitle((TextView) findViewById(R.id.tv_name), name, netContent, name);


        if (isAddMode) {
            //添加评论
            picPaths = new ArrayList<>();
            picUrlMap = new HashMap<>();
            findViewById(R.id.vs_write).setVisibility(View.VISIBLE);
            commentEditText = (EditText) findViewById(R.id.et_add_comment_content);

            String hint = RemoteStringCache.getStringOr("comment_newcomment_1","");
            if (!TextUtils.isEmpty(hint)) {
                commentEditText.setHint(hint);
            }


            picLayout = (LinearLayout) findViewById(R.id.ll_pic);
            // Five stars is the untouched default; showDraftDialog treats any other count as input
            // worth saving.
            starCount = 5;

            // Each slot's tag is its index, which refreshPicButtons later reads back from
            // currentPicView.
            for (int i = 0; i < picLayout.getChildCount(); i++) {
                final View container = picLayout.getChildAt(i);
                container.setTag(i);
                container.setOnClickListener(addPicListener);
            }
            jdSkuId = extras.getLong(EXTRA_JD_SKU_ID);


            ratingBar = (RatingBarView) findViewById(R.id.rb_rating);
            ratingBar.setVisibility(View.VISIBLE);
            ratingBar.setClickable(true);


            headLayout.setRightText("提交");
            headLayout.setRightClickListener(new SubmitClickListener(this, 118));


            // Runs last because it writes into the text field, rating bar and photo row found
            // above.
            restoreDraft();
        }
        else {
            //查看评论

            findViewById(R.id.vs_show).setVisibility(View.VISIBLE);


            // The SKU and order pair is sent as JSON, URL-encoded into operate_value with
            // operate_code 10; CommentInfoCallback calls showComment with the result or finishes
            // on error.
            JSONObject operateJSON = new JSONObject();
            try {
                operateJSON.put("jv_sku_id", jvSkuId);
                operateJSON.put("order_id", orderId);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            ApiRequest request = new ApiRequest(this, AppSession.getServerHost() + "/comment/commentCommon?operate_code=10&operate_value=" + Uri.encode(operateJSON.toString()));
            NetworkClient.sendRequest(request, new CommentInfoCallback(this));

        }
    }

    /**
     * A null info, which CommentInfoCallback returns when the reply has no parsable first comment,
     * closes the screen.
     */
    void showComment(CommentInfo info) {
        if (info == null) {
            finish();
            return;
        }

        showStars(info.getStar());

        if (info.getImgs() != null && info.getImgs().size() > 0) {
            // In view mode the ll_pic id resolves to a ShowPicLayout, and it is filled only when
            // images exist.
            ShowPicLayout picLayout = (ShowPicLayout) findViewById(R.id.ll_pic);

            picLayout.setPics(info.getImgs(), false);
        }

        String content = info.getContent();
        TextView tv_content = (TextView) findViewById(R.id.tv_comment_content);

        if (content != null && !content.isEmpty()) {
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(content);
        }

        // Only the first reply is shown, however many there are.
        if(info.getReplies() != null &&  info.getReplies().size() > 0){
            //显示第一个回复
            CommentInfo.Reply reply = info.getReplies().get(0);

            TextView tv_reply_content = findView(this, R.id.tv_reply_content);
            TextView tv_reply_name = findView(this, R.id.tv_reply_name);

            findViewById(R.id.v_reply).setVisibility(View.VISIBLE);

            tv_reply_content.setText(reply.content);
            tv_reply_name.setText(reply.name);

            tv_reply_name.setVisibility(View.VISIBLE);
            tv_reply_content.setVisibility(View.VISIBLE);
        }

        // The iv_top marker shows only when up is 1; any other value hides it.
        findViewById(R.id.iv_top).setVisibility(info.getUp() == 1 ? View.VISIBLE : View.GONE);
    }


    @Override
    protected void onDestroy() {
        // Removes uploaded temp photos still listed in picUrlMap before the activity goes away.
        deleteTempPics();

        dismissLoading();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 20 and 21 add a photo: 20 takes the file at tempPhotoUri and 21 the URI in the
        // result intent. The image is compressed to a new file, shown in the current slot and
        // appended to picPaths, and the next slot is revealed.
        if ((requestCode == 20 || requestCode == 21) && resultCode == RESULT_OK) {
            String filePath = FileUtils.getFilePathFromUri(this, (requestCode == 20) ? Uri.parse(tempPhotoUri) : data.getData());
            String compressImageToFile = BitmapUtils.compressImageToFile(this, filePath);
            currentPicView.setImageURI(Uri.parse("file://" + compressImageToFile));
            picPaths.add(compressImageToFile);
            refreshPicButtons();

        }
        else if (requestCode == 22 && resultCode == RESULT_OK) {
            //更新图片列表
            ArrayList<String> dels = data.getStringArrayListExtra("PICS_DEL");
            // Code 22 carries PICS_DEL and PICS lists. Only deleted paths that were already
            // uploaded are in picUrlMap, so only those are dropped from it and deleted from disk
            // before showPics redraws from PICS.
            for (String pic : dels) {
                if (picUrlMap.containsKey(pic)) {
                    picUrlMap.remove(pic);
                    FileUtils.deleteFile(pic);
                }
            }
            showPics(data.getStringArrayListExtra("PICS"));
        }

    }

    /**
     * After slot index is filled, its click switches to preview from that index, and slot index+1,
     * if the row has one, becomes visible as the next add button; for example, in a 4-slot row,
     * filling slot 3 reveals nothing.
     */
    private void refreshPicButtons() {
        int index = (int) currentPicView.getTag();

        currentPicView.setOnClickListener(new PicPreviewClickListener(this, index));

        if (index < picLayout.getChildCount() - 1) {
            final SimpleDraweeView addButton = (SimpleDraweeView) picLayout.getChildAt(index + 1);
            addButton.setVisibility(View.VISIBLE);
            addButton.setOnClickListener(addPicListener);
        }


    }

    void previewPics(int checkPosition) {
        PhotoPreviewActivity.start(this, picPaths, true, checkPosition);
    }

    /**
     * Redraws the whole row from a path list, then replaces picPaths' contents with it. Slots
     * below the list size show photos, the slot at the size becomes the add button, and later
     * slots are reset and hidden. Example: 2 paths in a 4-slot row give photos in slots 0 and 1,
     * the add button in slot 2 and slot 3 hidden.
     */
    private void showPics(List<String> pics) {
        if (pics == null) {
            return;
        }

        int picSize = picPaths.size();
        int newSize = pics.size();
        // A nonzero count equal to the current one skips the redraw and leaves picPaths untouched;
        // an empty list always redraws to a single add button in slot 0.
        if (newSize == picSize && newSize != 0) {
            return;
        }

        for (int i = 0; i < picLayout.getChildCount(); i++) {
            SimpleDraweeView v = (SimpleDraweeView) picLayout.getChildAt(i);

            if (i < newSize) {
                v.setImageURI(Uri.parse("file://" + pics.get(i)));
                v.setOnClickListener(new PicListPreviewClickListener(this, i));

                if (v.getVisibility() == View.GONE) {
                    v.setVisibility(View.VISIBLE);
                }

            }
            else if (i == newSize) {
                if (v.getVisibility() == View.GONE) {
                    v.setVisibility(View.VISIBLE);
                }
                v.setScaleType(ImageView.ScaleType.CENTER);
                v.setBackgroundResource(R.drawable.bg_corner_comment_divider);
                v.setImageResource(R.drawable.common_comment_takephoto);
                v.setOnClickListener(addPicListener);
            }
            else {
                v.setScaleType(ImageView.ScaleType.CENTER);
                v.setBackgroundResource(R.drawable.bg_corner_comment_divider);
                v.setImageResource(R.drawable.common_comment_takephoto);
                v.setVisibility(View.GONE);
            }
        }

        picPaths.clear();
        if (newSize > 0) {
            picPaths.addAll(pics);
        }
    }

    /**
     * Used both for a viewed comment's stars and for a restored draft's stars.
     */
    private void showStars(int star) {
        RatingBarView commentView = (RatingBarView) findViewById(R.id.rb_rating);

        commentView.setStar(star);
        commentView.setVisibility(View.VISIBLE);
    }


    @Override
    public void onBackPressed() {
        // Falls through to the normal back handling only when no draft dialog was shown.
        if (!showDraftDialog()) {
            super.onBackPressed();
        }
    }

    /**
     * Posts the new comment as URL-encoded JSON with operate_code 1, answered by
     * AddCommentCallback. It is called directly when there are no photos, or once picUrlMap holds
     * a URL for every photo.
     */
    final void submitComment() {
        starCount = ratingBar.getStarCount();

        JSONObject jsonObject = new JSONObject();
        String contentString = commentEditText.getEditableText().toString();

        try {
            jsonObject.put("comment_content", contentString);
            jsonObject.put("jv_sku_id", jvSkuId);
            jsonObject.put("jd_sku_id", jdSkuId);
            jsonObject.put("jvid", AppSession.getJvid());
            jsonObject.put("order_id", orderId);
            jsonObject.put("star", starCount);

            // URLs are looked up by path so the imgs array follows slot order, not the order in
            // which uploads finished.
            if (picUrlMap.size() > 0) {
                JSONArray imgs = new JSONArray();
                int picSize = picPaths.size();
                for (int i = 0; i < picSize; i++) {
                    imgs.put(picUrlMap.get(picPaths.get(i)));
                }

                jsonObject.put("imgs", imgs);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        JLog.warn("postJson:" + jsonObject.toString());

        ApiRequest request = new ApiRequest(this, AppSession.getServerHost() + "/comment/commentCommon?operate_code=1&operate_value=" + Uri.encode(jsonObject.toString()));
        NetworkClient.sendRequest(request, new AddCommentCallback(this));
    }

    final void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Starts one upload per path not yet in picUrlMap, each with an UploadPicCallback that submits
     * when the map reaches picCount. Paths uploaded on an earlier attempt are skipped. When the
     * last path is among them and the map already covers every path, nothing is pending, so it
     * submits here. Example: 3 paths all uploaded submits at i=2; with only paths 0 and 1
     * uploaded, path 2 is sent and its callback submits.
     */
    final void uploadPics() {

        final int picCount = picPaths.size();

        for (int i = 0; i < picCount; i++) {
            String pic = picPaths.get(i);
            if (picUrlMap.containsKey(pic)) {
                if (i == picCount - 1 && picUrlMap.size() == picCount) {
                    submitComment();
                }
                continue;
            }
            ApiRequest request = new ApiRequest(this, AppSession.getServerHost() + "/comment/commentCommon?jvid=AAAAAAAAA&uuid=&operate_code=11");
            NetworkClient.uploadFile(request, pic, new UploadPicCallback(this, pic, picCount));
        }
    }

    /**
     * Returns true after showing a save or don't-save dialog when add mode has text, any photo or
     * a rating other than 5; otherwise it returns false so the caller goes back normally.
     */
    final boolean showDraftDialog() {
        if (isAddMode && (!TextUtils.isEmpty(commentEditText.getText()) || picPaths.size() != 0 || ratingBar.getStarCount() != 5)) {
            //显示是否保存草稿

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("保存草稿");
            builder.setNegativeButton("不保存", new ExitDialogClickListener(this));
            builder.setPositiveButton("保存", new SaveDraftDialogListener(this));
            builder.show();
            return true;
        }
        return false;
    }

    /**
     * Overwrites this order and SKU's draft with only an empty pics array, so restoreDraft would
     * show empty text, 5 stars and an empty row.
     */
    final void saveEmptyDraft() {
        DraftStore draftStore = DraftStore.getInstance(getApplicationContext());
        try {
            JSONObject json = new JSONObject();
            json.put("pics", new JSONArray());
            // The key is the order id followed by jvSkuId as decimal digits, the same key
            // saveDraft and restoreDraft use.
            draftStore.save(orderId + "" + jvSkuId, json);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Stores text, stars and local photo paths under the order and SKU key, then closes the
     * screen.
     */
    final void saveDraft() {
        DraftStore draftStore = DraftStore.getInstance(getApplicationContext());
        try {
            JSONObject json = new JSONObject();
            json.put("content", commentEditText.getText().toString());
            json.put("stars", ratingBar.getStarCount());
            JSONArray array = new JSONArray();
            for (String pic : picPaths) {
                array.put(pic);
            }
            json.put("pics", array);
            draftStore.save(orderId + "" + jvSkuId, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Drafted paths leave picUrlMap before finish so that deleteTempPics in onDestroy keeps
        // those files for the draft. Their URLs are forgotten, and they upload again on a later
        // submit.
        picUrlMap.keySet().removeAll(picPaths);

        finish();


    }

    private void deleteTempPics() {
        if (picUrlMap != null) {
            for (String filePath : picUrlMap.keySet()) {
                FileUtils.deleteFile(filePath);
            }
        }
    }

    /**
     * Reapplies a saved draft, if any: text with the cursor at its end, stars defaulting to 5, and
     * photo paths through showPics.
     */
    private void restoreDraft() {
        String orderIdStr = "" + orderId + jvSkuId;
        DraftStore draftStore = DraftStore.getInstance(getApplicationContext());

        JSONObject draft = draftStore.load(orderIdStr);

        if (draft != null) {
            String content = JsonUtils.optString(draft, "content", "");
            int stars = JsonUtils.optInt(draft, "stars", 5);

            JSONArray pics = JsonUtils.optJsonArray(draft, "pics");

            List<String> picPaths = new ArrayList<>();

            // An entry that cannot be read as a string is skipped with a logged stack trace.
            for (int i = 0; i < pics.length(); i++) {
                try {
                    picPaths.add(pics.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            if (!TextUtils.isEmpty(content)) {
                commentEditText.setText(content);
                commentEditText.setSelection(content.length());
            }
            // showStars puts the restored count on the rating bar.
            showStars(stars);
            showPics(picPaths);
        }


    }

}
