/*
 * Screen where a buyer fills in a refund request for one ordered product: the kind of service, a
 * reason title, the quantity, the amount and a description, plus up to three photos. The product
 * and a received flag arrive through the intent built by open and are handed to a RefundPresenter,
 * which calls back into the RefundView setup methods to show, hide or prefill each row. The submit
 * bar button reads the fields and passes them to the presenter. When the presenter reports success
 * through onRefundSuccess, the chosen photos are passed on for upload, an OrderRefundEvent is
 * posted and the screen closes.
 */
package cn.com.galvetix.zzsj.sections.order.refund;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.base.BaseActivity;
import cn.com.galvetix.zzsj.eventbus.EventManager;
import cn.com.galvetix.zzsj.eventbus.OrderRefundEvent;
import cn.com.galvetix.zzsj.sections.order.base.OrderProduct;
import cn.com.galvetix.zzsj.widget.MyImageView;

import com.facebook.drawee.drawable.ScalingUtils;

import java.io.File;

import org.cc.android.picker.ImagePicker;
import org.cc.android.picker.ImagePickerWrapper;
import org.cc.android.util.DialogUtils;
import org.cc.android.util.StringUtils;

public class RefundActivity extends BaseActivity implements RefundView {

    /**
     * Intent extra keys, written by open and read back in onCreate, so the two methods must use
     * the same names.
     */
    private static final String EXTRA_PRODUCT = "product";
    private static final String EXTRA_RECEIPTED = "receipted";

    @BindView(R.id.serviceLayout) View serviceLayout;
    @BindView(R.id.serviceLine) View serviceLine;
    @BindView(R.id.serviceTextView) TextView serviceTextView;
    @BindView(R.id.titleTextView) TextView titleTextView;
    @BindView(R.id.numberLayout) View numberLayout;
    @BindView(R.id.numberLine) View numberLine;
    @BindView(R.id.numberTextView) TextView numberTextView;
    @BindView(R.id.priceTextView) EditText priceTextView;
    @BindView(R.id.contentTextView) TextView contentTextView;

    @BindView(R.id.photoLayout) View photoLayout;
    @BindView(R.id.photoLayoutLabel) View photoLayoutLabel;
    @BindView(R.id.photoView0) MyImageView photoView0;
    @BindView(R.id.photoView1) MyImageView photoView1;
    @BindView(R.id.photoView2) MyImageView photoView2;

    private RefundPresenter presenter;
    /**
     * Quantity sent with the refund. setupNumberView sets it from the row text, or to -1 when that
     * text is empty, and onNumberPicked overwrites it with the picker value.
     */
    private int number;

    /**
     * Photo chosen for each of the three slots, held until onRefundSuccess hands the non-null ones
     * to the presenter; picking again for a slot replaces its file.
     */
    private File photoFile0;
    private File photoFile1;
    private File photoFile2;
    /**
     * Created on the first photo tap; the result and permission callbacks forward to it only once
     * it exists.
     */
    private ImagePickerWrapper imagePicker;

    /**
     * The product travels as a serializable extra and is read back the same way in onCreate.
     */
    public static void open(Context context, OrderProduct product, boolean receipted) {
        Intent intent = new Intent(context, RefundActivity.class);
        intent.putExtra(EXTRA_PRODUCT, product);
        intent.putExtra(EXTRA_RECEIPTED, receipted);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund);
        setTitle("申请退款");

