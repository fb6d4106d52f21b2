/*
 * Account-security screen: it shows the logged-in user's name and masked mobile and opens the
 * mobile-change or password-change flow on tap. The text is refreshed in onResume from
 * LoginManager, so the mobile changed in ChangeMobileActivity2 shows once the user comes back.
 */
package cn.com.galvetix.zzsj.sections.personal.security;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.base.BaseActivity;
import cn.com.galvetix.zzsj.sections.login.LoginManager;

public class SecurityActivity extends BaseActivity {

    @BindView(R.id.nameTextView)
    TextView nameTextView;

    @BindView(R.id.mobileTextView)
    TextView mobileTextView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security);
        setTitle("账户安全");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Done in onResume rather than onCreate, so returning from either flow shows the current
        // user data. This assumes LoginManager.getUser() is non-null.
        nameTextView.setText(LoginManager.getUser().getName());
        mobileTextView.setText(LoginManager.getUser().getMobileMask());
    }

    @OnClick({R.id.mobileItemView})
    public void onMobileItemViewClick() {
        // Opens the first step; ChangeMobileActivity1 chains to the second step.
        startIntentClass(ChangeMobileActivity1.class);
    }

    @OnClick(R.id.passwordItemView)
    public void onPasswordItemViewClick() {
        startIntentClass(ChangePasswordActivity.class);
    }
}
