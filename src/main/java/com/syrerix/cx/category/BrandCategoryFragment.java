/*
 * Shows brand logos in a four-column grid loaded page by page, PAGE_SIZE at a time. reload resets
 * pageNum to 1 and calls loadBrands, which either shows the retry layout when offline or sends
 * /product/brands with pageNum and pageSize to BrandNavCallback. BrandAdapter turns each BrandInfo
 * into a BrandHolder that draws the logo and attaches a BrandClickListener.
 */
package com.syrerix.cx.category;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syrerix.cx.BaseFragment;
import com.syrerix.cx.R;
import com.syrerix.cx.bean.ProductDetailInfo.BrandInfo;
import com.syrerix.cx.utils.NetworkUtils;
import com.syrerix.cx.utils.ScreenUtils;
import com.syrerix.cx.utils.UrlUtils;
import com.syrerix.cx.utils.http.ApiRequest;
import com.syrerix.cx.utils.http.HttpClient;
import com.syrerix.cx.utils.ui.DensityUtils;

import java.util.List;

public class BrandCategoryFragment extends BaseFragment {
	private static final int PAGE_SIZE = 50;
	private static final int SPAN_COUNT = 4;
	RecyclerView recyclerView;
	private View retryLayout;
	BrandAdapter adapter;
	/**
	 * Page number sent in the brands request; in this class only reload sets it, to 1.
	 */
	private int pageNum;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		recyclerView = (RecyclerView) view.findViewById(R.id.rv_all_category);
		GridLayoutManager manager = new GridLayoutManager(getActivity(), SPAN_COUNT);
		manager.setSpanSizeLookup(new BrandSpanLookup(this));
		recyclerView.setLayoutManager(manager);
		retryLayout = view.findViewById(R.id.ll_retry);
		retryLayout.setOnClickListener(new BrandRetryListener(this));
	}

	@Override
	public void reload() {
		pageNum = 1;
		loadBrands();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_all_category, container, false);
	}

	/**
	 * With no network, no request is sent and the grid is hidden behind the retry layout, which
	 * BrandRetryListener handles.
	 */
	final void loadBrands() {
		if (!NetworkUtils.isNetworkAvailable(getContext())) {
			retryLayout.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
		} else {
			retryLayout.setVisibility(View.GONE);
			recyclerView.setVisibility(View.VISIBLE);
			ApiRequest request = new ApiRequest(getActivity(), "/product/brands?pageNum=" + pageNum + "&pageSize=" + PAGE_SIZE, true);
			HttpClient.execute(request, new BrandNavCallback(this));
		}
	}

	public static BrandCategoryFragment newInstance() {
		BrandCategoryFragment fragment = new BrandCategoryFragment();
		Bundle arg = new Bundle();
		fragment.setArguments(arg);
		return fragment;
	}

	public View getRecyclerView() {
		return recyclerView;
	}

	static class BrandHolder extends RecyclerView.ViewHolder {
		public BrandHolder(View itemView) {
			super(itemView);
		}

		public void bind(BrandInfo categoryInfo) {
			// Computed on every bind: screen width minus 20dp, times 66/656, used as both width
			// and height of the requested logo; at 1080px with 20dp as 60px that is 1020*66/656 =
			// 102px.
			int imageHeight = (ScreenUtils.screenWidth - DensityUtils.dipToPx(itemView.getContext(), 20)) * 66 / 656;
			String baseUrl = UrlUtils.buildUrl("http://img13.360buyimg.com/JV/s%dx%d_", imageHeight, imageHeight);
			// Looked up on each bind because the holder keeps no view fields.
			SimpleDraweeView imageView = (SimpleDraweeView) itemView.findViewById(R.id.iv_brand);
			imageView.setImageURI(Uri.parse(baseUrl + categoryInfo.logo));
			itemView.setOnClickListener(new BrandClickListener(this, categoryInfo));
		}
	}

	/**
	 * Non-static, so it can call the fragment's getContext when inflating items.
	 */
	class BrandAdapter extends RecyclerView.Adapter {
		List<BrandInfo> brands;
		Context context;

		BrandAdapter(Context ctx, List<BrandInfo> items) {
			context = ctx;
			brands = items;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return createHolder(parent, viewType);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			bindHolder((BrandHolder) holder, position);
		}

		/**
		 * Ignores viewType and always builds a BrandHolder, which is what lets onBindViewHolder
		 * cast every holder.
		 */
		public BrandHolder createHolder(ViewGroup parent, int viewType) {
			// Inflates with the fragment's context rather than the parent's, so the fragment must
			// be attached.
			LayoutInflater inflater = LayoutInflater.from(getContext());
			View itemView = inflater.inflate(R.layout.item_brand, parent, false);
			return new BrandHolder(itemView);
		}

		public void bindHolder(BrandHolder holder, int position) {
			holder.bind(brands.get(position));
		}

		@Override
		public int getItemCount() {
			// A null list counts as empty, so the adapter can exist before any brands arrive.
			return brands != null ? brands.size() : 0;
		}
	}
}
