/*
 * POST request that records the courier name and tracking number of a return shipment for one
 * order product, keyed by its trade number and product id. parseResult ignores the response body
 * and returns null, so callers learn only whether the request succeeded or failed.
 */
package cn.com.galvetix.zzsj.sections.order.refund;

import cn.com.galvetix.zzsj.api.HttpApi;
import cn.com.galvetix.zzsj.api.HttpMethod;
import cn.com.galvetix.zzsj.sections.order.base.OrderProduct;

public class RefundExpressApi extends HttpApi {

    public RefundExpressApi() {
        super("order/enter/refund", HttpMethod.POST);
    }

    public void setRequestParams(OrderProduct product, String shipper, String logisticCode) {
        paramMap.put("trade_no", product.getTradeNo());
        paramMap.put("order_product_id", product.getId());
        paramMap.put("refund_shipper_name", shipper);
        paramMap.put("refund_logistic", logisticCode);
    }

    @Override
    protected Object parseResult(String jsonString) throws Exception {
        return null;
    }
}
