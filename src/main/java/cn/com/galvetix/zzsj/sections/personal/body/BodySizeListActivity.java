/*
 * Lists the user's measurements with pull-to-refresh, in one of two modes set by the intent
 * action: managing records, or picking one for another screen. The list is fetched with
 * BodySizeListApi on every resume and every swipe, so records added, edited or deleted elsewhere
 * show up when the user comes back. A tap opens the record, or in pick mode posts a
 * BodySizePickEvent and closes. A long press offers edit or delete.
 */
package cn.com.galvetix.zzsj.sections.personal.body;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnItemClick;
import butterknife.OnItemLongClick;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.api.BasicApiFailureCallback;
import cn.com.galvetix.zzsj.api.HttpApi;
import cn.com.galvetix.zzsj.base.BaseActivity;
import cn.com.galvetix.zzsj.eventbus.BodySizePickEvent;
import cn.com.galvetix.zzsj.eventbus.EventManager;

import java.util.Collection;

import org.cc.android.util.DialogUtils;

public class BodySizeListActivity extends BaseActivity {

    /**
     * Action string set by openForPick and checked when setting the title and on item taps; any
     * other action means management mode.
     */
    private static final String ACTION_PICK_BODY_SIZE = "pickBodySize";

    @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.listView) ListView listView;

    private BodySizeAdapter adapter;

    public static void openForPick(Context context) {
        Intent intent = new Intent(context, BodySizeListActivity.class);
        intent.setAction(ACTION_PICK_BODY_SIZE);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_body_size_list);
        setupNavigationBar();
        adapter = new BodySizeAdapter(context);
        listView.setAdapter(adapter);
        // The first load comes from onResume, which follows onCreate, not from this setup.
        setupSwipeRefreshLayout();
    }

    private void setupSwipeRefreshLayout() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestList();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also reloads after returning from the detail screen, so saved changes appear.
        requestList();
    }

    private void setupNavigationBar() {
        if (ACTION_PICK_BODY_SIZE.equals(getIntent().getAction())) {
            setTitle("选择量体尺寸");
        } else {
            setTitle("量体尺寸管理");
        }
        // The add button opens the detail screen without an extra, which puts it in add mode.
        TextView headerButton = navigationBar.makeTextBarButton("添加", 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startIntentClass(BodySizeDetailActivity.class);
            }
        });
        navigationBar.setRightButtons(headerButton);
    }

    private void requestList() {
        BodySizeListApi listApi = new BodySizeListApi();
        listApi.invoke(new HttpApi.OnApiSuccessCallback() {
            @Override
            public void onHttpApiRequestSuccess(HttpApi api) {
                // Both callbacks stop the refresh indicator, so it stops whether the request
                // succeeds or fails.
                swipeRefreshLayout.setRefreshing(false);
                // The cast relies on BodySizeListApi returning a list of BodySize from
                // parseResult.
                adapter.resetAll((Collection<BodySize>) api.getLastResult());
            }
        }, new BasicApiFailureCallback(this, "量体列表加载失败"){
            @Override
            public void onHttpApiRequestFailure(HttpApi api, Exception exception) {
                // super runs first so the base failure handling still applies with the given
                // message.
                super.onHttpApiRequestFailure(api, exception);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @OnItemClick(R.id.listView)
    public void onListItemClick(int position) {
        BodySize item = adapter.getItem(position);
        if (ACTION_PICK_BODY_SIZE.equals(getIntent().getAction())) {
            // In pick mode the record reaches the caller only through the event bus.
            EventManager.postEvent(new BodySizePickEvent(item));
            finish();
        } else {
            BodySizeDetailActivity.open(context, item);
        }
    }

    @OnItemLongClick(R.id.listView)
    public boolean onItemLongClick(final int position) {
        DialogUtils.sheet(context, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which 0 is "编辑", the first sheet entry; any other index deletes.
                if (which == 0) {
                    BodySizeDetailActivity.open(context, adapter.getItem(position));
                } else {
                    // The item is read when the sheet entry is chosen, not when the long press
                    // starts.
                    BodySizeApi api = BodySizeApi.apiForDelete(adapter.getItem(position).getId());
                    api.invoke(new HttpApi.OnApiSuccessCallback() {
                        @Override
                        public void onHttpApiRequestSuccess(HttpApi api) {
                            toastMessage("删除成功");
                            // The list is reloaded from the server instead of removing the row
                            // locally.
                            requestList();
                        }
                    }, new HttpApi.OnApiFailureCallback() {
                        @Override
                        public void onHttpApiRequestFailure(HttpApi api, Exception exception) {
                            toastMessage("删除失败");
                        }
                    });
                }
            }
        }, "编辑", "删除");
        return true;
    }
}
