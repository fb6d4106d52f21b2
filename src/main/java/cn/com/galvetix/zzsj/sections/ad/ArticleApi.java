/*
 * GET request to "article/" plus the given id; the JSON object in the body is parsed into an
 * Article.
 */
package cn.com.galvetix.zzsj.sections.ad;

import cn.com.galvetix.zzsj.api.HttpApi;
import cn.com.galvetix.zzsj.api.HttpMethod;

import org.json.JSONObject;

public class ArticleApi extends HttpApi<Article> {

    public ArticleApi(String id) {
        super("article/" + id, HttpMethod.GET);
    }

    @Override
    protected Article parseResult(String responseString) throws Exception {
        // A body that is not a JSON object throws out of parseResult.
        return Article.parse(new JSONObject(responseString));
    }
}
