/*
 * Shows one store's details above a list of its reviews, and lets the user call the store or write
 * a review. onCreate moves the header layout into the list, fills it from the Store extra and
 * attaches the comment adapter. Reviews are fetched in onResume and on pull-to-refresh. Each fetch
 * replaces the rows and updates the overall rating, the one-decimal score and the reviewer count.
 * The comment button opens CommentStoreActivity, and when that screen finishes, this one passes
 * through onResume again and reloads.
 */
package cn.com.galvetix.zzsj.sections.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.api.BasicApiFailureCallback;
import cn.com.galvetix.zzsj.api.HttpApi;
import cn.com.galvetix.zzsj.base.BaseActivity;
import cn.com.galvetix.zzsj.widget.MyImageView;

import org.cc.android.util.AndroidUtils;

public class StoreDetailActivity extends BaseActivity {

    private static final String EXTRA_STORE = "store";

    public static void open(Context context, Store store) {
        Intent intent = new Intent(context, StoreDetailActivity.class);
        intent.putExtra(EXTRA_STORE, store);
        context.startActivity(intent);
    }

    /**
     * Read once from the intent in onCreate; the header setup, the buttons and every request
     * depend on it being set.
     */
    Store store;

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.headerView)
    View headerView;
    @BindView(R.id.imageView)
    MyImageView imageView;
    @BindView(R.id.nameTextView)
    TextView nameTextView;
    @BindView(R.id.addressTextView)
    TextView addressTextView;
    @BindView(R.id.phoneTextView)
    TextView phoneTextView;
    @BindView(R.id.scoreTextView)
    TextView scoreTextView;
    @BindView(R.id.ratingBar)
    RatingBar ratingBar;
    @BindView(R.id.totalCommentsTextView)
    TextView totalCommentsTextView;

    StoreCommentAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_detail);
        setTitle("门店详情");

        store = (Store) getIntent().getSerializableExtra(EXTRA_STORE);

        // Header setup runs before setAdapter, because on older platform versions ListView rejects
        // addHeaderView once an adapter is set.
        setupHeaderView();
        adapter = new StoreCommentAdapter(context);
        listView.setAdapter(adapter);
        setupSwipeRefreshLayout();
    }

    private void setupSwipeRefreshLayout() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestComments();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate covers both the first display and the return from
        // CommentStoreActivity, so a new review appears without a manual refresh.
        requestComments();
    }

    private void setupHeaderView() {
        // move the header out of the layout and into the list as its header
        ViewGroup parent = (ViewGroup) headerView.getParent();
        // headerView is bound from the activity layout, so its current parent must release it
        // before the ListView can take it.
        parent.removeView(headerView);
        // ListView children need AbsListView.LayoutParams; the old params were made for the former
        // parent.
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        listView.addHeaderView(headerView);

        imageView.setImageWithThumbFileId(store.getThumbFileId());
        nameTextView.setText(store.getShopName());
        addressTextView.setText(store.getAddress());
        // A fixed label comes before the raw mobile string, so an empty mobile shows the label
        // alone.
        phoneTextView.setText("电话：" + store.getMobile());
    }

    @OnClick(R.id.phoneButton)
    public void onPhoneButtonClick() {
        AndroidUtils.dialPhoneNumber(context, store.getMobile());
    }

    @OnClick(R.id.commentButton)
    public void onCommentButtonClick() {
        CommentStoreActivity.open(context, store);
    }

    private void requestComments() {
        // A new API object is made for each call, so its score, result and total belong to this
        // request only.
        final StoreCommentListApi listApi = new StoreCommentListApi(store.getId());
        listApi.invoke(new HttpApi.OnApiSuccessCallback() {
            @Override
            public void onHttpApiRequestSuccess(HttpApi api) {
                swipeRefreshLayout.setRefreshing(false);
                // resetAll replaces the list contents instead of appending, so repeated refreshes
                // do not stack duplicate reviews.
                adapter.resetAll(listApi.getLastResult());
                ratingBar.setRating(listApi.getScore());
                // %.01f rounds to one decimal place; for example, 3.75 is shown as 3.8 followed by
                // the unit character.
                scoreTextView.setText(String.format("%.01f分", listApi.getScore()));
                // The count is the records total reported by the list API.
                totalCommentsTextView.setText(listApi.getRecordsTotal() + "人已评价");
            }
        }, new BasicApiFailureCallback(this, "评论信息加载失败") {
            @Override
            public void onHttpApiRequestFailure(HttpApi api, Exception exception) {
                // The base handling runs first, then the spinner is stopped so a failed
                // pull-to-refresh does not stay spinning.
                super.onHttpApiRequestFailure(api, exception);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }
}
