/*
 * Builds the password reset request: a PUT to user/update/password with mobile, password and
 * verify_code parameters; parseResult ignores the response body and yields null.
 */
package cn.com.galvetix.zzsj.sections.login;

import cn.com.galvetix.zzsj.api.HttpApi;
import cn.com.galvetix.zzsj.api.HttpMethod;

public class ResetPasswordApi extends HttpApi<Void> {

    public ResetPasswordApi() {
        super("user/update/password", HttpMethod.PUT);
    }

    public void setRequestParams(String mobile, String password, String captcha) {
        paramMap.put("mobile", mobile);
        paramMap.put("password", password);
        paramMap.put("verify_code", captcha);
    }

    @Override
    protected Void parseResult(String result) throws Exception {
        return null;
    }
}
