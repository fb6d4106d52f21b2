/*
 * Checks for a newer app build and installs it. checkUpdateInfo deletes any earlier download and
 * asks UpdateApi for the server's version. If that is higher than the installed version code, it
 * shows a confirm dialog. Confirming runs download, which ensures the cache-dir file exists,
 * streams the package into it under a progress dialog, and hands the file to the installer one
 * second after success. withMessage decides whether the user hears about "already latest" or a
 * failed request; with false, nothing is shown unless an update exists.
 */
package cn.com.galvetix.zzsj.sections.personal.other;

import android.content.DialogInterface;
import android.os.Handler;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.api.BasicApiFailureCallback;
import cn.com.galvetix.zzsj.api.DownloadUtil;
import cn.com.galvetix.zzsj.api.HttpApi;
import cn.com.galvetix.zzsj.base.BaseActivity;
import cn.com.galvetix.zzsj.widget.CircleProgressDialog;

import java.io.File;
import java.io.IOException;

import org.cc.android.util.AndroidUtils;
import org.cc.android.util.DialogUtils;
import org.cc.android.util.FileUtils;

public class UpdateManager {

    private static final String APK_FILE_NAME = "zzsj.apk";

    private BaseActivity activity;
    /**
     * Fixed path under getCacheDir(). Every instance uses the same file name, so the check and the
     * download share one file.
     */
    private File localFile;
    /**
     * Created when the manager is built, so it posts to that thread. SettingsActivity builds it
     * from a click, which means the main thread.
     */
    private Handler handler = new Handler();

    public UpdateManager(BaseActivity activity) {
        this.activity = activity;
        localFile = new File(activity.getCacheDir(), APK_FILE_NAME);
    }

    public void checkUpdateInfo(final boolean withMessage) {
        if (localFile.exists()) {
            // Removes a package left by an earlier run, so each download starts from an empty
            // file.
            localFile.delete();
        }

        final UpdateApi updateAPI = new UpdateApi();
        updateAPI.invoke(new HttpApi.OnApiSuccessCallback() {
            @Override
            public void onHttpApiRequestSuccess(HttpApi api) {
                // For example, installed version code 12 against server version 13 shows the
                // dialog. 13 against 13 falls through to the toast, and only when withMessage is
                // true.
                if (AndroidUtils.getAppVersionCode(activity) < updateAPI.getLastResult()) {
                    showUpdateDialog(updateAPI.getUpdateUrl());
                } else if (withMessage) {
                    activity.toastMessage("当前已是最新版本");
                }
            }
        }, withMessage ? new BasicApiFailureCallback(activity, "没有发现可用的新版本") : null);
    }

    private void showUpdateDialog(final String updateUrl) {
        DialogUtils.alert(activity, "发现新版本，是否升级？", "立即升级",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(updateUrl);
                    }
                });
    }

    private void download(final String url) {
        // The parent directory and the file are created up front. If createNewFile throws, an
        // alert is shown and no download starts.
        if (!localFile.getParentFile().exists()) {
            localFile.getParentFile().mkdirs();
        }

        if (!localFile.exists()) {
            try {
                localFile.createNewFile();
            } catch (IOException e) {
                DialogUtils.alert(activity, "升级失败，请确定SD卡已安装且" + activity.getString(R.string.app_name) + "有写入SD卡的权限");
                return;
            }
        }

        final CircleProgressDialog progressDialog = new CircleProgressDialog(activity);
        progressDialog.show();
        DownloadUtil.get().download(url, localFile, new DownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(final File localFile) {
                        // The install runs through handler one second after success, after the
                        // progress dialog is dismissed. Install errors are logged and toasted.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                try {
                                    FileUtils.installApkFile(activity, localFile);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    activity.toastMessage(activity.getString(R.string.app_name) + "安装失败");
                                }
                            }
                        }, 1000);
                    }

                    @Override
                    public void onDownloading(int progress) {
                        progressDialog.setProgress(progress);
                    }

                    @Override
                    public void onDownloadFailed(String url) {
                        progressDialog.dismiss();
                        activity.toastMessage("下载安装文件失败");
                    }
                });
        // The listener is attached after show(). Cancelling only produces a toast: nothing here
        // stops the download, so its callbacks still run.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                activity.toastMessage("升级转入后台…");
            }
        });
    }
}
