package cn.com.galvetix.zzsj.sections.product;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.api.ApiConfig;
import cn.com.galvetix.zzsj.sections.category.BrandProductsActivity;
import cn.com.galvetix.zzsj.sections.category.CategoryProductsActivity;
import cn.com.galvetix.zzsj.sections.custom.CustomCateProductsActivity;
import cn.com.galvetix.zzsj.sections.home.RecommendProductsActivity;
import cn.com.galvetix.zzsj.sections.login.LoginManager;
import cn.com.galvetix.zzsj.sections.main.MainActivity;
import cn.com.galvetix.zzsj.sections.store.StoreListActivity;
import cn.com.galvetix.zzsj.widget.WebViewActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Home, category and custom-made tabs, the product lists they open, search, and a tap on a product cell. */
@Config(qualifiers = "w360dp-h1600dp")
public class CatalogueJobsTest extends ProductJobsBase {

    /**
     * The home tab shows its sections and recommended products on first load.
     */
    @Test
    public void homeTabShowsRecommendsAndPagesBannersToProductOrWeb() throws Exception {
        MainActivity main = launchMain();
        String screen = screenText(main);
        assertTrue(screen, screen.contains("新品推荐") && screen.contains("女士真丝衬衫") && screen.contains("定制专区"));

        ViewPager banners = (ViewPager) main.findViewById(R.id.viewPager);
        // There are two banners; setCurrentItem without smooth scrolling plus settle moves to the
        // second at once.
        assertEquals(2, banners.getAdapter().getCount());
        banners.setCurrentItem(1, false);
        settle();
        assertEquals(1, banners.getCurrentItem());

        // The first banner opens the detail of product 1.
        tap(banners.getChildAt(0));
        waitStarted();
        Intent detail = nextStarted();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", ((Product) detail.getSerializableExtra("product")).getId());
        // The second banner opens the web screen with its story address.
        tap(banners.getChildAt(1));
        assertEquals("https://example.com/story", follow(WebViewActivity.class).getIntent().getStringExtra("urlOrData"));
    }

    @Test
    public void homeShortcutsOpenCategoryListsAndCustomTab() throws Exception {
        MainActivity main = launchMain();
        View list = main.findViewById(R.id.recyclerView);
        // Each entry holds the shortcut text to tap, the title expected on the list and a product
        // from that list; the shoe shortcut leads to a list titled differently from its label.
        String[][] shortcuts = {{"女装", "女装", "女士羊毛大衣"}, {"男装", "男装", "男士商务衬衫"}, {"鞋履", "鞋子", "男士休闲鞋"}};
        for (String[] shortcut : shortcuts) {
            tap(withText(list, shortcut[0]));
            CategoryProductsActivity products = follow(CategoryProductsActivity.class);
            waitShown(products, shortcut[2]);
            assertTrue(screenText(products).contains(shortcut[1]));
        }

        tap(list.findViewById(R.id.customMadeButton));
        // The custom-made shortcut switches the main screen to the tab that holds a list view.
        assertTrue(visibleFragment(main).findViewById(R.id.listView) != null);
    }

    /** The view of the tab shown in the main screen. */
    private static View visibleFragment(MainActivity main) {
        // Returns the first visible fragment, which is the current tab.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no tab shown");
    }

