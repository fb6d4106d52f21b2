/*
 * Shows API failures through the toast view: an ApiException shows its localized message, and any
 * other exception shows one fixed network-error text.
 */
package cn.com.galvetix.zzsj.mvp;

import cn.com.galvetix.zzsj.api.ApiException;
import cn.com.galvetix.zzsj.api.HttpApi;

public class BasePresenter implements HttpApi.OnApiFailureCallback {
    private IToastView toastView;

    public BasePresenter(IToastView toastView) {
        this.toastView = toastView;
    }

    @Override
    public void onHttpApiRequestFailure(HttpApi api, Exception e) {
        if (e instanceof ApiException) {
            toastView.toastMessage(e.getLocalizedMessage());
        } else {
            toastView.toastMessage("网络请求异常");
        }
    }
}
