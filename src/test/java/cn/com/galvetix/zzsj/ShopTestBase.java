/*
 * Gives Robolectric tests a live replacement shop server, plus helpers that drive the app as a
 * user would. Before each test the server starts, the API base URLs are pointed at it and leftover
 * static state is reset. After each test the server stops and the default event bus is dropped.
 * Every waiting helper rests on waitFor or settle, which step the main looper in 10 ms slices
 * while sleeping in real time, so HTTP answers from background threads can land. call, get and
 * serverOrder read server state directly; the screen helpers launch or follow activities and find,
 * click and read views by id or by visible text.
 */
package cn.com.galvetix.zzsj;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import cn.com.galvetix.zzsj.api.ApiConfig;
import cn.com.galvetix.zzsj.api.HttpApi;
import cn.com.galvetix.zzsj.sections.login.LoginActivity;
import cn.com.galvetix.zzsj.sections.login.LoginApi;
import cn.com.galvetix.zzsj.sections.login.LoginManager;
import cn.com.galvetix.zzsj.sections.main.MainActivity;
import cn.com.galvetix.zzsj.sections.order.base.Order;
import cn.com.galvetix.zzsj.sections.order.detail.OrderDetailActivity;
import cn.com.galvetix.zzsj.sections.order.detail.OrderDetailApi;
import cn.com.galvetix.zzsj.sections.product.Product;
import cn.com.galvetix.zzsj.sections.product.ProductApi;
import cn.com.galvetix.zzsj.sections.product.SKU;
import cn.com.galvetix.zzsj.sections.shopcart.ShopCartAddApi;
import cn.com.galvetix.zzsj.sections.shopcart.ShopCartFragment;
import cn.com.galvetix.zzsj.sections.shopcart.ShopCartListApi;

import com.unity3d.player.UnityPlayer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;

