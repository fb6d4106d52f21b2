/*
 * Receives the WeChat payment result. An IWXAPI made with WXPayFacade's app id parses the Intent
 * that started or restarted this activity and calls back onResp. onResp reports success to
 * WXPayFacade and finishes. Both onCreate and onNewIntent feed that same handler.
 */
package cn.com.galvetix.zzsj.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.com.galvetix.zzsj.vendors.weixin.WXPayFacade;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The WeChat app returns the payment result here. Only a success is passed on; the screen closes
 * either way.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI wxApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Made before handleIntent, which calls onReq or onResp on this activity.
		wxApi = WXAPIFactory.createWXAPI(this, WXPayFacade.WX_APP_ID);
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Makes later getIntent calls return the new result intent rather than the first one.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	/**
	 * Requests from WeChat are ignored; this screen only acts on responses.
	 */
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Cancel and failure codes skip the callback and only close the screen.
		if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
			WXPayFacade.onWXPayOk();
		}
		finish();
	}
}
