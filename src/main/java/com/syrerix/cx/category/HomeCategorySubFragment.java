/*
 * Builds a screen with a two-column category grid inside a pull-to-refresh layout and a tab pager
 * holding fresh category and brand fragments. reload sends /product/newNav?type=0 to
 * SubNavCallback without checking the network. SubCategoryAdapter reads its entries from a
 * JSONArray through AdvertConverter and reports every position as an item. Each item is bound by
 * CategoryItemHolder, which sizes its image from the span count and wires a CategoryClickListener
 * with the entry's id and name.
 */
package com.syrerix.cx.category;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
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
import com.syrerix.cx.utils.ScreenUtils;
import com.syrerix.cx.utils.UrlUtils;
import com.syrerix.cx.utils.http.AdvertConverter;
import com.syrerix.cx.utils.http.ApiRequest;
import com.syrerix.cx.utils.http.HttpClient;
import com.syrerix.cx.utils.ui.DensityUtils;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeCategorySubFragment extends BaseFragment {
	private static final int SPAN_COUNT = 2;
	/**
	 * Private to this class, so these ids need not match those in AllCategoryFragment.
	 */
	private static final int TYPE_SECOND = 0;
	private static final int TYPE_THIRD = 1;
	RecyclerView recyclerView;
	SubCategoryAdapter adapter;
	PtrFrameLayout refreshLayout;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_all_category, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		recyclerView = (RecyclerView) view.findViewById(R.id.rv_all_category);
		final GridLayoutManager manager = new GridLayoutManager(getActivity(), SPAN_COUNT);
		manager.setSpanSizeLookup(new SubSpanLookup(this));
		recyclerView.setLayoutManager(manager);
		refreshLayout = (PtrFrameLayout) view.findViewById(R.id.pfl_root);
		refreshLayout.setPtrHandler(new SubRefreshHandler(this));

		ViewPager viewPager = (ViewPager) view.findViewById(R.id.pager);
		FragmentManager fragmentManager = getChildFragmentManager();
		SubPagerAdapter pagerAdapter = new SubPagerAdapter(fragmentManager);
		viewPager.setAdapter(pagerAdapter);

		SmartTabLayout tabLayout = (SmartTabLayout) view.findViewById(R.id.tab_layout);
		tabLayout.setViewPager(viewPager);
	}

	@Override
	public void reload() {
		loadNav();
	}

	final void loadNav() {
		ApiRequest request = new ApiRequest(getActivity(), "/product/newNav?type=0", true);
		HttpClient.execute(request, new SubNavCallback(this));
	}

	private class SubPagerAdapter extends FragmentPagerAdapter {
		private final String[] titles = { "分类", "品牌" };

		public SubPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public Fragment getItem(int position) {
			// Creates a new fragment on each call and keeps no reference to it.
			if (position == 0)
				return AllCategoryFragment.newInstance();
			else
				return BrandCategoryFragment.newInstance();
		}
	}

	static class CategoryItemHolder extends RecyclerView.ViewHolder {
		Context context;
		SimpleDraweeView imageView;
		TextView nameView;

		/**
		 * spanCount comes from the adapter's layout manager, so the image height follows the
		 * column count.
		 */
		public CategoryItemHolder(Context context, View itemView, int spanCount) {
			super(itemView);
			this.context = context;
			imageView = (SimpleDraweeView) itemView.findViewById(R.id.iv_all_category_item);
			nameView = (TextView) itemView.findViewById(R.id.tv_all_category_item);
			int width = ScreenUtils.screenWidth;
			// The width is what is left after (spanCount+1) gaps of 4dp, and the height is 66/164
			// of each column's share; for two columns on a 1080px screen with 12dp as 36px that
			// gives 1044*66/328 = 210px.
			int imageWidth = width - DensityUtils.dipToPx(context, (spanCount + 1) * 4);
			int imageHeight = imageWidth * 66 / (spanCount * 164);
			imageView.getLayoutParams().height = imageHeight;
		}

		public void bind(JSONObject obj) {
			String imgUrl2 = AdvertConverter.getString(obj, "img_url2", null);
			// A null or empty img_url2 clears the image, so a reused holder shows no stale
			// picture.
			if (!TextUtils.isEmpty(imgUrl2)) {
				int imageHeight = imageView.getLayoutParams().height;
				// Width 0 and the view's height go into the template, and img_url2 is appended to
				// the result.
				String baseUrl = UrlUtils.buildUrl("http://img13.360buyimg.com/JV/s%dx%d_", 0, imageHeight);
				imageView.setImageURI(Uri.parse(baseUrl + imgUrl2));
			} else
				imageView.setImageURI(null);
			String name = AdvertConverter.getString(obj, "category_name", "");
			nameView.setText(name);
			int categoryId = AdvertConverter.getInt(obj, "category_id", 0);
			// The listener carries the id and name read in this bind, so a reused holder clicks
			// through to its current entry.
			itemView.setOnClickListener(new CategoryClickListener(this, categoryId, name));
		}
	}

	public static class SubCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		int spanCount;
		JSONArray items;
		Context context;

		SubCategoryAdapter(Context context, JSONArray items, RecyclerView.LayoutManager layoutManager) {
			this.context = context;
			this.items = items;
			// Any other layout manager is treated as a single column.
			if (layoutManager instanceof GridLayoutManager)
				spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
			else
				spanCount = 1;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			RecyclerView.ViewHolder holder = null;
			int resId = viewType == TYPE_SECOND ? R.layout.item_second_category : R.layout.item_third_category;
			View itemView = inflater.inflate(resId, parent, false);
			// SecondCategoryItemHolder receives the adapter itself, while item holders get the
			// context and spanCount.
			if (viewType == TYPE_SECOND)
				holder = new SecondCategoryItemHolder(this, itemView);
			else
				holder = new CategoryItemHolder(context, itemView, spanCount);
			return holder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			// Reads the entry at the same index in items, so positions map one-to-one to array
			// entries.
			JSONObject obj = AdvertConverter.getObject(items, position);
			switch (getItemViewType(position)) {
			case TYPE_SECOND:
				String name = AdvertConverter.getString(obj, "name", "");
				((TextView) holder.itemView.findViewById(R.id.tv_second_category)).setText(name);
				break;
			default:
				// The holder's type is checked first, so a header holder reaching this branch is
				// left unbound.
				if (holder instanceof CategoryItemHolder)
					((CategoryItemHolder) holder).bind(obj);
				break;
			}
		}

		@Override
		public int getItemViewType(int position) {
			// every entry is shown as a third-level item
			return TYPE_THIRD;
		}

		/**
		 * For example, 10 entries give 4, 2 give 2, and a null array gives 0.
		 */
		@Override
		public int getItemCount() {
			// shows at most four entries
			return items == null ? 0 : Math.min(4, items.length());
		}
	}
}
