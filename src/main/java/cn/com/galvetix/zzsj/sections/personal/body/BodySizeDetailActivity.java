/*
 * Form for adding a new measurement or editing an existing one, chosen by whether a BodySize extra
 * was passed to open. setupView fills the fields from that record or with defaults. Click handlers
 * set gender through a sheet and height and weight through one shared NumberPickerWidget. The save
 * button validates the texts and sends them with BodySizeApi. On success the screen finishes, and
 * the list screen reloads on resume.
 */
package cn.com.galvetix.zzsj.sections.personal.body;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.api.HttpApi;
import cn.com.galvetix.zzsj.base.BaseActivity;
import cn.com.galvetix.zzsj.widget.NumberPickerWidget;

import java.util.ArrayList;
import java.util.List;

import org.cc.android.util.DialogUtils;
import org.cc.android.util.StringUtils;

public class BodySizeDetailActivity extends BaseActivity {

    /**
     * Intent key shared by open and setupView.
     */
    private static final String EXTRA_BODY_SIZE = "bodySize";

    @BindView(R.id.nameEditText) TextView nameEditText;
    @BindView(R.id.genderTextView) TextView genderTextView;
    @BindView(R.id.heightTextView) TextView heightTextView;
    @BindView(R.id.weightTextView) TextView weightTextView;

    /**
     * Null in add mode; decides between add and edit on save.
     */
    private BodySize bodySize;
    /**
     * One picker serves both height and weight; startPick resets its title and integer range
     * before every pick.
     */
    private NumberPickerWidget pickerWidget;

    public static void open(Context context, BodySize bodySize) {
        Intent intent = new Intent(context, BodySizeDetailActivity.class);
        intent.putExtra(EXTRA_BODY_SIZE, bodySize);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_body_size_detail);
        setupView();
        // Only the decimal choices are fixed here; the integer range depends on which field is
        // being picked.
        pickerWidget = new NumberPickerWidget(context);
        pickerWidget.setDecimalDisplayValues(new String[]{"0", "5"});
        setNavigationBar();
    }

    /**
     * Reads the extra once, so the same instance keeps the add or edit mode for this screen.
     */
    private void setupView() {
        bodySize = (BodySize) getIntent().getSerializableExtra(EXTRA_BODY_SIZE);
        if (bodySize == null) {
            setTitle("添加量体尺寸");
            // The defaults carry the unit suffix, as picked values do, and are sent to the server
            // as shown.
            heightTextView.setText("160cm");
            weightTextView.setText("50kg");
        } else {
            setTitle("量体详情");
            nameEditText.setText(bodySize.getName());
            genderTextView.setText(bodySize.getXingBie());
            heightTextView.setText(bodySize.getHeight());
            weightTextView.setText(bodySize.getWeight());
        }
    }

    private void setNavigationBar() {
        navigationBar.setRightButtons(navigationBar.makeTextBarButton("保存", 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmitEvent();
            }
        }));
    }

    @OnClick(R.id.noticeItemView)
    public void onNoticeItemViewClick() {
        startIntentClass(BodySizeNoticeActivity.class);
    }

    @OnClick(R.id.genderTextView)
    public void onGenderTextViewClick() {
        // which indexes this array, so the sheet order must match it.
        final String[] genderArray = new String[] {"男", "女"};
        DialogUtils.sheet(context, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                genderTextView.setText(genderArray[which]);
            }
        }, genderArray);
    }

    @OnClick({R.id.heightItemView, R.id.weightItemView})
    public void onBodySizeItemViewClick(View view) {
        // Heights range from 100 to 200 and weights from 30 to 100, both inclusive.
        switch (view.getId()) {
            case R.id.heightItemView:
                startPick(100, 200, heightTextView);
                break;
            case R.id.weightItemView:
                startPick(30, 100, weightTextView);
                break;
        }
    }

    /**
     * For height this builds 101 entries, "100" to "200"; the current text is handed to the picker
     * as its starting value.
     */
    private void startPick(int minNumber, int maxNumber, final TextView valueTextView) {
        List<String> list = new ArrayList<>();
        for (int i = minNumber; i <= maxNumber; i++) {
            list.add("" + i);
        }

        if (valueTextView == heightTextView) {
            pickerWidget.setDialogTitle("选择身高（cm）");
        } else {
            pickerWidget.setDialogTitle("选择体重（kg）");
        }
        pickerWidget.setIntegerDisplayValues(list.toArray(new String[]{}));

        pickerWidget.pick(valueTextView.getText().toString(), new NumberPickerWidget.NumberPickerCallback() {
            @Override
            public void onNumberPicked(int integerValue, int decimalValue) {
                // An identity check against heightTextView picks the unit; integerValue 165 with
                // decimalValue 5 gives "165.5cm".
                if (valueTextView == heightTextView) {
                    valueTextView.setText(integerValue + "." + decimalValue + "cm");
                } else {
                    valueTextView.setText(integerValue + "." + decimalValue + "kg");
                }
            }
        });
    }

    /**
     * Only name, height and weight are checked, in that order, and only the first empty one is
     * reported; gender may be sent empty.
     */
    private void onSubmitEvent() {
        String name = nameEditText.getText().toString();
        String xingBie = genderTextView.getText().toString();
        String height = heightTextView.getText().toString();
        String weight = weightTextView.getText().toString();
        if (StringUtils.isEmpty(name)) {
            toastMessage("请填写被测量人的姓名");
        } else if (StringUtils.isEmpty(height)) {
            toastMessage("请选择身高");
        } else if (StringUtils.isEmpty(weight)) {
            toastMessage("请选择体重");
        } else {
            BodySizeApi api;
            // Edit needs the stored id, which add mode does not have.
            if (bodySize == null) {
                api = BodySizeApi.apiForAdd();
            } else {
                api = BodySizeApi.apiForEdit(bodySize.getId());
            }
            api.setRequestParams(name, xingBie, height, weight);
            // On failure the screen stays open so the user can try again.
            api.invoke(new HttpApi.OnApiSuccessCallback() {
                @Override
                public void onHttpApiRequestSuccess(HttpApi api) {
                    toastMessage("数据保存成功");
                    finish();
                }
            }, new HttpApi.OnApiFailureCallback() {
                @Override
                public void onHttpApiRequestFailure(HttpApi api, Exception exception) {
                    toastMessage("数据保存失败");
                }
            });
        }
    }
}
