package cn.com.galvetix.zzsj;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.galvetix.zzsj.api.ApiConfig;
import cn.com.galvetix.zzsj.api.HttpApi;
import cn.com.galvetix.zzsj.sections.login.LoginApi;
import cn.com.galvetix.zzsj.sections.login.LoginManager;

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

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import shopserver.ShopServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh replacement shop server on a free loopback port, logged out.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {

    public static final String MOBILE = "13800000000";
    public static final String PASSWORD = "123456";

    protected ShopServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        server = new ShopServer();
        int port = server.start(0);
        ApiConfig.BASE_HTTP_URL = "http://127.0.0.1:" + port + "/api/";
        ApiConfig.BASE_IMAGE_URL = ApiConfig.BASE_HTTP_URL + "image/";
        app = RuntimeEnvironment.getApplication();
        LoginManager.init(app);
        LoginManager.setLoginInfo(null, null, "");
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        // Screens of a finished test stay registered on the default bus: start the next test with a new one.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Runs the main looper until the condition holds, letting HTTP callbacks land. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(10);
        }
    }

    /** Lets pending HTTP calls land: runs the looper for a moment of real and looper time. */
    public static void settle() throws Exception {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** Logs the seeded user in as LoginActivity does. */
    protected void login() throws Exception {
        final LoginApi api = new LoginApi();
        api.setRequestParams(MOBILE, PASSWORD);
        final boolean[] done = {false};
        api.invoke(new HttpApi.OnApiSuccessCallback() {
            @Override
            public void onHttpApiRequestSuccess(HttpApi a) {
                LoginManager.setLoginInfo(api.getUser(), api.getGroup(), api.getLastResult());
                done[0] = true;
            }
        }, null);
        waitFor("login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done[0];
            }
        });
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) throws Exception {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        settle();
        return controller.get();
    }

    protected <T extends Activity> T launch(Class<T> type) throws Exception {
        return launch(type, new Intent(app, type));
    }

    /** The next activity that the app asked to start, or fails. */
    protected Intent nextStarted() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null) {
            fail("no activity was started");
        }
        return intent;
    }

    /** Launches the activity that the app asked to start last. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Class<T> type) throws Exception {
        Intent intent = nextStarted();
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName() + " instead of " + type.getName());
        }
        return launch(type, intent);
    }

    /** Clicks a view of the activity by id and lets what it starts land. */
    protected static void click(Activity activity, int id) throws Exception {
        View view = activity.findViewById(id);
        if (view == null) {
            fail("no view " + activity.getResources().getResourceEntryName(id));
        }
        view.performClick();
        settle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The dialog shown last (framework or support AlertDialog, or any Dialog). */
    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks the button of the latest alert dialog (DialogInterface.BUTTON_POSITIVE and so on). */
    protected static void clickDialogButton(int which) throws Exception {
        Dialog dialog = latestDialog();
        if (dialog instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        }
        settle();
    }

    /** The visible texts of a view tree, top to bottom. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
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
        return texts(activity.getWindow().getDecorView()).toString();
    }
}
