/*
 * Builds an OkHttp request from a method, URL and parameter map, sends it asynchronously and hands
 * the caller's callback either a response body or an error. request puts the parameters in the URL
 * or a body, adds the login token header when LoginManager reports a login, then enqueues.
 * createBody chooses form or multipart encoding for every non-GET method. One OkHttpClient per
 * facade instance is shared by all calls made through it.
 */
package cn.com.galvetix.zzsj.api;

import cn.com.galvetix.zzsj.sections.login.LoginManager;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HttpFacade on OkHttp. GET sends the params as a query string and the other methods as a form
 * body. The callback runs once, on OkHttp's thread.
 */
public class OkHttpFacade implements HttpFacade {

    /**
     * Content type given to every File and byte[] part of a multipart body.
     */
    private static final MediaType STREAM = MediaType.parse("application/octet-stream");

    /**
     * One client per facade, so all its requests share this client's connection pool and
     * dispatcher.
     */
    private final OkHttpClient okHttpClient = new OkHttpClient();

    @Override
    public void request(HttpMethod method, String url, Map<String, Object> paramMap, final HttpFacadeCallback callback) {
        Request.Builder builder = new Request.Builder();
        if (method == HttpMethod.GET) {
            // HttpUrl.get throws on a malformed URL, so that failure reaches the caller of request
            // directly and never the callback.
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, Object> entry : paramMap.entrySet()) {
                // Null values are dropped instead of being sent as text, e.g. {page=2, q=null}
                // gives ?page=2.
                if (entry.getValue() != null) {
                    urlBuilder.addQueryParameter(entry.getKey(), entry.getValue().toString());
                }
            }
            builder.url(urlBuilder.build());
        } else {
            // Every non-GET method, e.g. POST or PUT, gets a body from createBody, and the enum
            // constant's name is used as the HTTP verb.
            builder.url(url).method(method.name(), createBody(paramMap));
        }
        // The token is read while the request is built, so a later login or logout does not change
        // a request that is already queued.
        if (LoginManager.isLogin()) {
            builder.header("Authorization", LoginManager.getToken());
        }
        okHttpClient.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection failures, timeouts and cancellations arrive here with no body.
                callback.onRequestFinished(null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                try {
                    // string() reads the whole body and closes it; a read failure is reported the
                    // same way as a network failure.
                    body = response.body().string();
                } catch (IOException e) {
                    callback.onRequestFinished(null, e);
                    return;
                }
                // Any status other than 2xx carries {"error": "<code>"}.
                if (response.isSuccessful()) {
                    callback.onRequestFinished(body, null);
                } else {
                    // A non-2xx response is turned into an ApiException parsed from its body, so
                    // the callback gets a body or an error, never both.
                    callback.onRequestFinished(null, ApiException.parseFromJsonString(body));
                }
            }
        });
    }

    /**
     * Multipart when any value is a File or byte[]. Null values are left out.
     */
    private RequestBody createBody(Map<String, Object> paramMap) {
        // One File or byte[] anywhere in the map switches the whole body to multipart; e.g.
        // {name="a", avatar=File} becomes multipart with a text part and a file part.
        boolean multipart = false;
        for (Object value : paramMap.values()) {
            if (value instanceof File || value instanceof byte[]) {
                multipart = true;
            }
        }
        if (!multipart) {
            // Without files, every non-null value becomes a URL-encoded form pair through
            // toString().
            FormBody.Builder formBuilder = new FormBody.Builder();
            for (Map.Entry<String, Object> entry : paramMap.entrySet()) {
                if (entry.getValue() != null) {
                    formBuilder.add(entry.getKey(), entry.getValue().toString());
                }
            }
            return formBuilder.build();
        }
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> entry : paramMap.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof File) {
                File file = (File) value;
                // A file part uses the file's own name as its filename and reads the file only
                // when the body is written.
                multipartBuilder.addFormDataPart(key, file.getName(), RequestBody.create(STREAM, file));
            } else if (value instanceof byte[]) {
                // A byte array has no name of its own, so the parameter key is also used as the
                // filename.
                multipartBuilder.addFormDataPart(key, key, RequestBody.create(STREAM, (byte[]) value));
            } else if (value != null) {
                // Other non-null values become plain text parts next to the file parts.
                multipartBuilder.addFormDataPart(key, value.toString());
            }
        }
        return multipartBuilder.build();
    }
}
