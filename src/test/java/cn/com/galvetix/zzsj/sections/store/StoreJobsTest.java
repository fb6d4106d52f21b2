/*
 * Robolectric tests of the store pages: the store list for a city, reached from the category
 * header and from the mine tab, and the region picker that changes the city and remembers it. They
 * also cover a store's detail with its score, comments and dial button, and writing a comment,
 * which needs login, some text and a star, and is allowed once. Pages fill after loading, so the
 * tests wait for a text or a view before they assert.
 */
package cn.com.galvetix.zzsj.sections.store;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.ShopTestBase;
import cn.com.galvetix.zzsj.sections.login.LoginActivity;
import cn.com.galvetix.zzsj.sections.main.MainActivity;
import cn.com.galvetix.zzsj.sections.personal.address.RegionPickerActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StoreJobsTest extends ShopTestBase {

    /**
     * Builds every adapter row through getView with no recycled view. Rows below the screen are
     * read as well, which getChildAt would miss on this default-sized screen.
     */
    private static String listText(Activity activity) {
        ListView list = (ListView) activity.findViewById(R.id.listView);
        ArrayList<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.addAll(texts(list.getAdapter().getView(i, null, list)));
        }
        return out.toString();
    }

    @Test
    public void storesOfDefaultCityFromCategoryHeaderAndMineTab() throws Exception {
        final MainActivity main = launch(MainActivity.class);
        click(main, R.id.categoryButton);
        final ArrayList<View> header = new ArrayList<>();
        // The header shows only once the category page has loaded. findViewsWithText collects
        // views whose text contains 官方门店, and the poll ends at the first match.
        waitFor("category header", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                main.getWindow().getDecorView().findViewsWithText(header, "官方门店", View.FIND_VIEWS_WITH_TEXT);
                return !header.isEmpty();
            }
        });
        // Only the started intent is checked here. The store list is then opened again from the
        // mine tab and followed.
        tap(header.get(0));
        assertEquals(StoreListActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(main, R.id.mineButton);
        click(main, R.id.nearbyStoreButton);

        StoreListActivity stores = follow(StoreListActivity.class);
        waitShown(stores, "鄞州旗舰店");
        // With no city picked, the list uses 宁波市 and shows its two stores.
        assertEquals("宁波市", text(stores, R.id.areaTextView));
        assertEquals("[海曙体验店, 宁波市海曙区中山西路100号, 鄞州旗舰店, 宁波市鄞州区天童南路200号]", listText(stores));
    }

    @Test
    public void cityPickedThroughRegionPickerIsRemembered() throws Exception {
        final StoreListActivity stores = launch(StoreListActivity.class);
        waitShown(stores, "鄞州旗舰店");
        click(stores, R.id.chooseAreaButton);
        RegionPickerActivity provinces = follow(RegionPickerActivity.class);
        // The picker opens twice, first for provinces and then for cities, and both close once a
        // city is picked.
        clickRow(provinces, "浙江省");
        RegionPickerActivity cities = follow(RegionPickerActivity.class);
        clickRow(cities, "杭州市");
        assertTrue(provinces.isFinishing() && cities.isFinishing());
        assertEquals("杭州市", text(stores, R.id.areaTextView));
        // The chosen city has no stores, so the empty view shows.
        waitFor("no stores", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return stores.findViewById(R.id.emptyView).isShown();
            }
        });

        // A freshly launched store list still shows 杭州市, so the choice outlives the first
        // activity.
        assertEquals("杭州市", text(launch(StoreListActivity.class), R.id.areaTextView));
    }

    @Test
    public void storeDetailShowsCommentsAndDialsTheStore() throws Exception {
        StoreListActivity stores = launch(StoreListActivity.class);
        waitShown(stores, "海曙体验店");
        clickRow(stores, "海曙体验店");
        StoreDetailActivity detail = follow(StoreDetailActivity.class);
        waitShown(detail, "2人已评价");
        assertEquals("电话：057487000001", text(detail, R.id.phoneTextView));
        assertEquals("4.5分", text(detail, R.id.scoreTextView));
        assertEquals("2人已评价", text(detail, R.id.totalCommentsTextView));
        String comments = listText(detail);
        // The comment 环境不错 must be listed before 量体很专业.
        assertTrue(comments, comments.indexOf("环境不错") < comments.indexOf("量体很专业"));

        click(detail, R.id.phoneButton);
        Intent dial = nextStarted();
        // ACTION_DIAL only puts the number into the dialer; it doesn't place the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:057487000001", dial.getDataString());
    }

    /**
     * Submitting while logged out starts login and leaves the form open. After login the same form
     * goes through, and the detail counts the comment. A second comment is then refused and its
     * form stays open.
     */
    @Test
    public void commentStoreAfterLoginOnceOnly() throws Exception {
        StoreListActivity stores = launch(StoreListActivity.class);
        waitShown(stores, "鄞州旗舰店");
        clickRow(stores, "鄞州旗舰店");
        ActivityController<StoreDetailActivity> detail = followController(StoreDetailActivity.class);
        waitShown(detail.get(), "0人已评价");
        click(detail.get(), R.id.commentButton);
        CommentStoreActivity comment = follow(CommentStoreActivity.class);
        ((RatingBar) comment.findViewById(R.id.ratingBar)).setRating(4);
        type(comment, R.id.commentEditView, "试衣间很宽敞");
        click(comment, R.id.submitButton);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        login();
        click(comment, R.id.submitButton);
        waitToast("提交评论成功");
        assertTrue(comment.isFinishing());
        // The detail shows the new comment only after a pause and resume.
        detail.pause().resume();
        waitShown(detail.get(), "1人已评价");
        // A single rating of 4 gives 4.0分.
        assertEquals("4.0分", text(detail.get(), R.id.scoreTextView));
        assertTrue(listText(detail.get()).contains("试衣间很宽敞"));

        click(detail.get(), R.id.commentButton);
        CommentStoreActivity again = follow(CommentStoreActivity.class);
        type(again, R.id.commentEditView, "再评一次");
        click(again, R.id.submitButton);
        waitToast("请勿重复评论");
        assertFalse(again.isFinishing());
    }

    @Test
    public void commentNeedsTextAndAtLeastOneStar() throws Exception {
        login();
        StoreListActivity stores = launch(StoreListActivity.class);
        waitShown(stores, "鄞州旗舰店");
        clickRow(stores, "鄞州旗舰店");
        click(follow(StoreDetailActivity.class), R.id.commentButton);
        CommentStoreActivity comment = follow(CommentStoreActivity.class);
        click(comment, R.id.submitButton);
        assertEquals("请先写点什么吧", latestToast());

        RatingBar stars = (RatingBar) comment.findViewById(R.id.ratingBar);
        long now = SystemClock.uptimeMillis();
        // A touch at the bar's left edge leaves a rating of 1, as the next line asserts.
        stars.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 5, 0));
        stars.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 5, 0));
        assertEquals(1f, stars.getRating(), 0f);
        // Text of spaces alone counts as empty.
        type(comment, R.id.commentEditView, "   ");
        click(comment, R.id.submitButton);
        assertEquals("请先写点什么吧", latestToast());
        type(comment, R.id.commentEditView, "一般");
        click(comment, R.id.submitButton);
        waitToast("提交评论成功");
        // The store opened here, 鄞州旗舰店, is read back under shopfront/2, and the saved text and a
        // score of 1 appear in its JSON.
        assertTrue(get("shopfront/2/evaluates").contains("\"abs\":\"一般\",\"score\":1"));
    }
}
