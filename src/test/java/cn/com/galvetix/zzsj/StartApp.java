/*
 * Starts the app from its launcher intent as the home screen would, under the same server and
 * logged-out state every ShopTestBase test gets. It waits until the home tab is showing and the
 * launcher view has gone. It then prints the server URL and every visible text on the screen.
 */
package cn.com.galvetix.zzsj;

import android.app.Activity;
import android.content.Intent;

import cn.com.galvetix.zzsj.api.ApiConfig;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

/**
 * Starts the app as Android would, under Robolectric, against the replacement shop server, and prints what the
 * home screen shows. Not a test: the README's start command runs it.
 */
public class StartApp extends ShopTestBase {

    @Test
    public void start() throws Exception {
        // The launcher intent comes from the app's manifest, so the start screen is looked up
        // rather than named here.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Loads the class named by the intent's component; asSubclass fails at once if that class
        // is not an Activity.
        Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        final Activity activity = Robolectric.buildActivity(type, launcher).setup().get();
        waitFor("the home tab", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both conditions must hold: the home header exists and the launcher view is no
                // longer shown, which means the start screen has handed over to home.
                return activity.findViewById(R.id.homeHeaderView) != null
                        && !activity.findViewById(R.id.launcherView).isShown();
            }
        });
        // Shows which local port this run's server took.
        System.out.println("Shop server: " + ApiConfig.BASE_HTTP_URL);
        for (String text : texts(activity.getWindow().getDecorView())) {
            System.out.println(text);
        }
    }
}
