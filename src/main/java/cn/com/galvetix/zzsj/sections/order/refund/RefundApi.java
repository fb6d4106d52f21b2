/*
 * Builds the POST request that files a refund for one order product and reads back the id of the
 * created log entry. Callers fill in the parameters with setRequestParams before the request is
 * sent. parseResult takes the logId string from the response JSON and throws if that key is
 * absent.
 */
package cn.com.galvetix.zzsj.sections.order.refund;

import cn.com.galvetix.zzsj.api.HttpApi;
import cn.com.galvetix.zzsj.api.HttpMethod;

import org.json.JSONObject;

public class RefundApi extends HttpApi {

    public RefundApi() {
        super("order/refund", HttpMethod.POST);
    }

    public void setRequestParams(
            boolean returnGoods, String tradeNo, String opId, int number,
            String price, String title, String content) {
        paramMap.put("service", returnGoods ? RefundLog.SERVICE_REFUND_WITH_PRODUCT : RefundLog.SERVICE_REFUND_ONLY);
        paramMap.put("trade_no", tradeNo);
        paramMap.put("order_product_id", opId);
        paramMap.put("num", number);
        paramMap.put("price", price);
        paramMap.put("title", title);
        paramMap.put("content", content);
    }

    @Override
    protected Object parseResult(String jsonString) throws Exception {
        JSONObject json = new JSONObject(jsonString);
        return json.getString("logId");
    }
}
