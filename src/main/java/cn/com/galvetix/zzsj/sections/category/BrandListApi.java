/*
 * GET request to the "brand" path; the JSON array in the body becomes a list of Brand objects in
 * array order.
 */
package cn.com.galvetix.zzsj.sections.category;

import cn.com.galvetix.zzsj.api.HttpApi;
import cn.com.galvetix.zzsj.api.HttpMethod;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class BrandListApi extends HttpApi<List<Brand>> {

    public BrandListApi() {
        super("brand", HttpMethod.GET);
    }

    @Override
    protected List<Brand> parseResult(String responseString) throws Exception {
        // An empty array gives an empty list; a body that is not an array, or an element that is
        // not an object, throws.
        JSONArray jr = new JSONArray(responseString);
        List<Brand> brandList = new ArrayList<>();
        for (int i = 0; i < jr.length(); i++) {
            brandList.add(Brand.parse(jr.getJSONObject(i)));
        }
        return brandList;
    }
}
