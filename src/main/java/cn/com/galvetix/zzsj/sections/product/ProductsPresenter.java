/*
 * Loads products through a SkipRowsApi and keeps them in one list for the screen, acting as both
 * the success and the failure callback. On success the list's contents are replaced, and in either
 * case the view is told the request finished. The header thumbnail id is only stored for the view
 * to read.
 */
package cn.com.galvetix.zzsj.sections.product;

import cn.com.galvetix.zzsj.api.HttpApi;
import cn.com.galvetix.zzsj.api.SkipRowsApi;

import java.util.ArrayList;
import java.util.List;

public class ProductsPresenter implements HttpApi.OnApiSuccessCallback, HttpApi.OnApiFailureCallback {

    private IProductsView productsView;
    private SkipRowsApi<Product> skipRowsApi;
    private List<Product> products;
    private String headerThumbFileId;

    public ProductsPresenter(IProductsView productsView, SkipRowsApi<Product> skipRowsApi) {
        this.productsView = productsView;
        this.skipRowsApi = skipRowsApi;
        this.products = new ArrayList<>();
    }

    public List<Product> getProducts() {
        return products;
    }

    public void requestProducts() {
        skipRowsApi.invoke(this, this);
    }

    @Override
    public void onHttpApiRequestSuccess(HttpApi api) {
        // Cleared and refilled rather than replaced, so the list the adapter was given stays the
        // same object.
        products.clear();
        products.addAll(skipRowsApi.getLastResult());
        productsView.onProductsRequestCompleted(this);
    }

    /**
     * A failure keeps the list as it was and still reports completion, so the view stops waiting.
     */
    @Override
    public void onHttpApiRequestFailure(HttpApi api, Exception exception) {
        productsView.onProductsRequestCompleted(this);
    }

    public void setHeaderThumbFileId(String headerThumbFileId) {
        this.headerThumbFileId = headerThumbFileId;
    }

    public String getHeaderThumbFileId() {
        return headerThumbFileId;
    }

    public interface IProductsView {
        void onProductsRequestCompleted(ProductsPresenter presenter);
    }

}
