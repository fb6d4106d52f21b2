/*
 * First step of changing the account's mobile number. The user enters the current mobile, requests
 * a captcha for the mobile-change action and submits it; CheckCaptchaApi checks only the captcha,
 * and on success the second step opens. The CaptchaPresenter is built over the bound captchaButton
 * and handles sending and the countdown, which onStop stops. When a ChangeMobileEvent is delivered
 * on the main thread, which ChangeMobileActivity2 posts after a successful change, this screen
 * finishes, so both steps close together.
 */
package cn.com.galvetix.zzsj.sections.personal.security;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.api.CaptchaApi;
import cn.com.galvetix.zzsj.api.HttpApi;
import cn.com.galvetix.zzsj.base.BaseActivity;
import cn.com.galvetix.zzsj.eventbus.ChangeMobileEvent;
import cn.com.galvetix.zzsj.mvp.CaptchaPresenter;
import cn.com.galvetix.zzsj.mvp.FormatPresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChangeMobileActivity1 extends BaseActivity {

    @BindView(R.id.captchaButton)
    TextView captchaButton;

    private CaptchaPresenter captchaPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_mobile_1);
        setTitle("当前手机号验证");
        // Uses the same mobile-change action constant as ChangeMobileActivity2, so both steps
        // request captchas of the same kind.
        captchaPresenter = new CaptchaPresenter(captchaButton, CaptchaApi.ACTION_FOR_MOD_MOBILE, this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen stops the running countdown. The presenter is never null here because
        // onCreate always runs before onStop.
        captchaPresenter.stopCaptchaCountDown();
    }

    @OnClick(R.id.submitButton)
    public void onSubmitButtonClick() {
        // The mobile goes into the builder only so check() validates both fields before any
        // request. Only the captcha is actually sent.
        final FormatPresenter fp = new FormatPresenter.Builder(this)
                .setMobile(text(R.id.mobileEditText))
                .setCaptcha(text(R.id.captchaEditText))
                .build();
        if (fp.check()) {
            CheckCaptchaApi checkCaptchaApi = new CheckCaptchaApi();
            checkCaptchaApi.setRequestParams(fp.getCaptcha());
            checkCaptchaApi.invoke(new HttpApi.OnApiSuccessCallback() {
                @Override
                public void onHttpApiRequestSuccess(HttpApi api) {
                    // CheckCaptchaApi.parseResult returns null, so reaching this callback is the
                    // only sign that the captcha was accepted. This activity stays open underneath
                    // until the change event finishes it.
                    startIntentClass(ChangeMobileActivity2.class);
                }
            }, new HttpApi.OnApiFailureCallback() {
                @Override
                public void onHttpApiRequestFailure(HttpApi api, Exception exception) {
                    toastMessage("验证码校验失败");
                }
            });
        }
    }

    @OnClick(R.id.captchaButton)
    public void onCaptchaButtonClick() {
        // The number is trimmed before sending, while the submit path hands the untrimmed text to
        // FormatPresenter.
        String mobile = text(R.id.mobileEditText).trim();
        captchaPresenter.sendCaptcha(mobile);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeMobileEvent(ChangeMobileEvent event) {
        finish();
    }
}
