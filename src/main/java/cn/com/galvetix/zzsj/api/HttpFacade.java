/*
 * Transport abstraction: request reports either the response text or an exception through one
 * callback.
 */
package cn.com.galvetix.zzsj.api;

import java.util.Map;

public interface HttpFacade {

    interface HttpFacadeCallback{
        void onRequestFinished(String result, Exception exception);
    }

    void request(HttpMethod method, String url, Map<String, Object> paramMap, HttpFacadeCallback callback);
}
