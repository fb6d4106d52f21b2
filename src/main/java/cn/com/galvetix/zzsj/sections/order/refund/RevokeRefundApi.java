/*
 * Sends the trade number and order product id to the refund cancellation endpoint; the response
 * body is ignored, and the parsed result is always null.
 */
package cn.com.galvetix.zzsj.sections.order.refund;

import cn.com.galvetix.zzsj.api.HttpApi;
import cn.com.galvetix.zzsj.api.HttpMethod;

public class RevokeRefundApi extends HttpApi {
    public RevokeRefundApi() {
        super("order/cancel/refund", HttpMethod.POST);
    }

    public void setRequestParams(String tradeNo, String opId) {
        paramMap.put("trade_no", tradeNo);
        paramMap.put("order_product_id", opId);
    }

    @Override
    protected Object parseResult(String result) throws Exception {
        return null;
    }
}
