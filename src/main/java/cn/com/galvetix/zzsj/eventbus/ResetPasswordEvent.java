/*
 * Carries the mobile number and the new password of a reset to the event's subscribers; both are
 * set once, in the constructor, and have no setters.
 */
package cn.com.galvetix.zzsj.eventbus;

/**
 * Event bus payload carrying the mobile and new password of a reset.
 */
public class ResetPasswordEvent {

  private String mobile;
  private String password;

  public ResetPasswordEvent(String mobile, String password) {
    this.mobile = mobile;
    this.password = password;
  }

  public String getMobile() {
    return mobile;
  }

  public String getPassword() {
    return password;
  }
}
