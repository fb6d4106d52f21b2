/*
 * Turns an already created trade number into a payment. startPay requests payment data for the
 * trade and the chosen method, then passes the result to the Alipay or WeChat facade. When the
 * facade reports success, the stored callback receives the trade number. The tradeNo and callback
 * fields are written by startPay and read later by onPayOK, so only the latest call's values are
 * used. A call made while the previous payment request is still loading is dropped.
 */
package cn.com.galvetix.zzsj.sections.settle;

import android.app.Activity;

import cn.com.galvetix.zzsj.api.HttpApi;
import cn.com.galvetix.zzsj.mvp.IShowErrorView;
import cn.com.galvetix.zzsj.vendors.alipay.AliPayFacade;
import cn.com.galvetix.zzsj.vendors.weixin.WXPayFacade;

public class PayManager {
    private Activity activity;
    private IShowErrorView view;
    private String tradeNo;
    private PayOKCallback callback;

    private AliPayFacade aliPayFacade;
    private WXPayFacade wxPayFacade;
    private TradePayInfoApi payInfoApi;

    public PayManager(Activity activity, IShowErrorView view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * The synchronized lock and the isLoading check let only one payment request run at a time; a
     * second call during loading returns with no toast and no callback.
     */
    public synchronized void startPay(String tradeNo, final PayMethod payMethod, PayOKCallback callback) {
        if (payInfoApi == null || !payInfoApi.isLoading()) {
            view.toastMessage("开始结算");
            this.tradeNo = tradeNo;
            this.callback = callback;

            payInfoApi = new TradePayInfoApi();
            payInfoApi.setRequestParams(tradeNo, payMethod);
            payInfoApi.invoke(new HttpApi.OnApiSuccessCallback() {
                @Override
                public void onHttpApiRequestSuccess(HttpApi api) {
                    // Only Alipay takes the first branch, so every other value, including None and
                    // Bank, goes to WeChat Pay.
                    if (payMethod == PayMethod.Alipay) {
                        startAlipay(payInfoApi.getLastResult());
                    } else {
                        startWechatPay(payInfoApi.getLastResult());
                    }
                }
            }, new HttpApi.OnApiFailureCallback() {
                @Override
                public void onHttpApiRequestFailure(HttpApi api, Exception exception) {
                    // A failed payment-info request ends here, and the stored callback is never
                    // invoked.
                    view.showPayErrorMessage("支付失败");
                }
            });
        }
    }

    private void startAlipay(String data) {
        aliPayFacade = new AliPayFacade(activity, new AliPayFacade.OnAliPayCallback() {

            @Override
            public void onAliPayOk() {
                onPayOK();
            }

        });
        aliPayFacade.startAlipay(data);
    }

    private void startWechatPay(String data) {
        wxPayFacade = new WXPayFacade(activity, view);
        wxPayFacade.startPay(data, new WXPayFacade.OnWXPayCallback() {
            @Override
            public void onWXPayOk() {
                onPayOK();
            }
        });
    }

    /**
     * Reports the trade number saved by the most recent startPay, so an overlapping payment would
     * report the newer trade.
     */
    private void onPayOK() {
        if (callback != null) {
            callback.onTradePayOk(tradeNo);
        }
    }

    public interface PayOKCallback {
        void onTradePayOk(String tradeNo);
    }
}
