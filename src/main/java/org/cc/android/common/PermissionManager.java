/*
 * Checks runtime permissions and, when one is missing, explains the need in a dialog before asking
 * the system for it. The host Activity must forward its onRequestPermissionsResult here. If the
 * permission is still not granted, a second dialog offers to open the app's settings page. On SDK
 * levels below M every permission counts as granted.
 */
package org.cc.android.common;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import org.cc.android.util.DialogUtils;

/**
 * Helper class to manage Android {@link android.Manifest.permission}.
 */
public class PermissionManager {

    /**
     * One request code for every request made here; onRequestPermissionsResult ignores results
     * that carry any other code.
     */
    public static final int REQUEST_CODE_PERMISSION = 122;

    private Activity activity;

    public PermissionManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * 检查是否获取了某项权限
     */
    public boolean checkPermission(String permission){
        boolean result = true;

        // Below Android M permissions are granted at install time, so result stays true.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            int rst = ContextCompat.checkSelfPermission(activity, permission);
            if(rst != PackageManager.PERMISSION_GRANTED){
                result = false;
            }
        }

        return result;
    }

    /**
     * 检查是否获取了某项权限，没有获取则请求授权
     */
    public boolean checkPermission(String permission, String prompt){
        boolean result = true;
        // Returns false as soon as the explanation dialog is shown; the grant itself arrives later
        // through onRequestPermissionsResult.
        if(!checkPermission(permission)){
            requestPermission(permission, prompt);
            result = false;
        }
        return result;
    }

    /**
     * 请求用户授权
     */
    public void requestPermission(final String permission, String prompt){
        DialogUtils.alert(activity, prompt, "请求授权", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The system request starts only when the user taps the confirm button; tapping
                // cancel requests nothing.
                ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE_PERMISSION);
            }
        });
    }

    /**
     * 检查SD卡授权
     */
    public boolean checkWriteExternalStoragePermission() {
        return checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                "APP需要获取SD卡写入权限才能继续使用，是否请求授权？");
    }

    /**
     * 前往应用设置界面
     */
    private void gotoAppSettings(){
        // The package URI points the settings screen at this app's own details page.
        Uri packageURI = Uri.parse("package:" + activity.getPackageName());
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
        activity.startActivity(intent);
    }

    /**
     * 授权回调
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first permission is looked at, which matches requestPermission, since it always
        // asks for exactly one.
        if(requestCode == REQUEST_CODE_PERMISSION && permissions.length > 0){
            // The state is read again with checkPermission rather than taken from grantResults.
            if(!checkPermission(permissions[0])){
                DialogUtils.alert(activity, "授权失败，请在-应用设置-权限-中，开启相应权限", "前往设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        gotoAppSettings();
                    }
                });
            }
        }

    }
}
