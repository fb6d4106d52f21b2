/*
 * Lets the user reset a password with a mobile number and a captcha. The captcha button asks
 * CaptchaPresenter to send a code for the password-change action. The submit button validates the
 * form through FormatPresenter before sending a ResetPasswordApi request. On success the screen
 * replaces the stored login password if a user is logged in, posts a ResetPasswordEvent with the
 * mobile and new password, and closes.
 */
package cn.com.galvetix.zzsj.sections.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.api.BasicApiFailureCallback;
import cn.com.galvetix.zzsj.api.CaptchaApi;
import cn.com.galvetix.zzsj.api.HttpApi;
import cn.com.galvetix.zzsj.base.BaseActivity;
import cn.com.galvetix.zzsj.eventbus.EventManager;
import cn.com.galvetix.zzsj.eventbus.ResetPasswordEvent;
import cn.com.galvetix.zzsj.mvp.CaptchaPresenter;
import cn.com.galvetix.zzsj.mvp.FormatPresenter;

public class ResetPasswordActivity extends BaseActivity {

    @BindView(R.id.captchaButton)
    TextView captchaButton;

    private CaptchaPresenter captchaPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        captchaPresenter = new CaptchaPresenter(captchaButton, CaptchaApi.ACTION_FOR_MOD_PASSWORD, this);
    }

    @OnClick(R.id.closeButton)
    public void onCloseButtonClick(View view) {
        finish();
    }

    @OnClick(R.id.submitButton)
    public void onSubmitButtonClick() {
        // Declared final so the success callback can still read the validated mobile and password
        // after the request returns.
        final FormatPresenter fp = new FormatPresenter.Builder(this)
                .setMobile(text(R.id.mobileEditText))
                .setPassword(text(R.id.passwordEditText))
                .setPassword2(text(R.id.password2EditText))
                .setCaptcha(text(R.id.captchaEditText))
                .build();
        // No request is made when check() returns false.
        if (fp.check()) {
            ResetPasswordApi passwordApi = new ResetPasswordApi();
            passwordApi.setRequestParams(fp.getMobile(), fp.getPassword(), fp.getCaptcha());
            passwordApi.invoke(new HttpApi.OnApiSuccessCallback() {
                @Override
                public void onHttpApiRequestSuccess(HttpApi api) {
                    toastMessage("重置密码成功");
                    // The saved password is only replaced for a logged-in session; in every case
                    // the event below carries the new password.
                    if (LoginManager.isLogin()) {
                        LoginManager.saveLoginPassword(fp.getPassword());
                    }
                    EventManager.postEvent(new ResetPasswordEvent(fp.getMobile(), fp.getPassword()));

                    finish();
                }
            }, new BasicApiFailureCallback(this, "重置密码失败"));
        }
    }

    @OnClick(R.id.captchaButton)
    public void onCaptchaButtonClick() {
        // The number is trimmed here, while the submit path passes the raw field text to the
        // builder.
        String mobile = text(R.id.mobileEditText).trim();
        captchaPresenter.sendCaptcha(mobile);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the captcha countdown whenever the screen stops, so it does not keep running while
        // hidden.
        captchaPresenter.stopCaptchaCountDown();
    }
}
