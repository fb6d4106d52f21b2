/*
 * Event carrying a single mobile string, which is fixed at construction.
 */
package cn.com.galvetix.zzsj.eventbus;

public class ChangeMobileEvent {

  private String mobile;

  public ChangeMobileEvent(String mobile) {
    this.mobile = mobile;
  }

  public String getMobile() {
    return mobile;
  }
}
