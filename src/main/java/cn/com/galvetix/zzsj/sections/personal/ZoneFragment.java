/*
 * Builds the personal-centre screen: the user's name, avatar, qualification link, and badges
 * showing pending order counts. Each onResume rebuilds the header from LoginManager's user and,
 * when someone is signed in, sends OrderCountApi. Pull-to-refresh sends the same request, and both
 * of its result callbacks stop the spinner. Every button goes through onZoneButtonClick. Three
 * buttons open their screens straight away, and the rest go through actionNeedLoginSuccess to
 * needLoginAction.
 */
package cn.com.galvetix.zzsj.sections.personal;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.api.HttpApi;
import cn.com.galvetix.zzsj.base.BaseFragment;
import cn.com.galvetix.zzsj.sections.login.LoginManager;
import cn.com.galvetix.zzsj.sections.login.LoginSuccessCallback;
import cn.com.galvetix.zzsj.sections.login.User;
import cn.com.galvetix.zzsj.sections.order.list.OrderListActivity;
import cn.com.galvetix.zzsj.sections.personal.address.AddressListActivity;
import cn.com.galvetix.zzsj.sections.personal.body.BodySizeListActivity;
import cn.com.galvetix.zzsj.sections.personal.info.PersonalInfoActivity;
import cn.com.galvetix.zzsj.sections.personal.info.SellerInfoActivity;
import cn.com.galvetix.zzsj.sections.personal.other.CustomerServiceActivity;
import cn.com.galvetix.zzsj.sections.personal.other.SettingsActivity;
import cn.com.galvetix.zzsj.sections.personal.security.SecurityActivity;
import cn.com.galvetix.zzsj.sections.store.StoreListActivity;
import cn.com.galvetix.zzsj.widget.MyImageView;

public class ZoneFragment extends BaseFragment {

