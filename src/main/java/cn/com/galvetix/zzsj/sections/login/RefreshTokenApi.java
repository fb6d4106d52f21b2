/*
 * GETs the token refresh endpoint and returns the reply's Authorization string, which
 * LoginManager.refreshToken stores as the new token.
 */
package cn.com.galvetix.zzsj.sections.login;

import cn.com.galvetix.zzsj.api.HttpApi;
import cn.com.galvetix.zzsj.api.HttpMethod;

import org.json.JSONObject;

public class RefreshTokenApi extends HttpApi<String> {

    public RefreshTokenApi() {
        super("token/refresh", HttpMethod.GET);
    }

    @Override
    protected String parseResult(String result) throws Exception {
        return new JSONObject(result).getString("Authorization");
    }
}
