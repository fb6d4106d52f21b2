/*
 * Single callback that presenters use to show a short text message.
 */
package cn.com.galvetix.zzsj.mvp;

public interface IToastView {
    void toastMessage(String message);
}
