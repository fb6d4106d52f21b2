/*
 * POSTs a new account to the user store endpoint and parses the reply the same way as LoginApi.
 * The user and optional group are kept for the getters, and the Authorization string is the
 * result, so a successful registration can log the user in directly.
 */
package cn.com.galvetix.zzsj.sections.login;

import cn.com.galvetix.zzsj.api.HttpApi;
import cn.com.galvetix.zzsj.api.HttpMethod;

import org.json.JSONObject;

public class RegisterApi extends HttpApi<String> {

    private User user;
    private UserGroup group;

    public RegisterApi() {
        super("user/store", HttpMethod.POST);
    }

    public void setRequestParams(String mobile, String password, String captcha) {
        paramMap.put("mobile", mobile);
        paramMap.put("password", password);
        // The single password is also sent as its own confirmation, so the two can never differ on
        // this request.
        paramMap.put("password_confirmation", password);
        paramMap.put("verify_code", captcha);
    }

    @Override
    protected String parseResult(String result) throws Exception {
        JSONObject resultJson = new JSONObject(result);
        JSONObject userJson = resultJson.getJSONObject("user");
        user = User.parseFromJSON(userJson);
        // optJSONObject yields null when "group" is absent, and that null is passed on to
        // UserGroup.parseFromJSON.
        JSONObject groupJson = resultJson.optJSONObject("group");
        group = UserGroup.parseFromJSON(groupJson);
        return resultJson.getString("Authorization");
    }

    public User getUser() {
        return user;
    }

    public UserGroup getGroup() {
        return group;
    }
}
