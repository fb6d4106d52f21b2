/*
 * Helpers over the app's own package info and the phone dialer. Both version getters read this
 * app's PackageInfo through one private lookup and turn a failed lookup into a fixed fallback
 * instead of an exception. dialPhoneNumber opens the dialer with the number filled in.
 */
package org.cc.android.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

public class AndroidUtils {

    private static PackageInfo getPackageInfo(Context context) throws PackageManager.NameNotFoundException {
        // Flags 0 ask for the basic package info only, which already holds the version fields read
        // here.
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    /**
     * 版本名称，取不到时为空串
     */
    public static String getAppVersionName(Context context) {
        try {
            String versionName = getPackageInfo(context).versionName;
            // versionName is null when the manifest sets none; that case returns an empty string,
            // the same as a failed lookup.
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 版本号，取不到时为0
     */
    public static int getAppVersionCode(Context context) {
        try {
            return getPackageInfo(context).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * 打开拨号界面，由用户确认拨打，因此不需要拨号权限
     */
    public static void dialPhoneNumber(Context context, String phoneNumber) {
        // The number follows "tel:" as given. startActivity throws ActivityNotFoundException when
        // no app handles ACTION_DIAL.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        context.startActivity(intent);
    }
}
