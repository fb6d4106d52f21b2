/*
 * Shows brands and categories in a pull-to-refresh grid, with a search button in the navigation
 * bar. The fragment creates a CategoryPresenter in onCreate, gives a CategoryAdapter the
 * presenter's brand and category lists, then asks the presenter to load both. The presenter
 * refills those same list objects in place and calls back here, where the adapter is told to
 * redraw; only the category callback stops the refresh spinner. Gaps between cells come from an
 * item decoration that asks the adapter for each position's view type, section and row.
 */
package cn.com.galvetix.zzsj.sections.category;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.base.BaseFragment;
import cn.com.galvetix.zzsj.sections.product.SearchProductActivity;

import org.cc.android.util.DisplayUtils;
import org.cc.android.widget.adapter.IndexPath;

public class CategoryFragment extends BaseFragment implements CategoryPresenter.ICategoryView {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Created in onCreate, before onActivityCreated uses it; the same instance serves the first
     * load and every pull-to-refresh.
     */
    private CategoryPresenter presenter;
    private CategoryAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new CategoryPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_category, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupNavigationBar();
        // The adapter must exist before the requests go out, because both completion callbacks
        // call adapter.notifyDataSetChanged().
        setupRecyclerView();
        presenter.requestBrands();
        presenter.requestCategories();
    }

    private void setupNavigationBar() {
        navigationBar.setTitle("分类");
        navigationBar.setRightButtons(navigationBar.makeImageBarButton(R.mipmap.ic_search_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startIntentClass(SearchProductActivity.class);
            }
        }));
    }

    public void setupRecyclerView() {
        // getBrands and getCategories return the presenter's own list fields, which the presenter
        // clears and refills in place on each response, so no new lists need to be handed over
        // later.
        adapter = new CategoryAdapter(getContext(), presenter.getBrands(), presenter.getCategories());
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);

        layoutManager.setSpanSizeLookup(spanSizeLookup);
        recyclerView.addItemDecoration(itemDecoration);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.requestBrands();
                presenter.requestCategories();
            }
        });
    }

    private GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            // Every position spans both of the grid's two columns, so each item takes a full row.
            return 2;
        }
    };

    private RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // view type 0 gets no offsets
            if (adapter.getItemViewType(position) == CategoryAdapter.VIEW_TYPE_HEADER) {
                return;
            }

            int distance = DisplayUtils.dp2px(getContext(), 1);

            // view type 1 only gets a top gap
            if (adapter.getItemViewType(position) == CategoryAdapter.VIEW_TYPE_BRAND) {
                outRect.set(0, distance, 0, 0);
                return;
            }

            // For other items the side gaps depend on the row within the section: section 0 is
            // treated as two columns and every other section as one.
            IndexPath indexPath = adapter.getIndexPath(position);

            int spanCount = indexPath.section == 0 ? 2 : 1;

            // With distance 3 px, section 0 row 0 gets left 3 and right 1 (3/2 rounds down) and
            // row 1 gets left 1 and right 3; in any other section row % 1 is always 0, so both
            // sides get the full 3.
            int left = (indexPath.row % spanCount == 0) ? distance : (distance / 2);
            int right = (indexPath.row % spanCount == spanCount - 1) ? distance : (distance / 2);

            outRect.set(left, distance, right, 0);
        }
    };

    @Override
    public void onBrandsRequestCompleted(CategoryPresenter presenter) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCategoriesRequestCompleted(CategoryPresenter presenter) {
        // Once the fragment's view is gone, the result is not shown, because the refresh layout
        // belongs to that view; this callback alone ends the refresh spinner.
        if (getView() == null) {
            return;
        }
        adapter.notifyDataSetChanged();
        swipeRefreshLayout.setRefreshing(false);
    }
}
