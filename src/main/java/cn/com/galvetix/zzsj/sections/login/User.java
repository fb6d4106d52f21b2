/*
 * Models an account holder parsed from a JSON object, with helpers for display. The name falls
 * back to a masked mobile number, sex codes map to and from the two display strings, and the
 * avatar file id is derived from the user id. NULL is a shared placeholder used for the signed-out
 * state.
 */
package cn.com.galvetix.zzsj.sections.login;

import cn.com.galvetix.zzsj.base.BaseBean;

import org.cc.android.util.StringUtils;
import org.json.JSONObject;

public class User extends BaseBean {

    public static final int TYPE_PERSONAL = 1;
    public static final int TYPE_SELLER = 2;
    /**
     * Shared placeholder; the static block below gives it a name and an empty mobile, so getName()
     * returns that name instead of a mask.
     */
    public static final User NULL = new User();
    //姓名
    private String name;
    //手机号
    private String mobile;
    //类型
    private int type;
    //性别
    private int sex;

    static {
        NULL.name = "未登录";
        NULL.mobile = "";
    }

    public static int getSexCodeFromDesc(String sexString) {
        // Inverse of getSexString: only the exact female string gives 2, and anything else,
        // including null, gives 1.
        return "女".equals(sexString) ? 2 : 1;
    }

    public static User parseFromJSON(JSONObject userJson) {
        User user = new User();
        user.setId(userJson.optString("id"));
        user.name = userJson.optString("name");
        user.mobile = userJson.optString("mobile");
        // optInt yields 0 for a missing or non-numeric key, so such a user is neither
        // TYPE_PERSONAL nor TYPE_SELLER.
        user.type = userJson.optInt("type");
        user.sex = userJson.optInt("sex");

        return user;
    }

    public String getName() {
        return StringUtils.isEmpty(name) ? getMobileMask() : name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }

    public boolean isPersonal() {
        return type == TYPE_PERSONAL;
    }

    public String getMobileMask() {
        String mask;

        if (StringUtils.isEmpty(mobile)) {
            mask = "";
        } else if (mobile.length() < 11) {
            mask = mobile;
        } else {
            // Masks four characters starting eight from the end: for 12345678901, maskStart is 3
            // and maskEnd is 7, giving 123****8901.
            int maskStart = mobile.length() - 8;
            int maskEnd = maskStart + 4;
            mask = mobile.substring(0, maskStart) + "****" + mobile.substring(maskEnd, mobile.length());
        }

        return mask;
    }

    public String getAvatarFileId() {
        return getAvatarFileId(getId());
    }

    public static String getAvatarFileId(String userId) {
        return "user/" + userId + ".jpg";
    }

    public String getSexString() {
        return sex == 2 ? "女" : "男";
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
