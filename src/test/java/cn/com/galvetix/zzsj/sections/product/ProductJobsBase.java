/*
 * Helpers shared by the product job tests on top of ShopTestBase: finding a product cell, waiting
 * for the home tab, and checking what the scene was told. Scene checks read the static
 * UnityPlayer.lastMessages, where each outgoing message is recorded with the
 * "GetMessage.AndroidToUnity:" prefix. told wraps that check as a Callable so waitFor can poll it.
 */
package cn.com.galvetix.zzsj.sections.product;

import android.view.View;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.ShopTestBase;
import cn.com.galvetix.zzsj.sections.main.MainActivity;

import com.unity3d.player.UnityPlayer;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;

/** What the catalogue job tests share: product cells, the home tab, the scene. */
abstract class ProductJobsBase extends ShopTestBase {

    /** The product cell whose title is name. */
    static View cell(View root, String name) {
        View view = withText(root, name);
        assertNotNull("no cell " + name, view);
        // Climbs from the matching text view up the parent chain until it reaches the view whose
        // id is productCellView.
        while (view.getId() != R.id.productCellView) {
            view = (View) view.getParent();
        }
        return view;
    }

    protected MainActivity launchMain() throws Exception {
        final MainActivity main = launch(MainActivity.class);
        waitFor("the home tab", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The home tab counts as ready once its header exists and the launcher view is no
                // longer shown.
                return main.findViewById(R.id.homeHeaderView) != null && !main.findViewById(R.id.launcherView).isShown();
            }
        });
        return main;
    }

    /** Whether the scene was told this message. */
    static boolean sceneTold(String message) {
        // Needs an exact match including the prefix, anywhere in the list and not only in the last
        // message.
        return UnityPlayer.lastMessages.contains("GetMessage.AndroidToUnity:" + message);
    }

    /**
     * Checks again on every call, so a waitFor loop sees messages sent after it started.
     */
    static Callable<Boolean> told(final String message) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sceneTold(message);
            }
        };
    }
}
