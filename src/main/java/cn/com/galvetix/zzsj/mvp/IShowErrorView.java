/*
 * A toast view that can also show a separate payment error message.
 */
package cn.com.galvetix.zzsj.mvp;

public interface IShowErrorView extends IToastView {
    void showPayErrorMessage(String message);
}