    @BindView(R.id.nicknameTextView)
    TextView nicknameTextView;
    @BindView(R.id.avatarImageView)
    MyImageView avatarImageView;
    @BindView(R.id.sellerInfoTextView)
    TextView sellerInfoTextView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.waitPayCountTextView)
    TextView waitPayCountTextView;
    @BindView(R.id.waitDeliverCountTextView)
    TextView waitDeliverCountTextView;
    @BindView(R.id.waitReceiptCountTextView)
    TextView waitReceiptCountTextView;
    @BindView(R.id.waitRefundCountTextView)
    TextView waitRefundCountTextView;

    /**
     * Passing false leaves attaching the view to the fragment's container to the framework, as the
     * Fragment contract requires.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_zone, container, false);
    }

    /**
     * Runs once per created view, unlike onResume, so the refresh listener and underline are not
     * set again on every return to the screen.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("个人中心");
        // setFlags replaces every paint flag, so anti-aliasing is ORed back in beside the
        // underline; without it the text would lose smoothing.
        sellerInfoTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        setupSwipeRefreshLayout();
    }

    /**
     * Rebuilding on each resume picks up login, name or avatar changes made in the activities this
     * screen opens.
     */
    @Override
    public void onResume() {
        super.onResume();
        setupView();
    }

    /**
     * A signed-out user is the User.NULL instance, compared by identity rather than null. In that
     * case pull-to-refresh is disabled and the badges are hidden without a request. Personal users
     * are prompted to fill in qualification details, and other users to view theirs.
     */
    private void setupView() {
        User user = LoginManager.getUser();
        nicknameTextView.setText(user.getName());
        avatarImageView.setImageWithThumbFileId(user.getAvatarFileId());
        if (user.isPersonal()) {
            sellerInfoTextView.setText("去填写资质认证 >> ");
        } else {
            sellerInfoTextView.setText("查看资质认证信息 >> ");
        }
        swipeRefreshLayout.setEnabled(user != User.NULL);
        if (user == User.NULL) {
            setOrderCount(null);
        } else {
            requestOrderCount();
        }
    }

    /**
     * Only starts the request; the spinner is stopped by the callbacks in requestOrderCount.
     */
    private void setupSwipeRefreshLayout() {

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                requestOrderCount();
            }
        });
    }

    /**
     * A new OrderCountApi is built for each request, so counts from one call never mix with
     * another.
     */
    private void requestOrderCount() {

        OrderCountApi countApi = new OrderCountApi();
        countApi.invoke(new HttpApi.OnApiSuccessCallback() {
            @Override
            public void onHttpApiRequestSuccess(HttpApi api) {
                // The response can arrive after the view is destroyed. By then the bound view
                // fields may be null, so nothing is touched.
                if (getView() == null) {
                    return;
                }
                setOrderCount((OrderCountApi) api);
                swipeRefreshLayout.setRefreshing(false);
            }
        }, new HttpApi.OnApiFailureCallback() {
            @Override
            public void onHttpApiRequestFailure(HttpApi api, Exception exception) {
                if (getView() == null) {
                    return;
                }
                // On failure the previous badges are kept and only the spinner is stopped.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * All four badges are hidden first, so a count that drops to 0 or a null api clears any stale
     * number. Each badge reappears only for a positive count. For example, nopay 3 shows "3", and
     * 0 leaves that badge hidden.
     */
    private void setOrderCount(OrderCountApi api) {
        waitPayCountTextView.setVisibility(View.INVISIBLE);
        waitDeliverCountTextView.setVisibility(View.INVISIBLE);
        waitReceiptCountTextView.setVisibility(View.INVISIBLE);
        waitRefundCountTextView.setVisibility(View.INVISIBLE);
        if (api != null) {
            if (api.getWaitPayCount() > 0) {
                waitPayCountTextView.setVisibility(View.VISIBLE);
                // Concatenating with "" passes a String. setText(int) would treat the count as a
                // string resource id.
                waitPayCountTextView.setText("" + api.getWaitPayCount());
            }
            if (api.getWaitDeliverCount() > 0) {
                waitDeliverCountTextView.setVisibility(View.VISIBLE);
                waitDeliverCountTextView.setText("" + api.getWaitDeliverCount());
            }
            if (api.getWaitReceiptCount() > 0) {
                waitReceiptCountTextView.setVisibility(View.VISIBLE);
                waitReceiptCountTextView.setText("" + api.getWaitReceiptCount());
            }
            if (api.getWaitRefundCount() > 0) {
                waitRefundCountTextView.setVisibility(View.VISIBLE);
                waitRefundCountTextView.setText("" + api.getWaitRefundCount());
            }
        }
    }

    /**
     * The three cases below open without a login. The button is final because the login callback
     * may read its id later.
     */
    @OnClick({R.id.customerServiceButton, R.id.nearbyStoreButton, R.id.settingsButton,
            R.id.avatarImageView, R.id.personalInfoButton, R.id.sellerInfoTextView,
            R.id.waitPayOrdersButton, R.id.waitDeliverOrdersButton,
            R.id.waitReceiptOrdersButton, R.id.returnOrdersButton,
            R.id.allOrdersButton, R.id.bodySizeButton, R.id.addressButton, R.id.securityButton})
    public void onZoneButtonClick(final View button) {

        switch (button.getId()) {
            case R.id.customerServiceButton: {
                startIntentClass(CustomerServiceActivity.class);
                break;
            }
            case R.id.nearbyStoreButton: {
                startIntentClass(StoreListActivity.class);
                break;
            }
            case R.id.settingsButton: {
                startIntentClass(SettingsActivity.class);
                break;
            }

            // Every other id needs a signed-in user, and the callback hands the id to
            // needLoginAction.
            default: {
                actionNeedLoginSuccess(new LoginSuccessCallback() {
                    @Override
                    public void onLoginSuccess() {
                        needLoginAction(button.getId());
                    }
                });
                break;
            }
        }
    }

    /**
     * Maps a clicked id to its screen. The avatar and the personal info button share a
     * destination, and an id with no case does nothing.
     */
    private void needLoginAction(int buttonId) {

        switch (buttonId) {
            case R.id.avatarImageView:
            case R.id.personalInfoButton: {
                startIntentClass(PersonalInfoActivity.class);
                break;
            }
            case R.id.sellerInfoTextView: {
                startIntentClass(SellerInfoActivity.class);
                break;
            }
            // The four order-list types match the four count badges, so tapping a badge's button
            // lists those orders.
            case R.id.waitPayOrdersButton: {
                OrderListActivity.open(getContext(), OrderListActivity.TYPE_WAIT_FOR_PAY);
                break;
            }
            case R.id.waitDeliverOrdersButton: {
                OrderListActivity.open(getContext(), OrderListActivity.TYPE_WAIT_FOR_DELIVER);
                break;
            }
            case R.id.waitReceiptOrdersButton: {
                OrderListActivity.open(getContext(), OrderListActivity.TYPE_WAIT_FOR_SIGN);
                break;
            }
            case R.id.returnOrdersButton: {
                OrderListActivity.open(getContext(), OrderListActivity.TYPE_REFUND);
                break;
            }
            case R.id.allOrdersButton: {
                OrderListActivity.open(getContext(), OrderListActivity.TYPE_ALL);
                break;
            }
            case R.id.bodySizeButton: {
                startIntentClass(BodySizeListActivity.class);
                break;
            }
            case R.id.addressButton: {
                startIntentClass(AddressListActivity.class);
                break;
            }
            case R.id.securityButton: {
                startIntentClass(SecurityActivity.class);
                break;
            }

        }
    }
}
