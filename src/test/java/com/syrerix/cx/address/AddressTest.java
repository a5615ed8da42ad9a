package com.syrerix.cx.address;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.syrerix.cx.R;
import com.syrerix.cx.about.SettingActivity;
import com.syrerix.cx.main.MainActivity;
import com.syrerix.cx.testing.ShopTestBase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AddressTest extends ShopTestBase {

    /** Me tab → settings → 收货地址, as the app reaches the address list. */
    AddressActivity openFromSettings() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        pump(100);
        while (shadowOf(main).getNextStartedActivity() != null) { }
        main.findViewById(R.id.btn_personal).performClick();
        pump(100);
        java.util.List<Fragment> fs = main.getSupportFragmentManager().getFragments();
        fs.get(fs.size() - 1).getView().findViewById(R.id.tv_left).performClick();
        SettingActivity settings = (SettingActivity) startNext(main);
        settings.findViewById(R.id.tv_personal_address).performClick();
        int hits = server.hits("/user/address");
        AddressActivity list = (AddressActivity) startNext(settings);
        pumpUntil(() -> server.hits("/user/address") > hits, 10_000);
        pump(200);
        return list;
    }

    static RecyclerView rows(AddressActivity a) {
        RecyclerView rv = ((com.syrerix.cx.widget.recyclerview.MyRecyclerView) a.findViewById(R.id.common_recycler_view)).getRecyclerView();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    static String rowText(AddressActivity a, int pos, int id) {
        return ((TextView) rows(a).findViewHolderForAdapterPosition(pos).itemView.findViewById(id)).getText().toString();
    }

    /** Picks region rows by name in the region picker opened from the editor and hands the result back. */
    static void pickRegion(EditAddressActivity edit, String... names) throws Exception {
        edit.findViewById(R.id.tv_address).performClick();
        SelectAddressActivity pick = (SelectAddressActivity) startNext(edit);
        for (String name : names) {
            pumpUntil(() -> pick.listView.isEnabled() && pick.listView.getAdapter() != null, 10_000);
            int i = 0;
            while (!name.equals(pick.provinceAdapter.getAddress(i).optString("name"))) i++;
            pick.listView.performItemClick(null, i, i);
        }
        pumpUntil(pick::isFinishing, 10_000);
        shadowOf(edit).receiveResult(pick.getIntent(), shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Header "新增" → editor → fill in → 保存; returns the editor. */
    EditAddressActivity add(AddressActivity list, String name, String mobile, String detail, String... region) throws Exception {
        list.findViewById(R.id.tv_right).performClick();
        EditAddressActivity edit = (EditAddressActivity) startNext(list);
        type(edit, R.id.edt_username, name);
        type(edit, R.id.edt_mobile, mobile);
        type(edit, R.id.edt_detail_address, detail);
        pickRegion(edit, region);
        edit.findViewById(R.id.tv_right).performClick();
        return edit;
    }

    void finished(AddressActivity list, EditAddressActivity edit) {
        pumpUntil(edit::isFinishing, 10_000);
        int hits = server.hits("/user/address");
        shadowOf(list).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        pumpUntil(() -> server.hits("/user/address") > hits, 10_000);
        pump(200);
    }

    @Test
    public void explore() throws Exception {
        login("13900000000", "654321");
        AddressActivity list = openFromSettings();
        System.out.println("count " + list.adapter2.getItemCount());
        EditAddressActivity e = add(list, "张三", "13700000001", "科技园1号", "广东", "深圳市", "南山区");
        finished(list, e);
        pump(700);
        e = add(list, "李四", "13700000002", "人民路2号", "上海", "上海市", "浦东新区");
        finished(list, e);
        System.out.println("count " + list.adapter2.getItemCount() + " " + rowText(list, 0, R.id.tv_item_address) + " | " + rowText(list, 1, R.id.tv_item_address));
        System.out.println("current " + com.syrerix.cx.utils.AppSession.getCommonType() + " " + com.syrerix.cx.utils.AppSession.getCommonText()+ " ids " + list.adapter2.getAddressId(0)+","+list.adapter2.getAddressId(1));
        int hits = server.hits("/user/address");
        rows(list).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_address_set_default).performClick();
        pumpUntil(() -> server.hits("/user/address") >= hits + 2, 10_000);
        pump(200);
        System.out.println("count " + list.adapter2.getItemCount() + " " + rowText(list, 0, R.id.tv_item_address) + " | " + rowText(list, 1, R.id.tv_item_address));
        System.out.println("current " + com.syrerix.cx.utils.AppSession.getCommonType() + " " + com.syrerix.cx.utils.AppSession.getCommonText());
        rows(list).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_address).performLongClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        int hits2 = server.hits("/user/address");
        d.getListView().performItemClick(null, 1, 1);
        pumpUntil(() -> server.hits("/user/address") >= hits2 + 2, 10_000);
        pump(200);
        System.out.println("count " + list.adapter2.getItemCount() + " " + rowText(list, 0, R.id.tv_item_address));
        System.out.println("current " + com.syrerix.cx.utils.AppSession.getCommonType() + " " + com.syrerix.cx.utils.AppSession.getCommonText());
    }

    @Test
    public void explore2() throws Exception {
        System.setProperty("location.province", "浙江省");
        System.setProperty("location.city", "杭州市");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        pumpUntil(() -> server.hits("/user/addressinfo") > 0, 10_000);
        pump(300);
        System.out.println("label " + ((TextView) main.findViewById(R.id.tv_center)).getText() + " saved " + com.syrerix.cx.utils.AppSession.getCommonText()+ " " + com.syrerix.cx.utils.AppSession.getCommonAltText());
    }

    @Test
    public void explore3() throws Exception {
        login("13800000000", "123456");
        com.syrerix.cx.settlement.SettlementActivity st = Robolectric.buildActivity(com.syrerix.cx.settlement.SettlementActivity.class).setup().get();
        pumpUntil(() -> server.hits("/user/address") > 0, 10_000);
        pump(500);
        System.out.println("addr " + ((TextView) st.findViewById(R.id.address_str)).getText());
        st.findViewById(R.id.view_select_address).performClick();
        AddressActivity list = (AddressActivity) startNext(st);
        pumpUntil(() -> list.adapter2.getItemCount() == 2, 10_000);
        System.out.println("sel " + rows(list).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_address_selected).getVisibility() + " " + list.selectedId);
        rows(list).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_address).performClick();
        System.out.println("res " + shadowOf(list).getResultCode() + " " + list.isFinishing());
        shadowOf(st).receiveResult(list.getIntent(), shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        pump(500);
        System.out.println("addr " + ((TextView) st.findViewById(R.id.address_str)).getText());
    }
}
