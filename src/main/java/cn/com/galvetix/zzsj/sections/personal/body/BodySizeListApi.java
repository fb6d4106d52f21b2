/*
 * Fetches all measurements with a GET and turns the response, a top-level JSON array, into
 * BodySize entries in array order.
 */
package cn.com.galvetix.zzsj.sections.personal.body;

import cn.com.galvetix.zzsj.api.HttpApi;
import cn.com.galvetix.zzsj.api.HttpMethod;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BodySizeListApi extends HttpApi<List<BodySize>> {

    public BodySizeListApi() {
        super("user/body/all", HttpMethod.GET);
    }

    @Override
    protected List<BodySize> parseResult(String result) throws Exception {
        List<BodySize> bodySizes = new ArrayList<>();
        JSONArray array = new JSONArray(result);
        for (int i = 0; i < array.length(); i++) {
            JSONObject objJSON = array.optJSONObject(i);
            BodySize bodySize = BodySize.parse(objJSON);
            bodySizes.add(bodySize);
        }
        return bodySizes;
    }
}
