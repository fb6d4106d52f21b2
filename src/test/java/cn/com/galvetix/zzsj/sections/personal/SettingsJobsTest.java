/*
 * Covers the settings and customer-service screens: the version label, the cache size and its
 * clearing, and the manual update check. The update tests cover a successful download and install
 * and two download failures. Update offers depend on what server.publishVersion publishes before
 * the check. Cache clearing reaches both the Fresco main disk cache and the scene, whose messages
 * UnityPlayer.lastMessages records. The customer-service tests check the dial, chat and clipboard
 * actions, and what happens when the chat apps are missing.
 */
package cn.com.galvetix.zzsj.sections.personal;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.ShopTestBase;
import cn.com.galvetix.zzsj.sections.main.MainActivity;
import cn.com.galvetix.zzsj.sections.personal.other.CustomerServiceActivity;
import cn.com.galvetix.zzsj.sections.personal.other.SettingsActivity;
import cn.com.galvetix.zzsj.widget.CircleProgressDialog;

import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.cache.common.WriterCallback;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsJobsTest extends ShopTestBase {

    /**
     * Reaches settings the way a user does, through the mine tab of the main screen.
     */
    private SettingsActivity openSettings() throws Exception {
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.mineButton);
        click(main, R.id.settingsButton);
        return follow(SettingsActivity.class);
    }

    @Test
    public void settingsShowVersionAndClearImageAndSceneCaches() throws Exception {
        final SimpleCacheKey picture = new SimpleCacheKey("picture");
        // Writing 3 * 1024 * 1024 bytes into the main file cache gives 3145728 bytes, which the
        // label shows as 3145728 / 1048576 = 3.00M.
        Fresco.getImagePipelineFactory().getMainFileCache().insert(picture, new WriterCallback() {
            @Override
            public void write(OutputStream os) throws IOException {
                os.write(new byte[3 * 1024 * 1024]);
            }
        });
        SettingsActivity settings = openSettings();
        assertEquals("1.0", text(settings, R.id.versionTextView));
        assertEquals("3.00M", text(settings, R.id.cacheTextView));

        // Emptied first so that only the message sent by this clear is compared.
        UnityPlayer.lastMessages.clear();
        click(settings, R.id.cacheItemView);
        assertTrue(dialogTexts().contains("确定清除所有缓存吗？"));
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // The scene is asked to clear its cache as soon as the dialog is confirmed, before the
        // image cache is empty.
        assertEquals("[GetMessage.AndroidToUnity:clearUnityCache]", UnityPlayer.lastMessages.toString());
        // The image cache and the label are checked together, because clearing finishes later and
        // the label then reads no cache.
        waitFor("cleared", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !Fresco.getImagePipelineFactory().getMainFileCache().hasKey(picture)
                        && "无缓存".equals(text(settings, R.id.cacheTextView));
            }
        });
        assertEquals("所有缓存已清除", latestToast());
    }

    /** Asks for an update on the settings screen and waits for the offer of a newer version. */
    private static void offerUpdate(SettingsActivity settings) throws Exception {
        // The check runs in the background, so the test waits for any dialog and then checks that
        // it is the update offer.
        click(settings, R.id.versionItemView);
        waitFor("update offered", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return latestDialog() != null;
            }
        });
        assertTrue(dialogTexts().contains("发现新版本，是否升级？"));
    }

    @Test
    public void manualUpdateCheckSaysCurrentThenDownloadsAndInstallsNewer() throws Exception {
        SettingsActivity settings = launch(SettingsActivity.class);
        click(settings, R.id.versionItemView);
        // With no newer version published, the check only reports that the app is current.
        waitToast("当前已是最新版本");

        byte[] apk = "new release".getBytes("UTF-8");
        // Publishing version 2 with these bytes makes the next check offer an update that
        // downloads exactly them.
        server.publishVersion(2, apk);
        offerUpdate(settings);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // The progress dialog shows while the download runs and is closed before the install
        // intent starts.
        final CircleProgressDialog progress = (CircleProgressDialog) latestDialog();
        assertTrue(progress.isShowing());
        waitStarted();
        Intent install = nextStarted();
        assertFalse(progress.isShowing());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file handed to the installer holds exactly the published bytes, in the app cache
        // directory.
        assertArrayEquals(apk, Files.readAllBytes(new File(app.getCacheDir(), "zzsj.apk").toPath()));
        // Kept in the app's own storage, where no other app can swap it before it is installed.
        assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "zzsj.apk").exists());
    }

    @Test
    public void failedUpdateDownloadSaysSoAndClosesProgress() throws Exception {
        SettingsActivity settings = launch(SettingsActivity.class);
        server.publishVersion(2, "new release".getBytes("UTF-8"));
        offerUpdate(settings);
        // The server stops after the offer but before the download is confirmed, so the download
        // itself fails.
        server.stop();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        CircleProgressDialog progress = (CircleProgressDialog) latestDialog();
        waitToast("下载安装文件失败");
        assertFalse(progress.isShowing());
    }

    @Test
    public void updateWhoseFileTheServerLacksIsNotInstalled() throws Exception {
        SettingsActivity settings = launch(SettingsActivity.class);
        // A version with no file is still offered, but its download fails.
        server.publishVersion(2, null);
        offerUpdate(settings);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitToast("下载安装文件失败");
        // Settling first makes sure no install activity starts late after the failure toast.
        settle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void customerServiceDialsOpensQqAndCopiesWeChatAccount() throws Exception {
        // Gives the package manager a launcher activity for the chat app, so the app finds it
        // installed and can start it.
        ComponentName weChat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(weChat);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(weChat, launcher);

        CustomerServiceActivity service = launch(CustomerServiceActivity.class);
        click(service, R.id.mobileItemView);
        Intent dial = nextStarted();
        // A dial intent opens the dialer with the number filled in; it does not place the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
        click(service, R.id.qqItemView);
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800000000", nextStarted().getDataString());

        click(service, R.id.weixinItemView);
        // Confirming the dialog copies the account name to the clipboard first and then launches
        // the chat app.
        assertTrue(dialogTexts().contains("复制公众号：dingzhi_kefu，并前往微信搜索关注！"));
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("dingzhi_kefu", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("com.tencent.mm", nextStarted().getComponent().getPackageName());
    }

    @Test
    public void customerServiceWithoutQqOrWeChatSaysSo() throws Exception {
        // With activity checking on, starting an intent that no activity matches fails, so the app
        // has to notice and show the not-installed toasts.
        shadowOf(app).checkActivities(true);
        CustomerServiceActivity service = launch(CustomerServiceActivity.class);
        click(service, R.id.qqItemView);
        assertEquals("对不起，您尚未安装QQ", latestToast());
        click(service, R.id.weixinItemView);
        assertEquals("对不起，您尚未安装微信", latestToast());
    }
}
