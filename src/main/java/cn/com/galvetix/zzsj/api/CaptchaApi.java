/*
 * Asks the server to send an SMS verification code by POST for one of three purposes. The
 * constructor maps the action constant to a relative endpoint, and setMobile adds the number that
 * receives the code.
 */
package cn.com.galvetix.zzsj.api;

public class CaptchaApi extends HttpApi<Void> {

    public static final int ACTION_FOR_REGISTER = 0;
    public static final int ACTION_FOR_MOD_PASSWORD = 1;
    public static final int ACTION_FOR_MOD_MOBILE = 2;

    /**
     * An unknown action gives an empty path, so the request goes to the bare base URL.
     */
    private static String getRequestTag(int action){
        String requestTag;
        switch (action){
            case ACTION_FOR_REGISTER:
                requestTag = "message/verification/code";
                break;
            case ACTION_FOR_MOD_PASSWORD:
                requestTag = "message/verification/update/password";
                break;
            case ACTION_FOR_MOD_MOBILE:
                requestTag = "message/verification/update/auth";
                break;
            default:
                requestTag = "";
                break;
        }
        return requestTag;
    }

    public CaptchaApi(int action) {
        super(getRequestTag(action), HttpMethod.POST);
    }

    /**
     * 设置接收验证码的手机号码
     */
    public void setMobile(String mobile){
        paramMap.put("mobile", mobile);
    }

    @Override
    protected Void parseResult(String result) throws Exception {
        // No data comes back; callers only need to know whether the request failed.
        return null;
    }

}
