/*
 * Holds the product shown on a detail screen, loads it from ProductApi by id and hands the result
 * to ProductDetailView. requestProduct skips the request when the held product already has that
 * id. refresh empties the held product first, so the same id is fetched again. The group discount
 * text depends on login state and on the held product.
 */
package cn.com.galvetix.zzsj.sections.product;

import cn.com.galvetix.zzsj.api.HttpApi;
import cn.com.galvetix.zzsj.mvp.BasePresenter;
import cn.com.galvetix.zzsj.sections.login.LoginManager;

import org.cc.android.util.StringUtils;

public class ProductDetailPresenter extends BasePresenter {

    private ProductDetailView view;
    private Product product;
    private ProductApi productApi;

    public ProductDetailPresenter(ProductDetailView view) {
        super(view);
        this.view = view;
    }

    public ProductDetailPresenter(ProductDetailView view, Product product) {
        super(view);

        this.view = view;
        this.product = product;
    }

    public void resetProduct() {
        this.product = null;
    }

    public void requestProduct(String productId) {
        // product is checked for null before getId(), so a request starts only when nothing is
        // loaded or the loaded product has a different id.
        if (product == null || !product.getId().equals(productId)) {
            resetProduct();
            // Keeping the newest ProductApi in a field lets the callback tell it apart from older
            // requests still in flight.
            productApi = new ProductApi(productId);
            productApi.invoke(new HttpApi.OnApiSuccessCallback() {
                @Override
                public void onHttpApiRequestSuccess(HttpApi api) {
                    // Only success is handled. If the request fails, product stays null. The answer
                    // to a request that a newer one replaced is dropped.
                    if (api == productApi) {
                        product = productApi.getLastResult();
                        view.onProductRequestCompleted(product);
                    }
                }
            }, this);
        }
    }

    /**
     * 重新请求Product信息刷新内容
     */
    public void refresh() {
        if (product != null) {
            String productId = product.getId();
            this.product = null;
            requestProduct(productId);
        }
    }

    public Product getProduct() {
        return product;
    }

    public String getGroupDiscountString() {
        // When logged in this reads product, so it must be called only after a product has loaded.
        if (LoginManager.isLogin()) {
            String discountString = product.getGroupDiscountString();

            return StringUtils.isEmpty(discountString) ? "无会员优惠信息" : discountString;
        } else {
            return "登录查看会员优惠";
        }
    }

}
