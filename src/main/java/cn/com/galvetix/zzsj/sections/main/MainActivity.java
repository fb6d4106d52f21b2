/*
 * Runs the main screen, which has five tabs held in mainFragments and switched from the bottom
 * radio group. checkedIndex tracks the tab on show and drives both the back key and the radio
 * state. Tab fragments are created lazily and tagged with their index, so they can be found again
 * after a restore. The screen also hosts a Unity player in unityContainer and forwards lifecycle,
 * configuration and focus changes to UnityManager. It shows the launcher view for the first
 * seconds and checks for updates.
 */
package cn.com.galvetix.zzsj.sections.main;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.base.BaseActivity;
import cn.com.galvetix.zzsj.eventbus.CustomMadeEvent;
import cn.com.galvetix.zzsj.sections.category.CategoryFragment;
import cn.com.galvetix.zzsj.sections.custom.CustomMadeFragment;
import cn.com.galvetix.zzsj.sections.home.HomeFragment;
import cn.com.galvetix.zzsj.sections.login.LoginManager;
import cn.com.galvetix.zzsj.sections.login.LoginSuccessCallback;
import cn.com.galvetix.zzsj.sections.personal.ZoneFragment;
import cn.com.galvetix.zzsj.sections.personal.other.UpdateManager;
import cn.com.galvetix.zzsj.sections.product.ProductDetailActivity;
import cn.com.galvetix.zzsj.sections.shopcart.ShopCartFragment;
import cn.com.galvetix.zzsj.vendors.unity.UnityManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {

    @BindView(R.id.mainBottomGroup)
    RadioGroup mainBottomGroup;
    @BindView(R.id.launcherView)
    View launcherView;
    @BindView(R.id.unityContainer)
    ViewGroup unityContainer;

    /**
     * Indexed 0 home, 1 category, 2 custom made, 3 shop cart and 4 mine; entries stay null until a
     * tab is first shown.
     */
    private Fragment[] mainFragments;

    /**
     * -1 means no tab has been shown yet; otherwise it is the index of the visible tab, set
     * through checkBottomButton.
     */
    private int checkedIndex = -1;

    private Handler handler = new Handler();

    /**
     * Set by the first back press on the home tab and cleared after 2000 ms or when leaving via
     * another tab; while it is set, the next back press falls through to the default handling.
     */
    private boolean shouldExit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityManager.init(this);
        setContentView(R.layout.activity_main);
        mainFragments = new Fragment[5];
        // After a restart from saved state the fragment manager has already restored the tabs: they
        // are reused, and the tab that was shown stays shown.
        for (int i = 0; i < mainFragments.length; i++) {
            mainFragments[i] = getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
            if (mainFragments[i] != null && !mainFragments[i].isHidden()) {
                checkedIndex = i;
            }
        }
        // Only a fresh start, with no restored visible tab, builds and shows the home tab.
        if (checkedIndex < 0) {
            showFragment(0);
        }

        // The launcher view covers the screen for 3500 ms, and the user token is handed to Unity
        // 500 ms earlier, at 3000 ms, using whatever token LoginManager holds at that moment.
        launcherView.setVisibility(View.VISIBLE);
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                launcherView.setVisibility(View.INVISIBLE);
            }
        }, 3500);
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                UnityManager.setUserToken(LoginManager.getToken());
            }
        }, 3000);

        new UpdateManager(this).checkUpdateInfo(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the Unity player is attached to this container again each time
        // the screen comes back.
        UnityManager.attachUnityPlayer(this, unityContainer);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UnityManager.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        UnityManager.onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        UnityManager.onWindowFocusChanged(hasFocus);
    }

    @OnClick({R.id.homeButton, R.id.categoryButton, R.id.customMadeButton, R.id.shopCartButton, R.id.mineButton})
    public void onBottomButtonWillChecked(RadioButton button) {
        switch (button.getId()) {
            case R.id.homeButton:
                showFragment(0);
                break;
            case R.id.categoryButton:
                showFragment(1);
                break;
            case R.id.customMadeButton:
                showFragment(2);
                break;
            case R.id.shopCartButton:
                // The shop cart needs a login. The radio selection is first set back to the
                // current tab, and the cart is only shown from the login callback, where
                // showFragment(3) checks its button.
                checkBottomButton(checkedIndex);
                showShopCartFragment();
                break;
            case R.id.mineButton:
                showFragment(4);
                break;
        }
    }

    void showFragment(int index) {
        // Returns early for the visible tab, so repeated taps rebuild nothing.
        if (index == checkedIndex) return;

        Fragment fragment = mainFragments[index], oldFragment = null;
        if (checkedIndex >= 0) {
            oldFragment = mainFragments[checkedIndex];
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (oldFragment != null) {
            transaction.hide(oldFragment);
        }
        if (fragment != null) {
            transaction.show(fragment);
        } else {
            switch (index) {
                case 0:
                    fragment = new HomeFragment();
                    break;
                case 1:
                    fragment = new CategoryFragment();
                    break;
                case 2:
                    fragment = new CustomMadeFragment();
                    break;
                case 3:
                    fragment = new ShopCartFragment();
                    break;
                case 4:
                    fragment = new ZoneFragment();
                    break;
            }
            mainFragments[index] = fragment;
            // The tag is the index as text, which matches the lookup in onCreate after a restore.
            transaction.add(R.id.fragmentContainer, fragment, String.valueOf(index));
        }
        // Committed synchronously, so the fragment is added or shown before checkedIndex changes,
        // and without an exception if state has already been saved.
        transaction.commitNowAllowingStateLoss();

        checkBottomButton(index);
    }

    private void showShopCartFragment() {
        actionNeedLoginSuccess(new LoginSuccessCallback() {
            @Override
            public void onLoginSuccess() {
                showFragment(3);
            }
        });
    }

    private void checkBottomButton(int index) {
        checkedIndex = index;

        // Assumes the radio group's children are the five tab buttons, in the same order as the
        // indices.
        RadioButton radioButton = (RadioButton) mainBottomGroup.getChildAt(index);
        // Skipped when the button is already checked, for example when the user's own tap checked
        // it.
        if (!radioButton.isChecked()) {
            radioButton.setChecked(true);
        }
    }

    public void sendMessageToAndroid(String message) {
        // For a message such as banner:7,42 the prefix is removed and the rest is split on commas,
        // giving ids 7 and 42, and product 42 is opened; other messages are ignored.
        if (message.startsWith("banner:")) {
            String[] ids = message.replace("banner:", "").split(",");
            ProductDetailActivity.open(context, ids[1]);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = true;
        // Back on another tab returns home. On the home tab, the first press only arms shouldExit
        // and shows a hint, and a second press within 2000 ms reaches super.onKeyUp.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (checkedIndex != 0) {
                shouldExit = false;
                showFragment(0);
                return handled;
            } else if (!shouldExit) {
                shouldExit = true;
                switchExitTagIfNotExit();
                toastMessage("再按一次返回键退出");
                return handled;
            }
        }
        handled = super.onKeyUp(keyCode, event);
        return handled;
    }

    private void switchExitTagIfNotExit() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                shouldExit = false;
            }
        }, 2000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCustomMadeEvent(CustomMadeEvent event) {
        // Delivered on the main thread, so the fragment transaction in showFragment runs there.
        showFragment(2);
    }
}
