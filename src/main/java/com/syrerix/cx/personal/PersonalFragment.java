/*
 * Shows the "me" tab: the user's name and avatar, a coupon badge, and three horizontal strips for
 * orders, favorites and comments. onViewCreated binds every view and sends taps to one throttled
 * PersonalClickListener. refreshContent runs whenever the fragment becomes visible. It fires
 * separate requests, and each request's callback writes back into this fragment's package-visible
 * fields and views. Logged-out users get cleared lists and a login prompt, while orders,
 * statistics and the coupon badge are requested in either state.
 */
package com.syrerix.cx.personal;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syrerix.cx.R;
import com.syrerix.cx.account.usrinfo.UserInfoJsonParser;
import com.syrerix.cx.bean.OrderInfo;
import com.syrerix.cx.main.BaseShopCartFragment;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.FormatUtils;
import com.syrerix.cx.utils.RemoteStringCache;
import com.syrerix.cx.utils.net.ApiRequest;
import com.syrerix.cx.utils.net.JsonUtils;
import com.syrerix.cx.utils.net.NetworkClient;
import com.syrerix.cx.utils.ui.DensityUtils;
import com.syrerix.cx.widget.HeadLayout;
import com.syrerix.cx.widget.MeEmptyView;
import com.syrerix.cx.widget.ThrottledClickListener;
import com.syrerix.cx.widget.recyclerview.BaseRecyclerAdapter;

import java.util.List;

import org.json.JSONObject;

public class PersonalFragment extends BaseShopCartFragment {
    private TextView nameView;
    private SimpleDraweeView avatarView;
    private SimpleDraweeView avatarCoverView;
    /**
     * Read by updateCouponBadge: a value above zero shows the count badge, and zero or a negative
     * value hides it.
     */
    int couponUnreadCount;
    int commentUnreadCount;
    TextView orderUnreadView, collectionCountView, commentCountView;
    private TextView couponView;
    private TextView couponUnreadView;
    RecyclerView orderList;

    RecyclerView collectionList;
    RecyclerView commentList;
    /**
     * Package-visible so the request callbacks in this package can store and bind results
     * directly.
     */
    List<OrderInfo.OrderSkuInfo> orders;
    MeEmptyView emptyOrderView;
    MeEmptyView emptyCollectionView;
    MeEmptyView emptyCommentView;
    private View moreOrderView;
    private View moreCollectionView;
    private View moreCommentView;

    /**
     * Reset to null on every refresh before orders are requested again.
     */
    BaseRecyclerAdapter orderAdapter;
    private HeadLayout headLayout;

    /**
     * A single throttled listener serves every clickable view below, so a new clickable view must
     * also be handled in PersonalClickListener.
     */
    ThrottledClickListener clickListener = new PersonalClickListener(this, 20);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_personal, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        nameView = (TextView) view.findViewById(R.id.tv_personal_name);

        avatarView = (SimpleDraweeView) view.findViewById(R.id.iv_personal_avatar);
        avatarView.setOnClickListener(clickListener);
        avatarCoverView = (SimpleDraweeView) view.findViewById(R.id.iv_personal_avatar_cover);

        headLayout = (HeadLayout) view.findViewById(R.id.head_layout);
        headLayout.setLeftIcon(R.drawable.common_titlebar_setting);
        headLayout.setLeftClickListener(clickListener);
        view.findViewById(R.id.tv_signIn).setOnClickListener(clickListener);
        view.findViewById(R.id.rl_orders).setOnClickListener(clickListener);
        view.findViewById(R.id.rl_comments).setOnClickListener(clickListener);
        view.findViewById(R.id.rl_collection).setOnClickListener(clickListener);
        view.findViewById(R.id.tv_personal_name).setOnClickListener(clickListener);

        couponUnreadView = (TextView) view.findViewById(R.id.tv_personal_coupon_unread);
        couponView = (TextView) view.findViewById(R.id.tv_personal_coupon);
        couponView.setOnClickListener(clickListener);
        orderUnreadView = (TextView) view.findViewById(R.id.tv_personal_order_unread);
        collectionCountView = (TextView) view.findViewById(R.id.tv_personal_collection_cnt);
        commentCountView = (TextView) view.findViewById(R.id.tv_personal_comment_cnt);

        orderList = (RecyclerView) view.findViewById(R.id.rv_order);
        collectionList = (RecyclerView) view.findViewById(R.id.rv_collection);
        commentList = (RecyclerView) view.findViewById(R.id.rv_comment);

        emptyOrderView = (MeEmptyView) view.findViewById(R.id.me_empty_order);
        emptyCollectionView = (MeEmptyView) view.findViewById(R.id.me_empty_collection);
        emptyCommentView = (MeEmptyView) view.findViewById(R.id.me_empty_comment);
        moreOrderView = view.findViewById(R.id.tv_more_order);
        moreCollectionView = view.findViewById(R.id.tv_more_collection);
        moreCommentView = view.findViewById(R.id.tv_more_comment);

        emptyOrderView.setOnClickListener(clickListener);
        emptyCollectionView.setOnClickListener(clickListener);
        emptyCommentView.setOnClickListener(clickListener);

        // All three lists scroll horizontally, each shown as a single row of items.
        orderList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        collectionList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        commentList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    public void loadData() {
    }

