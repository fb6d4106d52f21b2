/*
 * Base fragment for the app's screens, giving fragments the same navigation bar, toast, text and
 * launch helpers as the base activity. ButterKnife binds fields in onViewCreated and releases them
 * in onDestroyView. Unlike the activity, it does not register with the event bus, does not change
 * full screen mode and adds no default back button. Login-gated actions run the callback at once
 * when logged in, and otherwise open LoginActivity with the callback.
 */
package cn.com.galvetix.zzsj.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.mvp.IToastView;
import cn.com.galvetix.zzsj.sections.login.LoginActivity;
import cn.com.galvetix.zzsj.sections.login.LoginManager;
import cn.com.galvetix.zzsj.sections.login.LoginSuccessCallback;

import org.cc.android.widget.NavigationBar;

public class BaseFragment extends Fragment implements IToastView {

    @Nullable
    @BindView(R.id.navigationBar)
    protected NavigationBar navigationBar;

    /**
     * Comes from the bind in onViewCreated; unbinding in onDestroyView clears the view fields, so
     * navigationBar is null outside the view's lifetime.
     */
    private Unbinder unbinder;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void toastMessage(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Not an override: it changes only the navigation bar title and leaves the host activity's
     * title alone.
     */
    public void setTitle(CharSequence title) {
        if (navigationBar != null) {
            navigationBar.setTitle(title.toString());
        }
    }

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
        // Checks login inline instead of delegating to LoginManager.actionNeedLoginSuccess as the
        // activity does.
        if(LoginManager.isLogin()) {
            action.onLoginSuccess();
        } else {
            LoginActivity.open(this.getContext(),action);
        }
    }

    /**
     * Searches only inside the fragment's own root view, so it needs the view to exist, which is
     * between onCreateView and onDestroyView.
     */
    public<T extends View> T findViewById(int id) {
        return getView().findViewById(id);
    }

    /**
     * Returns an empty string when the view is missing or is not a TextView.
     */
    public String text(int textViewId) {
        String text = "";
        try {
            text = ((TextView)findViewById(textViewId)).getText().toString();
        } catch (Exception e) {
        }

        return text;
    }

    public void text(int textViewId,String string){
        try {
            ((TextView)findViewById(textViewId)).setText(string);
        } catch (Exception e) {
        }
    }

    public void startIntentClass(Class<? extends Activity> clazz) {
        Intent intent = new Intent(getContext(),clazz);
        startActivity(intent);
    }
}
