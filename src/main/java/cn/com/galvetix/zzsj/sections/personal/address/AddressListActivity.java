/*
 * Lists the user's shipping addresses and handles their default, edit and delete actions; when
 * started with the pick action, a row tap also chooses an address. The list is reloaded from the
 * server on every resume and on swipe-to-refresh, so changes saved in AddressActivity show up
 * after returning. Row button clicks arrive through onAdapterItemViewClick. Default changes and
 * deletions update the adapter's list in place once the server succeeds.
 */
package cn.com.galvetix.zzsj.sections.personal.address;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnItemClick;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.api.BasicApiFailureCallback;
import cn.com.galvetix.zzsj.api.HttpApi;
import cn.com.galvetix.zzsj.api.HttpMethod;
import cn.com.galvetix.zzsj.base.BaseActivity;
import cn.com.galvetix.zzsj.eventbus.AddressDeleteEvent;
import cn.com.galvetix.zzsj.eventbus.AddressPickEvent;
import cn.com.galvetix.zzsj.eventbus.EventManager;

import org.cc.android.util.DialogUtils;
import org.cc.android.widget.adapter.IndexPath;
import org.cc.android.widget.adapter.OnAdapterItemViewClickListener;

public class AddressListActivity extends BaseActivity
    implements OnAdapterItemViewClickListener {

    /**
     * Used as the Intent action, not as an extra; isActionForPick compares against it to choose
     * the title and the row-tap behaviour.
     */
    public static final String EXTRA_ACTION_FOR_PICK = "actionForPick";

    @BindView(R.id.listView) ListView listView;
    @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout swipeRefreshLayout;

    public static void openForPick(Context context) {
        Intent intent = new Intent(context, AddressListActivity.class);
        intent.setAction(EXTRA_ACTION_FOR_PICK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        setTitle(isActionForPick() ? "选择收货地址" : "收货地址管理");
        // Opens the editor with no address, which puts it in add mode.
        setNavigationRightButton("添加", 0, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddressActivity.open(AddressListActivity.this, null);
            }
        });

        adapter = new AddressAdapter(this);
        adapter.setItemViewClickListener(this);
        listView.setAdapter(adapter);

        setupSwipeRefreshLayout();
    }

    private void setupSwipeRefreshLayout() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestAddressList();
            };
        });
    }

    AddressAdapter adapter;

    private boolean isActionForPick() {
        String action = getIntent().getAction();
        return EXTRA_ACTION_FOR_PICK.equals(action);
    }

    /**
     * Reloading here covers the first display as well as the return from the editor, since
     * onResume follows onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        requestAddressList();
    }

    /**
     * Both callbacks stop the refresh spinner, so it ends whether the load succeeds or fails. On
     * success the adapter's whole list is replaced by the parsed result.
     */
    private void requestAddressList() {
        final AddressListApi listApi = new AddressListApi();
        listApi.invoke(new HttpApi.OnApiSuccessCallback() {
            @Override
            public void onHttpApiRequestSuccess(HttpApi api) {
                swipeRefreshLayout.setRefreshing(false);
                adapter.resetAll(listApi.getLastResult());
            }
        }, new BasicApiFailureCallback(this, "地址列表加载失败") {
            @Override
            public void onHttpApiRequestFailure(HttpApi api, Exception exception) {
                super.onHttpApiRequestFailure(api, exception);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onAdapterItemViewClick(Object adapter, View view, IndexPath indexPath, String title) {
        // Looks up the item in this.adapter by indexPath.row; the view id then chooses the action,
        // and other ids do nothing.
        final Address address = this.adapter.getItem(indexPath.row);
        switch (view.getId()) {
            case R.id.defaultAddressButton: changeDefaultAddress(address); break;
            case R.id.editButton: AddressActivity.open(this, address); break;
            case R.id.deleteButton: deleteAddress(address); break;
        }
    }

    /**
     * Does nothing for an address that is already the default. Otherwise it resends every field
     * with the flag set to true as a PUT. On success it finds the current default in the list,
     * clears it and marks this address, so the badge moves without a reload. If several items were
     * flagged, only the last one found is cleared.
     */
    private void changeDefaultAddress(final Address address) {
        if (!address.isDefault()) {
            AddressApi api = new AddressApi(address.getId());
            api.setRequestParams(
                address.getName(),
                address.getMobile(),
                address.getProvince(),
                address.getCity(),
                address.getArea(),
                address.getDetail(), true);
            api.invoke(new HttpApi.OnApiSuccessCallback() {
                @Override
                public void onHttpApiRequestSuccess(HttpApi api) {
                    Address oldAddress = null;
                    for (Address item : adapter.getBeanList()) {
                        if (item.isDefault()) {
                            oldAddress = item;
                        }
                    }
                    if (oldAddress != null) {
                        oldAddress.setDefault(false);
                    }
                    address.setDefault(true);
                    adapter.notifyDataSetChanged();
                }
            }, null);
        }
    }

    /**
     * Shows a confirmation dialog, and the delete request is sent from that dialog's click
     * listener.
     */
    private void deleteAddress(final Address address) {
        DialogUtils.alert(this, "确定删除该地址吗？", "删除地址", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                // Reuses the update request's "address/<id>" path and then switches the method to
                // DELETE; no parameters are set.
                AddressApi api = new AddressApi(address.getId());
                api.setMethod(HttpMethod.DELETE);
                api.invoke(new HttpApi.OnApiSuccessCallback() {
                    @Override
                    public void onHttpApiRequestSuccess(HttpApi api) {
                        // Removes the item locally instead of reloading, then posts an
                        // AddressDeleteEvent carrying the deleted address so other subscribers can
                        // react.
                        adapter.getBeanList().remove(address);
                        adapter.notifyDataSetChanged();
                        EventManager.postEvent(new AddressDeleteEvent(address));
                    }
                }, new HttpApi.OnApiFailureCallback() {
                    @Override
                    public void onHttpApiRequestFailure(HttpApi api, Exception exception) {
                        toastMessage("删除地址失败");
                    }
                });
            }
        });
    }

    @OnItemClick(R.id.listView)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Outside pick mode a row tap does nothing. In pick mode the chosen address is posted as
        // an AddressPickEvent and the screen closes.
        if (isActionForPick()) {
            AddressPickEvent event = new AddressPickEvent(adapter.getItem(position));
            EventManager.postEvent(event);
            finish();
        }
    }
}
