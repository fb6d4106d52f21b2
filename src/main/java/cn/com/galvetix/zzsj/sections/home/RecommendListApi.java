/*
 * Fetches the recommendation list with a GET on the "recommends" endpoint and turns the reply
 * body, a JSON array, into a list of Recommend objects in array order.
 */
package cn.com.galvetix.zzsj.sections.home;

import cn.com.galvetix.zzsj.api.HttpApi;
import cn.com.galvetix.zzsj.api.HttpMethod;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 推荐页面的列表接口
 */
public class RecommendListApi extends HttpApi<List<Recommend>> {

    public RecommendListApi() {
        super("recommends", HttpMethod.GET);
    }

    @Override
    protected List<Recommend> parseResult(String data) throws Exception {
        // Throws if the body is not a JSON array, and the exception leaves parseResult, so no
        // partial list is returned.
        JSONArray array = new JSONArray(data);
        List<Recommend> recommends = new ArrayList<>();

        for (int i = 0; i < array.length(); i++) {
            Recommend recommend = Recommend.parse(array.getJSONObject(i));
            recommends.add(recommend);
        }
        return recommends;
    }
}
