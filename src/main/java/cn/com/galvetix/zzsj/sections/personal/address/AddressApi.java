/*
 * Builds create or update requests for one address. The no-argument form POSTs to "address" and
 * the id form PUTs to "address/" plus the id; callers may switch the method, as deletion does.
 */
package cn.com.galvetix.zzsj.sections.personal.address;

import cn.com.galvetix.zzsj.api.HttpApi;
import cn.com.galvetix.zzsj.api.HttpMethod;

public class AddressApi extends HttpApi {

    public AddressApi() {
        super("address", HttpMethod.POST);
    }

    public AddressApi(String addressId) {
        super("address/" + addressId, HttpMethod.PUT);
    }

    public void setRequestParams(
        String name,
        String mobile,
        String province,
        String city,
        String area,
        String detail,
        boolean isDefault)
    {
        paramMap.put("name", name);
        paramMap.put("mobile", mobile);
        paramMap.put("province", province);
        paramMap.put("city", city);
        paramMap.put("area", area);
        paramMap.put("description", detail);
        // Encodes the flag as 1 or 0, matching how Address.parse reads "def".
        paramMap.put("def", isDefault ? 1 : 0);
    }

    @Override
    protected Object parseResult(String result) throws Exception {
        return null;
    }
}
