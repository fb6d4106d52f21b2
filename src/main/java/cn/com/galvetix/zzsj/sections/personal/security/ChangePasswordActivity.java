/*
 * Screen for changing the login password. The old, new and confirmation passwords are validated by
 * FormatPresenter and then sent through ChangePasswordApi. On success, if a user is logged in, the
 * new password becomes the saved login password and the screen closes. On failure,
 * BasicApiFailureCallback shows the failure message.
 */
package cn.com.galvetix.zzsj.sections.personal.security;

import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.OnClick;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.api.BasicApiFailureCallback;
import cn.com.galvetix.zzsj.api.HttpApi;
import cn.com.galvetix.zzsj.base.BaseActivity;
import cn.com.galvetix.zzsj.mvp.FormatPresenter;
import cn.com.galvetix.zzsj.sections.login.LoginManager;

public class ChangePasswordActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        setTitle("修改登录密码");
    }

    @OnClick(R.id.submitButton)
    public void onSubmitButtonClick() {
        final FormatPresenter fp = new FormatPresenter.Builder(this)
                .setOldPassword(text(R.id.oldPasswordEditText))
                .setNewPassword(text(R.id.passwordEditText))
                .setPassword2(text(R.id.password2EditText))
                .build();
        if (fp.check()) {
            ChangePasswordApi passwordApi = new ChangePasswordApi();
            // The values are read back from fp, so the new password set through setNewPassword
            // comes out of getPassword. The order must match old, new, confirm in
            // ChangePasswordApi.
            passwordApi.setRequestParams(fp.getOldPassword(), fp.getPassword(), fp.getPassword2());
            passwordApi.invoke(new HttpApi.OnApiSuccessCallback() {
                @Override
                public void onHttpApiRequestSuccess(HttpApi api) {
                    toastMessage("修改密码成功");
                    // The saved password is updated only while LoginManager reports a login.
                    if (LoginManager.isLogin()) {
                        LoginManager.saveLoginPassword(fp.getPassword());
                    }
                    finish();
                }
            }, new BasicApiFailureCallback(this, "修改密码失败"));
        }
    }
}
