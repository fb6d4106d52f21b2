package cn.com.galvetix.zzsj.sections.personal;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.ShopTestBase;
import cn.com.galvetix.zzsj.api.ApiConfig;
import cn.com.galvetix.zzsj.sections.login.LoginManager;
import cn.com.galvetix.zzsj.sections.main.MainActivity;
import cn.com.galvetix.zzsj.sections.personal.address.AddressActivity;
import cn.com.galvetix.zzsj.sections.personal.address.AddressListActivity;
import cn.com.galvetix.zzsj.sections.personal.address.RegionPickerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AddressJobsTest extends ShopTestBase {

    /** What the server holds for the logged-in user. */
    public static String get(String tag) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(ApiConfig.BASE_HTTP_URL + tag).openConnection();
        connection.setRequestProperty("Authorization", LoginManager.getToken());
        InputStream in = connection.getInputStream();
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }

    public static void clickText(Activity activity, String text) throws Exception {
        ArrayList<View> views = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        views.get(0).performClick();
        settle();
    }

    /** Taps the list row that shows the text. */
    public static void clickRow(Activity activity, String text) throws Exception {
        ListView list = (ListView) activity.findViewById(R.id.listView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(text)) {
                list.performItemClick(row, i, i);
                settle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Runs the looper until the screen (its laid-out rows too) shows the text. */
    public static void waitShown(final Activity activity, final String text) throws Exception {
        waitFor(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screenText(activity).contains(text);
            }
        });
    }

    public static void waitToast(final String text) throws Exception {
        waitFor(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(latestToast());
            }
        });
    }

    private static View row(Activity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.listView);
        return list.getChildAt(position);
    }

    @Test
    public void addAddressWithRegionPickedProvinceCityArea() throws Exception {
        login();
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.mineButton);
        click(main, R.id.addressButton);
        ActivityController<AddressListActivity> list = Robolectric.buildActivity(AddressListActivity.class, nextStarted()).setup();
        waitShown(list.get(), "浙江省宁波市海曙区中山西路100号");

        clickText(list.get(), "添加");
        AddressActivity form = follow(AddressActivity.class);
        type(form, R.id.nameEditText, "李四");
        type(form, R.id.mobileEditText, "13900000002");
        type(form, R.id.detailEditText, "天童南路1号");
        click(form, R.id.areaTextView);
        RegionPickerActivity provinces = follow(RegionPickerActivity.class);
        clickRow(provinces, "浙江省");
        RegionPickerActivity cities = follow(RegionPickerActivity.class);
        assertTrue(screenText(cities).contains("浙江省"));
        clickRow(cities, "宁波市");
        RegionPickerActivity areas = follow(RegionPickerActivity.class);
        clickRow(areas, "鄞州区");
        assertTrue(provinces.isFinishing() && cities.isFinishing() && areas.isFinishing());
        assertEquals("浙江省 宁波市 鄞州区", text(form, R.id.areaTextView));

        clickText(form, "保存");
        waitToast("信息保存成功");
        assertTrue(form.isFinishing());
        String held = get("address");
        assertTrue(held, held.contains("\"name\":\"李四\",\"mobile\":\"13900000002\",\"province\":\"浙江省\","
                + "\"city\":\"宁波市\",\"area\":\"鄞州区\",\"description\":\"天童南路1号\",\"def\":0"));

        list.pause().resume();
        waitShown(list.get(), "浙江省宁波市鄞州区天童南路1号");
    }

    @Test
    public void editSetDefaultAndDeleteFromTheList() throws Exception {
        login();
        ActivityController<AddressListActivity> list = Robolectric.buildActivity(AddressListActivity.class).setup();
        waitShown(list.get(), "默认地址");

        row(list.get(), 0).findViewById(R.id.editButton).performClick();
        AddressActivity form = follow(AddressActivity.class);
        assertTrue(screenText(form).contains("修改收货地址"));
        assertEquals("浙江省 宁波市 海曙区", text(form, R.id.areaTextView));
        type(form, R.id.detailEditText, "中山西路200号");
        click(form, R.id.defaultCheckBox);
        clickText(form, "保存");
        waitToast("信息保存成功");
        assertTrue(get("address").contains("\"description\":\"中山西路200号\",\"def\":0"));

        list.pause().resume();
        waitShown(list.get(), "设为默认");
        row(list.get(), 0).findViewById(R.id.defaultAddressButton).performClick();
        waitShown(list.get(), "默认地址");
        assertTrue(get("address").contains("\"def\":1"));

        row(list.get(), 0).findViewById(R.id.deleteButton).performClick();
        settle();
        assertTrue(get("address").contains("张三"));
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor("row removed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ListView) list.get().findViewById(R.id.listView)).getCount() == 0;
            }
        });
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
        assertEquals("请输入正确的手机号", latestToast());

        type(form, R.id.mobileEditText, "13900000002");
        clickText(form, "保存");
        assertEquals("请选择所在地区信息", latestToast());
        assertFalse(form.isFinishing());
        assertFalse(get("address").contains("李四"));
    }
}
