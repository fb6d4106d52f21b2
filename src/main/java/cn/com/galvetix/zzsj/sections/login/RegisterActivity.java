/*
 * Runs the sign-up form. A CaptchaPresenter sends codes and counts down on the captcha button, a
 * FormatPresenter validates mobile, password and captcha, and the agreement toggle must be
 * selected before RegisterApi is called. A successful reply goes through
 * LoginManager.setLoginInfo, so a returned token logs the user in, and the posted
 * LoginSuccessEvent finishes this screen. The password field toggles between masked and plain
 * text, and the protocol link opens the agreement in a web view.
 */
package cn.com.galvetix.zzsj.sections.login;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.api.BasicApiFailureCallback;
import cn.com.galvetix.zzsj.api.CaptchaApi;
import cn.com.galvetix.zzsj.api.HttpApi;
import cn.com.galvetix.zzsj.base.BaseActivity;
import cn.com.galvetix.zzsj.eventbus.LoginSuccessEvent;
import cn.com.galvetix.zzsj.mvp.CaptchaPresenter;
import cn.com.galvetix.zzsj.mvp.FormatPresenter;
import cn.com.galvetix.zzsj.sections.ad.AD;
import cn.com.galvetix.zzsj.widget.WebViewActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegisterActivity extends BaseActivity {

    private RegisterApi registerApi;
    private CaptchaPresenter captchaPresenter;

    /**
     * false means masked: the toggle flips this flag and derives both the eye icon and the
     * transformation method from it.
     */
    private boolean passwordVisible;

    @BindView(R.id.captchaButton)
    TextView captchaButton;

    @BindView(R.id.passwordEditText)
    TextView passwordEditText;

    @BindView(R.id.agreeButton)
    TextView agreeButton;

    @BindView(R.id.protocolButton)
    TextView protocolButton;

    private AD protocolAD;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        text(R.id.titleTextView, "注册SAMPLESHOP");
        captchaPresenter = new CaptchaPresenter(captchaButton, CaptchaApi.ACTION_FOR_REGISTER, this);
        // Built locally with only an article id and a name, and used solely to open the agreement
        // page.
        protocolAD = new AD();
        protocolAD.setArticleId("10");
        protocolAD.setName("用户使用协议");
        // setFlags replaces all existing paint flags with underline plus anti-aliasing.
        protocolButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    @OnClick(R.id.closeButton)
    public void onCloseButtonClick(View view) {
        finish();
    }

    @OnClick(R.id.submitButton)
    public void onSubmitButtonClick() {
        FormatPresenter fp = new FormatPresenter.Builder(this)
                .setMobile(text(R.id.mobileEditText))
                .setPassword(text(R.id.passwordEditText))
                .setCaptcha(text(R.id.captchaEditText))
                .build();

        if (fp.check()) {

            // Agreement is checked only after the format check passes. Its state is the button's
            // selected flag, which onAgreeButtonClick toggles.
            if (!agreeButton.isSelected()) {
                toastMessage("请阅读并选择同意用户使用协议");
                return;
            }

            if (registerApi == null) {
                registerApi = new RegisterApi();
            }
            // With one reused RegisterApi, these puts overwrite the previous attempt's values.
            registerApi.setRequestParams(fp.getMobile(), fp.getPassword(), fp.getCaptcha());
            registerApi.invoke(new HttpApi.OnApiSuccessCallback() {
                @Override
                public void onHttpApiRequestSuccess(HttpApi api) {
                    // A non-empty token also posts LoginSuccessEvent, which this screen and any
                    // subscribed LoginActivity both answer by finishing.
                    LoginManager.setLoginInfo(registerApi.getUser(),
                            registerApi.getGroup(),
                            registerApi.getLastResult());
                }
            }, new BasicApiFailureCallback(this, "注册失败"));
        }
    }

    @OnClick(R.id.captchaButton)
    public void onCaptchaButtonClick() {
        // The mobile is trimmed here, while onSubmitButtonClick passes the raw text to
        // FormatPresenter.
        String mobile = text(R.id.mobileEditText).trim();
        captchaPresenter.sendCaptcha(mobile);
    }

    @OnClick(R.id.switchPasswordView)
    public void onSwitchPasswordViewClick() {
        passwordVisible = !passwordVisible;

        int drawableId = passwordVisible ? R.mipmap.ic_eye_open : R.mipmap.ic_eye_close;
        // Replaces all four compound drawables, keeping the left password icon and swapping only
        // the right eye icon.
        passwordEditText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_password_white, 0, drawableId, 0);

        if (passwordVisible) {
            passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        passwordEditText.postInvalidate();

        // 切换后将EditText光标置于末尾
        CharSequence text = passwordEditText.getText();
        // The guard is needed because the text a TextView returns is not always Spannable.
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The countdown is stopped whenever the screen is no longer visible, not only when it is
        // destroyed.
        captchaPresenter.stopCaptchaCountDown();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginSuccessEvent event) {
        finish();
    }

    @OnClick(R.id.protocolButton)
    public void onProtocolButtonClick() {
        WebViewActivity.open(context, protocolAD);
    }

    @OnClick(R.id.agreeButton)
    public void onAgreeButtonClick() {
        agreeButton.setSelected(!agreeButton.isSelected());
    }
}
