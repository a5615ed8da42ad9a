/*
 * Fills the personal page's comment section from a server response. A null or empty "items" array
 * shows the placeholder. Otherwise the array is parsed with Gson, the count label is set and a
 * card adapter is installed. Lists of 11 or more lose one element and get a footer leading to the
 * comment history.
 */
package com.syrerix.cx.personal;

import android.view.LayoutInflater;
import android.view.View;

import com.google.gson.Gson;
import com.syrerix.cx.R;
import com.syrerix.cx.bean.CommentProductInfo;
import com.syrerix.cx.utils.net.ApiCallback;
import com.syrerix.cx.utils.net.JsonUtils;
import com.syrerix.cx.widget.recyclerview.BaseRecyclerAdapter;
import com.squareup.okhttp.Response;
import com.tencent.bugly.crashreport.inner.InnerAPI;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class CommentsCallback extends ApiCallback {
    final PersonalFragment fragment;

    CommentsCallback(PersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Response response, Throwable throwable) {

    }

    @Override
    public void onSuccess(Response httpResponse, JSONObject response, JSONObject data, JSONArray rows) {
        JSONArray jsonArray = JsonUtils.optJsonArray(data, "items");
        // An empty array leaves the count label untouched, since the label is only written in the
        // other branch.
        if (jsonArray == null || jsonArray.length() == 0) {
            fragment.emptyCommentView.setVisibility(View.VISIBLE);
            fragment.commentList.setVisibility(View.GONE);
        } else {
            fragment.emptyCommentView.setVisibility(View.GONE);
            fragment.commentList.setVisibility(View.VISIBLE);

            Gson gson = new Gson();
            List<CommentProductInfo> productList = gson.fromJson(jsonArray.toString(), new CommentListTypeToken(this).getType());
            // Unlike the collection section, the count here comes from the parsed list size, so it
            // reflects only what this response carried.
            int count = productList == null ? 0 : productList.size();
            fragment.commentCountView.setText(String.valueOf(count));

            // Only index 10 is removed, so 11 items become 10 cards and 14 items become 13. The
            // same threshold adds the footer below.
            if (count >= 11) {
                productList.remove(10);
            }

            BaseRecyclerAdapter<CommentProductInfo> adapter = new CommentCardAdapter(this, InnerAPI.context,
                    R.layout.item_me_card, productList);
            fragment.commentList.setAdapter(adapter);
            if (count >= 11) {
                View v = LayoutInflater.from(fragment.getContext()).inflate(R.layout.item_me_card_more, null);
                v.setOnClickListener(new CommentMoreClickListener(this));
                adapter.addFooterView(v);
            }

        }
    }
}
