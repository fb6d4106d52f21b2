/*
 * An action deferred until a login has succeeded; LoginManager runs it at once or passes it to
 * LoginActivity.
 */
package cn.com.galvetix.zzsj.sections.login;

public interface LoginSuccessCallback {

    /**
     * 登陆成功时候执行的回调，这个方法只会在登陆成功时执行，如果登陆失败，这个方法不会执行。
     */
    void onLoginSuccess();
}
