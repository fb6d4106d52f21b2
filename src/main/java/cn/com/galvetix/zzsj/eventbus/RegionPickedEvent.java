/*
 * Event holding one Region, which is set in the constructor and exposed by the getter.
 */
package cn.com.galvetix.zzsj.eventbus;

import cn.com.galvetix.zzsj.sections.personal.address.Region;

public class RegionPickedEvent {

  private Region region;

  public RegionPickedEvent(Region region) {
    this.region = region;
  }

  public Region getRegion() {
    return region;
  }
}
