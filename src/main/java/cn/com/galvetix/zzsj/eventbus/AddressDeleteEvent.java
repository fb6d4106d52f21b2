/*
 * Message object posted on an event bus; subscribers read the deleted Address through getAddress,
 * which is never reassigned after construction.
 */
package cn.com.galvetix.zzsj.eventbus;

import cn.com.galvetix.zzsj.sections.personal.address.Address;

/**
 * Event bus payload carrying a deleted address.
 */
public class AddressDeleteEvent {

  private Address address;

  public AddressDeleteEvent(Address address) {
    this.address = address;
  }

  public Address getAddress() {
    return address;
  }
}
