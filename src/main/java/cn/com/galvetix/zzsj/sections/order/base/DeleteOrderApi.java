/*
 * Builds a DELETE request on the order endpoint for a single order id; parseResult returns null,
 * so no response data is parsed.
 */
package cn.com.galvetix.zzsj.sections.order.base;

import cn.com.galvetix.zzsj.api.HttpApi;
import cn.com.galvetix.zzsj.api.HttpMethod;

public class DeleteOrderApi extends HttpApi {
    public DeleteOrderApi() {
        super("order", HttpMethod.DELETE);
    }

    public void setRequestParams(String orderId) {
        // The one id is sent as the first element of an indexed ids array parameter.
        paramMap.put("ids[0]", orderId);
    }

    @Override
    protected Object parseResult(String result) throws Exception {
        return null;
    }
}
