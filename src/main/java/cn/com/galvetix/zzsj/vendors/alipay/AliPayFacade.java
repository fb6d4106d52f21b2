/*
 * Runs an Alipay payment off the main thread and reports completion on the UI thread. startAlipay
 * hands tradeData to PayTask.payV2 on a new thread. Only a result whose "resultStatus" equals
 * "9000" reaches the callback.
 */
package cn.com.galvetix.zzsj.vendors.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

public class AliPayFacade {
	private Activity activity;
	private OnAliPayCallback callback;

	public interface OnAliPayCallback {
		void onAliPayOk();
	}

	public AliPayFacade(Activity activity, OnAliPayCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	public void startAlipay(final String tradeData) {
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(activity);
				Map<String, String> result = alipay.payV2(tradeData, true);
				// A null result and every other status return silently, so the caller gets no
				// failure signal.
				if (result == null || !"9000".equals(result.get("resultStatus"))) {
					return;
				}

				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						callback.onAliPayOk();
					}
				});
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
}