    @Test
    public void failedPullOnProductListStopsTheSpinner() throws Exception {
        MainActivity main = launchMain();
        tap(withText(main.findViewById(R.id.recyclerView), "女装"));
        CategoryProductsActivity products = follow(CategoryProductsActivity.class);
        waitShown(products, "女士羊毛大衣");
        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) products.findViewById(R.id.swipeRefreshLayout);
        // The server stops before the pull, so the refresh fails; the spinner must still stop and
        // the rows already shown must stay.
        server.stop();
        pull(swipe);
        waitFor("the spinner to stop", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !swipe.isRefreshing();
            }
        });
        assertTrue(screenText(products).contains("女士羊毛大衣"));
    }

    @Test
    public void recommendHeaderOpensItsProductList() throws Exception {
        MainActivity main = launchMain();
        // The header opens the recommended list, which holds the recommended products and leaves
        // out the shoes.
        tap(main.findViewById(R.id.homeHeaderView));
        RecommendProductsActivity products = follow(RecommendProductsActivity.class);
        waitShown(products, "女士羊毛大衣");
        String screen = screenText(products);
        assertTrue(screen, screen.contains("新品推荐") && screen.contains("女士羊毛大衣") && screen.contains("男士商务衬衫"));
        assertFalse(screen, screen.contains("男士休闲鞋"));
    }

    @Test
    public void pullToRefreshReloadsHome() throws Exception {
        MainActivity main = launchMain();
        login();
        UnityPlayer.lastMessages.clear();
        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) main.findViewById(R.id.swipeRefreshLayout);
        // A hand-made drag: down at y 100, then ten moves 80px apart ending at y 900, then up at y
        // 900 at 120ms, 800px in all, far enough to trigger the refresh.
        long t = 0;
        float x = swipe.getWidth() / 2f, y = 100;
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + i * 80, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + 800, 0));
        // Drawing would end the spinner's settle animation, which calls the refresh listener.
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        animationEnd.invoke(swipe.getChildAt(1));
        // The refresh first passes the user token to the scene; then the test waits for the reply
        // to stop the spinner.
        waitFor("the scene to get the token", told("userToken:" + LoginManager.getToken()));
        waitFor("the reply", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !swipe.isRefreshing();
            }
        });
        assertTrue(screenText(main).contains("定制专区"));
    }

    @Test
    public void categoryTabOpensCategoryBrandAndStoreFinder() throws Exception {
        MainActivity main = launchMain();
        tap(main.findViewById(R.id.categoryButton));
        final ViewGroup list = (ViewGroup) visibleFragment(main).findViewById(R.id.recyclerView);
        waitFor("categories and brands", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the list holds more than three children and the brand row holds both
                // brands.
                return list.getChildCount() > 3 && ((ViewGroup) list.findViewById(R.id.brandLayout)).getChildCount() == 2;
            }
        });

        // The second brand opens a list limited to that brand's products.
        tap(((ViewGroup) list.findViewById(R.id.brandLayout)).getChildAt(1));
        BrandProductsActivity brand = follow(BrandProductsActivity.class);
        waitShown(brand, "男士休闲鞋");
        String screen = screenText(brand);
        assertTrue(screen, screen.contains("墨衫") && screen.contains("男士休闲鞋"));
        assertFalse(screen, screen.contains("女士真丝衬衫"));

        // Child 2 of the category list is a category whose list shows only its products.
        tap(list.getChildAt(2));
        CategoryProductsActivity category = follow(CategoryProductsActivity.class);
        waitShown(category, "女士真丝衬衫");
        screen = screenText(category);
        assertTrue(screen, screen.contains("女装") && screen.contains("女士真丝衬衫"));
        assertFalse(screen, screen.contains("男士商务衬衫"));

        // Child 0 opens the store finder.
        tap(list.getChildAt(0));
        follow(StoreListActivity.class);
    }

    @Test
    public void customMadeTabRowOpensCustomProductsAndCellOpens3D() throws Exception {
        MainActivity main = launchMain();
        tap(main.findViewById(R.id.customMadeButton));
        final ListView rows = (ListView) main.findViewById(R.id.listView);
        waitFor("categories", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The custom tab is ready once its adapter holds four rows.
                return rows.getAdapter().getCount() == 4;
            }
        });
        // A row's picture is its category's custom image under ApiConfig.BASE_IMAGE_URL.
        String picture = ((SimpleDraweeView) rows.getChildAt(1)).getController().toString();
        assertTrue(picture, picture.contains("uri=" + ApiConfig.BASE_IMAGE_URL + "category/2_custom.png"));
        // The item click is delivered directly at position 1, and settle lets it start the next
        // screen.
        rows.performItemClick(rows.getChildAt(1), 1, 0);
        settle();
        CustomCateProductsActivity products = follow(CustomCateProductsActivity.class);
        waitShown(products, "定制男士西装");
        String screen = screenText(products);
        assertTrue(screen, screen.contains("男装定制") && screen.contains("定制男士西装"));
        assertFalse(screen, screen.contains("男士商务衬衫"));

        // A cell in the custom list opens the 3D detail, not the ordinary one.
        tap(cell(products.getWindow().getDecorView(), "定制男士西装"));
        waitStarted();
        ProductDetailActivity3D detail = follow(ProductDetailActivity3D.class);
        assertTrue(withText(detail.findViewById(R.id.navigationBar), "3D定制") != null);
    }

    @Test
    public void searchListsAllThenMatchesAndShowsEmptyView() throws Exception {
        MainActivity main = launchMain();
        // The right navigation button opens search, which first lists every product.
        tap(navButton(visibleFragment(main), Gravity.RIGHT));
        final SearchProductActivity search = follow(SearchProductActivity.class);
        waitShown(search, "男士休闲鞋");
        String screen = screenText(search);
        assertTrue(screen, screen.contains("女士真丝衬衫") && screen.contains("男士休闲鞋"));

        // A query with spaces around it still matches both shirts and drops the shoes.
        type(search, R.id.searchEditText, " 衬衫 ");
        click(search, R.id.searchButton);
        waitFor("the matches", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !screenText(search).contains("男士休闲鞋");
            }
        });
        screen = screenText(search);
        assertTrue(screen, screen.contains("女士真丝衬衫") && screen.contains("男士商务衬衫"));
        assertFalse(screen, screen.contains("男士休闲鞋"));
        // The empty view is invisible, not gone, while there are matches.
        assertEquals(View.INVISIBLE, search.findViewById(R.id.emptyView).getVisibility());

        type(search, R.id.searchEditText, "毛衣");
        click(search, R.id.searchButton);
        // A query with no match shows the empty view and clears the earlier rows.
        waitFor("the empty view", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return search.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE;
            }
        });
        assertFalse(screenText(search).contains("女士真丝衬衫"));

        // The category tab also has a search button that opens the same search screen.
        tap(main.findViewById(R.id.categoryButton));
        tap(navButton(visibleFragment(main), Gravity.RIGHT));
        follow(SearchProductActivity.class);
    }

    @Test
    public void ordinaryProductCellOpensDetail() throws Exception {
        MainActivity main = launchMain();
        // An ordinary product cell opens the plain detail, titled with the product name.
        tap(cell(main.findViewById(R.id.recyclerView), "女士羊毛大衣"));
        ProductDetailActivity detail = follow(ProductDetailActivity.class);
        assertEquals("女士羊毛大衣", text(detail, R.id.titleTextView));
    }
}
