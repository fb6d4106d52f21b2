/*
 * Loads brands and categories through two HTTP API objects and keeps the results in lists that
 * live as long as the presenter. Each request method creates its API object on first use and
 * reuses it afterwards; a success clears the matching list, refills it from that API's last result
 * and notifies the ICategoryView.
 */
package cn.com.galvetix.zzsj.sections.category;

import cn.com.galvetix.zzsj.api.HttpApi;

import java.util.ArrayList;
import java.util.List;

public class CategoryPresenter implements HttpApi.OnApiSuccessCallback {
    private ICategoryView categoryView;
    private List<Brand> brands;
    private List<Category> categories;
    private BrandListApi brandListApi;
    private CategoryListApi categoryListApi;

    public CategoryPresenter(ICategoryView categoryView) {
        this.categoryView = categoryView;
        brands = new ArrayList<>();
        categories = new ArrayList<>();
    }

    public List<Brand> getBrands() {
        return brands;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public void requestBrands() {
        if (brandListApi == null) {
            brandListApi = new BrandListApi();
        }
        // Only a success callback is passed (the second argument is null), so the view hears only
        // about successful loads.
        brandListApi.invoke(this, null);
    }

    public void requestCategories() {
        if (categoryListApi == null) {
            categoryListApi = new CategoryListApi();
        }
        categoryListApi.invoke(this, null);
    }

    @Override
    public void onHttpApiRequestSuccess(HttpApi api) {
        // The API is told apart by reference: any API other than brandListApi is handled as the
        // category list.
        if (api == brandListApi) {
            brands.clear();
            brands.addAll(brandListApi.getLastResult());
            categoryView.onBrandsRequestCompleted(this);
        } else {
            categories.clear();
            categories.addAll(categoryListApi.getLastResult());
            categoryView.onCategoriesRequestCompleted(this);
        }
    }

    public interface ICategoryView {
        void onBrandsRequestCompleted(CategoryPresenter presenter);
        void onCategoriesRequestCompleted(CategoryPresenter presenter);
    }
}
