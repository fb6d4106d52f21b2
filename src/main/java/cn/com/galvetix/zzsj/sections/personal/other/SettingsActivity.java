/*
 * Settings screen that shows the app version and the size of Fresco's main disk cache. It offers
 * two article pages, cache clearing, a version check through UpdateManager, and logout. The cache
 * label also serves as state: onCacheItemViewClick compares its text with the no-cache string to
 * decide whether to ask first. For that reason, setupCacheView and the delayed reset must write
 * exactly that string. Clearing empties the Fresco caches and also sends clearUnityCache through
 * UnityManager. The logout button is shown only if LoginManager reports a login when the screen is
 * created.
 */
package cn.com.galvetix.zzsj.sections.personal.other;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.base.BaseActivity;
import cn.com.galvetix.zzsj.sections.ad.AD;
import cn.com.galvetix.zzsj.sections.login.LoginManager;
import cn.com.galvetix.zzsj.vendors.unity.UnityManager;
import cn.com.galvetix.zzsj.widget.WebViewActivity;

import com.facebook.drawee.backends.pipeline.Fresco;

import org.cc.android.util.AndroidUtils;
import org.cc.android.util.DialogUtils;

public class SettingsActivity extends BaseActivity {

    @BindView(R.id.versionTextView) TextView versionTextView;
    @BindView(R.id.cacheTextView) TextView cacheTextView;
    @BindView(R.id.logoutButton) View logoutButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        setTitle("系统设置");
        versionTextView.setText(AndroidUtils.getAppVersionName(context));
        setupCacheView();
        // INVISIBLE, not GONE, so the button keeps its space in the layout.
        logoutButton.setVisibility(LoginManager.isLogin() ? View.VISIBLE : View.INVISIBLE);
    }

    private void setupCacheView() {
        // Only Fresco's main file cache is measured. The Unity data cleared in clearCache is not
        // counted.
        float cacheSize = Fresco.getImagePipelineFactory().getMainFileCache().getSize();
        if (cacheSize < 12400) {    // 在12400 byte以下无缓存
            cacheTextView.setText("无缓存");
        } else {
            cacheSize /= (1024 * 1024);     // 转换成M单位
            // For example, 5,242,880 bytes becomes 5.0 and shows "5.00M". String.format uses the
            // default locale, so the decimal separator can differ.
            cacheTextView.setText(String.format("%.2fM", cacheSize));
        }
    }

    @OnClick(R.id.aboutUsItemView)
    public void onAboutUsItemViewClick() {
        showArticle("4", "关于我们");
    }

    @OnClick(R.id.refundRuleItemView)
    public void onRefundRuleItemViewClick() {
        showArticle("5", "退换货规则");
    }

    /**
     * Opens the page in WebViewActivity by wrapping the article id (passed as a string) and the
     * title in an AD object.
     */
    private void showArticle(String articleId, String name) {
        AD ad = new AD();
        ad.setArticleId(articleId);
        ad.setName(name);
        WebViewActivity.open(context, ad);
    }

    @OnClick(R.id.cacheItemView)
    public void onCacheItemViewClick() {
        // When the label already reads the no-cache text, the caches are still cleared, just
        // without a confirmation. The label is left unchanged.
        if ("无缓存".equals(cacheTextView.getText().toString())) {
            clearCache();
            toastMessage("所有缓存已清除");
        } else {
            DialogUtils.alert(context, "确定清除所有缓存吗？", "清除缓存",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            clearCache();
                            // The cache is not measured again. After one second the label is
                            // simply set to the no-cache text and the success toast is shown.
                            delaySetupCacheView();
                        }
                    });
        }
    }

    private void clearCache() {
        Fresco.getImagePipeline().clearCaches();
        UnityManager.sendMessageToUnity("clearUnityCache");
    }

    private void delaySetupCacheView() {
        // new Handler() binds to the calling thread's looper. This code runs from a dialog click
        // on the main thread, so the Runnable may touch views.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                cacheTextView.setText("无缓存");
                toastMessage("所有缓存已清除");
            }
        }, 1000);
    }

    @OnClick(R.id.logoutButton)
    public void onLogoutButtonClick() {
        DialogUtils.alert(context, "确定要退出登录吗？", "退出登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Logout runs first; the toast and finish() follow only once it returns.
                LoginManager.logout();

                toastMessage("成功退出登录");
                finish();
            }
        });
    }

    @OnClick(R.id.versionItemView)
    public void onVersionItemClick() {
        // Passing true makes the check report "already latest" and request failures, instead of
        // staying silent.
        new UpdateManager(this).checkUpdateInfo(true);
    }
}
