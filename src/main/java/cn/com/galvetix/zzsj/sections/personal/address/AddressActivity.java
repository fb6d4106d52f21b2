/*
 * Edits a new or existing shipping address. open passes an optional Address, and onCreate picks
 * add or edit mode from whether one arrived; in edit mode it fills the form and copies province,
 * city and area into fields. Tapping the area view launches the region picker, whose
 * RegionPickedEvent refills those three fields. The save button validates the form and sends a
 * create or update request, and the screen closes on success.
 */
package cn.com.galvetix.zzsj.sections.personal.address;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.api.HttpApi;
import cn.com.galvetix.zzsj.base.BaseActivity;
import cn.com.galvetix.zzsj.eventbus.RegionPickedEvent;

import org.cc.android.util.StringUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddressActivity extends BaseActivity {

    private static final String EXTRA_ADDRESS = "address";

    @BindView(R.id.nameEditText) TextView nameEditText;
    @BindView(R.id.mobileEditText) TextView mobileEditText;
    @BindView(R.id.areaTextView) TextView areaTextView;
    @BindView(R.id.detailEditText) TextView detailEditText;
    @BindView(R.id.defaultCheckBox) CheckBox defaultCheckBox;

    /**
     * A null address starts add mode, because no extra is put and getSerializableExtra then
     * returns null.
     */
    public static void open(Context context, Address address) {
        Intent intent = new Intent(context, AddressActivity.class);
        if (address != null) {
            intent.putExtra(EXTRA_ADDRESS, address);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        address = (Address) getIntent().getSerializableExtra(EXTRA_ADDRESS);
        if (address == null) {
            setTitle("添加收货地址");
        } else {
            setTitle("修改收货地址");
            setupView();
        }
        setupNavigationButton();
    }

    /**
     * The three region parts are kept in fields as well as shown, because submit sends these
     * fields and never reads areaTextView.
     */
    private void setupView() {
        nameEditText.setText(address.getName());
        mobileEditText.setText(address.getMobile());
        province = address.getProvince();
        city = address.getCity();
        area = address.getArea();
        areaTextView.setText(province + " " + city + " " + area);
        detailEditText.setText(address.getDetail());
        defaultCheckBox.setChecked(address.isDefault());
    }

    private void setupNavigationButton() {
        View rightButton = navigationBar.makeTextBarButton("保存", 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        navigationBar.setRightButtons(rightButton);
    }

    /**
     * Checks run in order and stop at the first failure, showing one toast: name non-empty, mobile
     * exactly 11 characters, an area chosen, detail non-empty. Of the region parts, only area is
     * tested. With an existing address the request is a PUT to its id; otherwise it is a POST.
     */
    private void submit() {
        AddressApi addressApi;
        if (address == null) {
            addressApi = new AddressApi();
        } else {
            addressApi = new AddressApi(address.getId());
        }
        String name = nameEditText.getText().toString();
        String mobile = mobileEditText.getText().toString();
        String detail = detailEditText.getText().toString();
        boolean isDefault = defaultCheckBox.isChecked();
        if (StringUtils.isEmpty(name)) {
            toastMessage("请输入联系人姓名");
        } else if (StringUtils.isEmpty(mobile) || mobile.length() != 11) {
            toastMessage("请输入正确的手机号");
        } else if (StringUtils.isEmpty(area)) {
            toastMessage("请选择所在地区信息");
        } else if (StringUtils.isEmpty(detail)) {
            toastMessage("请填写详细地址");
        } else {
            addressApi.setRequestParams(name, mobile, province, city, area, detail, isDefault);
            addressApi.invoke(new HttpApi.OnApiSuccessCallback() {
                @Override
                public void onHttpApiRequestSuccess(HttpApi api) {
                    toastMessage("信息保存成功");
                    finish();
                }
            }, new HttpApi.OnApiFailureCallback() {
                @Override
                public void onHttpApiRequestFailure(HttpApi api, Exception exception) {
                    toastMessage("信息保存失败");
                }
            });
        }
    }

    /**
     * province, city and area stay null in add mode until a region is picked, so the area check in
     * submit blocks saving until then.
     */
    private Address address;
    private String province, city, area;

    @OnClick(R.id.areaTextView)
    public void onAreaTextViewClick() {
        RegionPickerActivity.open(this, Region.RegionType.Area);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRegionPickedEvent(RegionPickedEvent event) {
        Region region = event.getRegion();
        while (region != null) {
            switch (region.getType()) {
                case Province: province = region.getName();break;
                case City: city = region.getName(); break;
                case Area: default: area = region.getName(); break;
            }
            region = region.getParent();
        }
        areaTextView.setText(province + " " + city + " " + area);
    }
}
