/*
 * Shows the customer-service contacts and turns taps on them into actions. The mobile row dials
 * the number shown, and the QQ row opens a chat through the mqqwpa URL scheme. The weixin row and
 * the barcode image both copy the account name to the clipboard, then launch the app for package
 * com.tencent.mm. Every value is read from the bound TextViews at tap time, so whatever the layout
 * puts there is what gets dialled, opened or copied. Views and the click handler are wired by
 * CustomerServiceActivity_ViewBinding, which needs the layout set in onCreate.
 */
package cn.com.galvetix.zzsj.sections.personal.other;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.base.BaseActivity;

import org.cc.android.util.AndroidUtils;
import org.cc.android.util.DialogUtils;

public class CustomerServiceActivity extends BaseActivity {

    @BindView(R.id.mobileTextView) TextView mobileTextView;
    @BindView(R.id.qqTextView) TextView qqTextView;
    @BindView(R.id.weixinTextView) TextView weixinTextView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_service);

        setTitle("联系客服");
    }

    /**
     * One handler serves four views and switches on the view id. The barcode image has no case of
     * its own, so it falls into the default branch and behaves exactly like the weixin row.
     */
    @OnClick({R.id.mobileItemView, R.id.qqItemView, R.id.weixinItemView, R.id.barcodeImageView})
    public void onItemViewClick(View v) {
        switch (v.getId()) {
            case R.id.mobileItemView:
                String phone = mobileTextView.getText().toString();
                AndroidUtils.dialPhoneNumber(context, phone);
                break;
            case R.id.qqItemView:
                try {
                    String qq = qqTextView.getText().toString();
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception ex) {
                    // ActivityNotFoundException means no installed app handles the scheme. Any
                    // other failure gets the generic launch-failed toast.
                    if (ex instanceof ActivityNotFoundException) {
                        toastMessage("对不起，您尚未安装QQ");
                    } else {
                        toastMessage("对不起，启动QQ失败");
                    }
                }
                break;
            default:
                // A null launch intent means the package is not installed, so no dialog is shown
                // at all.
                Intent intent = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                if (intent == null) {
                    toastMessage("对不起，您尚未安装微信");
                } else {
                    // Declared final so the dialog listener below can capture it.
                    final String weixin = weixinTextView.getText().toString();
                    DialogUtils.alert(context, "复制公众号：" + weixin + "，并前往微信搜索关注！", "打开微信",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The clipboard is filled before the launch so the name can be
                                    // pasted into the app's search. The clip label is the app
                                    // name.
                                    ClipData myClip = ClipData.newPlainText(getString(R.string.app_name), weixin);
                                    ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                    manager.setPrimaryClip(myClip);

                                    try {
                                        // The launch intent is fetched again inside the listener.
                                        // Any startActivity failure becomes a toast instead of a
                                        // crash.
                                        Intent intent = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        toastMessage("对不起，启动微信失败");
                                    }
                                }
                            });
                }
                break;
        }
    }
}
