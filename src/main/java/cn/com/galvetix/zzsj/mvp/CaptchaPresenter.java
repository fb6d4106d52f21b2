/*
 * Sends a verification code to an 11-character mobile number and turns the given button into a
 * 60-second countdown. sendCaptcha starts the countdown before it invokes the API, so the button
 * is disabled at once. Each tick posts the next one on the handler one second later. A failed
 * request resets the button right away, while success only shows a toast and lets the countdown
 * run out.
 */
package cn.com.galvetix.zzsj.mvp;

import android.os.Handler;
import android.widget.TextView;

import cn.com.galvetix.zzsj.api.BasicApiFailureCallback;
import cn.com.galvetix.zzsj.api.CaptchaApi;
import cn.com.galvetix.zzsj.api.HttpApi;

public class CaptchaPresenter {
    private TextView captchaButton;
    private CaptchaApi captchaApi;
    private IToastView toastView;

    public CaptchaPresenter(TextView captchaButton, int action, IToastView toastView) {
        this.captchaButton = captchaButton;
        this.captchaApi = new CaptchaApi(action);
        this.toastView = toastView;
    }

    public void sendCaptcha(final String mobile) {
        // Only the length is checked, so any 11-character string reaches the API.
        if (mobile.length() != 11) {
            toastView.toastMessage("请输入正确的手机号");
            return;
        }
        startSendCaptcha();
        captchaApi.setMobile(mobile);
        captchaApi.invoke(new HttpApi.OnApiSuccessCallback() {
            @Override
            public void onHttpApiRequestSuccess(HttpApi api) {
                toastView.toastMessage("验证码发送成功");
            }
        }, new BasicApiFailureCallback(toastView, "验证码发送失败") {
            @Override
            public void onHttpApiRequestFailure(HttpApi api, Exception e) {
                super.onHttpApiRequestFailure(api, e);
                // Stopping on failure lets the user retry at once instead of waiting out the 60
                // seconds.
                stopCaptchaCountDown();
            }
        });
    }

    private int retrySecond = 0;
    private Handler handler = new Handler();

    private void startSendCaptcha() {
        captchaButton.setEnabled(false);
        retrySecond = 60;
        captchaCountDown();
    }

    private void captchaCountDown() {
        captchaButton.setText(retrySecond + "秒");
        // Starting at 60, the ticks show 60 down to 1 one second apart; at 0 the label is replaced
        // at once by the send text and the button is enabled again.
        if (retrySecond <= 0) {
            stopCaptchaCountDown();
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    captchaCountDown();
                }
            }, 1000);
            retrySecond--;
        }
    }

    public void stopCaptchaCountDown() {
        // Clearing every pending callback on this presenter's own handler breaks the chain of
        // ticks.
        handler.removeCallbacksAndMessages(null);
        captchaButton.setEnabled(true);
        captchaButton.setText("发送验证码");
    }
}
