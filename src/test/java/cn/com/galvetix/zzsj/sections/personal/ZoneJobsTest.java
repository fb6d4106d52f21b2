/*
 * Checks the mine tab of the main screen. A logged-in user sees a nickname, an avatar and
 * order-count badges that follow a pull to refresh. A logged-out user sees placeholders, has
 * refresh disabled, and is sent to login by the gated buttons. The helpers work on the tab's root
 * view rather than an activity: a hidden badge reads as empty text, and waitBadge polls until a
 * badge shows the wanted count.
 */
package cn.com.galvetix.zzsj.sections.personal;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.ShopTestBase;
import cn.com.galvetix.zzsj.sections.login.LoginActivity;
import cn.com.galvetix.zzsj.sections.main.MainActivity;
import cn.com.galvetix.zzsj.sections.personal.other.CustomerServiceActivity;
import cn.com.galvetix.zzsj.widget.MyImageView;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ZoneJobsTest extends ShopTestBase {

    private View openMineTab() throws Exception {
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.mineButton);
        // Finds the ZoneFragment that is visible after the tab switch and fails the test if none
        // is.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ZoneFragment && fragment.isVisible()) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no mine tab");
    }

    private static String text(View zone, int id) {
        TextView view = zone.findViewById(id);
        // A badge that is not visible reads as "", so an empty result means hidden, not blank
        // text.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    private static void click(View zone, int id) throws Exception {
        tap(zone.findViewById(id));
    }

    private static void waitBadge(final View zone, final int id, final String count) throws Exception {
        waitFor("badge " + count, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count.equals(text(zone, id));
            }
        });
    }

    @Test
    public void mineTabShowsUserAndOrderBadgesAndPullRefreshes() throws Exception {
        login();
        View zone = openMineTab();

        assertEquals("张三", text(zone, R.id.nicknameTextView));
        String avatar = String.valueOf(((MyImageView) zone.findViewById(R.id.avatarImageView)).getController());
        // The avatar is checked through its image controller's text, which must name the user
        // image path.
        assertTrue(avatar, avatar.contains("/api/image/user/1.jpg"));
        waitBadge(zone, R.id.waitPayCountTextView, "1");
        assertEquals("2", text(zone, R.id.waitDeliverCountTextView));
        assertEquals("2", text(zone, R.id.waitReceiptCountTextView));
        assertEquals("2", text(zone, R.id.waitRefundCountTextView));

        // Marking an unpaid order as paid and pulling moves it between badges: to deliver goes
        // from 2 to 3, and to pay drops to zero and is hidden.
        server.markOrderPaid("T0001");
        pull(zone.findViewById(R.id.swipeRefreshLayout));
        waitBadge(zone, R.id.waitDeliverCountTextView, "3");
        assertEquals("", text(zone, R.id.waitPayCountTextView));
    }

    @Test
    public void loggedOutMineTabAsksForLoginBeforeGatedButtons() throws Exception {
        View zone = openMineTab();
        assertEquals("未登录", text(zone, R.id.nicknameTextView));
        assertEquals("", text(zone, R.id.waitPayCountTextView));
        // Pull to refresh is disabled while logged out.
        assertFalse(zone.findViewById(R.id.swipeRefreshLayout).isEnabled());

        click(zone, R.id.addressButton);
        // Addresses need a login, so the button opens the login screen.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(zone, R.id.customerServiceButton);
        // Customer service is not gated and opens directly.
        assertEquals(CustomerServiceActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
