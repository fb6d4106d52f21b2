/*
 * Shows a product in read-only 3D through UnityManager, with the Unity player attached to this
 * screen's container while it is resumed. open() packs product id, SKU path, custom logo and an
 * order flag into the intent, and onCreate reads them back. With no custom logo the 3D detail is
 * requested at once with an empty logo name. Otherwise the logo is downloaded, redrawn by
 * CustomLogoProcessor into a local PNG, and its file name is passed on. A navigation button
 * switches to a full-screen Unity activity.
 */
package cn.com.galvetix.zzsj.sections.custom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.api.ApiConfig;
import cn.com.galvetix.zzsj.api.DownloadUtil;
import cn.com.galvetix.zzsj.base.BaseActivity;
import cn.com.galvetix.zzsj.sections.product.UnityFullScreenActivity;
import cn.com.galvetix.zzsj.vendors.unity.UnityManager;

import java.io.File;

import org.cc.android.util.FileUtils;
import org.cc.android.util.StringUtils;

public class ReadonlyDetail3DActivity extends BaseActivity {
    private static final String EXTRA_PRO_ID = "proId";
    private static final String EXTRA_SKU_PATH = "skuPath";
    private static final String EXTRA_LOGO = "logo";
    private static final String EXTRA_ORDER_PRODUCT = "orderProduct";

    public static void open(Context context, String productId, String skuPath, String customLogo,
                            boolean orderProduct) {
        Intent intent = new Intent(context, ReadonlyDetail3DActivity.class);
        intent.putExtra(EXTRA_PRO_ID, productId);
        intent.putExtra(EXTRA_SKU_PATH, skuPath);
        intent.putExtra(EXTRA_LOGO, customLogo);
        intent.putExtra(EXTRA_ORDER_PRODUCT, orderProduct);
        context.startActivity(intent);
    }

    private String proId;
    private String skuPath;
    private String customLogo;
    private boolean orderProduct;

    @BindView(R.id.unityContainer)
    FrameLayout unityContainer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_readonly_detail_3d);
        setupNavigationBar();

        proId = getIntent().getStringExtra(EXTRA_PRO_ID);
        skuPath = getIntent().getStringExtra(EXTRA_SKU_PATH);
        customLogo = getIntent().getStringExtra(EXTRA_LOGO);
        // orderProduct defaults to false when the extra is missing.
        orderProduct = getIntent().getBooleanExtra(EXTRA_ORDER_PRODUCT, false);

        if (StringUtils.isNotEmpty(customLogo)) {
            // The scene is sent home first; the detail is requested only once the download
            // finishes, from either callback below.
            customLogo = ApiConfig.BASE_IMAGE_URL + customLogo;
            UnityManager.goHome();
            downloadLogo();
        } else {
            UnityManager.gotoReadonlyCustomDetail(proId, skuPath, "", orderProduct);
        }
    }

    private void setupNavigationBar() {
        setTitle("3D展示效果");
        navigationBar.setRightButtons(navigationBar.makeImageBarButton(R.mipmap.ic_screen1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startIntentClass(UnityFullScreenActivity.class);
                // Zero enter and exit animations make the switch to full screen show no
                // transition.
                overridePendingTransition(0, 0);
            }
        }));
    }

    private void downloadLogo() {
        // Downloads into a new temp file under the cache directory; both the success and the
        // failure callback end in a gotoReadonlyCustomDetail call.
        DownloadUtil.get().download(
                customLogo,
                FileUtils.createTempFile(context.getCacheDir()),
                new DownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloading(int progress) {

                    }

                    @Override
                    public void onDownloadSuccess(File saveFile) {
                        // The activity serves as the toast target for processing errors; if
                        // processing fails, the name passed on is an empty string, the same as
                        // when no logo was given.
                        CustomLogoProcessor processor = new CustomLogoProcessor(context, ReadonlyDetail3DActivity.this);
                        String logoFileName = processor.process(saveFile);
                        UnityManager.gotoReadonlyCustomDetail(proId, skuPath, logoFileName, orderProduct);
                    }

                    @Override
                    public void onDownloadFailed(String msg) {
                        toastMessage("下载自定义图标失败");
                        UnityManager.gotoReadonlyCustomDetail(proId, skuPath, "", orderProduct);
                    }
                }
        );
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the full-screen activity, so the player
        // is attached to this container again; onPause sets the background state back to false.
        UnityManager.changeBackgroundState(true);
        UnityManager.attachUnityPlayer(this, unityContainer);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UnityManager.changeBackgroundState(false);
    }

    public void sendMessageToAndroid(String message) {
    }
}
