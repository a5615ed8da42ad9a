/*
 * Shows a form to add a new address or to edit one passed in as a parcel, then saves it to the
 * server. startEditAddress opens the form with request code 99. Tapping the region field opens
 * SelectAddressActivity, and applyAddressResult copies the chosen region ids and names into the
 * same AddressInfo. The save button checks the fields in a fixed order, copies them into that
 * object and calls saveAddress. saveAddress reports back through an AddressEditListener handed to
 * SaveAddressCallback. applyAddressResult, saveAddress and isValidMobile are static and take
 * everything they need as arguments.
 */
package com.syrerix.cx.address;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.syrerix.cx.R;
import com.syrerix.cx.analyse.AnalyseActivity;
import com.syrerix.cx.analyse.AnalyticsPage;
import com.syrerix.cx.bean.AddressInfo;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.FormatUtils;
import com.syrerix.cx.utils.net.ApiRequest;
import com.syrerix.cx.utils.net.NetworkClient;
import com.syrerix.cx.utils.ui.ToastUtils;
import com.syrerix.cx.widget.HeadLayout;

import java.util.ArrayList;

public class EditAddressActivity extends AnalyseActivity implements View.OnClickListener {
    private static final String EXTRA_ADDRESS = "address";
    private static final String EXTRA_ADDRESS_NUMBER = "address_number";
    private static final String EXTRA_FILL_ID_CARD = "fill_id_card";
    private TextView tvAddress;
    private EditText edtUsername;
    private EditText edtMobile;
    private EditText edtDetailAddress;
    private EditText etIdCard;
    private CheckBox cbDefault;

    /**
     * The object being edited. Form values are written into it only when a save passes every
     * check.
     */
    private AddressInfo address;
    /**
     * True when no address extra was given. It selects cmd 3 instead of 4 and leaves out addressid
     * when saving.
     */
    private boolean isNewAddress;

    public static void startEditAddress(Activity context, AddressInfo addressInfo, int addressNumber) {
        startEditAddress(context, addressInfo, addressNumber, false);
    }

    /**
     * fillIdCard matters only when editing: it shows the ID card row even if the address has no ID
     * card number yet.
     */
    public static void startEditAddress(Activity context, AddressInfo addressInfo, int addressNumber, boolean fillIdCard) {
        Intent intent = new Intent(context, EditAddressActivity.class);
        intent.putExtra(EXTRA_ADDRESS, addressInfo);
        intent.putExtra(EXTRA_ADDRESS_NUMBER, addressNumber);
        intent.putExtra(EXTRA_FILL_ID_CARD, fillIdCard);
        context.startActivityForResult(intent, 99);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_address);

        HeadLayout headLayout = (HeadLayout) findViewById(R.id.head_layout);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvAddress.setOnClickListener(this);
        edtUsername = (EditText) findViewById(R.id.edt_username);
        edtMobile = (EditText) findViewById(R.id.edt_mobile);
        edtDetailAddress = (EditText) findViewById(R.id.edt_detail_address);
        etIdCard = (EditText) findViewById(R.id.et_id_card);
        cbDefault = (CheckBox) findViewById(R.id.cb_default);

