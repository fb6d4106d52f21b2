/*
 * Lists the stores in one area and lets the user change the area or open a store. The area is held
 * in areaTextView, which starts with the value saved in SystemDao or a fixed default, and every
 * request reads the area back from that view. Choosing an area opens RegionPickerActivity; the
 * chosen region comes back as a RegionPickedEvent that updates the view, saves the name and
 * reloads. Tapping a row opens StoreDetailActivity for that store.
 */
package cn.com.galvetix.zzsj.sections.store;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.api.BasicApiFailureCallback;
import cn.com.galvetix.zzsj.api.HttpApi;
import cn.com.galvetix.zzsj.base.BaseActivity;
import cn.com.galvetix.zzsj.database.SystemDao;
import cn.com.galvetix.zzsj.eventbus.RegionPickedEvent;
import cn.com.galvetix.zzsj.sections.personal.address.Region;
import cn.com.galvetix.zzsj.sections.personal.address.RegionPickerActivity;

import java.util.Collection;

import org.cc.android.util.StringUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StoreListActivity extends BaseActivity {

    /**
     * SystemDao key under which the last chosen area name is saved and read back on the next
     * launch.
     */
    private static final String KEY_STORE_AREA = "storeArea";

    @BindView(R.id.listView)
    ListView listView;

    StoreAdapter adapter;
    SystemDao systemDao;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_list);
        setTitle("官方门店");

        // While the adapter is empty, including after a failed first load, the empty view is shown
        // in place of the list.
        listView.setEmptyView(findViewById(R.id.emptyView));
        adapter = new StoreAdapter(context);

        // This must run before requestStores, which reads the area from the text view filled here.
        initAreaTextView();

        listView.setAdapter(adapter);
        requestStores();
        setupSwipeRefreshLayout();
    }

    private void setupSwipeRefreshLayout() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestStores();
            }
        });
    }

    @BindView(R.id.areaTextView)
    TextView areaTextView;

    private void initAreaTextView() {
        // systemDao is created here and kept so onRegionPickedEvent can later save new picks.
        systemDao = new SystemDao(context);
        String area = systemDao.getValue(KEY_STORE_AREA);
        // default area when none has been picked yet
        if (StringUtils.isEmpty(area)) {
            area = "宁波市";
        }
        areaTextView.setText(area);
    }

    private void requestStores() {
        final StoreListApi listApi = new StoreListApi();
        // The area name shown on screen is the request parameter, so what the user sees and what
        // is requested always match.
        listApi.setRequestParams(areaTextView.getText().toString());
        listApi.invoke(new HttpApi.OnApiSuccessCallback() {
            @Override
            public void onHttpApiRequestSuccess(HttpApi api) {
                swipeRefreshLayout.setRefreshing(false);
                // resetAll replaces the rows, so a refresh never duplicates stores.
                adapter.resetAll((Collection) api.getLastResult());
            }
        }, new BasicApiFailureCallback(this, "门店列表加载失败") {
            @Override
            public void onHttpApiRequestFailure(HttpApi api, Exception exception) {
                super.onHttpApiRequestFailure(api, exception);
                // The spinner is stopped after the base failure handling, so a failed refresh does
                // not leave it running.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @OnClick(R.id.chooseAreaButton)
    public void onChooseAreaButtonClick() {
        // Only cities are offered, and the choice returns later as a RegionPickedEvent rather than
        // as an activity result.
        RegionPickerActivity.open(context, Region.RegionType.City);
    }

    /**
     * Delivered on the main thread, so the view update and the new request both start from the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRegionPickedEvent(RegionPickedEvent event) {
        areaTextView.setText(event.getRegion().getName());
        // Saved so the next launch starts with this area instead of the default.
        systemDao.saveValue(KEY_STORE_AREA, event.getRegion().getName());
        // requestStores reads the area from the view updated just above, so the order of these
        // calls matters.
        requestStores();
    }

    @OnItemClick(R.id.listView)
    public void onItemClick(int position) {
        // No header is added to this list in this class, so the click position maps directly to an
        // adapter item.
        StoreDetailActivity.open(context, adapter.getItem(position));
    }
}
