/*
 * Lets the detail presenter hand a loaded product back to its screen.
 */
package cn.com.galvetix.zzsj.sections.product;

import cn.com.galvetix.zzsj.mvp.IToastView;

public interface ProductDetailView extends IToastView {
    void onProductRequestCompleted(Product product);
}
