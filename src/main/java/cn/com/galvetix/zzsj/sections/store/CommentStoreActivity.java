/*
 * Lets a user rate and comment on one store passed in through the launching intent, then posts the
 * review. open() packs the Store as an extra, and onCreate reads it back, fills in the name and
 * address, and makes the rating bar editable. A submit click checks the text, passes through the
 * login gate, and only then builds a CommentStoreApi request. Success closes the screen; failure
 * leaves it open so the user can try again.
 */
package cn.com.galvetix.zzsj.sections.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.api.BasicApiFailureCallback;
import cn.com.galvetix.zzsj.api.HttpApi;
import cn.com.galvetix.zzsj.base.BaseActivity;
import cn.com.galvetix.zzsj.sections.login.LoginSuccessCallback;

import org.cc.android.util.StringUtils;

public class CommentStoreActivity extends BaseActivity {

    /**
     * Key shared by open() and onCreate: the Store is written with putExtra and read back with
     * getSerializableExtra under this same key.
     */
    private static final String EXTRA_STORE = "store";

    public static void open(Context context, Store store) {
        Intent intent = new Intent(context, CommentStoreActivity.class);
        intent.putExtra(EXTRA_STORE, store);
        context.startActivity(intent);
    }

    private Store store;

    @BindView(R.id.ratingBar)
    RatingBar ratingBar;
    @BindView(R.id.commentEditView)
    TextView commentEditView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_store);
        setTitle("发表评论");

        store = (Store) getIntent().getSerializableExtra(EXTRA_STORE);
        text(R.id.nameTextView, store.getShopName());
        text(R.id.addressTextView, store.getAddress());

        // The bar is made editable here so the user can choose a score on this screen.
        ratingBar.setIsIndicator(false);
        // users may not rate below one star
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Only user drags are clamped. The setRating(1) call below fires this listener
                // again with fromUser false, so it does not loop; dragging to 0 or 0.5 snaps back
                // to 1.
                if (fromUser) {
                    if (rating < 1) {
                        ratingBar.setRating(1);
                    }
                }
            }
        });
    }

    @OnClick(R.id.submitButton)
    public void onSubmitButtonClick() {
        // The text is trimmed first, so input made only of spaces counts as empty and is rejected
        // below before any login or network step.
        final String comment = commentEditView.getText().toString().trim();
        final float score = ratingBar.getRating();

        if (StringUtils.isEmpty(comment)) {
            toastMessage("请先写点什么吧");
            return;
        }

        // The comment and score are captured as finals at click time, so the request sends what
        // was on screen when the button was pressed.
        actionNeedLoginSuccess(new LoginSuccessCallback() {
            @Override
            public void onLoginSuccess() {
                submit(comment, score);
            }
        });
    }

    private void submit(String comment, float score) {
        CommentStoreApi commentApi = new CommentStoreApi(store.getId());
        commentApi.setRequestParams(comment, score);
        // Failures go to BasicApiFailureCallback with this screen's message, and the activity
        // stays open with the user's text still in place.
        commentApi.invoke(new HttpApi.OnApiSuccessCallback() {
            @Override
            public void onHttpApiRequestSuccess(HttpApi api) {
                toastMessage("提交评论成功");
                // Finishing returns to StoreDetailActivity, whose onResume reloads the comments,
                // so the new review shows up there.
                finish();
            }
        }, new BasicApiFailureCallback(this, "提交评论失败"));
    }
}
