/*
 * Event holding one BodySize, which is set in the constructor and read back through the getter.
 */
package cn.com.galvetix.zzsj.eventbus;

import cn.com.galvetix.zzsj.sections.personal.body.BodySize;

public class BodySizePickEvent {

  private BodySize bodySize;

  public BodySizePickEvent(BodySize bodySize) {
    this.bodySize = bodySize;
  }

  public BodySize getBodySize() {
    return bodySize;
  }
}