import shopserver.ShopServer;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh replacement shop server on a free loopback port, logged out.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {

    /**
     * Credentials sent by login and loginOnScreen. The replacement server must accept them,
     * otherwise the login wait runs until its timeout fails the test.
     */
    public static final String MOBILE = "13800000000";
    public static final String PASSWORD = "123456";

    /**
     * A new one per test in startServer, stopped in stopServer, so no server data carries across
     * tests.
     */
    protected ShopServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        server = new ShopServer();
        // Port 0 lets the server pick a free port, which then goes into the API base URL.
        int port = server.start(0);
        // Static config that the app's APIs read. It is rewritten before any test code runs, so
        // every request goes to this test's server.
        ApiConfig.BASE_HTTP_URL = "http://127.0.0.1:" + port + "/api/";
        // Images resolve on the same server: MyImageView appends a file id, so id a1 becomes
        // BASE_HTTP_URL + "image/a1".
        ApiConfig.BASE_IMAGE_URL = ApiConfig.BASE_HTTP_URL + "image/";
        app = RuntimeEnvironment.getApplication();
        // The login manager is bound to the Robolectric application before its login state is set.
        LoginManager.init(app);
        LoginManager.setLoginInfo(null, null, "");
    }

    /** Static state that would otherwise carry over from an earlier test. */
    @Before
    public void resetStatics() throws Exception {
        // Drops messages recorded through UnityPlayer by earlier tests, so each test sees only its
        // own.
        UnityPlayer.lastMessages.clear();
        // FileProvider keeps the storage roots it resolved first; each test has its own folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static, so it is reached by reflection and the map is cleared in
        // place.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // A ButterKnife click disables all others until the looper runs; a test may end before it does.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // enabled is one static shared by every ButterKnife click listener; setting it back to
        // true lets the next test's first click go through.
        enabled.setBoolean(null, true);
    }

    @After
    public void stopServer() throws Exception {
        // Runs after every test, failed ones included, because JUnit always runs @After methods.
        server.stop();
        // Screens of a finished test stay registered on the default bus: start the next test with a new one.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // With the static set to null, the next EventBus.getDefault() builds a fresh bus without
        // the old subscribers.
        bus.set(null, null);
    }

    /** Runs the main looper until the condition holds, letting HTTP callbacks land. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // A ten-second deadline in real time. The condition is checked after each looper step, so
        // the method may return on the first pass.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Moves the main looper's clock on by 10 ms and runs the tasks due by then, such as a
            // posted HTTP result.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws AssertionError, which ends the loop with the description in the
                // message.
                fail("timed out waiting for " + what);
            }
            // The real sleep gives background HTTP threads time to answer and post to the looper,
            // which moving looper time alone would not.
            Thread.sleep(10);
        }
    }

    /** Lets pending HTTP calls land: runs the looper for a moment of real and looper time. */
    public static void settle() throws Exception {
        // 20 rounds give at least 200 ms of both real time and looper time, with no condition to
        // end sooner.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** Logs the seeded user in as LoginActivity does. */
    protected void login() throws Exception {
        // The same request LoginActivity sends, made directly so a test can start logged in
        // without the login screen.
        LoginApi api = new LoginApi();
        api.setRequestParams(MOBILE, PASSWORD);
        call(api);
        // Stores what the server returned in LoginManager, as the login screen would.
        LoginManager.setLoginInfo(api.getUser(), api.getGroup(), api.getLastResult());
    }

    /** Logs in on the login screen that the app asked for, then closes it as Android does, running its action. */
    protected void loginOnScreen() throws Exception {
        // Fails unless the last activity the app asked to start is LoginActivity, so the test must
        // have caused that start first.
        ActivityController<LoginActivity> controller = followController(LoginActivity.class);
        LoginActivity login = controller.get();
        type(login, R.id.mobileEditText, MOBILE);
        type(login, R.id.passwordEditText, PASSWORD);
        // Submits as the user would; the request is asynchronous, so the next step waits for the
        // login state to change.
        login.findViewById(R.id.submitButton).performClick();
        waitFor("login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return LoginManager.isLogin();
            }
        });
        // After a successful login the screen must close itself.
        assertTrue(login.isFinishing());
        // Robolectric does not carry a finishing activity through the rest of its lifecycle, so
        // the test drives pause, stop and destroy itself. settle then lets what those callbacks
        // start land.
        controller.pause().stop().destroy();
        settle();
    }

    /** Invokes the call and waits for its success. */
    public static <T extends HttpApi> T call(T api) throws Exception {
        // An array, so the anonymous callback can set a flag that this method reads.
        final boolean[] done = {false};
        // No failure callback is passed: a failed request leaves done false, and the wait below
        // fails with a timeout.
        api.invoke(new HttpApi.OnApiSuccessCallback() {
            @Override
            public void onHttpApiRequestSuccess(HttpApi api) {
                done[0] = true;
            }
        }, null);
        waitFor("the server's answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done[0];
            }
        });
        // Returns the same object, so callers can chain getLastResult, as fetchProduct and
        // cartRows do.
        return api;
    }

    /** What the server holds for the logged-in user. */
    public static String get(String tag) throws Exception {
        // Plain HTTP outside the app's client, with the tag taken relative to BASE_HTTP_URL: tag
        // orders gives BASE_HTTP_URL + "orders".
        HttpURLConnection connection = (HttpURLConnection) new URL(ApiConfig.BASE_HTTP_URL + tag).openConnection();
        // Sends the logged-in user's token, so the server answers for that user.
        connection.setRequestProperty("Authorization", LoginManager.getToken());
        // getInputStream throws IOException when the server answers with an error status.
        InputStream in = connection.getInputStream();
        // The \A delimiter matches only at the start of the input, so next() returns the whole
        // body as one token. An empty body throws NoSuchElementException.
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }

    /** The product as ProductApi fetches it for a list cell or a banner. */
    public static Product fetchProduct(String id) throws Exception {
        return call(new ProductApi(id)).getLastResult();
    }

    /** The logged-in user's cart rows as the server holds them. */
    public static List<Product> cartRows() throws Exception {
        return call(new ShopCartListApi()).getLastResult();
    }

    /** Adds a row as SKUDialog's add-to-cart does. */
    public static void addToCart(String productId, String skuNo, String skuPath, int number) throws Exception {
        Product product = fetchProduct(productId);
        // A SKU holding only the given number and path, set on the product as the user's
        // selection.
        SKU sku = new SKU();
        sku.setSkuNo(skuNo);
        sku.setPath(skuPath);
        product.setSelectedSKU(sku);
        ShopCartAddApi api = new ShopCartAddApi();
        api.setRequestParams(product, number, null);
        call(api);
    }

    /** The order as the server holds it now, or null when the server no longer has it. */
    public static Order serverOrder(String id) throws Exception {
        final OrderDetailApi api = new OrderDetailApi(id);
        // Holds the Order on success or the Exception on failure; either one ends the wait below.
        final Object[] out = {null};
        api.invoke(new HttpApi.OnApiSuccessCallback() {
            @Override
            public void onHttpApiRequestSuccess(HttpApi a) {
                out[0] = a.getLastResult();
            }
        }, new HttpApi.OnApiFailureCallback() {
            @Override
            public void onHttpApiRequestFailure(HttpApi a, Exception e) {
                out[0] = e;
            }
        });
        waitFor("order " + id, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return out[0] != null;
            }
        });
        // A failure, such as the server no longer having the order, gives null instead of an
        // exception.
        return out[0] instanceof Order ? (Order) out[0] : null;
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) throws Exception {
        // setup takes the activity through create, start and resume and makes it visible. settle
        // then lets the requests started in those callbacks answer.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        settle();
        return controller.get();
    }

    protected <T extends Activity> T launch(Class<T> type) throws Exception {
        // An explicit intent with no extras.
        return launch(type, new Intent(app, type));
    }

    /** Launches a product screen with the intent its open(Context, Product) builds. */
    protected <T extends Activity> T launchWithProduct(Class<T> type, String id) throws Exception {
        // Unlike followController, the extra is not copied through a Parcel, so the screen
        // receives this same Product object.
        return launch(type, new Intent(app, type).putExtra("product", fetchProduct(id)));
    }

    /** The next activity that the app asked to start, or fails. */
    protected Intent nextStarted() {
        // getNextStartedActivity removes the intent from the queue, so each started activity is
        // returned only once.
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null) {
            fail("no activity was started");
        }
        return intent;
    }

    /** Waits until the app asks to start an activity, such as after a request. */
    protected void waitStarted() throws Exception {
        waitFor("an activity started", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peek leaves the intent queued for nextStarted or follow to take.
                return shadowOf(app).peekNextStartedActivity() != null;
            }
        });
    }

    /**
     * Builds and sets up the activity that the app asked to start last, with its extras copied through a Parcel as
     * Android delivers them (not the sender's own objects).
     */
    protected <T extends Activity> ActivityController<T> followController(Class<T> type) {
        Intent intent = nextStarted();
        // Compared by class name; a start of any other screen fails with both names in the
        // message.
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName() + " instead of " + type.getName());
        }
        Parcel parcel = Parcel.obtain();
        // Writing the Intent into a Parcel and reading it back gives the activity copies of
        // Parcelable extras, as real delivery does. A screen that changes its extra then cannot
        // touch the sender's object.
        intent.writeToParcel(parcel, 0);
        // Rewinds to the start, so createFromParcel reads the data just written.
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        // Returns the Parcel to the pool once read; delivered keeps its own copy.
        parcel.recycle();
        // Runs the lifecycle to resumed as launch does but without settle; follow adds the settle.
        return Robolectric.buildActivity(type, delivered).setup();
    }

    /** Launches the activity that the app asked to start last, as followController does. */
    protected <T extends Activity> T follow(Class<T> type) throws Exception {
        T activity = followController(type).get();
        settle();
        return activity;
    }

    /** Launches the order detail as OrderDetailActivity.open does and waits for the order. */
    protected OrderDetailActivity openOrder(String orderId) throws Exception {
        Intent intent = new Intent(app, OrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        return loaded(launch(OrderDetailActivity.class, intent));
    }

    /**
     * Waits on the screen's status text, because it stays empty until the order request has
     * answered and the screen has filled in.
     */
    protected static OrderDetailActivity loaded(final OrderDetailActivity detail) throws Exception {
        waitFor("the order", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(detail, R.id.statusTextView).length() > 0;
            }
        });
        return detail;
    }

    /** Opens the cart tab of a new main screen and waits for its rows. */
    protected ShopCartFragment cartTab() throws Exception {
        MainActivity main = launch(MainActivity.class);
        // Switches to the cart tab; click's settle lets the fragment be added before the search
        // below.
        click(main, R.id.shopCartButton);
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ShopCartFragment) {
                final ListView rows = fragment.getView().findViewById(R.id.listView);
                waitFor("the cart", new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        // Waits for at least one laid-out row, so an empty cart makes this wait
                        // time out.
                        return rows.getChildCount() > 0;
                    }
                });
                return (ShopCartFragment) fragment;
            }
        }
        // Reached when no ShopCartFragment is among the fragments after the click.
        throw new AssertionError("no cart tab");
    }

    /** Clicks a view of the activity by id and lets what it starts land. */
    protected static void click(Activity activity, int id) throws Exception {
        View view = activity.findViewById(id);
        // Reports a missing view by its resource entry name rather than failing later with a
        // NullPointerException.
        if (view == null) {
            fail("no view " + activity.getResources().getResourceEntryName(id));
        }
        view.performClick();
        settle();
    }

    /** Clicks the view and lets what it starts land. */
    protected static void tap(View view) throws Exception {
        view.performClick();
        settle();
    }

    /** Clicks the enabled, visible, clickable TextView showing exactly this text. */
    protected static void clickText(Activity activity, String text) throws Exception {
        // getTouchables holds only views that can take touches; the first TextView in it whose
        // text matches exactly is tapped.
        for (View view : activity.getWindow().getDecorView().getTouchables()) {
            if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
                tap(view);
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /** Taps the row of the activity's list that shows the text. */
    protected static void clickRow(Activity activity, String text) throws Exception {
        ListView list = (ListView) activity.findViewById(R.id.listView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A new row from the adapter rather than a laid-out child, so rows off screen are
            // found too.
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(text)) {
                // The position also serves as the item id passed to the click listener.
                list.performItemClick(row, i, i);
                settle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The row of the activity's list at position: the laid-out one, or else one the adapter makes. */
    protected static View listRow(Activity activity, int position) {
        ListView listView = activity.findViewById(R.id.listView);
        // Child indexes count from the first visible row: with rows 3 and up laid out, position 5
        // is child 2. Outside that range getChildAt gives null.
        View child = listView.getChildAt(position - listView.getFirstVisiblePosition());
        return child != null ? child : listView.getAdapter().getView(position, null, listView);
    }

    /** The visible TextView under root showing exactly this text, or null. */
    protected static TextView withText(View root, String text) {
        // An invisible or gone view hides its whole subtree from the search.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        // Depth-first, children in order, so the first match in layout order is returned.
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

    /** Runs the looper until the screen (its laid-out rows too) shows a view with exactly this text. */
    protected static void waitShown(final Activity activity, final String text) throws Exception {
        waitFor(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return withText(activity.getWindow().getDecorView(), text) != null;
            }
        });
    }

    /** Taps a spec value in the SKU dialog. */
    protected static void choose(Dialog dialog, String value) throws Exception {
        // Taps the parent of the matching text. A value that is not shown makes withText return
        // null, and the call then throws NullPointerException.
        tap((View) withText(dialog.getWindow().getDecorView(), value).getParent());
    }

    /** The first button on the left or right side (Gravity.LEFT or RIGHT) of the navigation bar under root. */
    protected static View navButton(View root, int gravity) {
        ViewGroup bar = root.findViewById(R.id.navigationBar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            View child = bar.getChildAt(i);
            // Gravity is compared with ==, so only a container whose layout gravity is exactly the
            // value passed matches. Gravity.START, or LEFT combined with CENTER_VERTICAL, does not
            // match LEFT. The cast expects the bar's children to carry FrameLayout params.
            if (child instanceof LinearLayout && ((FrameLayout.LayoutParams) child.getLayoutParams()).gravity == gravity) {
                // The button is the first child inside the matched container.
                return ((ViewGroup) child).getChildAt(0);
            }
        }
        throw new AssertionError("no nav button");
    }

    /** Pull to refresh as the user's swipe ends it: the layout shows its spinner and calls its refresh listener. */
    protected static void pull(View layout) throws Exception {
        ((SwipeRefreshLayout) layout).setRefreshing(true);
        // setRefreshing(true) only shows the spinner and does not notify the listener, so the
        // private mListener is fetched and called directly, as a finished swipe does.
        Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
        field.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) field.get(layout)).onRefresh();
    }

    /**
     * Sets the text directly, so text watchers run but no key events are sent.
     */
    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        // Throws ClassCastException if the view with this id is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Runs the looper until the latest toast says this. */
    protected static void waitToast(final String toast) throws Exception {
        waitFor(toast, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Called on the expected text, so the wait also copes with no toast having been
                // shown yet.
                return toast.equals(latestToast());
            }
        });
    }

    /** The dialog shown last (framework or support AlertDialog, or any Dialog). */
    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The visible texts of the latest dialog. */
    protected static List<String> dialogTexts() {
        return texts(latestDialog().getWindow().getDecorView());
    }

    /** Clicks the button of the latest alert dialog (DialogInterface.BUTTON_POSITIVE and so on). */
    protected static void clickDialogButton(int which) throws Exception {
        Dialog dialog = latestDialog();
        // The support and framework AlertDialog classes are unrelated, so each needs its own cast;
        // any other Dialog type fails the cast.
        if (dialog instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        }
        // Lets the button's action, and anything it starts, land.
        settle();
    }

    /** The visible texts of a view tree, top to bottom. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Skips invisible and gone views together with their whole subtree, keeping to what the
        // user sees.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts are left out, so blank fields and labels add no entries.
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    public static String screenText(Activity activity) {
        // List.toString gives one line such as [a, b], which fits into assertion messages.
        return texts(activity.getWindow().getDecorView()).toString();
    }
}
