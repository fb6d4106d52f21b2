/*
 * Lets the user drill down from provinces to the requested region level, one screen per level.
 * Each instance lists the children of the parent passed in its Intent. Tapping a region above the
 * target level opens another picker for that region's children, and tapping one at the target
 * level posts a RegionPickedEvent. Pickers that receive the event finish, so the stacked screens
 * close together, and the caller gets the full region chain through the region's parents.
 */
package cn.com.galvetix.zzsj.sections.personal.address;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.base.BaseActivity;
import cn.com.galvetix.zzsj.eventbus.EventManager;
import cn.com.galvetix.zzsj.eventbus.RegionPickedEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegionPickerActivity extends BaseActivity
    implements AdapterView.OnItemClickListener {

    private static final String EXTRA_PICK_TYPE = "pickType";
    private static final String EXTRA_PARENT = "parent";

    @BindView(R.id.listView) ListView listView;

    /**
     * Starts at the top level, because with no parent the DAO returns provinces.
     */
    public static void open(Context context, Region.RegionType pickType) {
        open(context, pickType, null);
    }

    private static void open(Context context, Region.RegionType pickType, Region parent) {
        Intent intent = new Intent(context, RegionPickerActivity.class);
        intent.putExtra(EXTRA_PICK_TYPE, pickType);
        intent.putExtra(EXTRA_PARENT, parent);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_region_picker);

        // 获取页面信息
        pickType = (Region.RegionType) getIntent().getSerializableExtra(EXTRA_PICK_TYPE);
        Region parent = (Region) getIntent().getSerializableExtra(EXTRA_PARENT);
        // 初始化数据源
        RegionDao dao = new RegionDao(this);
        adapter = new RegionAdapter(this, dao.selectRegionsByParent(parent));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // 设置标题内容
        if (parent == null) {
            setTitle("选择省份");
        } else {
            setTitle(parent.getName());
        }
    }

    private Region.RegionType pickType;
    RegionAdapter adapter;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Region region = adapter.getItem(position);
        adapter.setSelected(position);
        // With pickType Area, tapping a province opens its cities, tapping a city opens its areas,
        // and tapping an area posts the event. The tapped row stays highlighted, so it is still
        // marked when the user comes back with the back button.
        if (region.getType() == pickType) {
            EventManager.postEvent(new RegionPickedEvent(region));
        } else {
            open(this, pickType, region);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRegionPickedEvent(RegionPickedEvent event) {
        finish();
    }
}
