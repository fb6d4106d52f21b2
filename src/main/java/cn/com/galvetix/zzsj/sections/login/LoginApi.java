/*
 * POSTs mobile and password to the login endpoint and parses the reply. The user and optional
 * group are kept in fields for the getters, and the Authorization string becomes the call's
 * result.
 */
package cn.com.galvetix.zzsj.sections.login;

import cn.com.galvetix.zzsj.api.HttpApi;
import cn.com.galvetix.zzsj.api.HttpMethod;

import org.json.JSONObject;

public class LoginApi extends HttpApi<String> {

    private User user;
    private UserGroup group;

    public LoginApi() {
        super("user/login", HttpMethod.POST);
    }

    public void setRequestParams(String mobile, String password) {
        paramMap.put("mobile", mobile);
        paramMap.put("password", password);
    }

    @Override
    protected String parseResult(String result) throws Exception {
        JSONObject resultJson = new JSONObject(result);
        JSONObject userJson = resultJson.getJSONObject("user");
        user = User.parseFromJSON(userJson);
        // optJSONObject yields null when "group" is absent, so UserGroup.parseFromJSON then
        // receives null. The "user" and "Authorization" keys are required, and parsing throws if
        // either is missing.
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
