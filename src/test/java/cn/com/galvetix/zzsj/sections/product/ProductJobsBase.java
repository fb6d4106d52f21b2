package cn.com.galvetix.zzsj.sections.product;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.ShopTestBase;
import cn.com.galvetix.zzsj.api.HttpApi;
import cn.com.galvetix.zzsj.sections.login.LoginActivity;
import cn.com.galvetix.zzsj.sections.main.MainActivity;
import cn.com.galvetix.zzsj.sections.shopcart.ShopCartListApi;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What the catalogue job tests share: finding views by text, the navigation bar, the login screen, the scene. */
abstract class ProductJobsBase extends ShopTestBase {

    @Before
    public void clearSceneAndFileRoots() throws Exception {
        UnityPlayer.lastMessages.clear();
        // FileProvider keeps the first test's storage roots; each test has its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** The visible TextView under root showing exactly this text, or null. */
    static TextView withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The product cell whose title is name. */
    static View cell(View root, String name) {
        View view = withText(root, name);
        assertNotNull("no cell " + name, view);
        while (view.getId() != R.id.productCellView) {
            view = (View) view.getParent();
        }
        return view;
    }

    static void tap(View view) throws Exception {
        view.performClick();
        settle();
    }

    /** Taps a spec value in the SKU dialog. */
    static void choose(Dialog dialog, String value) throws Exception {
        tap((View) withText(dialog.getWindow().getDecorView(), value).getParent());
    }

    /** The first button of the navigation bar's right side under root. */
    static View navRightButton(View root) {
        ViewGroup bar = (ViewGroup) root.findViewById(R.id.navigationBar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            View child = bar.getChildAt(i);
            if (((FrameLayout.LayoutParams) child.getLayoutParams()).gravity == Gravity.RIGHT) {
                return ((ViewGroup) child).getChildAt(0);
            }
        }
        throw new AssertionError("no right button");
    }

    protected MainActivity launchMain() throws Exception {
        final MainActivity main = launch(MainActivity.class);
        waitFor("the home tab", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.findViewById(R.id.homeHeaderView) != null && !main.findViewById(R.id.launcherView).isShown();
            }
        });
        return main;
    }

    /** Logs in on the login screen that the app asked for, then closes it as Android does, running its action. */
    protected void loginOnScreen() throws Exception {
        Intent intent = nextStarted();
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        final LoginActivity login = controller.get();
        type(login, R.id.mobileEditText, MOBILE);
        type(login, R.id.passwordEditText, PASSWORD);
        login.findViewById(R.id.submitButton).performClick();
        waitFor("login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });
        controller.pause().stop().destroy();
        settle();
    }

    /** Whether the scene was told this message. */
    static boolean sceneTold(String message) {
        return UnityPlayer.lastMessages.contains("GetMessage.AndroidToUnity:" + message);
    }

    static Callable<Boolean> told(final String message) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sceneTold(message);
            }
        };
    }

    /** The product as ProductApi fetches it for a list cell or a banner. */
    protected static Product fetchProduct(String id) throws Exception {
        final ProductApi api = new ProductApi(id);
        final boolean[] done = {false};
        api.invoke(new HttpApi.OnApiSuccessCallback() {
            @Override
            public void onHttpApiRequestSuccess(HttpApi a) {
                done[0] = true;
            }
        }, null);
        waitFor("product " + id, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done[0];
            }
        });
        return api.getLastResult();
    }

    /** Launches a product screen with the intent its open(Context, Product) builds. */
    protected <T extends Activity> T launchWithProduct(Class<T> type, String id) throws Exception {
        return launch(type, new Intent(app, type).putExtra("product", fetchProduct(id)));
    }

    /** The logged-in user's cart rows as the server holds them. */
    protected static List<Product> cartRows() throws Exception {
        final ShopCartListApi api = new ShopCartListApi();
        final boolean[] done = {false};
        api.invoke(new HttpApi.OnApiSuccessCallback() {
            @Override
            public void onHttpApiRequestSuccess(HttpApi a) {
                done[0] = true;
            }
        }, null);
        waitFor("the cart", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done[0];
            }
        });
        return api.getLastResult();
    }

    /** Waits until the screen shows this text, such as a product that a list request brings. */
    static void waitShown(final Activity activity, final String text) throws Exception {
        waitFor(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return withText(activity.getWindow().getDecorView(), text) != null;
            }
        });
    }

    /** Waits until the app asks to start an activity, such as after a product or article request. */
    protected void waitStarted() throws Exception {
        waitFor("an activity started", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(app).peekNextStartedActivity() != null;
            }
        });
    }
}
