/*
 * Lists categories as full-width images in a pull-to-refresh ListView and opens the custom
 * products screen for the tapped category. The fragment owns the category list and an anonymous
 * adapter over it. refresh() fetches categories with a new CategoryListApi each time, replaces the
 * list contents on success and redraws, and stops the spinner on success and on failure. It runs
 * once when the activity is created and again on each pull. A blank footer view adds space after
 * the last image, and taps on it are ignored.
 */
package cn.com.galvetix.zzsj.sections.custom;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import butterknife.BindView;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.api.HttpApi;
import cn.com.galvetix.zzsj.base.BaseFragment;
import cn.com.galvetix.zzsj.sections.category.Category;
import cn.com.galvetix.zzsj.sections.category.CategoryListApi;
import cn.com.galvetix.zzsj.widget.MyImageView;

import java.util.ArrayList;
import java.util.List;

import org.cc.android.util.DisplayUtils;

public class CustomMadeFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    private List<Category> categories = new ArrayList<>();
    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public Object getItem(int position) {
            return categories.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; onItemClick uses only the position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused: a new MyImageView is made only when no recycled view is passed in,
            // and its height is set to the screen width.
            MyImageView imageView = null;
            if (convertView == null) {
                imageView = new MyImageView(getContext());
                imageView.setLayoutParams(new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT,
                        DisplayUtils.screenWidth(getContext())
                ));
                convertView = imageView;
            } else {
                imageView = (MyImageView) convertView;
            }

            Category category = categories.get(position);
            imageView.setImageWithThumbFileId(category.getCustomThumbFileId(), R.mipmap.pic_default_750_750);
            return convertView;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_custom_made, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("定制");

        View emptyView = new View(getContext());
        // The footer is 49 dp tall and full width; it is added before setAdapter() because older
        // Android versions accept footer views only before an adapter is set.
        int height = DisplayUtils.dp2px(getContext(), 49);
        emptyView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, height));
        listView.addFooterView(emptyView);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        refresh();
    }

    private void refresh() {
        // A fresh API object per refresh; it is final so the success callback can read its last
        // result.
        final CategoryListApi categoryListApi = new CategoryListApi();
        categoryListApi.invoke(
                new HttpApi.OnApiSuccessCallback() {
                    @Override
                    public void onHttpApiRequestSuccess(HttpApi api) {
                        // The response can arrive after the view is destroyed; then the result is
                        // dropped and the views are left alone.
                        if (getView() == null) {
                            return;
                        }
                        categories.clear();
                        // Clearing and refilling keeps the same list object that the adapter
                        // reads.
                        categories.addAll(categoryListApi.getLastResult());
                        adapter.notifyDataSetChanged();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                },
                new HttpApi.OnApiFailureCallback() {
                    @Override
                    public void onHttpApiRequestFailure(HttpApi api, Exception error) {
                        if (getView() == null) {
                            return;
                        }
                        // On failure the existing list is kept and only the spinner stops.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
        );
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // the footer spacer lies past the last category
        if (position < categories.size()) {
            Category category = categories.get(position);
            CustomCateProductsActivity.open(getContext(), category);
        }
    }
}
