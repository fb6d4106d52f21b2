/*
 * Second step of changing the mobile: the user enters the new number, requests a captcha for it
 * and submits both to ChangeMobileApi. On success the logged-in user's mobile and the saved login
 * mobile are updated. A ChangeMobileEvent is then posted so the first-step screen finishes, and
 * this screen closes itself. Failures are reported through BasicApiFailureCallback. As in step
 * one, the captcha countdown is stopped in onStop.
 */
package cn.com.galvetix.zzsj.sections.personal.security;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.api.BasicApiFailureCallback;
import cn.com.galvetix.zzsj.api.CaptchaApi;
import cn.com.galvetix.zzsj.api.HttpApi;
import cn.com.galvetix.zzsj.base.BaseActivity;
import cn.com.galvetix.zzsj.eventbus.ChangeMobileEvent;
import cn.com.galvetix.zzsj.eventbus.EventManager;
import cn.com.galvetix.zzsj.mvp.CaptchaPresenter;
import cn.com.galvetix.zzsj.mvp.FormatPresenter;
import cn.com.galvetix.zzsj.sections.login.LoginManager;

public class ChangeMobileActivity2 extends BaseActivity {

    @BindView(R.id.captchaButton)
    TextView captchaButton;

    private CaptchaPresenter captchaPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_mobile_2);
        setTitle("绑定新手机号");
        captchaPresenter = new CaptchaPresenter(captchaButton, CaptchaApi.ACTION_FOR_MOD_MOBILE, this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        captchaPresenter.stopCaptchaCountDown();
    }

    @OnClick(R.id.submitButton)
    public void onSubmitButtonClick() {
        // Kept final so the anonymous success callback can read it. The untrimmed text is both
        // validated and sent.
        final String mobile = text(R.id.mobileEditText);
        String captcha = text(R.id.captchaEditText);
        FormatPresenter fp = new FormatPresenter.Builder(this)
                .setMobile(mobile)
                .setCaptcha(captcha)
                .build();
        if (fp.check()) {
            ChangeMobileApi mobileApi = new ChangeMobileApi();
            // Sends the local strings, not values read back from fp.
            mobileApi.setRequestParams(mobile, captcha);
            mobileApi.invoke(new HttpApi.OnApiSuccessCallback() {
                @Override
                public void onHttpApiRequestSuccess(HttpApi api) {
                    toastMessage("更换手机号成功");
                    // Both the in-memory user and the stored login mobile are updated before the
                    // event is posted, so code that reads LoginManager after the event sees the
                    // new number. SecurityActivity picks up the new mask in onResume.
                    LoginManager.getUser().setMobile(mobile);
                    LoginManager.saveLoginMobile(mobile);
                    EventManager.postEvent(new ChangeMobileEvent(mobile));
                    finish();
                }
            }, new BasicApiFailureCallback(this, "更换手机号失败"));
        }
    }

    @OnClick(R.id.captchaButton)
    public void onCaptchaButtonClick() {
        // Trimmed before the captcha is requested, unlike the submit path.
        String mobile = text(R.id.mobileEditText).trim();
        captchaPresenter.sendCaptcha(mobile);
    }
}