        address = getIntent().getParcelableExtra(EXTRA_ADDRESS);
        if (address == null) {
            isNewAddress = true;
            address = new AddressInfo();
            headLayout.setCenterLabel("添加收货地址");
        } else {
            isNewAddress = false;
            headLayout.setCenterLabel("编辑地址");
            // Records the incoming stock id and default flag as origin values before the form can
            // change them.
            address.setOriginStockId(address.getStockId());

            tvAddress.setText(FormatUtils.format("%s%s%s%s",
                    address.getProvincename(), address.getCityname(), address.getDistrictname(), address.getStreetname()));
            edtUsername.setText(address.getUsername());
            edtMobile.setText(address.getMobile());
            edtDetailAddress.setText(address.getDetailaddress());
            cbDefault.setChecked(address.isDefault());
            address.setOriginDefault(address.isDefault());
            // Runs only in the edit branch, so a new address never makes these rows visible here.
            if (!TextUtils.isEmpty(address.getIdCard()) || getIntent().getBooleanExtra(EXTRA_FILL_ID_CARD, false)) {
                etIdCard.setText(address.getIdCard());
                findViewById(R.id.ll_id_card).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_id_card_tip).setVisibility(View.VISIBLE);
            }
        }
        int addressNumber = getIntent().getIntExtra(EXTRA_ADDRESS_NUMBER, 0);
        // An addressNumber of 0 forces the checkbox on and locks it for any form, and 1 does the
        // same only while editing. A new address with 1, or any form with 2 or more, leaves the
        // checkbox free.
        if (addressNumber == 0 || (addressNumber == 1 && !isNewAddress)) {
            cbDefault.setChecked(true);
            cbDefault.setClickable(false);
        } else {
            cbDefault.setClickable(true);
        }

        headLayout.setRightClickListener(this);
    }

    @Override
    protected AnalyticsPage getPage() {
        return AnalyticsPage.EditAddressActivity;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked. data must carry the "address" text plus the
        // "address_ids" and "address_names" lists that applyAddressResult reads.
        if (resultCode == SelectAddressActivity.RESULT_PROVINCE_SELECTED) {
            tvAddress.setText(data.getCharSequenceExtra(EXTRA_ADDRESS));
            address = applyAddressResult(data, address);
        }
    }

    /**
     * Copies province, city and district from the first three entries of the parallel id and name
     * lists, plus a street when a fourth entry exists. With only three entries, street becomes 0
     * and its name null, so saveAddress leaves the street out. Any exception, such as a missing
     * list or a non-numeric id, stops copying at that field and keeps the fields already set. The
     * same object is returned.
     */
    public static AddressInfo applyAddressResult(Intent resultData, AddressInfo address) {
        ArrayList<String> ids = resultData.getStringArrayListExtra("address_ids");
        ArrayList<String> names = resultData.getStringArrayListExtra("address_names");
        try {
            address.setProvince(Integer.parseInt(ids.get(0)));
            address.setProvincename(names.get(0));
            address.setCity(Integer.parseInt(ids.get(1)));
            address.setCityname(names.get(1));
            address.setDistrict(Integer.parseInt(ids.get(2)));
            address.setDistrictname(names.get(2));
            if (ids.size() > 3) {
                address.setStreet(Integer.parseInt(ids.get(3)));
                address.setStreetname(names.get(3));
            } else {
                address.setStreet(0);
                address.setStreetname(null);
            }
        } catch (Exception e) {
        }
        return address;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_address:
                // Request code 1 with isSelectOne false asks for a multi-level pick;
                // onActivityResult ignores the request code.
                SelectAddressActivity.startSelectAddress(this, 1, false);
                break;
            case R.id.tv_right:
                if (TextUtils.isEmpty(edtUsername.getText().toString())) {
                    ToastUtils.showShortToast("收货人不能为空");
                } else if (!isValidMobile(edtMobile.getText().toString())) {
                    ToastUtils.showShortToast("手机号格式不正确");
                } else if (TextUtils.isEmpty(tvAddress.getText())) {
                    ToastUtils.showShortToast("地区内容不能为空");
                } else if (edtDetailAddress.getText().toString().length() <= 2) {
                    ToastUtils.showShortToast("详细地址过短");
                } else if (!TextUtils.isEmpty(etIdCard.getText()) && !isValidIdCard(etIdCard.getText().toString())) {
                    ToastUtils.showShortToast("身份证号格式错误");
                } else {
                    address.setUsername(edtUsername.getText().toString());
                    address.setMobile(edtMobile.getText().toString());
                    address.setDetailaddress(edtDetailAddress.getText().toString());
                    address.setIsDefault(cbDefault.isChecked());
                    address.setIdCard(etIdCard.getText().toString());
                    saveAddress(this, isNewAddress, address, new EditAddressFinishListener(this));
                }
                break;
            default:
                break;
        }
    }

    /**
     * cmd is 3 for a new address and 4 for an update, and an update also sends addressid. idcard
     * is sent only when it is non-empty. street and streetname are sent only when the street id is
     * non-zero. Uri.Builder encodes each value.
     */
    public static void saveAddress(Activity activity, boolean isNewAddress, AddressInfo address, AddressEditListener listener) {
        Uri.Builder builder = Uri.parse(AppSession.getServerHost() + "/user/address").buildUpon()
                .appendQueryParameter("enc", "utf-8")
                .appendQueryParameter("cmd", isNewAddress ? "3" : "4")
                .appendQueryParameter("username", address.getUsername())
                .appendQueryParameter("mobile", address.getMobile())
                .appendQueryParameter("detailaddress", address.getDetailaddress())
                .appendQueryParameter("isdefault", address.isDefault() ? "1" : "0")
                .appendQueryParameter("province", "" + address.getProvince())
                .appendQueryParameter("city", "" + address.getCity())
                .appendQueryParameter("district", "" + address.getDistrict())
                .appendQueryParameter("districtname", address.getDistrictname())
                .appendQueryParameter("provincename", address.getProvincename())
                .appendQueryParameter("cityname", address.getCityname());
        if (!TextUtils.isEmpty(address.getIdCard())) {
            builder = builder.appendQueryParameter("idcard", address.getIdCard());
        }
        if (address.getStreet() != 0) {
            builder = builder.appendQueryParameter("street", "" + address.getStreet())
                    .appendQueryParameter("streetname", address.getStreetname());
        }
        if (!isNewAddress) {
            builder = builder.appendQueryParameter("addressid", String.valueOf(address.getAddressid()));
        }
        Uri uri = builder.build();
        NetworkClient.sendRequest(new ApiRequest(activity, uri.toString()),
                new SaveAddressCallback(address, isNewAddress, listener));
    }

    public static boolean isValidMobile(String mobile) {
        // String.matches must match the whole input, so this accepts exactly 11 digits starting
        // with 1. Spaces or a leading + fail.
        return mobile.matches("^1[0-9]{10}");
    }

    private static boolean isValidIdCard(String idCard) {
        // Accepts 15 or 18 characters, all digits, except that the last may also be X or x.
        return idCard.matches("\\d{14}(\\d|X|x)") || idCard.matches("\\d{17}(\\d|X|x)");
    }

    /**
     * Implemented by callers of saveAddress and handed on to SaveAddressCallback.
     */
    public interface AddressEditListener {
        void onEditFinished();
    }
}
