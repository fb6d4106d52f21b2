/*
 * GET request to the "ads" path; the JSON array in the body becomes a list of AD objects in array
 * order.
 */
package cn.com.galvetix.zzsj.sections.ad;

import cn.com.galvetix.zzsj.api.HttpApi;
import cn.com.galvetix.zzsj.api.HttpMethod;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ADListApi extends HttpApi<List<AD>> {

    public ADListApi() {
        super("ads", HttpMethod.GET);
    }

    @Override
    protected List<AD> parseResult(String responseString) throws Exception {
        // A body that is not a JSON array, or an element that is not an object, throws out of
        // parseResult.
        JSONArray result = new JSONArray(responseString);
        List<AD> ads = new ArrayList<>();
        for (int i = 0; i < result.length(); i++) {
            AD ad = AD.parse(result.getJSONObject(i));
            ads.add(ad);
        }
        return ads;
    }
}
