/*
 * Hosts the 3D player managed by UnityManager for one product inside unityContainer, with cart,
 * buy and detail buttons below it. onCreate hands the product to UnityManager. onResume
 * re-attaches the player, reloads the product only if the player last showed another id, and after
 * a short delay turns the background state on; onPause turns it off. Messages from the player
 * arrive through sendMessageToAndroid, which either starts the custom logo picker or records a
 * selected spec value on the product. A settled-products event refetches the product and drops the
 * cached SKU dialog.
 */
package cn.com.galvetix.zzsj.sections.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.api.HttpApi;
import cn.com.galvetix.zzsj.base.BaseActivity;
import cn.com.galvetix.zzsj.eventbus.PickCustomLogoEvent;
import cn.com.galvetix.zzsj.eventbus.ProductsSettledEvent;
import cn.com.galvetix.zzsj.sections.category.Category;
import cn.com.galvetix.zzsj.sections.custom.CustomLogoProcessor;
import cn.com.galvetix.zzsj.vendors.unity.UnityManager;
import cn.com.galvetix.zzsj.widget.HelpDialog;

import java.io.File;

import org.cc.android.picker.ImagePicker;
import org.cc.android.picker.ImagePickerWrapper;
import org.cc.android.util.StringUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProductDetailActivity3D extends BaseActivity {

    private static final String EXTRA_PRODUCT = "product";

    public static void open(Context context, Product product) {
        Intent intent = new Intent(context, ProductDetailActivity3D.class);
        intent.putExtra(EXTRA_PRODUCT, product);
        context.startActivity(intent);
    }

    @BindView(R.id.unityContainer) FrameLayout unityContainer;

    private Product product;
    private SKUDialog skuDialog;
    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail_3d);
        product = (Product) getIntent().getSerializableExtra(EXTRA_PRODUCT);
        if (product.isCustomMade()) {
            setTitle("3D定制");
        } else {
            setTitle("3D展示效果");
        }
        setupNavigationBar();

        // Only non-custom products show a help dialog, 2 s after the screen opens.
        if (!product.isCustomMade()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showHelpDialog();
                }
            }, 2000);
        }
        UnityManager.gotoProductDetail(product);
    }

    private void showHelpDialog() {
        // The shoe category selects a different help dialog.
        if (Category.CATEGORY_SHOE.equals(product.getCategoryId())) {
            HelpDialog.showDialog(context, HelpDialog.TYPE_PRODUCT_DETAIL_3D_SHOE);
        } else {
            HelpDialog.showDialog(context, HelpDialog.TYPE_PRODUCT_DETAIL_3D_CLOTH);
        }
    }

    private void setupNavigationBar() {
        navigationBar.setRightButtons(navigationBar.makeImageBarButton(R.mipmap.ic_screen1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startIntentClass(UnityFullScreenActivity.class);
                overridePendingTransition(0, 0);
            }
        }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips reloading when the player's last detail id already matches this product, so
        // resuming does not send the same product again.
        if (!product.getId().equals(UnityManager.getLastDetailId())) {
            UnityManager.gotoProductDetail(product);
        }
        UnityManager.attachUnityPlayer(this, unityContainer);
        // Posted on a new Handler rather than the field, so onDestroy's cleanup does not remove
        // it; after 50 ms it takes the player out of full screen and turns its background state
        // on, the counterpart of onPause.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                UnityManager.exitFullScreen();
                UnityManager.changeBackgroundState(true);
            }
        }, 50);
    }


    @OnClick({R.id.detailButton, R.id.shopCartButton, R.id.buyButton})
    public void onBottomButtonClick(View v) {
        // A dialog is rebuilt when none exists or the cached one belongs to another product id;
        // onProductSettled clears it to force a rebuild. No selection listener is registered on it
        // here.
        if (skuDialog == null || !skuDialog.getProductId().equals(product.getId())) {
            skuDialog = new SKUDialog(this, product);
        }
        switch (v.getId()) {
            case R.id.shopCartButton:
                skuDialog.showWithAction(SKUDialog.Action.ADD_TO_SHOPPING_CART);
                break;
            case R.id.buyButton:
                skuDialog.showWithAction(SKUDialog.Action.BUY);
                break;
            // The detail button: for a custom-made product it opens the regular detail screen,
            // otherwise it just finishes this one.
            default:
                if (product.isCustomMade()) {
                    ProductDetailActivity.open(context, product);
                } else {
                    finish();
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProductSettled(ProductsSettledEvent event) {
        if (event.contains(product)) {
            // The dialog is dropped immediately, but the product is replaced only later in the
            // success callback; a failed request keeps the old product.
            ProductApi productApi = new ProductApi(product.getId());
            productApi.invoke(new HttpApi.OnApiSuccessCallback() {
                @Override
                public void onHttpApiRequestSuccess(HttpApi api) {
                    product = productApi.getLastResult();
                }
            }, null);
            skuDialog = null;
        }
    }

    /**
     * Created on the first logo pick and reused; until then activity results and permission
     * results are not forwarded anywhere.
     */
    private ImagePickerWrapper imagePicker;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (imagePicker != null) {
            imagePicker.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (imagePicker != null) {
            imagePicker.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPickCustomLogoEvent(PickCustomLogoEvent event) {
        // A request arriving within 500 ms of a started pick is ignored.
        if (imagePickerShown) {
            return;
        }
        if (imagePicker == null) {
            imagePicker = new ImagePickerWrapper(this);
        }
        // Picks an image and clips it to 512 by 512. The processed path goes to the player only
        // when non-empty, while the picked file is stored on the product either way.
        int width = 512, height = 512;
        imagePicker.startPickImageAndClip(width, height, new ImagePicker.OnImagePickedListener() {
            @Override
            public void onImagePicked(File file) {
                CustomLogoProcessor processor = new CustomLogoProcessor(context, ProductDetailActivity3D.this);
                String path = processor.process(file);
                if (StringUtils.isNotEmpty(path)) {
                    UnityManager.customLogoPicked(path);
                }
                product.setCustomLogoFile(file);
            }
        });
        imagePickerShown = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                imagePickerShown = false;
            }
        }, 500);

    }

    /**
     * True for 500 ms after a pick starts; read by onPickCustomLogoEvent.
     */
    private boolean imagePickerShown = false;

    /**
     * Entry point for string messages from the player. pickCustomLogo starts the same pick flow as
     * the event, with a null event. A message starting with specValChanged carries a value id
     * after a colon, e.g. specValChanged:12 selects value 12.
     */
    public void sendMessageToAndroid(String message) {
        if ("pickCustomLogo".equals(message)) {
            onPickCustomLogoEvent(null);
        } else if (message.startsWith("specValChanged")) {
            String[] args = message.split(":");
            String valId = args[1];
            // The labelled break stops at the first matching value across all specs; an id
            // matching nothing leaves every spec unchanged.
            search_for_spec:
            for (Spec spec : product.getSpecs()) {
                for (Spec.Val val : spec.getValList()) {
                    if (val.getId().equals(valId)) {
                        spec.setSelectedVal(val);
                        break search_for_spec;
                    }
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Turns the player's background state off while paused; onResume turns it back on after a
        // delay.
        UnityManager.changeBackgroundState(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A help still waiting to show is dropped with the screen.
        handler.removeCallbacksAndMessages(null);
    }
}
