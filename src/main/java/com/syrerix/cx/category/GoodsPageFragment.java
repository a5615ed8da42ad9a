/*
 * Product list driven by a caller-supplied base URL, used for brand or list pages, with a sort bar
 * in the header. It reuses the CategoryFragment grid and handleResult but pages with its own page2
 * counter. buildUrl appends the page, stock id and sort type to the base URL, and loadPage keeps
 * the callback of the latest request. Changing the sort stores the new type and reloads from the
 * first page.
 */
package com.syrerix.cx.category;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syrerix.cx.MyApplication;
import com.syrerix.cx.R;
import com.syrerix.cx.bean.ProductResult;
import com.syrerix.cx.utils.ImageUrls;
import com.syrerix.cx.utils.net.ApiRequest;
import com.syrerix.cx.utils.net.NetworkClient;
import com.syrerix.cx.widget.SortView;

public class GoodsPageFragment extends CategoryFragment implements
        SortView.OnSortChangedListener {

    private static final String ARG_BASE_URL_KEY = "base_url_key";
    /**
     * Must already contain a query string, since buildUrl appends parameters starting with '&'.
     */
    private String baseUrl;
    private SimpleDraweeView headImage;
    private TextView descView;
    private boolean isBrand;
    /**
     * Sent as sortType; 0 until the sort bar reports a change.
     */
    private int sortType = 0;


    /**
     * Page counter used in place of the inherited page; loadData resets it and loadPage sends it.
     */
    int page2 = 1;

    /** The callback of the latest request; a reply to one that a new sort replaced is dropped. */
    GoodsPageCallback pageCallback;

    public static CategoryFragment newBrandOrListInstance(String baseUrl, boolean isBrand) {
        // Only the base URL and brand flag are stored, so the inherited fields take their
        // defaults: isHome false, position -1, tagId 0 and a section id of 0.
        CategoryFragment fragment = new GoodsPageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_BASE_URL_KEY, baseUrl);
        args.putBoolean("isBrand", isBrand);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        baseUrl = bundle.getString(ARG_BASE_URL_KEY);
        isBrand = bundle.getBoolean("isBrand", false);
    }


    @Override
    protected String buildUrl(int page) {
        // Example: base URL "/list?id=7", page 2 and sort type 1 give
        // "/list?id=7&page=2&pagesize=20&loc=" + stock id + "&sortType=1".
        return baseUrl + "&page=" + page + "&pagesize=" + PAGE_SIZE
                + "&loc=" + MyApplication.getInstance().getStockId() + "&sortType=" + sortType;
    }

    @Override
    public void loadData() {
        // Unlike the parent, no load event is reported here.
        page2 = 1;
        loadPage();
    }


    @Override
    protected void loadPage() {
        ApiRequest request = new ApiRequest((Activity) context, buildUrl(page2));
        pageCallback = new GoodsPageCallback(this);
        NetworkClient.sendRequest(request, pageCallback);
    }


    void bindHead(ProductResult.Head head) {
        // Each call inflates and adds a new header view, and the sort bar is shown even when head
        // is null.
        View v = LayoutInflater.from(context).inflate(R.layout.product_result_header, null);
        SortView sortView = (SortView) v.findViewById(R.id.sv_filter);
        sortView.setSortListener(this);
        sortView.setVisibility(View.VISIBLE);
        adapter.addHeaderView(v);
        if (head != null) {
            headImage = (SimpleDraweeView) v.findViewById(R.id.iv_head);
            descView = (TextView) v.findViewById(R.id.tv_desc);
            if (isBrand) {
                TextView tv_brand_name = (TextView) v.findViewById(R.id.tv_brand_name);
                tv_brand_name.setVisibility(View.VISIBLE);
                tv_brand_name.setText(head.name);
            }
            if (isBrand) {
                // Brand headers use a fixed width-to-height ratio of 1.56.
                headImage.setAspectRatio(1.56f);
            }
            if (!TextUtils.isEmpty(head.backImg)) {
                headImage.setVisibility(View.VISIBLE);
                // backImg is a path appended to the medium-size image base URL; when it is empty
                // the image's visibility is left unchanged.
                headImage.setImageURI(Uri.parse(ImageUrls.getMediumImageUrl() + head.backImg));
            }
            if (!TextUtils.isEmpty(head.desc)) {
                descView.setVisibility(View.VISIBLE);
                descView.setText(head.desc);
            }
        }
    }


    @Override
    public void onSortChanged(int type) {
        // Reloads from page 1 so that items in the new order replace the current ones.
        sortType = type;
        loadData();
    }
}
