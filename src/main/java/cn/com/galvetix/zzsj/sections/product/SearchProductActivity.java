/*
 * Product list screen with a search box: it reuses ProductsActivity's list and presenter, but
 * keeps its own ProductListApi so the typed name can be set before each request. The Enter key and
 * the search button both start a search, which also hides the keyboard. When a request completes,
 * the empty view shows if the list has no items.
 */
package cn.com.galvetix.zzsj.sections.product;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.galvetix.zzsj.R;

public class SearchProductActivity extends ProductsActivity {
    @BindView(R.id.searchEditText) EditText searchEditText;
    @BindView(R.id.emptyView) View emptyView;

    private ProductListApi listApi;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected ProductsPresenter makeProductPresenter() {
        setupView();
        // Kept in a field because startSearch must set the name on the same instance the presenter
        // uses.
        listApi = new ProductListApi();
        return new ProductsPresenter(this, listApi);
    }

    private void setupView() {
        searchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 如果当前是回车键
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    startSearch();
                }
                return false;
            }
        });
    }

    @OnClick(R.id.searchButton) public void onSearchButtonClick() {
        startSearch();
    }

    private void startSearch() {
        // Trimmed, so input of only spaces searches with an empty name.
        String productName = searchEditText.getText().toString().trim();
        listApi.setParamProductName(productName);
        presenter.requestProducts();

        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
    }

    @Override
    public void onProductsRequestCompleted(ProductsPresenter presenter) {
        super.onProductsRequestCompleted(presenter);
        // INVISIBLE, not GONE, keeps the empty view's layout space.
        emptyView.setVisibility(adapter.getItemCount() < 1 ? View.VISIBLE : View.INVISIBLE);
    }

}
