/*
 * Shows the home screen as a three-column grid over a HomeAdapter that shares its recommendation
 * and ad lists with a HomePresenter. It asks the presenter for both and refreshes the adapter when
 * the presenter reports back through IHomeView. The presenter is created in onCreate; the views,
 * adapter and first requests are set up in onActivityCreated, so the adapter exists before any
 * result arrives. Pull-to-refresh repeats both requests, and scrolling fades the navigation bar
 * in.
 */
package cn.com.galvetix.zzsj.sections.home;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.base.BaseFragment;
import cn.com.galvetix.zzsj.sections.login.LoginManager;
import cn.com.galvetix.zzsj.sections.product.SearchProductActivity;
import cn.com.galvetix.zzsj.vendors.unity.UnityManager;

import org.cc.android.util.DisplayUtils;
import org.cc.android.widget.adapter.IndexPath;

public class HomeFragment extends BaseFragment
    implements HomePresenter.IHomeView {

    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout swipeRefreshLayout;

    private HomeAdapter adapter;
    private HomePresenter presenter;
    /**
     * Product cells take one of the three spans, so three sit in a row; every other row type takes
     * the full width.
     */
    private GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            return (HomeFragment.this.adapter.getItemViewType(position) == HomeAdapter.VIEW_TYPE_CELL) ? 1 : 3;
        }
    };
    private RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            IndexPath indexPath = HomeFragment.this.adapter.getIndexPath(position);

            // Only product cells (one span each, three per row) get spacing
            if (spanSizeLookup.getSpanSize(position) <= 1) {
                int padding = DisplayUtils.dp2px(HomeFragment.this.getContext(), 4);
                // Outer columns get the full padding on their outside edge and half inside, so the
                // gap between two cells adds up to one padding. With 12px of padding, the
                // left/right offsets are 12/6 for column 0, 6/6 for column 1 and 6/12 for column
                // 2. The row index within the section gives the column, because each section's
                // cells start after a full-width header.
                outRect.set(indexPath.row % 3 == 0 ? padding : (padding / 2),
                        padding,
                        indexPath.row % 3 == 2 ? padding : (padding / 2),
                        0);
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created once per fragment, before any view setup, because setupRecyclerView reads its
        // lists.
        this.presenter = new HomePresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        this.setupNavigationBar();
        // The adapter must exist before the requests start, since the completion callbacks call
        // notifyDataSetChanged on it.
        this.setupRecyclerView();
        this.presenter.requestRecommends();
        presenter.requestAds();
    }

    private void setupNavigationBar() {
        ImageView imageView = new ImageView(this.getContext());
        imageView.setImageResource(R.mipmap.pic_logo);

        this.navigationBar.setTitleView(imageView);
        this.navigationBar.setRightButtons(
                this.navigationBar.makeImageBarButton(R.mipmap.ic_search_black, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HomeFragment.this.startIntentClass(SearchProductActivity.class);
                    }
                }));
    }

    public void setupRecyclerView() {
        // The adapter gets the presenter's list objects themselves. The presenter refills them in
        // place, so notifyDataSetChanged is enough to show new data.
        this.adapter = new HomeAdapter(this.getActivity(), this.presenter.getRecommends(),
                this.presenter.getTopADs(), presenter.getMidADs());
        GridLayoutManager layoutManager = new GridLayoutManager(this.getContext(), 3);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setHasFixedSize(true);
        layoutManager.setSpanSizeLookup(this.spanSizeLookup);
        this.recyclerView.addItemDecoration(this.itemDecoration);

        this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The user token is passed to UnityManager again before reloading.
                UnityManager.setUserToken(LoginManager.getToken());
                HomeFragment.this.presenter.requestRecommends();
                presenter.requestAds();
            }
        });
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Running sum of vertical scroll since this listener was added, used as the scroll
            // offset.
            private float totalDy = 0.0f;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                this.totalDy += dy;
                // The fade is the scrolled distance over the screen height, capped at 0.95. On a
                // 1920px screen, 960px of scroll gives 0.5, and under 192px the bar is hidden.
                float alpha = Math.abs(this.totalDy) / DisplayUtils.screenHeight(HomeFragment.this.getContext());
                if (alpha > 0.95f) {
                    alpha = 0.95f;
                }
                HomeFragment.this.navigationBar.setAlpha(alpha);
                HomeFragment.this.navigationBar.setVisibility(alpha < 0.1f ? View.INVISIBLE : View.VISIBLE);
            }
        });
    }

    @Override
    public void onRecommendsRequestCompleted(HomePresenter presenter) {
        // Results may arrive after the view is gone; in that case nothing is touched.
        if (getView() == null) {
            return;
        }
        this.adapter.notifyDataSetChanged();

        this.swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onRecommendsRequestFailure(HomePresenter presenter) {
        if (getView() == null) {
            return;
        }
        this.swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onBannersRequestCompleted(HomePresenter presenter) {
        // Banners appear only while at least one recommendation exists, since the adapter's
        // section count depends on recommendations.
        this.adapter.notifyDataSetChanged();
    }
}
