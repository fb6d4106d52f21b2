// Stands in for JPush's Android SDK, which no registry serves: no push service and no network.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
    /**
     * The tags last set for this device.
     */
    public static Set<String> deviceTags;

    public static void setDebugMode(boolean debugMode) {
    }

    /**
     * Empty here; the real SDK starts its push service.
     */
    public static void init(Context context) {
    }

    public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
        deviceTags = tags;
        callback.gotResult(0, null, tags);
    }
}
