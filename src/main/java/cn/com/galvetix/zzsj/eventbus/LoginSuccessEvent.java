/*
 * Empty event class; the event's type is the whole signal.
 */
package cn.com.galvetix.zzsj.eventbus;

public class LoginSuccessEvent {

}
