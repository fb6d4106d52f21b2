/*
 * Sends a PUT to user/update/auth with the new mobile and its verify_code. The response body is
 * discarded because parseResult returns null, so callers rely only on whether the success or
 * failure callback runs.
 */
package cn.com.galvetix.zzsj.sections.personal.security;

import cn.com.galvetix.zzsj.api.HttpApi;
import cn.com.galvetix.zzsj.api.HttpMethod;

public class ChangeMobileApi extends HttpApi {

    public ChangeMobileApi() {
        super("user/update/auth", HttpMethod.PUT);
    }

    public void setRequestParams(String mobile, String captcha) {
        paramMap.put("mobile", mobile);
        paramMap.put("verify_code", captcha);
    }

    @Override
    protected Object parseResult(String result) throws Exception {
        return null;
    }
}
