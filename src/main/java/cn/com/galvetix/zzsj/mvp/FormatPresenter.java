/*
 * Validates form input (mobile, old password, password, repeated password, captcha) and reports
 * the first problem through the toast view. The Builder stores each value together with a flag
 * saying it was set, and build copies both into a presenter that has no setters. Only fields that
 * were set are checked. check runs the tests in a fixed order and stops at the first failure, so
 * the user sees at most one message. The getters then return the values that were checked.
 */
package cn.com.galvetix.zzsj.mvp;

import org.cc.android.util.StringUtils;

public class FormatPresenter {

    public static class Builder {
        private String mobile;
        private boolean shouldCheckMobile;
        private String oldPassword;
        private boolean shouldCheckOldPassword;
        private String password;
        private boolean shouldCheckPassword;
        /**
         * Changes only the wording of the password messages, not the rules.
         */
        private boolean checkNewPassword;
        private String password2;
        private boolean shouldCheckPassword2;
        private String captcha;
        private boolean shouldCheckCaptcha;
        private IToastView toastView;

        public Builder(IToastView toastView) {
            this.toastView = toastView;
        }

        public Builder setMobile(String mobile) {
            this.mobile = mobile;
            this.shouldCheckMobile = true;
            return this;
        }

        public Builder setOldPassword(String oldPassword) {
            this.oldPassword = oldPassword;
            this.shouldCheckOldPassword = true;
            return this;
        }

        /**
         * Marks the password as a new one so its messages name the new password; the value and its
         * checks are the same as with setPassword.
         */
        public Builder setNewPassword(String password) {
            this.checkNewPassword = true;
            return setPassword(password);
        }

        public Builder setPassword(String password) {
            this.password = password;
            this.shouldCheckPassword = true;
            return this;
        }

        public Builder setPassword2(String password2) {
            this.password2 = password2;
            this.shouldCheckPassword2 = true;
            return this;
        }

        public Builder setCaptcha(String captcha) {
            this.captcha = captcha;
            this.shouldCheckCaptcha = true;
            return this;
        }

        public FormatPresenter build() {
            return new FormatPresenter(this);
        }

        /**
         * Builds a fresh presenter and validates it, for callers that don't need the values back.
         */
        public boolean check() {
            return build().check();
        }
    }

    private IToastView toastView;

    private String mobile;
    private boolean shouldCheckMobile;
    private String oldPassword;
    private boolean shouldCheckOldPassword;
    private String password;
    private boolean shouldCheckPassword;
    private boolean checkNewPassword;
    private String password2;
    private boolean shouldCheckPassword2;
    private String captcha;
    private boolean shouldCheckCaptcha;

    private FormatPresenter(Builder builder) {
        this.toastView = builder.toastView;
        this.mobile = builder.mobile;
        this.shouldCheckMobile = builder.shouldCheckMobile;
        this.oldPassword = builder.oldPassword;
        this.shouldCheckOldPassword = builder.shouldCheckOldPassword;
        this.password = builder.password;
        this.shouldCheckPassword = builder.shouldCheckPassword;
        this.checkNewPassword = builder.checkNewPassword;
        this.password2 = builder.password2;
        this.shouldCheckPassword2 = builder.shouldCheckPassword2;
        this.captcha = builder.captcha;
        this.shouldCheckCaptcha = builder.shouldCheckCaptcha;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public String getPassword() {
        return password;
    }

    public String getPassword2() {
        return password2;
    }

    public String getCaptcha() {
        return captcha;
    }

    /**
     * Each clause is true when its field was never set or its check passes. Because &&
     * short-circuits, later checks and their toasts are skipped after the first failure. The
     * repeated password is compared only when the password was set and passed, so checkPassword2
     * never sees an empty password. Example: an empty mobile that was set, plus the password
     * "12345", gives only the mobile prompt.
     */
    public boolean check() {
        return (!shouldCheckMobile || checkMobile())
                && (!shouldCheckOldPassword || checkOldPassword())
                && (!shouldCheckPassword || checkPassword() && (!shouldCheckPassword2 || checkPassword2()))
                && (!shouldCheckCaptcha || checkCaptcha());
    }

    private boolean checkMobile() {
        boolean r = true;
        // Only emptiness is tested; the number's format is not checked here.
        if (StringUtils.isEmpty(mobile)) {
            toastView.toastMessage("请输入手机号");
            r = false;
        }
        return r;
    }

    private boolean checkOldPassword() {
        boolean r = true;
        if (StringUtils.isEmpty(oldPassword)) {
            toastView.toastMessage("请输入旧密码");
            r = false;
        }
        return r;
    }

    /**
     * Fails on empty input or on fewer than 6 characters: "abcde" fails on length and "abcdef"
     * passes.
     */
    private boolean checkPassword() {
        boolean r = false;
        String textPwd = checkNewPassword ? "新密码" : "密码";
        if (StringUtils.isEmpty(password)) {
            toastView.toastMessage("请输入" + textPwd);
        } else if (password.length() < 6) {
            toastView.toastMessage(textPwd + "长度不得小于6");
        } else {
            r = true;
        }

        return r;
    }

    private boolean checkPassword2() {
        boolean r = true;
        // Plain string equality, so case and surrounding spaces count, and a password2 set to null
        // always fails.
        if (!password.equals(password2)) {
            toastView.toastMessage("两次密码输入不一致");
            r = false;
        }
        return r;
    }

    private boolean checkCaptcha() {
        boolean r = true;
        if (StringUtils.isEmpty(captcha)) {
            toastView.toastMessage("请输入验证码");
            r = false;
        }
        return r;
    }
}
