/*
 * Shows a bottom dialog where the user picks Alipay or WeChat, after being shown the price and
 * item count. The choice is held in payMethod, which starts as Alipay, and the two buttons'
 * selected states are always redrawn from it. The pay button passes the current choice to the
 * listener. The close button only dismisses the dialog.
 */
package cn.com.galvetix.zzsj.sections.settle;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.widget.BottomDialog;

public class PayMethodDialog extends BottomDialog {
    @BindView(R.id.priceTextView) TextView priceTextView;
    @BindView(R.id.numberTextView) TextView numberTextView;
    @BindView(R.id.alipayButton) TextView alipayButton;
    @BindView(R.id.weixinButton) TextView weixinButton;

    private PayMethod payMethod = PayMethod.Alipay;
    private OnPayMethodSelectedListener listener;

    public PayMethodDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupPayMethodButtons runs after the content view is set, so the default choice is
        // highlighted the first time the dialog is drawn.
        setContentView(R.layout.dialog_pay_method);
        setupPayMethodButtons();
    }

    /**
     * SettleActivity calls this after show(), once the dialog's views exist.
     */
    public void setupPriceTextView(String priceText) {
        priceTextView.setText(priceText);
    }

    public void setupNumberView(String numberText) {
        numberTextView.setText(numberText);
    }

    @OnClick({R.id.alipayButton, R.id.weixinButton})
    public void onPayMethodClick(View view) {
        // This selection is overwritten at once by setupPayMethodButtons, which also clears the
        // other button.
        view.setSelected(true);

        // Any clicked id other than alipayButton maps to Wechat.
        payMethod = view.getId() == R.id.alipayButton ?
                PayMethod.Alipay : PayMethod.Wechat;
        setupPayMethodButtons();
    }

    @OnClick(R.id.closeButton)
    public void onCloseButtonClick() {
        dismiss();
    }

    @OnClick(R.id.payButton)
    public void onPayButtonClick() {
        if (listener != null) {
            listener.onPayMethodSelected(payMethod);
        }
    }

    private void setupPayMethodButtons() {
        alipayButton.setSelected(payMethod == PayMethod.Alipay);
        // WeChat's state is the negation of Alipay's, so exactly one button is selected at any
        // time.
        weixinButton.setSelected(!alipayButton.isSelected());
    }

    public void setListener(OnPayMethodSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnPayMethodSelectedListener {
        void onPayMethodSelected(PayMethod payMethod);
    }
}
