/*
 * Message object posted on an event bus; subscribers read the chosen Address through getAddress,
 * which is never reassigned after construction.
 */
package cn.com.galvetix.zzsj.eventbus;

import cn.com.galvetix.zzsj.sections.personal.address.Address;

/**
 * Event bus payload carrying a picked address.
 */
public class AddressPickEvent {

  private Address address;

  public AddressPickEvent(Address address) {
    this.address = address;
  }

  public Address getAddress() {
    return address;
  }
}
