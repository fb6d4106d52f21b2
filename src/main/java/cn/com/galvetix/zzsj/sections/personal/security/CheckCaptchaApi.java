/*
 * Sends a GET to user/check/auth with only the verify_code. The response is ignored, so callers
 * learn the result only from which callback runs.
 */
package cn.com.galvetix.zzsj.sections.personal.security;

import cn.com.galvetix.zzsj.api.HttpApi;
import cn.com.galvetix.zzsj.api.HttpMethod;

public class CheckCaptchaApi extends HttpApi {

    public CheckCaptchaApi() {
        super("user/check/auth", HttpMethod.GET);
    }

    public void setRequestParams(String captcha) {
        paramMap.put("verify_code", captcha);
    }

    @Override
    protected Object parseResult(String result) throws Exception {
        return null;
    }
}