    /**
     * type is sent as s and pageSize as p; type is also handed to the callback so it can tell
     * which order list the response belongs to.
     */
    void loadOrders(final int type, int pageSize) {
        StringBuilder sb = new StringBuilder("/order/listOrder?");
        sb.append("s=").append(type).append("&p=").append(pageSize);
        ApiRequest request = new ApiRequest(getActivity(), sb.toString(), true);
        NetworkClient.sendRequest(request, new PersonalOrdersCallback(this, type));
    }

    private void syncCart() {
        // Requests the first page of the favorites list, 11 items, whose response goes to
        // CollectionCallback.
        ApiRequest request = new ApiRequest(getActivity(), "/favorite/get?type=0&page=1&pagesize=" + 11, true);
        NetworkClient.sendRequest(request, new CollectionCallback(this));
    }

    private void unsyncCart() {
        // Requests the user's sku comment list with 11 items per page, whose response goes to
        // CommentsCallback.
        ApiRequest request = new ApiRequest(getActivity(), "/order/getSkuCommentList?pin=&s=1&ps=" + 11 + "&lid=0", true);
        NetworkClient.sendRequest(request, new CommentsCallback(this));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes only when the fragment has just been shown; hiding it triggers no requests.
        if (!super.isHidden()) {
            refreshContent();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both steps are skipped while the fragment is hidden, so a hidden tab in the background
        // makes no requests on resume.
        if (!super.isHidden()) {
            updateSectionVisibility();
            refreshContent();
        }
    }

    /**
     * The empty-state text is refreshed and the "more" links are shown only for a logged-in user;
     * logged out, they are GONE and take no space.
     */
    private void updateSectionVisibility() {
        emptyOrderView.updateText();
        emptyCollectionView.updateText();
        emptyCommentView.updateText();

        int visibility = AppSession.isLoggedIn() ? View.VISIBLE : View.GONE;
        moreOrderView.setVisibility(visibility);
        moreCollectionView.setVisibility(visibility);
        moreCommentView.setVisibility(visibility);
    }

    /**
     * Logged in, this sends user info, favorites and comments requests and shows the account name
     * until user info returns. Logged out, it clears the favorites and comments lists and shows
     * the login prompt. Statistics, the coupon badge and the first 11 type-0 orders are requested
     * in both cases.
     */
    private void refreshContent() {
        if (AppSession.isLoggedIn()) {
            loadUserInfo();
            syncCart();
            unsyncCart();
            // This name is temporary; bindUserInfo replaces it with the nickname from the server,
            // or with an empty string if the nickname is missing.
            nameView.setText(AppSession.getUserAccountName());
        } else {
            collectionList.setAdapter(null);
            commentList.setAdapter(null);

            nameView.setText("点击登录");
        }

        loadStatistics();
        updateCouponBadge();

        orderAdapter = null;
        loadOrders(0, 11);
    }

    private void loadUserInfo() {
        ApiRequest request = new ApiRequest(getActivity(), AppSession.getServerHost() + "/user/userbaseinfo?cmd=getbaseinfo");
        NetworkClient.sendRequest(request, new UserInfoCallback(this));
    }

    private void loadStatistics() {
        ApiRequest request = new ApiRequest(getActivity(), AppSession.getServerHost() + "/user/statistics?");
        NetworkClient.sendRequest(request, new OrderCountCallback(this));
    }

    /**
     * UserInfoJsonParser sees the raw data first. The nickname then overwrites the name set in
     * refreshContent.
     */
    final void bindUserInfo(JSONObject data) {
        UserInfoJsonParser.parseUserInfo(data);
        String nickName = JsonUtils.optString(data, "nickname", "");
        nameView.setText(nickName);

        String headPictureUrl = "http://img.example/JV/s%dx%d_";
        // Both %d placeholders are filled with 200, giving a 200 by 200 size prefix to which the
        // avatar path from the response is appended.
        String headPictureBase = FormatUtils.format(headPictureUrl, 200, 200);
        String headPic = JsonUtils.optString(data, "headpic", "");

        avatarView.setImageURI(Uri.parse(headPictureBase + headPic));

        // The cover image is loaded only when the remote me_avatar_switch value is exactly "0".
        // The default "1" leaves the cover untouched.
        String showLophophoraPic = RemoteStringCache.getStringOr("me_avatar_switch", "1");
        if (showLophophoraPic.compareTo("0") == 0) {
            String lophophoraPic = RemoteStringCache.getStringOr("me_avatar_img", "");
            avatarCoverView.setImageURI(Uri.parse(headPictureBase + lophophoraPic));
        }
    }

    /**
     * With a positive count, the badge shows the number and the coupon label's right padding grows
     * from 8 dp to 16 dp to make room for it. INVISIBLE rather than GONE keeps the badge's layout
     * space when it is hidden.
     */
    final void updateCouponBadge() {
        int smallPadding = DensityUtils.dpToPx(getContext(), 6.0F);
        int normalPadding = DensityUtils.dpToPx(getContext(), 8.0F);
        int largePadding = DensityUtils.dpToPx(getContext(), 16.0F);

        if (couponUnreadCount > 0) {
            couponUnreadView.setText(String.valueOf(couponUnreadCount));
            couponUnreadView.setVisibility(View.VISIBLE);
            couponView.setPadding(normalPadding, smallPadding, largePadding, smallPadding);
        } else {
            couponUnreadView.setVisibility(View.INVISIBLE);
            couponView.setPadding(normalPadding, smallPadding, normalPadding, smallPadding);
        }
    }

    @Override
    protected HeadLayout getHeadLayout() {
        return headLayout;
    }
}
