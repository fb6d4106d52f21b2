/*
 * Static wrappers over EventBus's default instance. Register and unregister swallow every
 * exception, such as one for a class without subscribers, while post lets errors propagate.
 */
package cn.com.galvetix.zzsj.eventbus;

import org.greenrobot.eventbus.EventBus;

public class EventManager {

  public static void register(Object object) {
    try {
      EventBus.getDefault().register(object);
    } catch (Exception e) {
    }
  }

  public static void unregister(Object object) {
    try {
      EventBus.getDefault().unregister(object);
    } catch (Exception e) {
    }
  }

  public static void postEvent(Object event) {
    EventBus.getDefault().post(event);
  }
}
