/*
 * Exercises the main screen as a user meets it: the splash giving way to home, switching bottom
 * tabs, back-press handling, surviving recreation, the login gate on the cart tab, auto-login at
 * start-up, the first-start help pager, the update prompt and a message from the Unity scene. Tabs
 * are switched through buttons inside the bottom group, and assertTabShown checks that exactly one
 * fragment is visible and its button is checked. pressBack and frame move the main looper forward
 * so posted work and scrolls finish. helpView finds the help overlay among the container's
 * siblings and returns null once it is gone.
 */
package cn.com.galvetix.zzsj.sections.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.ShopTestBase;
import cn.com.galvetix.zzsj.base.MyApplication;
import cn.com.galvetix.zzsj.sections.category.CategoryFragment;
import cn.com.galvetix.zzsj.sections.custom.CustomMadeFragment;
import cn.com.galvetix.zzsj.sections.home.HomeFragment;
import cn.com.galvetix.zzsj.sections.login.LoginActivity;
import cn.com.galvetix.zzsj.sections.login.LoginManager;
import cn.com.galvetix.zzsj.sections.personal.ZoneFragment;
import cn.com.galvetix.zzsj.sections.product.ProductDetailActivity;
import cn.com.galvetix.zzsj.sections.shopcart.ShopCartFragment;
import cn.jpush.android.api.JPushInterface;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends ShopTestBase {

    @Test
    public void startShowsLauncherThenHome() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        assertTrue(app instanceof MyApplication);
        final MainActivity activity = launch(MainActivity.class, launcher);
        assertTrue(activity.findViewById(R.id.launcherView).isShown());
        // Moves the main looper clock forward 3.5 seconds so the delayed hide of the splash runs.
        // The splash is still visible before that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertFalse(activity.findViewById(R.id.launcherView).isShown());
        waitFor("home loaded", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screenText(activity).contains("新品推荐");
            }
        });
        assertTabShown(activity, HomeFragment.class, R.id.homeButton);
    }

    @Test
    public void tabsOpenTheirFragmentsAndBackReturnsHome() throws Exception {
        MainActivity activity = launch(MainActivity.class);
        tab(activity, R.id.categoryButton);
        assertTabShown(activity, CategoryFragment.class, R.id.categoryButton);
        tab(activity, R.id.homeButton);
        assertTabShown(activity, HomeFragment.class, R.id.homeButton);
        tab(activity, R.id.customMadeButton);
        assertTabShown(activity, CustomMadeFragment.class, R.id.customMadeButton);
        tab(activity, R.id.mineButton);
        assertTabShown(activity, ZoneFragment.class, R.id.mineButton);

        pressBack(activity);
        assertTabShown(activity, HomeFragment.class, R.id.homeButton);
        pressBack(activity);
        assertEquals("再按一次返回键退出", latestToast());
        assertFalse(activity.isFinishing());
        pressBack(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recreatedScreenKeepsItsTabsWithoutDuplicates() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        tab(controller.get(), R.id.categoryButton);
        controller.recreate();
        settle();
        MainActivity activity = controller.get();
        // Two is the home fragment plus the category fragment opened before recreation. Re-adding
        // fragments on recreate would raise the count.
        assertEquals(2, activity.getSupportFragmentManager().getFragments().size());
        assertTabShown(activity, CategoryFragment.class, R.id.categoryButton);
        tab(activity, R.id.homeButton);
        assertTabShown(activity, HomeFragment.class, R.id.homeButton);
    }

    @Test
    public void leavingBeforeTheTabsHaveLoadedIsSafe() throws Exception {
        login();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // each tab opened as its button does, before any answer has landed
        for (int index = 1; index < 5; index++) {
            controller.get().showFragment(index);
        }
        controller.pause().stop().destroy();
        settle();
    }

    @Test
    public void cartTabAsksForLoginAndOpensAfterIt() throws Exception {
        MainActivity activity = launch(MainActivity.class);
        tab(activity, R.id.categoryButton);

        // Login closed without logging in: the cart stays shut and the bar stays on the old tab.
        tab(activity, R.id.shopCartButton);
        ActivityController<LoginActivity> login = followController(LoginActivity.class);
        click(login.get(), R.id.closeButton);
        // The login screen is driven through to destroy so the main screen gets the result of a
        // login that was closed without logging in.
        login.pause().stop().destroy();
        assertTabShown(activity, CategoryFragment.class, R.id.categoryButton);

        tab(activity, R.id.shopCartButton);
        loginOnScreen();
        assertTabShown(activity, ShopCartFragment.class, R.id.shopCartButton);
        assertTrue(screenText(activity).contains("女士真丝衬衫"));
    }

    @Test
    public void savedLoginLogsInAtStartAndTagsTheGroup() throws Exception {
        // deviceTags is static, so it is cleared to keep tags from earlier tests from satisfying
        // the check.
        JPushInterface.deviceTags = null;
        LoginManager.saveLoginMobile(MOBILE);
        LoginManager.saveLoginPassword(PASSWORD);
        LoginManager.init(app);
        waitFor("auto-login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return LoginManager.isLogin();
            }
        });
        assertEquals("张三", LoginManager.getUser().getName());
        assertEquals(Collections.singleton("group1"), JPushInterface.deviceTags);
    }

    @Test
    public void helpShowsOnFirstStartOfAVersionOnly() throws Exception {
        MainActivity activity = launch(MainActivity.class);
        HelpView help = helpView(activity);
        assertTrue(help.isShown());
        ViewPager pager = (ViewPager) help.getChildAt(0);
        for (int i = 1; i <= 4; i++) {
            pager.beginFakeDrag();
            // A negative offset of 70% of the pager width drags the content left, towards the next
            // page.
            pager.fakeDragBy(-pager.getWidth() * 0.7f);
            pager.endFakeDrag();
            frame(activity);
            // Comparing with the same instance also proves the overlay is not rebuilt between
            // pages.
            assertSame(i < 4 ? help : null, helpView(activity));
        }

        // helpView must find an overlay here, or isShown would throw; on this launch it exists but
        // is hidden.
        assertFalse(helpView(launch(MainActivity.class)).isShown());
    }

    @Test
    public void updateOfferedOnlyForANewerVersion() throws Exception {
        launch(MainActivity.class);
        assertNull(latestDialog());

        server.publishVersion(2, new byte[]{1});
        launch(MainActivity.class);
        assertTrue(dialogTexts().contains("发现新版本，是否升级？"));
    }

    @Test
    public void bannerMessageFromSceneOpensProduct() throws Exception {
        launch(MainActivity.class);
        ((MainActivity) UnityPlayer.currentActivity).sendMessageToAndroid("banner:0,5");
        waitStarted();
        Activity detail = follow(ProductDetailActivity.class);
        assertTrue(screenText(detail).contains("女士羊毛大衣"));
    }

    /** Clicks a bottom tab (the home banner has a customMadeButton too). */
    private static void tab(Activity activity, int id) throws Exception {
        tap(activity.findViewById(R.id.mainBottomGroup).findViewById(id));
    }

    /**
     * Walks all fragments and fails with two tabs shown if more than one is visible. If none is
     * visible, shown stays null and the getClass call fails the test. The button lookup is limited
     * to the bottom group, like tab.
     */
    private static void assertTabShown(FragmentActivity activity, Class<?> type, int buttonId) {
        Fragment shown = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                assertNull("two tabs shown", shown);
                shown = fragment;
            }
        }
        assertSame(type, shown.getClass());
        assertTrue(((RadioButton) activity.findViewById(R.id.mainBottomGroup).findViewById(buttonId)).isChecked());
    }

    /**
     * Dispatches a full key press, down then up. settle then lets the handling and any toast or
     * finish it posts run.
     */
    private static void pressBack(Activity activity) throws Exception {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    /** The host draws frames a second apart: a scroll settles there. */
    private static void frame(Activity activity) {
        // The bitmap matches the decor size so drawing covers the whole window.
        View decor = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // Two rounds of one second each, each followed by a draw, give the pager's scroll time and
        // frames to settle. The final idle runs what the last draw posted.
        for (int i = 0; i < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            decor.draw(canvas);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Scans only the direct children of the fragment container's parent. It returns null once the
     * overlay has been removed.
     */
    private static HelpView helpView(Activity activity) {
        ViewGroup root = (ViewGroup) activity.findViewById(R.id.fragmentContainer).getParent();
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof HelpView) {
                return (HelpView) child;
            }
        }
        return null;
    }
}
