/*
 * Reads the current account type and group from LoginManager once, in onCreate, and shows them in
 * two text views.
 */
package cn.com.galvetix.zzsj.sections.personal.info;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.base.BaseActivity;
import cn.com.galvetix.zzsj.sections.login.LoginManager;
import cn.com.galvetix.zzsj.sections.login.UserGroup;

/**
 * Shows whether the logged-in account is a personal or a seller account, and its group.
 */
public class SellerInfoActivity extends BaseActivity {

    @BindView(R.id.typeTextView)
    TextView typeTextView;
    @BindView(R.id.groupTextView)
    TextView groupTextView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The two fields below are used right after this call, so they must be bound by the time
        // it returns.
        setContentView(R.layout.activity_seller_info);
        setTitle("资质认证");

        // Like ZoneFragment's link, every type other than personal reads as a seller.
        typeTextView.setText(LoginManager.getUser().isPersonal() ? "个人用户" : "商家用户");
        UserGroup group = LoginManager.getGroup();
        // A null group shows as empty text instead of throwing, as in PersonalInfoActivity.
        groupTextView.setText(group == null ? "" : group.getDisplayName());
    }
}
