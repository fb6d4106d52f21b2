/*
 * Drives the account flows through real activities: logging in, registering, resetting a password,
 * refreshing an expired token, logging out, the info screens, changing the password and changing
 * the mobile. Each test types into fields and taps buttons with the ShopTestBase helpers, then
 * checks toasts, the next started screen, LoginManager state and the `server` records. Server
 * answers arrive asynchronously. Checks that depend on them therefore poll with waitFor or
 * waitToast. Checks made right after a click read latestToast directly, because local validation
 * answers without a round trip. serverAccepts and waitLogin check results independently of the
 * screens.
 */
package cn.com.galvetix.zzsj.sections.login;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.ShopTestBase;
import cn.com.galvetix.zzsj.api.HttpApi;
import cn.com.galvetix.zzsj.sections.main.MainActivity;
import cn.com.galvetix.zzsj.sections.personal.info.PersonalInfoActivity;
import cn.com.galvetix.zzsj.sections.personal.info.SellerInfoActivity;
import cn.com.galvetix.zzsj.sections.personal.other.SettingsActivity;
import cn.com.galvetix.zzsj.sections.personal.security.ChangeMobileActivity1;
import cn.com.galvetix.zzsj.sections.personal.security.ChangeMobileActivity2;
import cn.com.galvetix.zzsj.sections.personal.security.ChangePasswordActivity;
import cn.com.galvetix.zzsj.sections.personal.security.SecurityActivity;
import cn.com.galvetix.zzsj.widget.WebViewActivity;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountJobsTest extends ShopTestBase {

    @Test
    public void loginGateLogsInRunsPendingActionAndPrefillsNextLogin() throws Exception {
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.mineButton);
        click(main, R.id.personalInfoButton);
        loginOnScreen();
        assertEquals("张三", LoginManager.getUser().getName());
        // The personal-info screen blocked by the login gate must be the next one started, which
        // shows the pending action ran after login.
        assertEquals(PersonalInfoActivity.class.getName(), nextStarted().getComponent().getClassName());

        // A fresh login screen proves the successful login stored the mobile and password for
        // prefilling.
        LoginActivity next = launch(LoginActivity.class);
        assertEquals(MOBILE, text(next, R.id.mobileEditText));
        assertEquals(PASSWORD, text(next, R.id.passwordEditText));
    }

    @Test
    public void loginMistakesAreToldAndLeaveUserLoggedOut() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.mobileEditText, "");
        click(login, R.id.submitButton);
        assertEquals("手机号和密码不能为空", latestToast());
        type(login, R.id.mobileEditText, MOBILE);
        type(login, R.id.passwordEditText, "654321");
        click(login, R.id.submitButton);
        waitToast("账号或密码错误");
        assertFalse(LoginManager.isLogin());
        // A failed login keeps the login screen open for another try.
        assertFalse(login.isFinishing());
    }

    @Test
    public void registerWithCaptchaAndAgreementLogsNewUserIn() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.registerButton);
        RegisterActivity register = follow(RegisterActivity.class);
        type(register, R.id.mobileEditText, "13900000001");
        click(register, R.id.captchaButton);
        TextView captchaButton = (TextView) register.findViewById(R.id.captchaButton);
        // The countdown starts on the click itself, before the server answers. The button is
        // disabled and its label ends in 秒 straight away.
        assertFalse(captchaButton.isEnabled());
        assertTrue(text(register, R.id.captchaButton).endsWith("秒"));
        waitToast("验证码发送成功");
        // captchaSentTo returns the code the server issued for this number, so the typed captcha
        // is the valid one.
        type(register, R.id.captchaEditText, server.captchaSentTo("13900000001"));
        type(register, R.id.passwordEditText, "abcdef");
        click(register, R.id.agreeButton);
        click(register, R.id.submitButton);
        waitLogin();
        assertEquals("13900000001", LoginManager.getUser().getMobile());
        // Successful registration closes both register and login, so the user lands back where the
        // login gate was hit.
        assertTrue(register.isFinishing());
        assertTrue(login.isFinishing());
    }

    @Test
    public void registerMistakesAreTold() throws Exception {
        RegisterActivity register = launch(RegisterActivity.class);
        type(register, R.id.mobileEditText, "1390000");
        click(register, R.id.captchaButton);
        assertEquals("请输入正确的手机号", latestToast());
        type(register, R.id.mobileEditText, "13900000001");
        click(register, R.id.captchaButton);
        waitToast("验证码发送成功");
        type(register, R.id.captchaEditText, "000000");
        type(register, R.id.passwordEditText, "abcdef");
        click(register, R.id.submitButton);
        assertEquals("请阅读并选择同意用户使用协议", latestToast());
        click(register, R.id.agreeButton);
        click(register, R.id.submitButton);
        waitToast("验证码错误");
        assertFalse(LoginManager.isLogin());
    }

    @Test
    public void agreementLinkOpensArticle10() throws Exception {
        RegisterActivity register = launch(RegisterActivity.class);
        register.findViewById(R.id.protocolButton).performClick();
        // The web screen does not start synchronously with the click, so the test waits for the
        // start before following it.
        waitStarted();
        WebViewActivity web = follow(WebViewActivity.class);
        // The urlOrData extra carries the agreement text itself rather than only an address, so
        // the text can be found in the extra.
        assertTrue(web.getIntent().getStringExtra("urlOrData").contains("使用本应用即表示同意本协议"));
        assertTrue(screenText(web).contains("用户使用协议"));
    }

    @Test
    public void resetPasswordPrefillsLoginAndNewPasswordLogsIn() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.forgetPasswordButton);
        ResetPasswordActivity reset = follow(ResetPasswordActivity.class);
        type(reset, R.id.mobileEditText, MOBILE);
        click(reset, R.id.captchaButton);
        waitToast("验证码发送成功");
        type(reset, R.id.captchaEditText, server.captchaSentTo(MOBILE));
        type(reset, R.id.passwordEditText, "654321");
        type(reset, R.id.password2EditText, "654321");
        click(reset, R.id.submitButton);
        waitToast("重置密码成功");
        assertTrue(reset.isFinishing());
        assertEquals(MOBILE, text(login, R.id.mobileEditText));
        assertEquals("654321", text(login, R.id.passwordEditText));
        click(login, R.id.submitButton);
        waitLogin();
    }

    @Test
    public void expiredTokenIsRefreshedAndCallReplayed() throws Exception {
        login();
        String old = LoginManager.getToken();
        server.expireTokens();
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.mineButton);
        final TextView badge = (TextView) main.findViewById(R.id.waitPayCountTextView);
        // The badge only becomes visible once the counts have arrived, so its visibility marks the
        // end of the refresh-and-repeat round trip.
        waitFor("the order counts", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return badge.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("1", badge.getText().toString());
        assertFalse(old.equals(LoginManager.getToken()));
    }

    @Test
    public void logoutFromSettingsClearsStateAndTellsUnity() throws Exception {
        login();
        // Credentials are saved first so the test can see logout wipe them to empty strings.
        LoginManager.saveLoginMobile(MOBILE);
        LoginManager.saveLoginPassword(PASSWORD);
        SettingsActivity settings = launch(SettingsActivity.class);
        click(settings, R.id.logoutButton);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("成功退出登录", latestToast());
        assertTrue(settings.isFinishing());
        assertFalse(LoginManager.isLogin());
        assertEquals("", LoginManager.getLastLoginMobile());
        assertEquals("", LoginManager.getLastLoginPassword());
        // Only the last message sent to Unity is checked, because earlier ones may come from the
        // login.
        assertEquals("GetMessage.AndroidToUnity:userToken:", UnityPlayer.lastMessages.get(UnityPlayer.lastMessages.size() - 1));
    }

    @Test
    public void mineTabOpensPersonalAndSellerInfo() throws Exception {
        login();
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.mineButton);
        click(main, R.id.personalInfoButton);
        String info = screenText(follow(PersonalInfoActivity.class));
        // The screen text is passed as the failure message so a mismatch shows what was actually
        // displayed.
        assertTrue(info, info.contains("张三") && info.contains("女") && info.contains("138****0000") && info.contains("VIP"));
        // The seller-info entry sits on the main screen's mine tab, so the click goes to main, not
        // to the personal screen.
        click(main, R.id.sellerInfoTextView);
        String seller = screenText(follow(SellerInfoActivity.class));
        assertTrue(seller, seller.contains("个人用户") && seller.contains("VIP"));
    }

    @Test
    public void securityScreenChangesPasswordCheckedByServer() throws Exception {
        login();
        SecurityActivity security = launch(SecurityActivity.class);
        assertEquals("张三", text(security, R.id.nameTextView));
        assertEquals("138****0000", text(security, R.id.mobileTextView));
        click(security, R.id.passwordItemView);
        ChangePasswordActivity change = follow(ChangePasswordActivity.class);
        type(change, R.id.oldPasswordEditText, "111111");
        type(change, R.id.passwordEditText, "654321");
        type(change, R.id.password2EditText, "654321");
        click(change, R.id.submitButton);
        waitToast("旧密码输入错误");
        // Only the old password is retyped. The new-password fields keep 654321 from the failed
        // attempt.
        type(change, R.id.oldPasswordEditText, PASSWORD);
        click(change, R.id.submitButton);
        waitToast("修改密码成功");
        assertTrue(change.isFinishing());
        assertEquals("654321", LoginManager.getLastLoginPassword());
        assertTrue(serverAccepts(MOBILE, "654321"));
    }

    @Test
    public void changeMobileInTwoSteps() throws Exception {
        login();
        // The saved mobile is set first so the test can see it replaced by the new number.
        LoginManager.saveLoginMobile(MOBILE);
        SecurityActivity security = launch(SecurityActivity.class);
        click(security, R.id.mobileItemView);
        ChangeMobileActivity1 step1 = follow(ChangeMobileActivity1.class);
        type(step1, R.id.mobileEditText, MOBILE);
        click(step1, R.id.captchaButton);
        waitToast("验证码发送成功");
        type(step1, R.id.captchaEditText, server.captchaSentTo(MOBILE));
        click(step1, R.id.submitButton);
        // Step two is not opened until the server confirms step one's captcha, hence the wait.
        waitStarted();
        ChangeMobileActivity2 step2 = follow(ChangeMobileActivity2.class);
        type(step2, R.id.mobileEditText, "13911112222");
        click(step2, R.id.captchaButton);
        waitToast("验证码发送成功");
        type(step2, R.id.captchaEditText, server.captchaSentTo("13911112222"));
        click(step2, R.id.submitButton);
        waitToast("更换手机号成功");
        assertTrue(step2.isFinishing());
        assertTrue(step1.isFinishing());
        assertEquals("13911112222", LoginManager.getUser().getMobile());
        assertEquals("13911112222", LoginManager.getLastLoginMobile());
        assertTrue(serverAccepts("13911112222", PASSWORD));
    }

    @Test
    public void changeMobileWrongCaptchaStaysOnStep1() throws Exception {
        login();
        ChangeMobileActivity1 step1 = launch(ChangeMobileActivity1.class);
        type(step1, R.id.mobileEditText, MOBILE);
        click(step1, R.id.captchaButton);
        waitToast("验证码发送成功");
        type(step1, R.id.captchaEditText, "000000");
        click(step1, R.id.submitButton);
        waitToast("验证码校验失败");
        assertFalse(step1.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Asks the server directly through LoginApi whether a mobile and password log in, without
     * touching any screen. answer[0] means an answer came and answer[1] means it was a success. An
     * array is used because the callbacks can only change elements of a captured final variable.
     * Both callbacks set answer[0], so the wait ends on either outcome. For example, a refused
     * password leaves the array as true, false and returns false.
     */
    private boolean serverAccepts(String mobile, String password) throws Exception {
        final LoginApi api = new LoginApi();
        api.setRequestParams(mobile, password);
        final boolean[] answer = new boolean[2];
        api.invoke(new HttpApi.OnApiSuccessCallback() {
            @Override
            public void onHttpApiRequestSuccess(HttpApi a) {
                answer[0] = answer[1] = true;
            }
        }, new HttpApi.OnApiFailureCallback() {
            @Override
            public void onHttpApiRequestFailure(HttpApi a, Exception e) {
                answer[0] = true;
            }
        });
        waitFor("the server", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer[0];
            }
        });
        return answer[1];
    }

    /**
     * Polls LoginManager.isLogin until it turns true, for flows whose login completes
     * asynchronously after submit.
     */
    private static void waitLogin() throws Exception {
        waitFor("login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return LoginManager.isLogin();
            }
        });
    }
}
