/*
 * Covers the shipping-address screens: adding an address through a three-step region picker, and
 * editing, setting as default and deleting from the list. It also checks that a bad mobile number
 * or a missing region stops a save. Each test checks the screen and also the raw JSON text that
 * get returns for "address", so the field names, their order and the def flag are part of what is
 * asserted. The list is held as an ActivityController, so pause and resume can make it load again
 * after the form has saved.
 */
package cn.com.galvetix.zzsj.sections.personal;

import android.content.DialogInterface;
import android.widget.ListView;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.ShopTestBase;
import cn.com.galvetix.zzsj.sections.main.MainActivity;
import cn.com.galvetix.zzsj.sections.personal.address.AddressActivity;
import cn.com.galvetix.zzsj.sections.personal.address.AddressListActivity;
import cn.com.galvetix.zzsj.sections.personal.address.RegionPickerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AddressJobsTest extends ShopTestBase {

    @Test
    public void addAddressWithRegionPickedProvinceCityArea() throws Exception {
        login();
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.mineButton);
        click(main, R.id.addressButton);
        ActivityController<AddressListActivity> list = followController(AddressListActivity.class);
        // The account starts with one saved address, which the list shows as province, city, area
        // and street run together.
        waitShown(list.get(), "浙江省宁波市海曙区中山西路100号");

        clickText(list.get(), "添加");
        AddressActivity form = follow(AddressActivity.class);
        type(form, R.id.nameEditText, "李四");
        type(form, R.id.mobileEditText, "13900000002");
        type(form, R.id.detailEditText, "天童南路1号");
        click(form, R.id.areaTextView);
        RegionPickerActivity provinces = follow(RegionPickerActivity.class);
        // Each pick opens the next level, and the city level shows the chosen province.
        clickRow(provinces, "浙江省");
        RegionPickerActivity cities = follow(RegionPickerActivity.class);
        assertTrue(screenText(cities).contains("浙江省"));
        clickRow(cities, "宁波市");
        RegionPickerActivity areas = follow(RegionPickerActivity.class);
        clickRow(areas, "鄞州区");
        // Picking the area closes all three pickers at once and writes the region into the form,
        // separated by spaces.
        assertTrue(provinces.isFinishing() && cities.isFinishing() && areas.isFinishing());
        assertEquals("浙江省 宁波市 鄞州区", text(form, R.id.areaTextView));

        clickText(form, "保存");
        waitToast("信息保存成功");
        assertTrue(form.isFinishing());
        String held = get("address");
        // A newly added address is saved as not default, with def 0.
        assertTrue(held, held.contains("\"name\":\"李四\",\"mobile\":\"13900000002\",\"province\":\"浙江省\","
                + "\"city\":\"宁波市\",\"area\":\"鄞州区\",\"description\":\"天童南路1号\",\"def\":0"));

        // Pausing and resuming makes the list load again and show the new address as one joined
        // string.
        list.pause().resume();
        waitShown(list.get(), "浙江省宁波市鄞州区天童南路1号");
    }

    @Test
    public void editSetDefaultAndDeleteFromTheList() throws Exception {
        login();
        ActivityController<AddressListActivity> list = Robolectric.buildActivity(AddressListActivity.class).setup();
        waitShown(list.get(), "默认地址");

        listRow(list.get(), 0).findViewById(R.id.editButton).performClick();
        AddressActivity form = follow(AddressActivity.class);
        assertTrue(screenText(form).contains("修改收货地址"));
        assertEquals("浙江省 宁波市 海曙区", text(form, R.id.areaTextView));
        type(form, R.id.detailEditText, "中山西路200号");
        // Clicking the box on the existing default address clears it, so the saved JSON reads def
        // 0 and the list then offers to set it as default.
        click(form, R.id.defaultCheckBox);
        clickText(form, "保存");
        waitToast("信息保存成功");
        assertTrue(get("address").contains("\"description\":\"中山西路200号\",\"def\":0"));

        list.pause().resume();
        waitShown(list.get(), "设为默认");
        listRow(list.get(), 0).findViewById(R.id.defaultAddressButton).performClick();
        waitShown(list.get(), "默认地址");
        // Tapping set-as-default on the row sets def back to 1.
        assertTrue(get("address").contains("\"def\":1"));

        tap(listRow(list.get(), 0).findViewById(R.id.deleteButton));
        // Delete asks first, and the record is still held until the dialog is confirmed.
        assertTrue(get("address").contains("张三"));
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor("row removed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ListView) list.get().findViewById(R.id.listView)).getCount() == 0;
            }
        });
        // The one address removed leaves an empty JSON array.
        assertEquals("[]", get("address"));
    }

    @Test
    public void addressWithTenDigitMobileOrNoRegionIsNotSent() throws Exception {
        login();
        AddressActivity form = launch(AddressActivity.class);
        type(form, R.id.nameEditText, "李四");
        type(form, R.id.mobileEditText, "1390000000");
        type(form, R.id.detailEditText, "天童南路1号");
        clickText(form, "保存");
        // Ten digits are refused as a mobile number before the region is checked.
        assertEquals("请输入正确的手机号", latestToast());

        type(form, R.id.mobileEditText, "13900000002");
        clickText(form, "保存");
        // With a valid mobile number the region is the next check, and nothing is sent while it is
        // empty.
        assertEquals("请选择所在地区信息", latestToast());
        assertFalse(form.isFinishing());
        assertFalse(get("address").contains("李四"));
    }
}
