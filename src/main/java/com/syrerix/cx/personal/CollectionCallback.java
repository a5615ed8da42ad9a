/*
 * Fills the personal page's collection section from a server response. It sets the count label and
 * switches between the empty placeholder and the list. It then parses the "result" array into
 * product items with Gson and installs a card adapter. When the count reaches 11, one item is
 * dropped and a footer that opens the full collection screen is appended.
 */
package com.syrerix.cx.personal;

import android.view.LayoutInflater;
import android.view.View;

import com.google.gson.Gson;
import com.syrerix.cx.R;
import com.syrerix.cx.bean.CollectionProductInfo;
import com.syrerix.cx.utils.net.ApiCallback;
import com.syrerix.cx.utils.net.JsonUtils;
import com.syrerix.cx.widget.recyclerview.BaseRecyclerAdapter;
import com.squareup.okhttp.Response;
import com.tencent.bugly.crashreport.inner.InnerAPI;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class CollectionCallback extends ApiCallback {
    final PersonalFragment fragment;

    CollectionCallback(PersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Response response, Throwable throwable) {

    }

    @Override
    public void onSuccess(Response httpResponse, JSONObject response, JSONObject data, JSONArray rows) {
        // The label shows the server's "count" field, not the size of the parsed list. A missing
        // field reads as 0 and selects the empty placeholder.
        int count = JsonUtils.optInt(data, "count", 0);
        fragment.collectionCountView.setText(String.valueOf(count));

        if (count == 0) {
            fragment.emptyCollectionView.setVisibility(View.VISIBLE);
            fragment.collectionList.setVisibility(View.GONE);
        } else {
            fragment.emptyCollectionView.setVisibility(View.GONE);
            fragment.collectionList.setVisibility(View.VISIBLE);

            JSONArray jsonArray = JsonUtils.optJsonArray(data, "result");
            Gson gson = new Gson();
            List<CollectionProductInfo> productInfoList = gson.fromJson(jsonArray.toString(), new CollectionListTypeToken(this).getType());

            // Only the eleventh element is removed. For example, count 25 with 11 returned items
            // leaves 10 cards, and the same test below adds the "more" footer.
            if(count >= 11) {
                productInfoList.remove(10);
            }

            // The adapter takes its Context from InnerAPI.context, while the footer below is
            // inflated from the fragment's context.
            BaseRecyclerAdapter<CollectionProductInfo> adapter = new CollectionCardAdapter(this, InnerAPI.context,
                    R.layout.item_me_card, productInfoList);
            fragment.collectionList.setAdapter(adapter);
            if(count >= 11) {
                View v = LayoutInflater.from(fragment.getContext()).inflate(R.layout.item_me_card_more, null);
                v.setOnClickListener(new CollectionMoreClickListener(this));
                adapter.addFooterView(v);
            }

        }
    }
}
