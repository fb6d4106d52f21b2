/*
 * Base for screens that list products in a two-column grid with pull to refresh. onCreate sets the
 * layout, asks the subclass for a presenter, builds the grid around the presenter's list and
 * starts the first request. A refresh requests again, and each completion redraws the grid and
 * stops the spinner. The adapter is given the presenter's list itself, so the presenter updates it
 * in place and notifyDataSetChanged shows the change.
 */
package cn.com.galvetix.zzsj.sections.product;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.base.BaseActivity;

import org.cc.android.util.DisplayUtils;
import org.cc.android.widget.adapter.IndexPath;

public abstract class ProductsActivity<PT extends ProductsPresenter> extends BaseActivity implements ProductsPresenter.IProductsView {

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    protected PT presenter;
    protected ProductAdapter adapter;

    /**
     * Headers take both columns and products one each, so each header starts a fresh row.
     */
    private GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            IndexPath indexPath = adapter.getIndexPath(position);

            return indexPath.isHeader() ? 2 : 1;
        }
    };

    /**
     * Gives products a 4dp grid spacing and headers none. With 4dp as 8px, an even row gets left 8
     * and right 4, and an odd row gets left 4 and right 8. Two neighbours therefore leave 8
     * between them, the same as at the edges. Rows 0 and 1 also get 8 on top, and every product
     * gets 8 below.
     */
    private RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            IndexPath indexPath = adapter.getIndexPath(position);

            if (indexPath.isHeader()) {
                outRect.set(0, 0, 0, 0);
            } else {
                int stepDp = 4;
                int stepPx = DisplayUtils.dp2px(ProductsActivity.this, stepDp);

                int left = indexPath.row % 2 == 0 ? stepPx : stepPx / 2;
                int right = indexPath.row % 2 == 1 ? stepPx : stepPx / 2;
                int top = indexPath.row < 2 ? stepPx : 0;
                int bottom = stepPx;

                outRect.set(left, top, right, bottom);
            }
        }
    };

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewLayoutId());

        presenter = makeProductPresenter();

        setupRecyclerView();
        presenter.requestProducts();
    }

    protected void setupRecyclerView() {
        adapter = new ProductAdapter(this, presenter.getProducts());
        adapter.setHeaderThumbFileId(presenter.getHeaderThumbFileId());

        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setSpanSizeLookup(spanSizeLookup);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.requestProducts();
            }
        });
    }

    @Override
    public void onProductsRequestCompleted(ProductsPresenter presenter) {
        adapter.notifyDataSetChanged();
        // Stops the pull-to-refresh spinner, after a failed request too.
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Subclasses may swap the layout, but it must still hold swipeRefreshLayout and recyclerView.
     */
    protected int getContentViewLayoutId() {
        return R.layout.activity_products;
    }

    protected abstract PT makeProductPresenter();

}
