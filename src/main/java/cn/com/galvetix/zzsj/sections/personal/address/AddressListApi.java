/*
 * GETs "address" and parses the body as a top-level JSON array, turning each element into an
 * Address in array order; an empty array gives an empty list.
 */
package cn.com.galvetix.zzsj.sections.personal.address;

import cn.com.galvetix.zzsj.api.HttpApi;
import cn.com.galvetix.zzsj.api.HttpMethod;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class AddressListApi extends HttpApi<List<Address>> {

    public AddressListApi() {
        super("address", HttpMethod.GET);
    }

    @Override
    protected List<Address> parseResult(String result) throws Exception {
        List<Address> list = new ArrayList<>();
        JSONArray jsonArray = new JSONArray(result);
        for (int i = 0; i < jsonArray.length(); i++) {
            Address item = Address.parse(jsonArray.optJSONObject(i));
            list.add(item);
        }
        return list;
    }
}
