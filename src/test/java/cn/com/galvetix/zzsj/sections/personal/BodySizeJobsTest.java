/*
 * Covers the body-size records: adding one with the gender sheet and the height and weight number
 * wheels, editing one by tapping it, deleting it from the long-press sheet, and refusing a save
 * without a name. Each test checks the form and the JSON text that get returns for
 * "user/body/all", where height and weight are held as strings with their units. The list is held
 * as an ActivityController, so pause and resume can make it load again after a save.
 */
package cn.com.galvetix.zzsj.sections.personal;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.NumberPicker;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.ShopTestBase;
import cn.com.galvetix.zzsj.sections.main.MainActivity;
import cn.com.galvetix.zzsj.sections.personal.body.BodySizeDetailActivity;
import cn.com.galvetix.zzsj.sections.personal.body.BodySizeListActivity;
import cn.com.galvetix.zzsj.sections.personal.body.BodySizeNoticeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BodySizeJobsTest extends ShopTestBase {

    /** Turns the wheels of the number picker dialog to integer.decimal and confirms. */
    private static void pickNumber(String integer, String decimal) throws Exception {
        AlertDialog dialog = (AlertDialog) latestDialog();
        turn((NumberPicker) dialog.findViewById(R.id.integerPicker), integer);
        turn((NumberPicker) dialog.findViewById(R.id.decimalPicker), decimal);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    private static void turn(NumberPicker picker, String value) {
        // A picker's value is the position of the text among its displayed values, so the text
        // passed in must be one of them exactly.
        picker.setValue(Arrays.asList(picker.getDisplayedValues()).indexOf(value));
    }

    /**
     * Counts rows through the adapter, so rows not yet laid out are counted too.
     */
    private static int rows(ActivityController<BodySizeListActivity> list) {
        return ((ListView) list.get().findViewById(R.id.listView)).getCount();
    }

    @Test
    public void addBodySizeWithPickersAndGenderSheet() throws Exception {
        login();
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.mineButton);
        click(main, R.id.bodySizeButton);
        ActivityController<BodySizeListActivity> list = followController(BodySizeListActivity.class);
        waitShown(list.get(), "2024年03月");

        clickText(list.get(), "添加");
        BodySizeDetailActivity detail = follow(BodySizeDetailActivity.class);
        type(detail, R.id.nameEditText, "李四");
        click(detail, R.id.genderTextView);
        // Item 0 of the gender sheet is male, as the later check on the gender text shows.
        shadowOf((AlertDialog) latestDialog()).clickOnItem(0);
        click(detail, R.id.heightItemView);
        pickNumber("175", "0");
        click(detail, R.id.weightItemView);
        pickNumber("60", "5");
        assertEquals("男", text(detail, R.id.genderTextView));
        assertEquals("175.0cm", text(detail, R.id.heightTextView));
        assertEquals("60.5kg", text(detail, R.id.weightTextView));
        click(detail, R.id.noticeItemView);
        // The measuring notice opens from the form; the form is still used for the save
        // afterwards.
        assertTrue(screenText(follow(BodySizeNoticeActivity.class)).contains("量体须知"));

        clickText(detail, "保存");
        waitToast("数据保存成功");
        assertTrue(detail.isFinishing());
        // The saved record keeps gender as text and height and weight with their cm and kg units.
        assertTrue(get("user/body/all").contains("{\"name\":\"李四\",\"xb\":\"男\",\"height\":\"175.0cm\",\"weight\":\"60.5kg\"}"));
        list.pause().resume();
        waitShown(list.get(), "李四");
        // One stored record plus the new one make two rows.
        assertEquals(2, rows(list));
    }

    @Test
    public void editByTapAndDeleteFromLongPressSheet() throws Exception {
        login();
        ActivityController<BodySizeListActivity> list = Robolectric.buildActivity(BodySizeListActivity.class).setup();
        waitShown(list.get(), "张三");
        clickRow(list.get(), "张三");
        BodySizeDetailActivity detail = follow(BodySizeDetailActivity.class);
        assertEquals("165.0cm", text(detail, R.id.heightTextView));
        click(detail, R.id.heightItemView);
        NumberPicker wheel = (NumberPicker) latestDialog().findViewById(R.id.integerPicker);
        // The wheel opens at the record's current height of 165, not at a fixed start value.
        assertEquals("165", wheel.getDisplayedValues()[wheel.getValue()]);
        pickNumber("166", "0");
        clickText(detail, "保存");
        waitToast("数据保存成功");
        assertTrue(get("user/body/all").contains("{\"name\":\"张三\",\"xb\":\"女\",\"height\":\"166.0cm\",\"weight\":\"52.0kg\"}"));

        ListView listView = (ListView) list.get().findViewById(R.id.listView);
        // The long press is delivered by calling the list's listener on the first row directly;
        // item 1 of the sheet that opens is delete.
        listView.getOnItemLongClickListener().onItemLongClick(listView, listView.getChildAt(0), 0, 0);
        shadowOf((AlertDialog) latestDialog()).clickOnItem(1);
        waitToast("删除成功");
        // Deleting the only record leaves an empty JSON array.
        assertEquals("[]", get("user/body/all"));
        waitFor("list reloaded", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list) == 0;
            }
        });
    }

    @Test
    public void bodySizeWithoutNameIsNotSent() throws Exception {
        login();
        BodySizeDetailActivity detail = launch(BodySizeDetailActivity.class);
        clickText(detail, "保存");
        assertEquals("请填写被测量人的姓名", latestToast());
        assertFalse(detail.isFinishing());
        // A save without a name is refused before anything is sent, so the stored text stays
        // without the new record.
        assertFalse(get("user/body/all").contains("160"));
    }
}
