/*
 * Robolectric tests of the address book and the places that use it: adding, editing, making
 * default and deleting addresses, form checks before sending, picking an address for settlement,
 * and the fallback to the device's city when none is saved. Helpers drive the screens through
 * their real intents and results. loaded waits for a given count of /user/address requests, and
 * save returns the editor's result to the list, which reloads. rows lays the RecyclerView out so
 * row can read bound rows.
 */
package com.syrerix.cx.address;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import com.syrerix.cx.R;
import com.syrerix.cx.about.SettingActivity;
import com.syrerix.cx.main.MainActivity;
import com.syrerix.cx.settlement.SettlementActivity;
import com.syrerix.cx.shopcart.ShopcartActivity;
import com.syrerix.cx.testing.ShopTestBase;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.widget.recyclerview.MyRecyclerView;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddressTest extends ShopTestBase {

    /** Me tab → settings → 收货地址, as the app reaches the address list. */
    AddressActivity openFromSettings() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        pump(100);
        // Drains intents MainActivity queued on start so the startNext calls below take the
        // screens this path opens.
        while (shadowOf(main).getNextStartedActivity() != null) { }
        main.findViewById(R.id.btn_personal).performClick();
        pump(100);
        List<Fragment> fs = main.getSupportFragmentManager().getFragments();
        // The last listed fragment is the Me tab; its tv_left view opens settings.
        fs.get(fs.size() - 1).getView().findViewById(R.id.tv_left).performClick();
        SettingActivity settings = (SettingActivity) startNext(main);
        settings.findViewById(R.id.tv_personal_address).performClick();
        // Opening the list costs one /user/address request, which loaded waits for before the rows
        // are read.
        return (AddressActivity) loaded(() -> startNext(settings), 1);
    }

    /**
     * Lets lambdas that throw checked exceptions, such as startNext, be passed to loaded.
     */
    interface Step { Activity run() throws Exception; }

    /** Runs the step and waits for the given number of /user/address requests to be answered. */
    Activity loaded(Step step, int requests) throws Exception {
        // The count is taken before the step runs, so requests made by the step itself are
        // counted; the pump after the wait lets the reply reach the views.
        int hits = server.hits("/user/address");
        Activity a = step.run();
        pumpUntil(() -> server.hits("/user/address") >= hits + requests, 10_000);
        pump(300);
        return a;
    }

    static RecyclerView rows(AddressActivity a) {
        RecyclerView rv = ((MyRecyclerView) a.findViewById(R.id.common_recycler_view)).getRecyclerView();
        // An exact 1080 by 1920 measure and layout makes the RecyclerView bind its rows; without
        // it findViewHolderForAdapterPosition finds no holder.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    static View row(AddressActivity a, int pos, int id) {
        return rows(a).findViewHolderForAdapterPosition(pos).itemView.findViewById(id);
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Walks the region picker opened from the editor by names and hands its result back. */
    static void pickRegion(EditAddressActivity edit, String... names) throws Exception {
        edit.findViewById(R.id.tv_address).performClick();
        SelectAddressActivity pick = (SelectAddressActivity) startNext(edit);
        for (String name : names) {
            // Each level loads its list before it can be tapped, so the wait is repeated for every
            // name, e.g. province, then city, then district.
            pumpUntil(() -> pick.listView.isEnabled() && pick.provinceAdapter != null, 10_000);
            int i = 0;
            while (!name.equals(pick.provinceAdapter.getAddress(i).optString("name"))) i++;
            pick.listView.performItemClick(null, i, i);
        }
        pumpUntil(pick::isFinishing, 10_000);
        assertEquals(SelectAddressActivity.RESULT_PROVINCE_SELECTED, shadowOf(pick).getResultCode());
        // The picker's own intent serves as the request, so Robolectric hands the result to the
        // editor as the answer to that launch.
        shadowOf(edit).receiveResult(pick.getIntent(), shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
    }

    /** Header "新增" opens the editor in add mode. */
    static EditAddressActivity addForm(AddressActivity list) throws Exception {
        list.findViewById(R.id.tv_right).performClick();
        return (EditAddressActivity) startNext(list);
    }

    /** Fills the editor, saves it, and hands its result back to the list (which reloads). */
    void save(AddressActivity list, EditAddressActivity edit, String name, String mobile, String detail, String... region) throws Exception {
        type(edit, R.id.edt_username, name);
        type(edit, R.id.edt_mobile, mobile);
        type(edit, R.id.edt_detail_address, detail);
        // With no region names the editor keeps its current region.
        if (region.length > 0) pickRegion(edit, region);
        edit.findViewById(R.id.tv_right).performClick();
        pumpUntil(edit::isFinishing, 10_000);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // Handing RESULT_OK back makes the list reload, which is the one request waited for here.
        loaded(() -> { shadowOf(list).receiveResult(edit.getIntent(), Activity.RESULT_OK, null); return list; }, 1);
        pump(600);   // the header button throttles a second click
    }

    @Test
    public void addTwoSetTheSecondDefaultAndDeleteTheFirst() throws Exception {
        login("13900000000", "654321");
        AddressActivity list = openFromSettings();
        assertEquals(0, list.adapter2.getItemCount());

        EditAddressActivity first = addForm(list);
        // Not clickable on the account's first address, since that one must be the default.
        assertFalse(((CheckBox) first.findViewById(R.id.cb_default)).isClickable());   // the first one is the default
        save(list, first, "张三", "13700000001", "科技园1号", "广东", "深圳市", "南山区");
        EditAddressActivity second = addForm(list);
        assertFalse(((CheckBox) second.findViewById(R.id.cb_default)).isChecked());
        save(list, second, "李四", "13700000002", "人民路2号", "上海", "上海市", "浦东新区");
        assertEquals(2, list.adapter2.getItemCount());
        // A row shows province, city, district and detail joined without spaces, with " [默认]"
        // added for the default.
        assertEquals("广东深圳市南山区科技园1号 [默认]", text(row(list, 0, R.id.tv_item_address)));
        assertEquals("上海上海市浦东新区人民路2号", text(row(list, 1, R.id.tv_item_address)));
        int lisi = list.adapter2.getAddressId(1);

        // Setting the default sends two requests, the change and the reload, after which the
        // default row moves to position 0.
        loaded(() -> { row(list, 1, R.id.iv_address_set_default).performClick(); return list; }, 2);   // swipe button
        assertEquals("李四", text(row(list, 0, R.id.tv_item_name)));
        assertEquals("上海上海市浦东新区人民路2号 [默认]", text(row(list, 0, R.id.tv_item_address)));
        assertEquals(lisi, AppSession.getDefaultAddressRealId());   // the new default became the current address

        row(list, 1, R.id.rl_address).performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("删除", menu.getListView().getAdapter().getItem(1));
        // Item 1 of the long-press menu deletes; again two requests, the delete and the reload.
        loaded(() -> { menu.getListView().performItemClick(null, 1, 1); return list; }, 2);
        assertEquals(1, list.adapter2.getItemCount());
        assertEquals("李四", text(row(list, 0, R.id.tv_item_name)));
        // Deleting the other address leaves the current default address unchanged.
        assertEquals(lisi, AppSession.getDefaultAddressRealId());
    }

    @Test
    public void editChangesNameAndRegion() throws Exception {
        login("13800000000", "123456");
        AddressActivity list = openFromSettings();
        row(list, 0, R.id.btn_edit).performClick();
        EditAddressActivity edit = (EditAddressActivity) startNext(list);
        assertEquals("王小明", ((EditText) edit.findViewById(R.id.edt_username)).getText().toString());
        // Edit mode fills the form from the row; the region field shows province, city and
        // district joined, without the detail.
        assertEquals("北京北京市朝阳区", text(edit.findViewById(R.id.tv_address)));

        save(list, edit, "王大明", "13800000000", "体育西路1号", "广东", "广州市", "天河区");
        assertEquals(2, list.adapter2.getItemCount());
        assertEquals("王大明", text(row(list, 0, R.id.tv_item_name)));
        // The edited row keeps its place and its default mark; the count stays at 2, so the save
        // updated the address rather than adding one.
        assertEquals("广东广州市天河区体育西路1号 [默认]", text(row(list, 0, R.id.tv_item_address)));
    }

    @Test
    public void incompleteFormIsRefusedBeforeSending() throws Exception {
        login("13800000000", "123456");
        AddressActivity list = openFromSettings();
        EditAddressActivity edit = addForm(list);
        int hits = server.hits("/user/address");
        // Each row holds name, mobile, detail and the toast expected when saving with them; the
        // order shows the checks: name, then mobile length, then mobile prefix (a number starting
        // with 2 is refused), then region.
        String[][] steps = {
                {"", "13700000001", "科技园1号", "收货人不能为空"},
                {"张三", "1370000", "科技园1号", "手机号格式不正确"},
                {"张三", "23700000001", "科技园1号", "手机号格式不正确"},
                {"张三", "13700000001", "科技园1号", "地区内容不能为空"},
        };
        for (String[] s : steps) {
            type(edit, R.id.edt_username, s[0]);
            type(edit, R.id.edt_mobile, s[1]);
            type(edit, R.id.edt_detail_address, s[2]);
            edit.findViewById(R.id.tv_right).performClick();
            // The toast is read right after the click, so these checks run before any request.
            assertEquals(s[3], ShadowToast.getTextOfLatestToast());
        }
        pickRegion(edit, "浙江", "杭州市", "西湖区");
        type(edit, R.id.edt_detail_address, "1号");
        edit.findViewById(R.id.tv_right).performClick();
        // Once a region is set, the detail text is checked for length; "1号" is too short.
        assertEquals("详细地址过短", ShadowToast.getTextOfLatestToast());
        pump(300);
        // An unchanged request count shows no refused form reached the server.
        assertEquals(hits, server.hits("/user/address"));
        assertFalse(edit.isFinishing());
    }

    @Test
    public void settlementPicksAnotherAddress() throws Exception {
        login("13800000000", "123456");
        // Built directly; its one /user/address request fills the address shown.
        SettlementActivity settlement = (SettlementActivity) loaded(() -> Robolectric.buildActivity(SettlementActivity.class).setup().get(), 1);
        assertEquals("北京北京市朝阳区建国路88号1单元101", text(settlement.findViewById(R.id.address_str)));

        settlement.findViewById(R.id.view_select_address).performClick();
        AddressActivity list = (AddressActivity) loaded(() -> startNext(settlement), 1);
        assertEquals(2, list.adapter2.getItemCount());
        // The address currently used by settlement is marked in the list opened from it.
        assertEquals(View.VISIBLE, row(list, 0, R.id.iv_address_selected).getVisibility());   // the one in use
        assertEquals(View.GONE, row(list, 1, R.id.iv_address_selected).getVisibility());

        row(list, 1, R.id.rl_address).performClick();
        assertTrue(list.isFinishing());
        // Tapping a row in this mode finishes the list with RESULT_ADDRESS_SELECTED instead of
        // opening the editor.
        assertEquals(AddressActivity.RESULT_ADDRESS_SELECTED, shadowOf(list).getResultCode());
        shadowOf(settlement).receiveResult(list.getIntent(), shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        // Settlement shows the new address only after processing the result, hence the wait.
        pumpUntil(() -> text(settlement.findViewById(R.id.address_str)).equals("上海上海市徐汇区漕溪北路1号"), 10_000);
    }

    @Test
    public void homeShowsTheDeviceCityWhenNoAddressIsSaved() throws Exception {
        // These system properties set the device location the app finds; they are cleared in
        // finally so other tests do not see them.
        System.setProperty("location.province", "浙江省");
        System.setProperty("location.city", "杭州市");
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The home header shows the city without the trailing 市 of "杭州市".
            pumpUntil(() -> "杭州".equals(text(main.findViewById(R.id.tv_center))), 10_000);
            assertEquals(1, server.hits("/user/addressinfo"));
            // With no saved address, the stock id comes from the single /user/addressinfo lookup.
            assertEquals("15,1213,0", AppSession.getDefaultAddressStockId());
        } finally {
            System.clearProperty("location.province");
            System.clearProperty("location.city");
        }
    }

    @Test
    public void deletingTheLastAddressLeavesTheCartToTheDeviceLocation() throws Exception {
        login("13900000000", "654321");
        AddressActivity list = openFromSettings();
        save(list, addForm(list), "张三", "13700000001", "人民路2号", "上海", "上海市", "徐汇区");
        // Saving the only address makes it the default, so its stock id becomes the current one.
        assertEquals("2,78,2814", AppSession.getDefaultAddressStockId());
        // The row's remove button sends the delete and the reload, two requests.
        loaded(() -> { row(list, 0, R.id.iv_address_remove).performClick(); return list; }, 2);
        assertEquals(0, list.adapter2.getItemCount());
        // With no addresses left the stored stock id is cleared to null.
        assertNull(AppSession.getDefaultAddressStockId());

        // the cart asks for the default address, then the list, then locates the device (深圳 by default)
        ShopcartActivity.start(list);
        // startNext creates the cart screen, whose lookups end in the device location's stock id
        // and city name.
        startNext(list);
        pumpUntil(() -> "19,1607,0".equals(AppSession.getDefaultAddressStockId()), 10_000);
        assertEquals("深圳", AppSession.getDefaultAddressName());
        assertEquals(1, server.hits("/user/addressinfo"));
    }
}
