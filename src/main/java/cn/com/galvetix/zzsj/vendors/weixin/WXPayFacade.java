/*
 * Starts a WeChat payment from JSON trade data and reports success through a static hook. The
 * constructor makes the newest facade current in _instance. startPay checks that WeChat is
 * installed, stores the callback and sends a PayReq. onWXPayOk calls back whichever facade is
 * current.
 */
package cn.com.galvetix.zzsj.vendors.weixin;

import android.app.Activity;

import cn.com.galvetix.zzsj.mvp.IShowErrorView;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class WXPayFacade {
	public final static String WX_APP_ID = "YOUR_WX_APP_ID";
	private IWXAPI wxApi;
	private OnWXPayCallback callback;
	private IShowErrorView view;
	/**
	 * Each constructor call replaces this, and onPayFailed clears it.
	 */
	private static WXPayFacade _instance;

	public WXPayFacade(Activity activity, IShowErrorView view) {
		wxApi = WXAPIFactory.createWXAPI(activity, WX_APP_ID);
		this.view = view;
		_instance = this;
	}

	public void startPay(String tradeData, OnWXPayCallback callback) {
		// When WeChat is missing, the callback is not stored, so a previous callback stays in
		// place.
		if (!wxApi.isWXAppInstalled()) {
			view.showPayErrorMessage("微信客户端未安装");
			return;
		}

		this.callback = callback;
		try {
			JSONObject json = new JSONObject(tradeData);
			PayReq req = new PayReq();
			req.appId = WX_APP_ID;
			// getString throws when a key is missing, which sends control to onPayFailed; all six
			// keys must be present.
			req.partnerId = json.getString("partnerid");
			req.prepayId = json.getString("prepayid");
			req.nonceStr = json.getString("noncestr");
			req.timeStamp = json.getString("timestamp");
			req.packageValue = json.getString("package");
			req.sign = json.getString("sign");

			view.toastMessage("开始调用微信支付");
			wxApi.sendReq(req);
		} catch (Exception e) {
			onPayFailed();
		}
	}

	private void onPayFailed() {
		view.showPayErrorMessage("支付失败");
		// Clearing the instance makes any later onWXPayOk call a no-op until a new facade is
		// constructed.
		_instance = null;
	}

	/**
	 * Does nothing when no facade exists, a failure has cleared it, or it started no payment.
	 */
	public static void onWXPayOk() {
		if (_instance != null && _instance.callback != null) {
			_instance.callback.onWXPayOk();
		}
	}

	public interface OnWXPayCallback {
		void onWXPayOk();
	}
}
