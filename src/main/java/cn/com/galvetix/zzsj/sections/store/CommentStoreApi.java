/*
 * Builds the POST request that sends one store review, with the comment and score as parameters;
 * the response body is not parsed into a result.
 */
package cn.com.galvetix.zzsj.sections.store;

import cn.com.galvetix.zzsj.api.HttpApi;
import cn.com.galvetix.zzsj.api.HttpMethod;

public class CommentStoreApi extends HttpApi {

    public CommentStoreApi(String storeId) {
        // The store id goes into the path; for example, id 12 gives shopfront/12/evaluate.
        super("shopfront/" + storeId + "/evaluate", HttpMethod.POST);
    }

    public void setRequestParams(String comment, float score) {
        // The comment text goes under the key abs, the same key that Store and StoreComment read
        // text from.
        paramMap.put("abs", comment);
        paramMap.put("score", score);
    }

    @Override
    protected Object parseResult(String result) throws Exception {
        return null;
    }
}
