/*
 * Toasts the reason for a failed API call: an ApiException shows its translated message, or the
 * default text when that translation is empty, and any other exception shows the default text.
 */
package cn.com.galvetix.zzsj.api;

import cn.com.galvetix.zzsj.mvp.IToastView;

import org.cc.android.util.StringUtils;

public class BasicApiFailureCallback implements HttpApi.OnApiFailureCallback {

    private IToastView view;
    private String defaultErrorMessage;

    public BasicApiFailureCallback(IToastView view, String defaultErrorMessage){
        this.view = view;
        this.defaultErrorMessage = defaultErrorMessage;
    }

    @Override
    public void onHttpApiRequestFailure(HttpApi api, Exception exception) {
        if(exception instanceof ApiException){
            String error = exception.getLocalizedMessage();
            if(StringUtils.isEmpty(error)){
                error = defaultErrorMessage;
            }
            view.toastMessage(error);
        }else{
           // Network and parse failures carry no message meant for the user.
           view.toastMessage(defaultErrorMessage);
        }
    }
}
