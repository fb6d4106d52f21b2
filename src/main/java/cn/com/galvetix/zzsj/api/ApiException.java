/*
 * Carries a raw server error code and turns it into a Chinese message for the user.
 * parseFromJsonString builds one from the "error" field of a JSON response body,
 * getLocalizedMessage translates the known codes, and isTokenExpired lets HttpApi spot an expired
 * login.
 */
package cn.com.galvetix.zzsj.api;

import org.json.JSONObject;

public class ApiException extends Exception {

    /**
     * Never returns null: if the body is not JSON or has no string "error" field, that parse
     * exception's text becomes the code, and getLocalizedMessage then maps it to an empty string.
     */
    public static ApiException parseFromJsonString(String jsonString){
        ApiException exception = null;
        try {
            JSONObject object = new JSONObject(jsonString);
            exception = new ApiException(object.getString("error"));
        }catch (Exception e){
            exception = new ApiException(e.toString());
        }
        return exception;
    }

    private String error;

    public ApiException(String error) {
        this.error = error;
    }

    @Override
    public String getLocalizedMessage() {
        if ("mobile_exist".equals(error)) {
            return "该号码的用户已存在";
        } else if ("not_send_time".equals(error)) {
            return "请稍后再次发送";
        } else if ("verify_code_error".equals(error)){
            return "验证码错误";
        } else if ("token_not_provided".equals(error)) {
            return "用户未登录";
        } else if ("token_expired".equals(error)) {
            return "登录过期，请重新登录";
        } else if ("invalid_credentials".equals(error)) {
            return "账号或密码错误";
        } else if ("err_password_length".equals(error)) {
            return "密码长度不正确";
        } else if ("exist_evaluate".equals(error)) {
            return "请勿重复评论";
        } else if("not_found_body".equals(error)){//服务器不存在量体数据
            return "量体数据缺失";
        }else if("user_no_exist".equals(error)){//用户不存在
            return "用户不存在";
        }else if("err_check_old_password".equals(error)){//旧密码错误
            return "旧密码输入错误";
        }else if("err_password_length".equals(error)){
            return "密码长度不正确";
        }else if("err_confirm_password".equals(error)){
            return "两次密码输入不一致";
        }else if("product_not_found".equals(error)){
            return "请求的商品不存在";
        }
        // Unknown or null codes give an empty string, which BasicApiFailureCallback replaces with
        // its default message.
        return "";
    }

    /**
     * Compares the raw code rather than the translated text.
     */
    public boolean isTokenExpired(){
        return "token_expired".equals(error);
    }
}
