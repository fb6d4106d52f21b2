/*
 * Callbacks through which SKUPresenter pushes SKU, spec choice, price and body-size changes to the
 * screen, plus toasts from IToastView.
 */
package cn.com.galvetix.zzsj.sections.product;

import cn.com.galvetix.zzsj.mvp.IToastView;
import cn.com.galvetix.zzsj.sections.personal.body.BodySize;

public interface SKUView extends IToastView {

    // 当前可能的SKU改变
    void onPossibleSKUChanged(SKU sku);

    // 当某一种规格的选择值发生改变
    void onSpecSelectedValChanged(Spec spec, Spec.Val oldVal, Spec.Val newVal);

    // 价格发生改变
    void onPriceChanged(String originalPrice, String discountPrice);

    // 身体尺寸发生改变
    void onBodySizeChanged(BodySize bodySize);
}
