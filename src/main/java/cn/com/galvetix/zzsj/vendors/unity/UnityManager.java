/*
 * Drives an embedded Unity player through one shared static instance. init creates the player,
 * attachUnityPlayer moves its view into a container, and the lifecycle methods forward pause,
 * resume, quit, configuration and focus changes to it. Every navigation or state command is sent
 * as one text message through sendMessageToUnity. lastDetailId remembers the last product detail
 * opened and is cleared when going home or opening a read-only detail.
 */
package cn.com.galvetix.zzsj.vendors.unity;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.ViewGroup;

import cn.com.galvetix.zzsj.sections.product.Product;

import com.unity3d.player.UnityPlayer;

import org.cc.android.util.StringUtils;

public class UnityManager {
    /**
     * Null until init runs. The lifecycle methods check for null, but attachUnityPlayer uses the
     * player directly, so init must come first.
     */
    private static UnityPlayer unityPlayer;
    /**
     * Set by gotoProductDetail; readonly details and goHome reset it to "".
     */
    private static String lastDetailId = "";

    public static void init(Activity activity) {
        unityPlayer = new UnityPlayer(activity.getApplication());
    }

    public static void sendMessageToUnity(String msg) {
        // Calls the "AndroidToUnity" method on the Unity game object named "GetMessage" with msg;
        // every command in this class passes through here.
        UnityPlayer.UnitySendMessage("GetMessage", "AndroidToUnity", msg);
    }

    public static void gotoProductDetail(Product p) {
        String productCategoryId = p.getCategoryId();
        String productId = p.getId();
        // Empty ids become "0". For example, category "12" with an empty id sends "detail:12,0"
        // and sets lastDetailId to "0".
        if (StringUtils.isEmpty(productCategoryId)) {
            productCategoryId = "0";
        }
        if (StringUtils.isEmpty(productId)) {
            productId = "0";
        }
        if (p.isCustomMade()) {
            sendMessageToUnity("customDetail:" + productCategoryId + "," + productId);
        } else {
            sendMessageToUnity("detail:" + productCategoryId + "," + productId);
        }
        lastDetailId = productId;
    }

    public static void gotoReadonlyCustomDetail(String productId, String skuPath, String logo, boolean orderProduct) {
        // Fields are joined with ";" and the flag becomes 1 or 0, so ("5", "a/b", "logo.png",
        // true) sends "readonlyCustomDetail:5;a/b;logo.png;1".
        String value = "readonlyCustomDetail:" + productId + ";" + skuPath + ";" + logo + ";" + (orderProduct ? 1 : 0);
        sendMessageToUnity(value);
        lastDetailId = "";
    }

    public static void customLogoPicked(String imgPath) {
        sendMessageToUnity("customLogoPicked:" + imgPath);
    }

    public static void specValChanged(String specValStr) {
        sendMessageToUnity("specValChanged:" + specValStr);
    }

    public static void changeBackgroundState(boolean display) {
        sendMessageToUnity("backgroundState:" + (display ? 1 : 0));
    }

    public static void fullScreen() {
        sendMessageToUnity("fullScreen");
    }

    public static void exitFullScreen() {
        sendMessageToUnity("exitFullScreen");
    }

    public static void goHome() {
        sendMessageToUnity("goHome");
        lastDetailId = "";
    }

    public static void refreshHome() {
        sendMessageToUnity("refreshHome");
    }

    public static void customMade() {
        sendMessageToUnity("customMade");
    }

    public static void setUserToken(String token) {
        sendMessageToUnity("userToken:" + token);
    }

    public static void attachUnityPlayer(Activity activity, ViewGroup unityContainer) {
        // Acts only when the player is not already in unityContainer. The player is first removed
        // from any other ViewGroup, because a view can have only one parent and addView would
        // otherwise throw.
        if (unityPlayer.getParent() != unityContainer) {
            if (unityPlayer.getParent() instanceof ViewGroup) {
                ViewGroup oldParent = (ViewGroup) unityPlayer.getParent();
                oldParent.removeView(unityPlayer);
            }
            // A null activity leaves UnityPlayer.currentActivity unchanged.
            if (activity != null) {
                UnityPlayer.currentActivity = activity;
            }
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            unityContainer.addView(unityPlayer, lp);
        }
    }


    public static boolean onPause() {
        // The boolean tells the caller whether a player existed to pause; UnityPauseManager
        // updates its state only on true.
        if (unityPlayer != null) {
            unityPlayer.pause();
            return true;
        }
        return false;
    }

    public static boolean onResume() {
        if (unityPlayer != null) {
            unityPlayer.resume();
            return true;
        }
        return false;
    }

    public static void onDestroy() {
        if (unityPlayer != null) unityPlayer.quit();
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        if (unityPlayer != null) unityPlayer.configurationChanged(newConfig);
    }

    public static void onWindowFocusChanged(boolean hasFocus) {
        if (unityPlayer != null) unityPlayer.windowFocusChanged(hasFocus);
    }

    public static String getLastDetailId() {
        return lastDetailId;
    }
}
