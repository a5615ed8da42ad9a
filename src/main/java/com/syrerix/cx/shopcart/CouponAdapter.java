/*
 * Coupon picker list for the cart. It parses two coupon JSON arrays with Gson into one list, with
 * usable coupons first and unusable ones last. A tip row is placed before the coupons and a link
 * row after them. Selecting a coupon goes through CouponCheckedListener or
 * CouponItemClickListener. Both record the id in AppSession and finish the activity.
 */
package com.syrerix.cx.shopcart;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syrerix.cx.R;
import com.syrerix.cx.bean.CouponInfo;
import com.syrerix.cx.coupon.CouponAdapter.CouponViewHolder;
import com.syrerix.cx.utils.RemoteStringCache;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class CouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These view-type values are what getItemViewType returns and onCreateViewHolder switches on.
     */
    final int TYPE_COUPON = 0;
    final int TYPE_TIP = 1;
    final int TYPE_GOTO = 2;
    /**
     * Id of the coupon shown as checked when rows are bound.
     */
    int selectedCouponId;
    Activity activity;
    List<CouponInfo> coupons;
    private RecyclerView recyclerView;

    public CouponAdapter(Activity activity, JSONArray available, 
            JSONArray unavailable, int selectedCouponId, RecyclerView recyclerView) {
        this.activity = activity;
        // Unusable coupons from both arrays are collected here and appended at the end. For
        // example, unavailable [A usable, B not] and available [C usable] give the order A, C, B.
        List<CouponInfo> unuseable = new ArrayList<CouponInfo>();
        this.coupons = new ArrayList<CouponInfo>();
        List<CouponInfo> list = null;
        // The token supplies the generic List<CouponInfo> type Gson needs; a plain List.class
        // would not carry the element type.
        Type type = new CouponListTypeToken(this).getType();

        Gson gson = new Gson();

        // Each entry is sorted by its own isAvaliable flag, not by which array it came from.
        if (unavailable != null) {
            list = gson.fromJson(unavailable.toString(), type);
            if (list != null) {
                for (CouponInfo info : list) {
                    if (!info.isAvaliable()) {
                        unuseable.add(info);
                    } else {
                        this.coupons.add(info);
                    }
                }
            }
        }
        if (available != null) {
            list = gson.fromJson(available.toString(), type);
            if (list != null) {
                for (CouponInfo info : list) {
                    if (!info.isAvaliable()) {
                        unuseable.add(info);
                    } else {
                        this.coupons.add(info);
                    }
                }
            }
        }
        // Appending last keeps the usable coupons at the top in their original order.
        coupons.addAll(unuseable);
        this.selectedCouponId = selectedCouponId;
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        View view = null;
        switch (viewType) {
            case TYPE_COUPON:
                view = mInflater.inflate(R.layout.item_coupon, parent, false);
                // The select box is made visible on coupon rows; onBindViewHolder later hides it
                // for status 3.
                view.findViewById(R.id.cb_coupon_select).setVisibility(View.VISIBLE);
                break;

            case TYPE_TIP:
                view = mInflater.inflate(R.layout.item_shopcart_coupon_tip, parent, false);
                ((TextView)view.findViewById(R.id.tv_cart_coupon_tip)).setText(RemoteStringCache.getStringOr("cart_coupon_rule1", "\u4f18\u60e0\u5238\u5238\u6bcf\u6b21\u9650\u4f7f\u7528\u4e00\u5f20"));
                break;

            // The last row opens the full coupon screen.
            case TYPE_GOTO:
                view = mInflater.inflate(R.layout.item_shopcart_coupon_tip_goto, parent, false);
                view.findViewById(R.id.tv_cart_coupon_tip_goto).setOnClickListener(new CouponTipClickListener(this));
                break;
            default:
                // Only reached for a view type other than the three above.
                view = mInflater.inflate(R.layout.item_shopcart_coupon_tip, parent, false);
                ((TextView)view.findViewById(R.id.tv_cart_coupon_tip)).setText("\u8fd9\u662f\u4ec0\u4e48?");
                break;
        }
        
        // Every row, tip rows included, is wrapped in a CouponViewHolder; only coupon rows are
        // bound.
        CouponViewHolder holder = new CouponViewHolder(view, recyclerView);
        return holder;
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_COUPON) {
            // Position 0 is the tip row, so coupons are shifted by one. With three coupons,
            // positions 1 to 3 map to indexes 0 to 2.
            CouponInfo info = coupons.get(position - 1);
            CouponViewHolder vh = (CouponViewHolder) holder;
            // The throttle interval of 60 is handed to ThrottledClickListener.
            CouponItemClickListener clickListener = new CouponItemClickListener(this, 60, vh, info);
            // Update view
            vh.bind(info);
            // coupons with status 3 cannot be selected
            if (info.getStatus() != 3) {
                vh.contentLayout.setOnClickListener(clickListener);
            } else {
                vh.contentLayout.setOnClickListener(null);
            }
            // The listener is detached first, because setChecked on a recycled row would otherwise
            // fire CouponCheckedListener and finish the activity.
            vh.selectBox.setOnCheckedChangeListener(null);
            // Reset Checkbox
            if (info.getCouponId() == selectedCouponId && info.getStatus() != 3) {
                vh.selectBox.setChecked(true);
            } else {
                vh.selectBox.setChecked(false);
            }
            vh.selectBox.setVisibility(info.getStatus() == 3 ? View.GONE : View.VISIBLE);
            vh.selectBox.setOnCheckedChangeListener(new CouponCheckedListener(this, info));
        }
    }
    
    @Override
    public int getItemCount() {
        // Two extra rows: the tip at the top and the link at the bottom. An empty list still shows
        // both.
        return coupons.size() + 2;
    }
    
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_TIP;
        } else if (position == getItemCount() - 1) {
            return TYPE_GOTO;
        } else {
            return TYPE_COUPON;
        }
    }
    
}
