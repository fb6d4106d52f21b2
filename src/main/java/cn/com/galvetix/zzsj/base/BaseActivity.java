/*
 * Base screen for the app's activities, which keeps them full screen and wires up their views. It
 * registers with the event bus in onCreate and unregisters in onDestroy. The final setContentView
 * binds the ButterKnife fields, gives the navigation bar the theme colour and a back button that
 * finishes the activity, and adds a root layout listener that reapplies full screen 200 ms after
 * each layout change. onResume resumes or pauses UnityManager depending on whether the layout has
 * a unityContainer. It also offers helpers for toasts, TextView text, starting activities and
 * actions that need a login.
 */
package cn.com.galvetix.zzsj.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.eventbus.EventManager;
import cn.com.galvetix.zzsj.mvp.IToastView;
import cn.com.galvetix.zzsj.sections.login.LoginManager;
import cn.com.galvetix.zzsj.sections.login.LoginSuccessCallback;
import cn.com.galvetix.zzsj.vendors.unity.UnityManager;

import org.cc.android.util.DisplayUtils;
import org.cc.android.widget.NavigationBar;

public class BaseActivity extends AppCompatActivity implements IToastView {

  /**
   * Set to this in onCreate, so it is null before that and then always refers to the activity
   * itself.
   */
  protected Context context;

  /**
   * Filled in by ButterKnife.bind inside setContentView, so it stays null before that and in
   * layouts without a navigationBar id; every use checks for null.
   */
  @Nullable
  @BindView(R.id.navigationBar)
  protected NavigationBar navigationBar;

  @Nullable
  @BindView(R.id.rootLayout)
  View rootLayout;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    context = this;
    // Paired with the unregister in onDestroy; EventManager swallows registration errors, so
    // activities without subscriber methods can register too.
    EventManager.register(this);
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // Full screen is reapplied only when focus is gained, for example after a dialog closes or the
    // app comes back to the front.
    if (hasFocus) {
      DisplayUtils.fullScreen(getWindow());
    }
  }


  @Override
  protected void onResume() {
    super.onResume();

    // The choice depends on the current layout: a screen with a unityContainer resumes Unity, and
    // any other screen pauses it.
    if (findViewById(R.id.unityContainer) == null) {
      UnityManager.onPause();
    } else {
      UnityManager.onResume();
    }

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventManager.unregister(this);

    // The listener was added only when rootLayout was bound, so removal is guarded by the same
    // check.
    if (rootLayout != null) {
      rootLayout.removeOnLayoutChangeListener(rootChangeListener);
    }
  }

  @Override
  public final void setContentView(@LayoutRes int layoutResID) {
    super.setContentView(layoutResID);

    try {
      ButterKnife.bind(this);
    } catch (Exception ex) {
      // A binding failure is only printed, which leaves the annotated fields null rather than
      // crashing the screen.
      ex.printStackTrace();
    }

    setupNavigationBar();
    setupRootLayoutChangeListener();
    DisplayUtils.fullScreen(getWindow());
  }

  private void setupRootLayoutChangeListener() {
    if (rootLayout != null) {
      rootLayout.addOnLayoutChangeListener(rootChangeListener);
    }
  }

  /**
   * Fires on every layout pass of the root view, such as when the keyboard opens or closes, and
   * each call schedules another delayed full screen call.
   */
  private View.OnLayoutChangeListener rootChangeListener = new View.OnLayoutChangeListener() {
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
      delayFullScreen();
    }
  };

  private void delayFullScreen() {
    // The Handler is bound to the calling thread's looper, here the main thread; runnables that
    // are already posted are not cancelled, so a burst of layout changes queues several full
    // screen calls.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        DisplayUtils.fullScreen(getWindow());
      }
    }, 200);
  }

  private void setupNavigationBar() {
    if (navigationBar != null) {
      navigationBar.setButtonTextColor(getResources().getColor(R.color.theme));
    }
    // The default back arrow finishes the activity; a subclass replaces it by calling
    // setNavigationLeftButton after setContentView.
    setNavigationLeftButton(R.mipmap.ic_back_black, backButtonClickListener);
  }

  @Override
  public void setTitle(CharSequence title) {
    // Updates both the window title and the navigation bar; without a navigation bar only the
    // super call has any effect.
    super.setTitle(title);
    if (navigationBar != null) {
      navigationBar.setTitle(title.toString());
    }
  }

  protected View.OnClickListener backButtonClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      finish();
    }
  };

  /**
   * Replaces the whole left side with one image button; it does nothing when the layout has no
   * navigation bar.
   */
  public void setNavigationLeftButton(int imageId,
                                      View.OnClickListener listener) {
    if (navigationBar != null) {
      navigationBar.setLeftButtons(
          navigationBar.makeImageBarButton(imageId, listener));
    }

  }

  public void setNavigationRightButton(String title, int imageId, View.OnClickListener listener) {
    if (navigationBar != null) {
      navigationBar.setRightButtons(navigationBar.makeBarButton(title, imageId, listener));
    }
  }

  public void actionNeedLoginSuccess(@NonNull LoginSuccessCallback action) {
    LoginManager.actionNeedLoginSuccess(this, action);
  }

  @Override
  public void toastMessage(String message) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
  }

  /**
   * Returns an empty string when the id is not found or the view is not a TextView, because the
   * exception is swallowed.
   */
  public String text(int textViewId) {
    String text = "";
    try {
      text = ((TextView) findViewById(textViewId)).getText().toString();
    } catch (Exception e) {
    }

    return text;
  }

  /**
   * Silently does nothing when the id is missing or is not a TextView.
   */
  public void text(int textViewId, String string) {
    try {
      ((TextView) findViewById(textViewId)).setText(string);
    } catch (Exception e) {
    }
  }

  public void startIntentClass(Class<? extends Activity> clazz) {
    Intent intent = new Intent(this, clazz);
    startActivity(intent);
  }
}
