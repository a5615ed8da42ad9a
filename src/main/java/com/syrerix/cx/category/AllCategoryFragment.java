/*
 * Shows a two-column grid of categories in sections, each a second-level header row followed by
 * its third-level items. When the network is available it shows the grid and sends
 * /product/newNav?type=1 to AllCategoryNavCallback; otherwise it shows a retry layout handled by
 * AllCategoryRetryListener. CategoryAdapter flattens the sections into one position list, using
 * the sectionStarts offsets it computes once in its constructor.
 */
package com.syrerix.cx.category;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syrerix.cx.BaseFragment;
import com.syrerix.cx.R;
import com.syrerix.cx.bean.AllCategoryInfo.SecondCategoryInfo;
import com.syrerix.cx.bean.AllCategoryInfo.ThirdCategoryInfo;
import com.syrerix.cx.utils.NetworkUtils;
import com.syrerix.cx.utils.ScreenUtils;
import com.syrerix.cx.utils.UrlUtils;
import com.syrerix.cx.utils.http.ApiRequest;
import com.syrerix.cx.utils.http.HttpClient;
import com.syrerix.cx.utils.ui.DensityUtils;
import com.tencent.bugly.crashreport.inner.InnerAPI;

import java.util.List;

public class AllCategoryFragment extends BaseFragment {
	public RecyclerView recyclerView;
	private View retryLayout;
	CategoryAdapter adapter;
	private static final int SPAN_COUNT = 2;
	/**
	 * View type ids; onCreateViewHolder and onBindViewHolder both switch on these.
	 */
	private static final int TYPE_SECOND = 1;
	private static final int TYPE_THIRD = 2;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		recyclerView = (RecyclerView) view.findViewById(R.id.rv_all_category);
		GridLayoutManager manager = new GridLayoutManager(getActivity(), SPAN_COUNT);
		manager.setSpanSizeLookup(new AllCategorySpanLookup(this));
		recyclerView.setLayoutManager(manager);
		retryLayout = view.findViewById(R.id.ll_retry);
		retryLayout.setOnClickListener(new AllCategoryRetryListener(this));
	}

	@Override
	public void reload() {
		loadNav();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_all_category, container, false);
	}

	/**
	 * Called by reload; when offline, no request is sent and only the retry layout is shown.
	 */
	final void loadNav() {
		if (!NetworkUtils.isNetworkAvailable(getContext())) {
			retryLayout.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
		} else {
			retryLayout.setVisibility(View.GONE);
			recyclerView.setVisibility(View.VISIBLE);
			ApiRequest request = new ApiRequest(getActivity(), "/product/newNav?type=1", true);
			HttpClient.execute(request, new AllCategoryNavCallback(this));
		}
	}

	public static AllCategoryFragment newInstance() {
		AllCategoryFragment fragment = new AllCategoryFragment();
		Bundle arg = new Bundle();
		fragment.setArguments(arg);
		return fragment;
	}

	static class SecondCategoryHolder extends RecyclerView.ViewHolder {
		TextView titleView;

		public SecondCategoryHolder(View itemView) {
			super(itemView);
			titleView = (TextView) itemView.findViewById(R.id.tv_second_category);
		}

		public void bind(SecondCategoryInfo categoryInfo) {
			titleView.setText(categoryInfo.title);
		}
	}

	static class ThirdCategoryHolder extends RecyclerView.ViewHolder {
		SimpleDraweeView imageView;
		TextView nameView;

		public ThirdCategoryHolder(View itemView) {
			super(itemView);
			imageView = (SimpleDraweeView) itemView.findViewById(R.id.iv_all_category_item);
			nameView = (TextView) itemView.findViewById(R.id.tv_all_category_item);
			// Set once per holder: screen width minus 12dp, times 66/328, multiplied before
			// dividing to keep integer precision; on a 1080px screen with 12dp as 36px that is
			// 1044*66/328 = 210px.
			imageView.getLayoutParams().height = (ScreenUtils.screenWidth - DensityUtils.dipToPx(InnerAPI.context, 12)) * 66 / 328;
		}

		public void bind(ThirdCategoryInfo categoryInfo) {
			// A null or empty img_url2 clears the image, so a reused holder does not keep the
			// previous picture.
			if (!TextUtils.isEmpty(categoryInfo.getImg_url2())) {
				int imageHeight = imageView.getLayoutParams().height;
				// Width 0 and the view's height go into the template, and img_url2 is appended to
				// the result.
				String baseUrl = UrlUtils.buildUrl("http://img13.360buyimg.com/JV/s%dx%d_", 0, imageHeight);
				imageView.setImageURI(Uri.parse(baseUrl + categoryInfo.getImg_url2()));
			} else
				imageView.setImageURI(null);
			nameView.setText(categoryInfo.getCategory_name());
			// A new listener on each bind ties the click to the item now shown, since holders are
			// reused.
			itemView.setOnClickListener(new ThirdCategoryClickListener(this, categoryInfo));
		}
	}

	public static class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		List<SecondCategoryInfo> items;
		private int[] sectionStarts;
		private int itemCount;
		Context context;

		/**
		 * For sections of 3 and 2 items, sectionStarts becomes [0, 4] and itemCount 7: headers at
		 * 0 and 4, items at 1-3 and 5-6. The offsets are never recomputed, so the list must not
		 * change afterwards.
		 */
		CategoryAdapter(Context context, List<SecondCategoryInfo> items) {
			this.context = context;
			this.items = items;
			itemCount = 0;
			sectionStarts = new int[items.size()];
			for (int i = 0; i < items.size(); i++) {
				sectionStarts[i] = itemCount;
				itemCount += 1; // for the section header
				itemCount += items.get(i).category.size(); // for items in this section
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			RecyclerView.ViewHolder holder = null;
			if (viewType == TYPE_SECOND) {
				View itemView = inflater.inflate(R.layout.item_second_category, parent, false);
				holder = new SecondCategoryHolder(itemView);
			} else {
				View itemView = inflater.inflate(R.layout.item_third_category, parent, false);
				holder = new ThirdCategoryHolder(itemView);
			}
			return holder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			SecondCategoryInfo sectionInfo = null;
			// find the section that contains this position
			int sectionPosition = items.size() - 1;
			// Stops at an exact start match, or at the first start past position and steps back
			// one; if no start is past it, the last section holds it. With starts [0, 4], position
			// 5 falls to section 1 with posInSection 5-4-1 = 0, and position 2 stops at start 4,
			// giving section 0, index 1.
			for (int index = 0; index < items.size(); index++) {
				if (sectionStarts[index] > position) {
					sectionPosition = index - 1;
					break;
				}
				if (sectionStarts[index] == position) {
					sectionPosition = index;
					break;
				}
			}
			sectionInfo = items.get(sectionPosition);
			// Headers give -1 here, but only the item branch reads it.
			int posInSection = position - sectionStarts[sectionPosition] - 1;// -header
			switch (getItemViewType(position)) {
			case TYPE_SECOND:
				((SecondCategoryHolder) holder).bind(sectionInfo);
				break;
			default:
				((ThirdCategoryHolder) holder).bind(sectionInfo.category.get(posInSection));
				break;
			}
		}

		@Override
		public int getItemViewType(int position) {
			// A position equal to any section start is a header; every other position is an item.
			for (int i = 0; i < sectionStarts.length; i++) {
				if (sectionStarts[i] == position) {
					return TYPE_SECOND;
				} else if (position < sectionStarts[i]) {
					return TYPE_THIRD;
				}
			}
			return TYPE_THIRD;
		}

		@Override
		public int getItemCount() {
			return itemCount;
		}
	}
}
