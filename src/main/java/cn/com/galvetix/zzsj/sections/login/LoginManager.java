/*
 * Holds the process-wide login state in static fields: user, group and token, where a non-empty
 * token means logged in. init must run first, because saving, loading credentials and the push tag
 * all use its context. Login, register and autoLogin all end in setLoginInfo; refreshToken
 * replaces only the token; logout clears memory and the saved credentials. actionNeedLoginSuccess
 * runs an action at once or defers it until after LoginActivity.
 */
package cn.com.galvetix.zzsj.sections.login;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.com.galvetix.zzsj.api.HttpApi;
import cn.com.galvetix.zzsj.eventbus.EventManager;
import cn.com.galvetix.zzsj.eventbus.LoginSuccessEvent;
import cn.com.galvetix.zzsj.vendors.jpush.JPushFacade;
import cn.com.galvetix.zzsj.vendors.unity.UnityManager;

import org.cc.android.util.DBUtils;
import org.cc.android.util.StringUtils;

public class LoginManager {

    private static Context _context;

    /**
     * 当前登录用户信息
     */
    private static User user;

    /**
     * 当前登录用户所属的团
     */
    private static UserGroup group;

    /**
     * 当前登录用户的token
     */
    private static String token = "";

    private static final String TABLE_LOGIN = "login";
    private static final String KEY_MOBILE = "mobile";
    private static final String KEY_PASSWORD = "password";

    /**
     * 初始化登陆管理，并尝试用上次保存的登陆信息自动登陆。
     *
     * @param context 上下文
     */
    public static void init(Context context) {
        _context = context;
        autoLogin();
    }

    /**
     * 设置登陆信息，这个方法实际上会缓存用户信息，并且更改登陆状态。
     *
     * @param _user  用户
     * @param _group 团
     * @param _token 用户token，如果token为null或空串则视作需要重新登陆
     */
    public static void setLoginInfo(User _user, UserGroup _group, String _token) {
        user = _user;
        group = _group;
        // All three values are replaced even for an empty token, which leaves the app logged out.
        // Only a non-empty token posts the event and sets the push group tag.
        token = _token;

        if (StringUtils.isNotEmpty(_token)) {
            EventManager.postEvent(new LoginSuccessEvent());
            JPushFacade.setGroupTag(_context);
        }

        // Unity receives the token in both cases, including an empty one.
        UnityManager.setUserToken(_token);
    }

    /**
     * 返回当前是否处于登陆状态
     *
     * @return true 已经登陆 / false 未登录
     */
    public static boolean isLogin() {
        return StringUtils.isNotEmpty(token);
    }

    /**
     * 获取用户Token字符串
     *
     * @return Token
     */
    public static String getToken() {
        return token;
    }

    /**
     * 获得用户信息。在未登陆状态下将返回一个空对象。
     */
    public static User getUser() {
        // Returns User.NULL rather than null when logged out or when no user was stored, for
        // example after setLoginInfo(null, g, "tok").
        return isLogin() && user != null ? user : User.NULL;
    }

    /**
     * 获取用户所在组信息。
     */
    public static UserGroup getGroup() {
        // Unlike getUser, this can return null, for example before any login or after logout.
        return group;
    }

    /**
     * 保存登陆手机号，登陆时调用，用做下次自动登陆的使用。
     *
     * @param mobile 登陆的手机号
     */
    public static void saveLoginMobile(String mobile) {
        DBUtils.save(_context, TABLE_LOGIN, KEY_MOBILE, mobile);
    }

    /**
     * 保存登陆密码，登陆时调用，用做下次自动登陆的使用。
     *
     * @param password 登陆密码
     */
    public static void saveLoginPassword(String password) {
        DBUtils.save(_context, TABLE_LOGIN, KEY_PASSWORD, password);
    }

    /**
     * 取得上次的登陆手机号
     *
     * @return 上次登陆的手机号
     */
    public static String getLastLoginMobile() {
        return DBUtils.get(_context, TABLE_LOGIN, KEY_MOBILE);
    }

    /**
     * 取得上次的登陆密码
     *
     * @return 上次登陆的密码
     */
    public static String getLastLoginPassword() {
        return DBUtils.get(_context, TABLE_LOGIN, KEY_PASSWORD);
    }

    /**
     * 尝试用上次保存的手机号和密码自动登陆。
     */
    public static void autoLogin() {
        String mobile = getLastLoginMobile();
        String password = getLastLoginPassword();

        // Sends nothing unless both saved values are present. Only the success path touches the
        // state, so a failed auto login leaves it as it was.
        if (!StringUtils.isEmpty(mobile) && !StringUtils.isEmpty(password)) {

            final LoginApi loginApi = new LoginApi();
            loginApi.setRequestParams(mobile, password);
            loginApi.invoke(new HttpApi.OnApiSuccessCallback() {
                @Override
                public void onHttpApiRequestSuccess(HttpApi api) {
                    setLoginInfo(loginApi.getUser(), loginApi.getGroup(), loginApi.getLastResult());
                }
            }, null);
        }
    }

    /**
     * 刷新用户的token。
     *
     * @param successRunnable 成功刷新后执行的操作。
     */
    public static void refreshToken(final Runnable successRunnable) {

        // Does nothing while logged out, so successRunnable runs only after a successful refresh.
        if (isLogin()) {
            RefreshTokenApi api = new RefreshTokenApi();
            api.invoke(new HttpApi.OnApiSuccessCallback() {
                @Override
                public void onHttpApiRequestSuccess(HttpApi api) {
                    // Only the token changes: user and group stay as they were, and no event is
                    // posted.
                    token = (String) api.getLastResult();
                    if (successRunnable != null) {
                        successRunnable.run();
                    }
                }
            }, null);
        }
    }

    /**
     * 执行登出操作，清除当前及保存的登陆信息。
     */
    public static void logout() {
        user = User.NULL;
        token = "";
        group = null;
        // Overwrites the saved mobile and password with null. Unlike setLoginInfo, logout posts no
        // event.
        saveLoginMobile(null);
        saveLoginPassword(null);
        UnityManager.setUserToken("");
    }

    /**
     * 对一个需要在已经登陆状态下执行的动作，如果用户没有登陆，先尝试跳转到登陆界面，如果成功则执行这个动作。
     *
     * @param context 上下文
     * @param action  执行的动作
     */
    public static void actionNeedLoginSuccess(Context context, @NonNull LoginSuccessCallback action) {
        if (LoginManager.isLogin()) {
            action.onLoginSuccess();
        } else {
            // The action is handed to LoginActivity, which runs it from onDestroy only if the user
            // is logged in when that screen closes.
            LoginActivity.open(context, action);
        }
    }
}
