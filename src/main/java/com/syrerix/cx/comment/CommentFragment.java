/*
 * One tab of the review history, listing order items waiting for a review or already reviewed,
 * chosen by the boolean passed to newInstance. onViewCreated attaches a CommentListAdapter and
 * hides the empty-state view. refreshData sends one request whose s parameter is 1 for done and 0
 * for pending, and onRequestResult fills the adapter or shows the empty state. loadMore does
 * nothing, so only the items from that single request appear.
 */
package com.syrerix.cx.comment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrerix.cx.BaseListFragment;
import com.syrerix.cx.R;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.net.ApiRequest;
import com.syrerix.cx.utils.net.JsonUtils;
import com.syrerix.cx.utils.net.NetworkClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * [评论界面Fragment] <br/>
 */
public class CommentFragment extends BaseListFragment {
    public static final boolean STATUS_PENDING = false;
    public static final boolean STATUS_DONE    = true;

    private static final String ARG_COMMENT_STATUS = "comment_status";

    private boolean commentStatus;
    private CommentListAdapter adapter3;

    private RelativeLayout emptyLayout;

    public static CommentFragment newInstance(boolean status) {
        CommentFragment fragment = new CommentFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_COMMENT_STATUS, status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The status is read before super.onCreate so it is already set for anything the base
        // class calls during creation.
        commentStatus = getArguments().getBoolean(ARG_COMMENT_STATUS);
        super.onCreate(savedInstanceState);
        enablePendingLoad();
    }

    /**
     * Besides choosing the message, it shows emptyLayout with the same text, so it relies on
     * onViewCreated having already found that view.
     */
    @Override
    public int getErrorMessageRes() {
        emptyLayout.setVisibility(View.VISIBLE);
        // True (done) uses the comment1 text, false (pending) the comment2 text.
        if (commentStatus) {
            ((TextView) emptyLayout.findViewById(R.id.tv_collection_empty_action)).setText(R.string.comment1_no_data_tips);
            return R.string.comment1_no_data_tips;
        }
        else {
            ((TextView) emptyLayout.findViewById(R.id.tv_collection_empty_action)).setText(R.string.comment2_no_data_tips);
            return R.string.comment2_no_data_tips;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initLayoutManager();

        adapter3 = new CommentListAdapter(getActivity(), commentStatus);

        recyclerView.setLoadMoreAdapter(adapter3);

        emptyLayout = (RelativeLayout) view.findViewById(R.id.ll_collection_empty);
        emptyLayout.setVisibility(View.GONE);

        // setCompoundDrawables draws nothing without bounds, so they are first set to the
        // drawable's minimum size.
        Drawable d = getResources().getDrawable(R.drawable.notice_no_comment);
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        TextView tv_collection_empty_tip = (TextView) emptyLayout.findViewById(R.id.tv_collection_empty_tip);
        tv_collection_empty_tip.setCompoundDrawables(null, d, null, null);


    }


    @Override
    public void loadMore() {
        //不支持加载更多
    }

    @Override
    public void refreshData() {
        checkNetwork();
    }

    @Override
    public void onRequestResult(boolean status, JSONObject res, JSONObject data, JSONArray models) {
        // A false status is ignored; a missing or empty items array clears the adapter and shows
        // the empty view.
        if (status) {
            JSONArray items = JsonUtils.optJsonArray(data, "items");
            if (items == null || items.length() == 0) {
                adapter3.clear();
                showErrorView(true);
            }
            else {
                adapter3.setOrders(items);
            }

        }


    }

    private void checkNetwork() {
        // STATUS_DONE maps to s=1 and STATUS_PENDING to s=0; the response goes to the listener
        // from getListener.
        int orderState = commentStatus ? 1 : 0;

        ApiRequest request = new ApiRequest(getActivity(), AppSession.getServerHost() + "/order/getSkuCommentList?pin=&s=" + orderState + "&ps=100&lid=0");
        NetworkClient.sendRequest(request, getListener());
    }


}
