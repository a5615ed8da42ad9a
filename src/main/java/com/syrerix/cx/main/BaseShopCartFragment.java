/*
 * Fragment version of the cart-badge base. The fragment listens to ShopcartManager only while it
 * is visible. It adds itself on resume or when shown, and removes itself on stop or when hidden.
 */
package com.syrerix.cx.main;

import com.syrerix.cx.BaseFragment;
import com.syrerix.cx.shopcart.ShopcartManager;
import com.syrerix.cx.widget.HeadLayout;

public abstract class BaseShopCartFragment extends BaseFragment implements ShopcartManager.CartCountListener {
    @Override
    public void onCountChanged(int count, boolean isFromClick) {
        if (getHeadLayout() != null) {
            getHeadLayout().setCartCountAnimated(count, isFromClick);
        }
    }

    protected abstract HeadLayout getHeadLayout();

    @Override
    public void onResume() {
        super.onResume();
        // A fragment hidden inside a show/hide container skips registration until
        // onHiddenChanged() reports that it is shown.
        if (!isHidden()) {
            syncCart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        unsyncCart();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!isHidden()) {
            syncCart();
        } else {
            unsyncCart();
        }
    }

    private void syncCart() {
        ShopcartManager.addListener(this);
        // Refreshes the badge immediately without animation, because counts changed while
        // unregistered were missed.
        onCountChanged(ShopcartManager.getCount(), false);
    }

    private void unsyncCart() {
        ShopcartManager.removeListener(this);
    }
}
