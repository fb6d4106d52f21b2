package cn.com.galvetix.zzsj.sections.personal;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.ShopTestBase;
import cn.com.galvetix.zzsj.sections.main.MainActivity;
import cn.com.galvetix.zzsj.sections.personal.other.CustomerServiceActivity;
import cn.com.galvetix.zzsj.sections.personal.other.SettingsActivity;
import cn.com.galvetix.zzsj.widget.CircleProgressDialog;
import cn.com.galvetix.zzsj.widget.WebViewActivity;

import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.cache.common.WriterCallback;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static cn.com.galvetix.zzsj.sections.personal.AddressJobsTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsJobsTest extends ShopTestBase {

    private SettingsActivity openSettings() throws Exception {
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.mineButton);
        click(main, R.id.settingsButton);
        return follow(SettingsActivity.class);
    }

    private Intent waitStarted() throws Exception {
        waitFor("an activity started", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(app).peekNextStartedActivity() != null;
            }
        });
        return nextStarted();
    }

    private static String dialogText() {
        return texts(latestDialog().getWindow().getDecorView()).toString();
    }

    @Test
    public void settingsShowVersionAndClearImageAndSceneCaches() throws Exception {
        final SimpleCacheKey picture = new SimpleCacheKey("picture");
        Fresco.getImagePipelineFactory().getMainFileCache().insert(picture, new WriterCallback() {
            @Override
            public void write(OutputStream os) throws IOException {
                os.write(new byte[3 * 1024 * 1024]);
            }
        });
        SettingsActivity settings = openSettings();
        assertEquals("1.0", text(settings, R.id.versionTextView));
        assertEquals("3.00M", text(settings, R.id.cacheTextView));

        UnityPlayer.lastMessages.clear();
        click(settings, R.id.cacheItemView);
        assertTrue(dialogText().contains("确定清除所有缓存吗？"));
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("[GetMessage.AndroidToUnity:clearUnityCache]", UnityPlayer.lastMessages.toString());
        waitFor("cleared", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !Fresco.getImagePipelineFactory().getMainFileCache().hasKey(picture)
                        && "无缓存".equals(text(settings, R.id.cacheTextView));
            }
        });
        assertEquals("所有缓存已清除", latestToast());
    }

    @Test
    public void aboutUsAndReturnRulesOpenTheirArticles() throws Exception {
        SettingsActivity settings = launch(SettingsActivity.class);
        click(settings, R.id.aboutUsItemView);
        Intent about = waitStarted();
        assertEquals("关于我们", about.getStringExtra("title"));
        assertTrue(about.getStringExtra("urlOrData").contains("我们提供量体定制服装。"));
        click(settings, R.id.refundRuleItemView);
        Intent rules = waitStarted();
        assertEquals(WebViewActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals("退换货规则", rules.getStringExtra("title"));
        assertTrue(rules.getStringExtra("urlOrData").contains("签收后7天内可申请退换货。"));
    }

    @Test
    public void manualUpdateCheckSaysCurrentThenDownloadsAndInstallsNewer() throws Exception {
        // As on a device, the public Download folder lies in external storage (the FileProvider's external-path).
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        ShadowEnvironment.setExternalStorageDirectory(downloads.getParentFile().toPath());
        // FileProvider keeps the roots it resolved in a static map: drop those of earlier tests' folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        SettingsActivity settings = launch(SettingsActivity.class);
        click(settings, R.id.versionItemView);
        waitToast("当前已是最新版本");

        byte[] apk = "new release".getBytes("UTF-8");
        server.publishVersion(2, apk);
        click(settings, R.id.versionItemView);
        waitFor("update offered", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return latestDialog() != null;
            }
        });
        assertTrue(dialogText().contains("发现新版本，是否升级？"));
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        final CircleProgressDialog progress = (CircleProgressDialog) latestDialog();
        assertTrue(progress.isShowing());
        Intent install = waitStarted();
        assertFalse(progress.isShowing());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(apk, Files.readAllBytes(new File(downloads, "zzsj.apk").toPath()));
    }

    @Test
    public void customerServiceDialsOpensQqAndCopiesWeChatAccount() throws Exception {
        ComponentName weChat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(weChat);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(weChat, launcher);

        CustomerServiceActivity service = launch(CustomerServiceActivity.class);
        click(service, R.id.mobileItemView);
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
        click(service, R.id.qqItemView);
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800000000", nextStarted().getDataString());

        click(service, R.id.weixinItemView);
        assertTrue(dialogText().contains("复制公众号：dingzhi_kefu，并前往微信搜索关注！"));
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("dingzhi_kefu", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("com.tencent.mm", nextStarted().getComponent().getPackageName());
    }

    @Test
    public void customerServiceWithoutQqOrWeChatSaysSo() throws Exception {
        shadowOf(app).checkActivities(true);
        CustomerServiceActivity service = launch(CustomerServiceActivity.class);
        click(service, R.id.qqItemView);
        assertEquals("对不起，您尚未安装QQ", latestToast());
        click(service, R.id.weixinItemView);
        assertEquals("对不起，您尚未安装微信", latestToast());
    }
}
