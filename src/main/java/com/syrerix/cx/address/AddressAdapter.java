/*
 * Binds a list of AddressInfo rows into a RecyclerView. It marks the row whose id matches
 * selectedAddressId and adds a coloured " [默认]" suffix to default addresses. Each bind attaches
 * new listener objects that call the four listener fields, which AddressActivity fills. The click
 * and long-click listeners look up the holder's position when tapped, while the set-default and
 * remove listeners keep the position from bind time. The list is held by reference: setAddresses
 * replaces it and clearAddresses empties it in place.
 */
package com.syrerix.cx.address;

import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrerix.cx.R;
import com.syrerix.cx.bean.AddressInfo;
import com.syrerix.cx.widget.SwipeLayout;

import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter {

    public interface OnItemDeleteListener {
        void onDelete(int position);
    }

    public interface OnItemSetDefaultListener {
        void onSetDefault(int position);
    }

    /**
     * Null until setAddresses runs; until then getItemCount reports 0.
     */
    private List<AddressInfo> addresses;
    private int selectedAddressId;
    /**
     * Package-private so the listener classes in this package can read them at click time. Any of
     * them may be null, and each listener checks before calling.
     */
    OnItemClickListener itemClickListener;
    OnItemLongClickListener itemLongClickListener;
    OnItemDeleteListener deleteListener;
    OnItemSetDefaultListener setDefaultListener;

    /**
     * Stores the caller's list itself, so later changes to that list show here, then redraws every
     * row.
     */
    public void setAddresses(List<AddressInfo> addresses, int selectedAddressId) {
        this.addresses = addresses;
        this.selectedAddressId = selectedAddressId;
        notifyDataSetChanged();
    }

    /**
     * Empties the stored list in place, and that list is the same object AddressListCallback
     * passed in. Nothing happens, not even a redraw, when the list is null or already empty.
     */
    public void clearAddresses() {
        if (addresses != null && addresses.size() > 0) {
            addresses.clear();
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener listener) {
        this.deleteListener = listener;
    }

    public void setOnItemSetDefaultListener(OnItemSetDefaultListener listener) {
        this.setDefaultListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address, parent, false);
        return new AddressAdapter.AddressViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        AddressViewHolder viewHolder = (AddressViewHolder) holder;
        final AddressInfo address = addresses.get(position);
        if (selectedAddressId != address.getAddressid()) {
            viewHolder.selectedIcon.setVisibility(View.GONE);
        } else {
            viewHolder.selectedIcon.setVisibility(View.VISIBLE);
        }
        viewHolder.nameText.setText(address.getUsername());
        viewHolder.mobileText.setText(address.getMobile());
        String sb = address.getProvincename() + address.getCityname() + address.getDistrictname() + address.getStreetname() + address.getDetailaddress();
        if (address.isDefault()) {
            // The colour span starts at the old length. For a 10-character address the text grows
            // to 15 characters, and indices 10 to 15 are coloured, which covers the space and the
            // tag.
            int s = sb.length();
            SpannableString ss = new SpannableString(sb + " [默认]");
            int endIndex = ss.length();
            ss.setSpan(new ForegroundColorSpan(((AddressViewHolder) holder).itemView.getResources().getColor(R.color.OE)), s, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.addressText.setText(ss);
        } else {
            viewHolder.addressText.setText(sb);
        }

        // One listener serves both the edit button and the row body; AddressActivity tells them
        // apart by view id.
        AddressItemClickListener itemClickListener = new AddressItemClickListener(this, holder);
        viewHolder.editButton.setOnClickListener(itemClickListener);
        viewHolder.itemView.findViewById(R.id.rl_address).setOnClickListener(itemClickListener);
        ((SwipeLayout) viewHolder.itemView).contentView.setOnLongClickListener(new AddressItemLongClickListener(this, holder));
        viewHolder.itemView.findViewById(R.id.iv_address_set_default).setOnClickListener(new SetDefaultClickListener(this, position));
        viewHolder.itemView.findViewById(R.id.iv_address_remove).setOnClickListener(new DeleteClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return addresses == null ? 0 : addresses.size();
    }

    class AddressViewHolder extends RecyclerView.ViewHolder {
        View selectedIcon;
        TextView nameText;
        TextView mobileText;
        TextView addressText;
        ImageView editButton;

        public AddressViewHolder(View itemView) {
            super(itemView);
            selectedIcon = itemView.findViewById(R.id.iv_address_selected);
            nameText = (TextView) itemView.findViewById(R.id.tv_item_name);
            mobileText = (TextView) itemView.findViewById(R.id.tv_item_mobile);
            addressText = (TextView) itemView.findViewById(R.id.tv_item_address);
            editButton = (ImageView) itemView.findViewById(R.id.btn_edit);
        }
    }

    /**
     * Both accessors throw if the list is null or pos lies outside it.
     */
    public int getAddressId(int pos) {
        return addresses.get(pos).getAddressid();
    }

    public AddressInfo getAddressInfo(int pos) {
        return addresses.get(pos);
    }
}
