/*
 * Full-screen help image shown at most once per help type. showDialog maps a type to a SystemDao
 * key and an image, then compares the stored value with the type's text. Only when they differ
 * does it save the type and show the dialog. onCreate then sets the layout, close button, window
 * size and image height.
 */
package cn.com.galvetix.zzsj.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.database.SystemDao;

import org.cc.android.util.DisplayUtils;

public class HelpDialog extends Dialog {
    public static final int TYPE_PRODUCT_DETAIL = 10001;
    public static final int TYPE_PRODUCT_DETAIL_3D_CLOTH = 20001;
    public static final int TYPE_PRODUCT_DETAIL_3D_SHOE = 30001;

    private int imageId;
    private ImageView imageView;

    /**
     * Unknown types return before any lookup, so nothing is read, saved or shown; for example,
     * type 10001 uses the key help_product_detail.
     */
    public static void showDialog(Context context, int type) {
        String key = "help_";
        int imageResId;
        switch (type) {
            case TYPE_PRODUCT_DETAIL:
                key += "product_detail";
                imageResId = R.mipmap.pic_help_product_detail;
                break;
            case TYPE_PRODUCT_DETAIL_3D_CLOTH:
                key += "product_detail_3d_cloth";
                imageResId = R.mipmap.pic_help_product_detail_3d_cloth;
                break;
            case TYPE_PRODUCT_DETAIL_3D_SHOE:
                key += "product_detail_3d_shoe";
                imageResId = R.mipmap.pic_help_product_detail_3d_shoe;
                break;
            default:
                return;
        }
        SystemDao systemDao = new SystemDao(context);
        String value = systemDao.getValue(key);
        // The type is saved before show, so a later call with the same type finds a stored value
        // equal to its text, for example "10001", and returns without a dialog.
        if (!((type + "").equals(value))) {
            systemDao.saveValue(key, type);
            HelpDialog dialog = new HelpDialog(context, imageResId);
            dialog.show();
        }
    }

    /**
     * Private, so instances come only through showDialog and its once-per-type check.
     */
    private HelpDialog(Context context, int imageId) {
        super(context, android.R.style.Theme_Panel);
        this.imageId = imageId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_help);
        findViewById(R.id.closeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setupWindow();
        setupView();
    }

    private void setupWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        DisplayUtils.fullScreen(getWindow());
    }

    private void setupView() {
        imageView = (ImageView) findViewById(R.id.imageView);
        imageView.setImageResource(imageId);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // The height follows a 1334:750 ratio of the screen width, multiplying before dividing to
        // keep integer precision: a 1080 px wide screen gives 1080 * 1334 / 750 = 1920 after
        // truncation.
        params.height = DisplayUtils.screenWidth(getContext()) * 1334 / 750;
        imageView.setLayoutParams(params);
    }
}
