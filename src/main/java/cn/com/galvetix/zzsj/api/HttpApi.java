/*
 * Base class for one server call. Subclasses fix the endpoint and fill paramMap, invoke hands the
 * request to the shared OkHttpFacade, and parseResult turns the response text into the value kept
 * in lastResult. Success and failure callbacks are posted to the main thread. An ApiException for
 * an expired token is intercepted: LoginManager refreshes the token and the same call runs again
 * with the same callbacks. RefreshTokenApi itself is excluded from this.
 */
package cn.com.galvetix.zzsj.api;

import android.os.Handler;
import android.os.Looper;

import cn.com.galvetix.zzsj.sections.login.LoginManager;
import cn.com.galvetix.zzsj.sections.login.RefreshTokenApi;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.cc.android.util.StringUtils;

public abstract class HttpApi<Result> {

    /**
     * One transport shared by every HttpApi instance.
     */
    private static final HttpFacade httpFacade = new OkHttpFacade();

    public interface OnApiSuccessCallback {
        void onHttpApiRequestSuccess(HttpApi api);
    }

    public interface OnApiFailureCallback {
        void onHttpApiRequestFailure(HttpApi api, Exception exception);
    }

    /**
     * Filled by subclasses before invoke and sent with every call, including retries after a token
     * refresh.
     */
    protected Map<String, Object> paramMap;
    private String requestTag;
    private HttpMethod method;

    /**
     * Set before the success callback is posted, so that callback can read it through
     * getLastResult.
     */
    private Result lastResult;
    private Handler handler;
    /**
     * Atomic because it is set from the caller's thread and cleared on the thread that delivers
     * the facade callback.
     */
    private AtomicBoolean loading;
    private OnApiSuccessCallback successCallback;
    private OnApiFailureCallback failureCallback;

    public HttpApi(String requestTag, HttpMethod method) {
        this.requestTag = requestTag;
        this.method = method;
        paramMap = new HashMap<>();
        handler = new Handler(Looper.getMainLooper());
        loading = new AtomicBoolean(false);
    }

    public void setMethod(HttpMethod method) {
        this.method = method;
    }

    public Result getLastResult() {
        return lastResult;
    }

    public boolean isLoading() {
        return loading.get();
    }

    /**
     * Keeps the callbacks in fields so a retry after a token refresh can reuse them. loading is
     * cleared once the callbacks are posted, not after they run. While a token refresh is pending
     * it reads false until the retry calls invoke again.
     */
    public void invoke(OnApiSuccessCallback successCallback, OnApiFailureCallback failureCallback) {
        loading.set(true);
        this.successCallback = successCallback;
        this.failureCallback = failureCallback;
        // A tag that StringUtils.isHttpURL accepts is used as given; otherwise it is appended to
        // ApiConfig.BASE_HTTP_URL, so "message/verification/code" becomes the base URL plus that
        // path.
        String url = StringUtils.isHttpURL(requestTag) ? requestTag : ApiConfig.BASE_HTTP_URL + requestTag;
        httpFacade.request(method, url, paramMap, new HttpFacade.HttpFacadeCallback() {
            @Override
            public void onRequestFinished(String result, Exception exception) {
                if (exception == null) {
                    try {
                        lastResult = parseResult(result);
                    } catch (Exception ex) {
                        // A parse failure takes the same path as a request error, token-expiry
                        // check included.
                        handleFailureCallback(ex);
                        // Cleared here because the return skips the reset at the end.
                        loading.set(false);
                        return;
                    }
                    handleSuccessCallback();
                } else {
                    handleFailureCallback(exception);
                }
                loading.set(false);
            }

        });
    }

    /**
     * Posting to the main looper lets callbacks update views directly.
     */
    private void handleSuccessCallback() {
        if (successCallback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    successCallback.onHttpApiRequestSuccess(HttpApi.this);
                }
            });
        }
    }

    /**
     * The failure callback is skipped when the token-expiry path has taken over the request.
     */
    private void handleFailureCallback(final Exception ex) {
        if (!processTokenExpiredException(ex)) {
            if (failureCallback != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        failureCallback.onHttpApiRequestFailure(HttpApi.this, ex);
                    }
                });
            }
        }
    }

    /**
     * Returns true when it has started a refresh and a retry, telling the caller to stay silent.
     */
    private boolean processTokenExpiredException(Exception exception) {
        if (exception instanceof ApiException) {
            ApiException ex = (ApiException) exception;
            // Excluding the refresh call lets an expired refresh token reach the normal failure
            // callback instead of starting another refresh.
            if (ex.isTokenExpired() && !(HttpApi.this instanceof RefreshTokenApi)) {
                LoginManager.refreshToken(new Runnable() {
                    @Override
                    public void run() {
                        // Repeats the whole request, URL building and parsing included, with the
                        // stored callbacks.
                        invoke(successCallback, failureCallback);
                    }
                });
                return true;
            }
        }
        return false;
    }

    /**
     * Receives the raw response body. Any exception it throws is reported through the failure
     * callback.
     */
    protected abstract Result parseResult(String result) throws Exception;

}