        navigationBar.setRightButtons(navigationBar.makeTextBarButton("提交", 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        }));

        OrderProduct product = (OrderProduct) getIntent().getSerializableExtra(EXTRA_PRODUCT);
        // A missing receipted extra falls back to false.
        boolean receipted = getIntent().getBooleanExtra(EXTRA_RECEIPTED, false);
        presenter = new RefundPresenter(this, product, receipted);
        // Starts in refund-only mode, the same call the service sheet makes when its first entry
        // is chosen.
        presenter.setReturnGoods(false);
    }

    // Keeps at most two digits after the decimal point
    @OnTextChanged(R.id.priceTextView)
    public void onPriceTextViewChanged() {
        // For "12.345" the dot is at index 2 and the length is 6. Since 6 - 2 > 3 the text is cut
        // to index + 3 = 5 characters, giving "12.34", with the cursor moved to the end.
        String s = priceTextView.getText().toString();
        int index = s.indexOf(".");
        if (index >= 0) {
            int length = s.length();
            if (length - index > 3) {
                length = index + 3;
                s = s.substring(0, length);
                // Setting the text calls this handler again, but the trimmed text no longer
                // exceeds the limit, so the recursion stops after one pass.
                priceTextView.setText(s);
                priceTextView.setSelection(length);
            }
        }
    }

    /**
     * Nothing is checked here: the raw field text and the current number, which may still be -1,
     * go straight to the presenter.
     */
    private void submit() {
        String title = titleTextView.getText().toString();
        String price = priceTextView.getText().toString();
        String content = contentTextView.getText().toString();
        presenter.submit(title, number, price, content);
    }

    @OnClick(R.id.serviceTextView)
    public void onServiceViewClick() {
        DialogUtils.sheet(context, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Index 0 of the sheet is refund only and index 1 is return with refund, so only
                // which == 1 selects returning goods.
                presenter.setReturnGoods(which == 1);
            }
        }, "仅退款", "退货退款");
    }

    @OnClick(R.id.titleTextView)
    public void onTitleViewClick() {
        // getAvailableTitles both labels the sheet and resolves the tapped index, so the two calls
        // must return titles in the same order.
        DialogUtils.sheet(context, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                titleTextView.setText(presenter.getAvailableTitles()[which]);
            }
        }, presenter.getAvailableTitles());
    }

    @OnClick(R.id.numberTextView)
    public void onNumberViewClick() {
        final NumberPicker picker = new NumberPicker(context);
        // The range runs from 1 to the presenter's maximum. Blocking descendant focus keeps the
        // inner edit box from taking typed input, so the value changes only by scrolling.
        picker.setMinValue(1);
        picker.setMaxValue(presenter.getMaxNumber());
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // -1 means no quantity has been chosen yet, and the picker keeps its default.
        if (number >= 0) {
            picker.setValue(number);
        }

        new AlertDialog.Builder(context)
                .setTitle("商品数量选择")
                .setView(picker)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onNumberPicked(picker.getValue());
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void onNumberPicked(int number) {
        this.number = number;
        numberTextView.setText("" + number);

        try {
            // Pro-rata amount: with a discounted total of 90.00, a maximum of 3 and 2 picked,
            // 90.00 / 3 * 2 = 60.00, shown as "60.00". If anything here throws, the amount field
            // keeps its previous text.
            double price = presenter.getDiscountSumPrice() / presenter.getMaxNumber() * number;
            priceTextView.setText(String.format("%.2f", price));
        } catch (Exception ignored) {}
    }

    @Override
    public void setupServiceView(boolean hidden, String title) {
        serviceLayout.setVisibility(hidden ? View.GONE : View.VISIBLE);
        // The divider copies the row's visibility, so the two always appear or disappear together.
        serviceLine.setVisibility(serviceLayout.getVisibility());
        serviceTextView.setText(title);
    }

    @Override
    public void setupNumberView(boolean hidden, String text, String hint) {
        numberLayout.setVisibility(hidden ? View.GONE : View.VISIBLE);
        numberLine.setVisibility(numberLayout.getVisibility());
        numberTextView.setText(text);
        numberTextView.setHint(hint);
        // The number follows the text: "2" gives 2 and an empty text gives -1, so a non-empty text
        // must be a plain integer for Integer.valueOf.
        if (StringUtils.isNotEmpty(text)) {
            number = Integer.valueOf(text);
        } else {
            number = -1;
        }
    }

    @Override
    public void setupPriceView(boolean enable, String text, String hint) {
        priceTextView.setEnabled(enable);
        // setText also fires onPriceTextViewChanged, so a prefilled amount is cut to two decimals
        // as well.
        priceTextView.setText(text);
        priceTextView.setHint(hint);
    }

    @Override
    public void setupPhotoView(boolean hidden) {
        photoLayout.setVisibility(hidden ? View.GONE : View.VISIBLE);
        photoLayoutLabel.setVisibility(photoLayout.getVisibility());
        // Placeholders are set only when the photo row is shown.
        if (!hidden) {
            photoView0.getHierarchy().setPlaceholderImage(R.mipmap.pic_default_product, ScalingUtils.ScaleType.CENTER_CROP);
            photoView1.getHierarchy().setPlaceholderImage(R.mipmap.pic_default_product, ScalingUtils.ScaleType.CENTER_CROP);
            photoView2.getHierarchy().setPlaceholderImage(R.mipmap.pic_default_product, ScalingUtils.ScaleType.CENTER_CROP);
        }
    }

    /**
     * All three slots share this handler. The tapped view's id picks which slot the file fills,
     * and any id other than photoView1 or photoView2 lands in slot 0.
     */
    @OnClick({R.id.photoView0, R.id.photoView1, R.id.photoView2})
    public void onPhotoViewClick(final View v) {
        if (imagePicker == null) {
            imagePicker = new ImagePickerWrapper(this);
        }
        imagePicker.startPickImage(new ImagePicker.OnImagePickedListener() {
            @Override
            public void onImagePicked(File imageFile) {
                Uri uri = Uri.fromFile(imageFile);
                switch (v.getId()) {
                    case R.id.photoView1:
                        photoFile1 = imageFile;
                        photoView1.setImageURI(uri);
                        break;
                    case R.id.photoView2:
                        photoFile2 = imageFile;
                        photoView2.setImageURI(uri);
                        break;
                    default:
                        photoFile0 = imageFile;
                        photoView0.setImageURI(uri);
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Before any photo tap imagePicker is null, so results reach only the base class.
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

    @Override
    public void onRefundSuccess(String logId, OrderProduct product) {
        // Photos are uploaded only after the refund itself has succeeded, with one upload call for
        // each slot that holds a file.
        if (photoFile0 != null) {
            presenter.uploadPhoto(photoFile0);
        }
        if (photoFile1 != null) {
            presenter.uploadPhoto(photoFile1);
        }
        if (photoFile2 != null) {
            presenter.uploadPhoto(photoFile2);
        }

        toastMessage("提交申请成功");
        // The event carries the product returned with the success callback, and the screen closes
        // right after.
        EventManager.postEvent(new OrderRefundEvent(product));
        finish();
    }

}
