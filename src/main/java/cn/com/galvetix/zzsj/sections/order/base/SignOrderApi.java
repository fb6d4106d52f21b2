/*
 * Builds a PUT request to the order/enterOrder endpoint with the trade number as its only
 * parameter; parseResult returns null, so no response data is parsed.
 */
package cn.com.galvetix.zzsj.sections.order.base;

import cn.com.galvetix.zzsj.api.HttpApi;
import cn.com.galvetix.zzsj.api.HttpMethod;

public class SignOrderApi extends HttpApi {
    public SignOrderApi() {
        super("order/enterOrder", HttpMethod.PUT);
    }

    public void setRequestParams(String tradeNo) {
        paramMap.put("trade_no", tradeNo);
    }

    @Override
    protected Object parseResult(String result) throws Exception {
        return null;
    }
}
