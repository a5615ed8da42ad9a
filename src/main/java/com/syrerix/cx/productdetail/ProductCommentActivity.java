/*
 * Shows a paged list of comments for one SKU whose id comes from the launching intent. onCreate
 * builds a header with the total count, registers itself as the list's load-more listener and
 * requests the first page. loadComments hands each request to CommentListCallback, which sets
 * loading and noMore and fills CommentAdapter. onLoadMore advances pageNum only while neither flag
 * is set.
 */
package com.syrerix.cx.productdetail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syrerix.cx.R;
import com.syrerix.cx.analyse.AnalyseActivity;
import com.syrerix.cx.analyse.AnalyticsPage;
import com.syrerix.cx.bean.CommentInfo;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.FormatUtils;
import com.syrerix.cx.utils.ListUtils;
import com.syrerix.cx.utils.net.ApiRequest;
import com.syrerix.cx.utils.net.NetworkClient;
import com.syrerix.cx.utils.ui.DensityUtils;
import com.syrerix.cx.widget.HeadLayout;
import com.syrerix.cx.widget.LoadMoreListView;
import com.syrerix.cx.widget.RatingBarView;
import com.syrerix.cx.widget.ShowPicLayout;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductCommentActivity extends AnalyseActivity implements LoadMoreListView.LoadMoreListener {

    /**
     * Intent extra keys; the SKU id must be passed as a long, since it is read with getLongExtra.
     */
    public static final String EXTRA_SKU_ID = "sku_id_long";
    public static final String EXTRA_SKU_NAME = "sku_name_string";
    /**
     * Stays -1 when the intent carries no SKU id, and the request is still sent with that value.
     */
    private Long skuId = -1L;
    private String title = "评论";
    LoadMoreListView commentList;
    CommentAdapter adapter;
    /**
     * Also the threshold CommentListCallback uses: a page shorter than this means there are no
     * more pages.
     */
    int pageSize = 20;
    @Override
    protected AnalyticsPage getPage() {
        return AnalyticsPage.ProductCommentActivity;
    }

    /**
     * 加载评论
     */
    private void loadComments() {
        // Builds the query parameters as JSON; pageNum is 0 for the first request because the int
        // field starts at its default value.
        JSONObject extraJo = new JSONObject();
        try {
            extraJo.put("page_num", pageNum);
            extraJo.put("page_size", pageSize);
            extraJo.put("star", 0);
            extraJo.put("jv_sku_id", skuId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON is URI-encoded so that it can travel as the single operate_value query
        // parameter.
        String url = AppSession.getServerHost() + "/comment/commentCommon?operate_code=9&operate_value=" + Uri.encode(extraJo.toString());
        ApiRequest theRequest = new ApiRequest(this, url);
        NetworkClient.sendRequest(theRequest, new CommentListCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_comment);
        Intent intent = getIntent();
        skuId = intent.getLongExtra(EXTRA_SKU_ID, -1);
        // The title gets ":" and the SKU name appended only when a name extra is present.
        if (intent.getStringExtra(EXTRA_SKU_NAME) != null) {
            title += ":" + intent.getStringExtra(EXTRA_SKU_NAME);
        }
        HeadLayout headLayout = (HeadLayout) findViewById(R.id.head_layout);
        headLayout.setCenterLabel("更多评论");
        TextView headView = new TextView(this);
        headView.setTextSize(12);
        headView.setTextColor(ContextCompat.getColor(this, R.color.GY2));
        int p = DensityUtils.dpToPx(this, 15);
        headView.setPadding(p, p, 0, 0);
        // Total count for the header text, defaulting to 0 when the "comment_num" extra is absent;
        // for example, 35 renders as "所有评价[35]".
        int num = intent.getIntExtra("comment_num", 0); // 总评论数量
        commentList = (LoadMoreListView) findViewById(R.id.product_comment_list);
        commentList.setLoadMoreListener(this);
        headView.setText(FormatUtils.format("所有评价[%d]", num));
        // The header is added before the callback sets an adapter, which older ListView versions
        // require for header views.
        commentList.addHeaderView(headView);
        loadComments();
    }


    /**
     * loading is set by CommentListCallback while a request runs; noMore is set once a short page
     * arrives and is not cleared anywhere here.
     */
    boolean loading, noMore;
    @Override
    public void onLoadMore() {
        if (loading || noMore) {
            return;
        }
        // The page number advances before the request, so the first load-more call asks for page
        // 1.
        pageNum ++;
        loadComments();
    }

    private int pageNum;
    @Override
    protected void onStart() {
        super.onStart();
    }





    /**
     * Adapter behind the comment list. comments starts null, so getCount reports 0 until
     * setComments is called, and appendComments relies on setComments having run first.
     */
    static class CommentAdapter extends BaseAdapter {
        private List<CommentInfo> comments;

        public CommentAdapter() {

        }

        @Override
        public Object getItem(int position) {
            return getComment(position);
        }

        public void setComments(List<CommentInfo> comments) {
            this.comments = comments;
            notifyDataSetChanged();
        }

        public void appendComments(List<CommentInfo> comments) {
            // Appends into the same list object that was given to setComments.
            this.comments.addAll(comments);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return comments == null ? 0 : comments.size();
        }

        public CommentInfo getComment(int position) {
            return comments == null ? null : comments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CommentViewHolder viewHolder;
            // Only new rows are inflated and get a holder that caches their child views; recycled
            // rows reuse the holder stored in their tag.
            if (convertView == null) {
                viewHolder = new CommentViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_comment_list_item, null);
                viewHolder.header = (SimpleDraweeView) convertView.findViewById(R.id.product_comment_listitem_header);
                viewHolder.user = (TextView) convertView.findViewById(R.id.product_comment_listitem_user);
                viewHolder.rate = (RatingBarView) convertView.findViewById(R.id.product_comment_listitem_rate);
                viewHolder.content = (TextView) convertView.findViewById(R.id.product_comment_listitem_content);
                viewHolder.pics = (ShowPicLayout) convertView.findViewById(R.id.ll_pic);
                viewHolder.replyName = (TextView) convertView.findViewById(R.id.tv_reply_name);
                viewHolder.replyContent = (TextView) convertView.findViewById(R.id.tv_reply_content);
                viewHolder.top = (TextView) convertView.findViewById(R.id.iv_top);
                viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (CommentViewHolder) convertView.getTag();
            }
            CommentInfo cm = getComment(position);
            viewHolder.content.setText(cm.getContent());
            viewHolder.rate.setStar(cm.getStar());
            // The avatar URL is the user's image path appended to a fixed image host prefix.
            viewHolder.header.setImageURI(Uri.parse("http://img.cdn.example/n4/" + cm.getUserImg()));
            viewHolder.user.setText(cm.getUserName());
            // Both branches set visibility, as do the reply and top views below, because a
            // recycled row still carries the previous comment's state.
            if (!ListUtils.isEmpty(cm.getImgs())) {
                ListUtils.prepare(cm.getImgs());
                viewHolder.pics.setPics(cm.getImgs(), true);
                viewHolder.pics.setVisibility(View.VISIBLE);
            } else {
                viewHolder.pics.setVisibility(View.GONE);
            }
            if (cm.getReplies() != null && cm.getReplies().size() > 0) {
                // Only the first reply is shown, even when there are several.
                CommentInfo.Reply reply = cm.getReplies().get(0);
                viewHolder.replyName.setText(reply.name);
                viewHolder.replyContent.setText(reply.content);
                viewHolder.replyContent.setVisibility(View.VISIBLE);
                viewHolder.replyName.setVisibility(View.VISIBLE);
            } else {
                viewHolder.replyContent.setVisibility(View.GONE);
                viewHolder.replyName.setVisibility(View.GONE);
            }
            // The top marker shows only when getUp() is exactly 1.
            viewHolder.top.setVisibility(cm.getUp() == 1 ? View.VISIBLE : View.GONE);
            viewHolder.time.setText(cm.getFormatTime());
            return convertView;

        }



        /**
         * Caches the row's child views so that getView avoids findViewById on recycled rows.
         */
        static class CommentViewHolder {
            SimpleDraweeView header;
            TextView user, content, replyName, replyContent, top, time;
            RatingBarView rate;
            ShowPicLayout pics;
        }
    }
}
