/*
 * Full-screen host for the Unity player: it attaches the player to its container when created and
 * switches it to full screen on every resume. The exit button finishes the activity, and finish
 * turns off the closing animation.
 */
package cn.com.galvetix.zzsj.sections.product;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.base.BaseActivity;
import cn.com.galvetix.zzsj.vendors.unity.UnityManager;

public class UnityFullScreenActivity extends BaseActivity {
    @BindView(R.id.unityContainer) FrameLayout unityContainer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_unity_fullscreen);
        UnityManager.attachUnityPlayer(null, unityContainer);
    }

    @Override
    protected void onResume() {
        super.onResume();

        UnityManager.fullScreen();
    }

    @OnClick(R.id.exitButton) public void onExitButtonClick() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();

        // Called after super.finish, with zero for both animations, so the screen closes without a
        // transition.
        overridePendingTransition(0, 0);
    }
}
