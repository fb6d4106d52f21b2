/*
 * Shows the login form, prefilled with the last saved mobile and password, and submits it through
 * a reused LoginApi. On success the credentials are saved, and LoginManager.setLoginInfo posts a
 * LoginSuccessEvent, which this screen handles by finishing. open keeps a caller's callback in a
 * static field, and onDestroy fires it only if the user is logged in by then; closing without
 * logging in drops it. Reset-password events refill the form.
 */
package cn.com.galvetix.zzsj.sections.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.api.BasicApiFailureCallback;
import cn.com.galvetix.zzsj.api.HttpApi;
import cn.com.galvetix.zzsj.base.BaseActivity;
import cn.com.galvetix.zzsj.eventbus.LoginSuccessEvent;
import cn.com.galvetix.zzsj.eventbus.ResetPasswordEvent;

import org.cc.android.util.StringUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity {

    /**
     * Static so it outlives the gap between open and the started instance's onDestroy; a later
     * open replaces it.
     */
    private static LoginSuccessCallback successCallback;
    private LoginApi loginApi;

    public static void open(Context context, LoginSuccessCallback action) {
        Intent intent = new Intent(context, LoginActivity.class);
        successCallback = action;
        context.startActivity(intent);
    }

    @BindView(R.id.mobileEditText)
    TextView mobileEditText;

    @BindView(R.id.passwordEditText)
    TextView passwordEditText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle("用户登录");
        mobileEditText.setText(LoginManager.getLastLoginMobile());
        passwordEditText.setText(LoginManager.getLastLoginPassword());
    }

    @OnClick(R.id.registerButton)
    public void onRegisterButtonClick(View view) {
        startIntentClass(RegisterActivity.class);
    }

    @OnClick(R.id.closeButton)
    public void onCloseButtonClick(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared even when login did not succeed, so a stale callback never fires on some later,
        // unrelated login.
        if (successCallback != null) {
            if (LoginManager.isLogin()) {
                successCallback.onLoginSuccess();
            }
            successCallback = null;
        }
    }

    @OnClick(R.id.submitButton)
    public void onSubmitButtonClick() {
        final String mobile = mobileEditText.getText().toString();
        final String password = passwordEditText.getText().toString();

        if (StringUtils.isEmpty(mobile) || StringUtils.isEmpty(password)) {
            toastMessage("手机号和密码不能为空");
        } else {

            // Created once and reused; setRequestParams puts the same keys each time, so a retry
            // overwrites the previous attempt's values.
            if (loginApi == null) {
                loginApi = new LoginApi();
            }

            loginApi.setRequestParams(mobile, password);
            loginApi.invoke(new HttpApi.OnApiSuccessCallback() {
                @Override
                public void onHttpApiRequestSuccess(HttpApi api) {
                    // Credentials are stored only after a successful request; they feed the form
                    // prefill and autoLogin next time.
                    LoginManager.saveLoginMobile(mobile);
                    LoginManager.saveLoginPassword(password);
                    LoginManager.setLoginInfo(loginApi.getUser(), loginApi.getGroup(), loginApi.getLastResult());
                }
            }, new BasicApiFailureCallback(this, "登录失败"));
        }
    }

    @OnClick(R.id.forgetPasswordButton)
    public void onForgetPasswordButtonClick() {
        startIntentClass(ResetPasswordActivity.class);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginSuccessEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResetPasswordEvent(ResetPasswordEvent event) {
        // Fills in the credentials coming from the reset flow, so the user can submit directly.
        mobileEditText.setText(event.getMobile());
        passwordEditText.setText(event.getPassword());
    }
}
