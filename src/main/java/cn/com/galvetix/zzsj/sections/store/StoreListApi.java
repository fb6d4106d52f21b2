/*
 * Fetches the stores of one city with a GET to "shopfronts", passing the city name as the "city"
 * parameter. It turns the JSON array response into Store objects in array order.
 */
package cn.com.galvetix.zzsj.sections.store;

import cn.com.galvetix.zzsj.api.HttpApi;
import cn.com.galvetix.zzsj.api.HttpMethod;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class StoreListApi extends HttpApi<List<Store>> {
    public StoreListApi() {
        super("shopfronts", HttpMethod.GET);
    }

    public void setRequestParams(String cityName) {
        paramMap.put("city", cityName);
    }

    @Override
    protected List<Store> parseResult(String result) throws Exception {
        List<Store> stores = new ArrayList<>();
        // A body that is not a JSON array throws here, and parseResult passes the exception on;
        // "[]" gives an empty list.
        JSONArray array = new JSONArray(result);
        for (int i = 0; i < array.length(); ++i) {
            stores.add(Store.parse(array.optJSONObject(i)));
        }
        return stores;
    }
}
