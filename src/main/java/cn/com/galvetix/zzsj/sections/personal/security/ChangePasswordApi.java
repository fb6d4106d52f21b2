/*
 * Sends a PUT to user/update/newpassword carrying the old, new and confirmation passwords.
 * parseResult ignores the response and returns null.
 */
package cn.com.galvetix.zzsj.sections.personal.security;

import cn.com.galvetix.zzsj.api.HttpApi;
import cn.com.galvetix.zzsj.api.HttpMethod;

public class ChangePasswordApi extends HttpApi {

    public ChangePasswordApi() {
        super("user/update/newpassword", HttpMethod.PUT);
    }

    /**
     * Parameters are positional. Swapping the arguments would send the wrong value under each key.
     */
    public void setRequestParams(String oldPassword, String newPassword, String confirmPassword) {
        paramMap.put("old_password", oldPassword);
        paramMap.put("new_password", newPassword);
        paramMap.put("confirm_password", confirmPassword);
    }

    @Override
    protected Object parseResult(String result) throws Exception {
        return null;
    }
}
