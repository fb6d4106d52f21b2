/*
 * Fills five views from LoginManager's current user and group, once, in onCreate; nothing here
 * refreshes them if the login changes while the screen is open.
 */
package cn.com.galvetix.zzsj.sections.personal.info;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.base.BaseActivity;
import cn.com.galvetix.zzsj.sections.login.LoginManager;
import cn.com.galvetix.zzsj.sections.login.User;
import cn.com.galvetix.zzsj.sections.login.UserGroup;
import cn.com.galvetix.zzsj.widget.MyImageView;

/**
 * Shows the logged-in user's profile. A logged-in user is required here.
 */
public class PersonalInfoActivity extends BaseActivity {

    /**
     * Bound by PersonalInfoActivity_ViewBinding, which requires every one of these ids in the
     * layout.
     */
    @BindView(R.id.avatarImageView)
    MyImageView avatarImageView;
    @BindView(R.id.nameTextView)
    TextView nameTextView;
    @BindView(R.id.sexTextView)
    TextView sexTextView;
    @BindView(R.id.mobileTextView)
    TextView mobileTextView;
    @BindView(R.id.groupTextView)
    TextView groupTextView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        setTitle("个人信息");

        // Dereferenced directly, relying on the logged-in requirement stated above.
        User user = LoginManager.getUser();
        avatarImageView.setImageWithThumbFileId(user.getAvatarFileId());
        nameTextView.setText(user.getName());
        sexTextView.setText(user.getSexString());
        // Shows the masked form that getMobileMask returns, not the raw number.
        mobileTextView.setText(user.getMobileMask());
        UserGroup group = LoginManager.getGroup();
        // A null group shows as empty text instead of throwing.
        groupTextView.setText(group == null ? "" : group.getDisplayName());
    }
}
