/*
 * Hosts a tab strip and pager with the category grid on the first tab and the brand grid on the
 * second, plus a cart badge and click handlers from ShopStubClickListener and SearchClickListener.
 * A tab chosen before the view exists is stored and applied once the pager is built. While
 * resumed, it listens to ShopCartManager and mirrors the cart count in the badge.
 */
package com.syrerix.cx.category;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrerix.cx.BaseFragment;
import com.syrerix.cx.R;
import com.syrerix.cx.shopcart.ShopCartManager;
import com.syrerix.cx.shopcart.ShopCartManager.CartCountListener;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class HomeCategoryFragment extends Fragment implements CartCountListener {
	private ViewPager viewPager;
	private TextView cartCountView;
	private class TabPagerAdapter extends FragmentPagerAdapter {
		private final String[] titles = { "分类", "品牌" };

		public TabPagerAdapter(FragmentManager fm) {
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
			return createFragment(position);
		}

		/**
		 * Runs only when FragmentPagerAdapter holds no fragment for the position yet; fragments it
		 * restores from the FragmentManager skip this, so allFragment and brandFragment can stay
		 * null.
		 */
		public BaseFragment createFragment(int position) {
			if (position == 0) {
				allFragment = AllCategoryFragment.newInstance();
				return allFragment;
			} else {
				brandFragment = BrandCategoryFragment.newInstance();
				return brandFragment;
			}
		}
	}

	private int pendingPosition;
	private AllCategoryFragment allFragment;
	private BrandCategoryFragment brandFragment;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_home_category, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		SmartTabLayout viewPagerTab = (SmartTabLayout) view.findViewById(R.id.tab_layout);
		viewPager = (ViewPager) view.findViewById(R.id.pager);
		FragmentManager fragManager = getChildFragmentManager();
		TabPagerAdapter pagerAdapter = new TabPagerAdapter(fragManager);
		viewPager.setAdapter(pagerAdapter);
		viewPagerTab.setViewPager(viewPager);
		// Position 0 is already the pager's default, so only other pending tabs need applying.
		if (pendingPosition != 0)
			viewPager.setCurrentItem(pendingPosition);

		cartCountView = (TextView) view.findViewById(R.id.tv_shopcart_num);
		view.findViewById(R.id.shopStub).setOnClickListener(new ShopStubClickListener(this));
		view.findViewById(R.id.tv_search).setOnClickListener(new SearchClickListener(this));
	}

	/**
	 * Before onViewCreated the pager is null, so the index is kept in pendingPosition.
	 */
	public void selectTab(int index) {
		if (viewPager != null)
			viewPager.setCurrentItem(index);
		else
			pendingPosition = index;
	}

	@Override
	public void onCartCountChanged(final int count, boolean bootAnim) {
		if (cartCountView != null) {
			if (count > 0) {
				cartCountView.setVisibility(View.VISIBLE);
				// Counts over 99 are capped, so 150 shows as 99+ and 7 as 7; zero or a negative
				// count hides the badge.
				String countStr = count > 99 ? "99+" : String.valueOf(count);
				cartCountView.setText(countStr);
			} else {
				cartCountView.setVisibility(View.GONE);
			}

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		ShopCartManager.addListener(this);
		// Syncs the badge right away, since changes made while unregistered were not delivered.
		onCartCountChanged(ShopCartManager.getCount(), false);
	}

	@Override
	public void onStop() {
		super.onStop();
		ShopCartManager.removeListener(this);
	}
}
