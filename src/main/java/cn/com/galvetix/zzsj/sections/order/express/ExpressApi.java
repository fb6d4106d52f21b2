/*
 * Requests tracking for one ordered product with a GET on "order/product/handler". It parses the
 * body through Express.parse, whose result is null when there is no carrier.
 */
package cn.com.galvetix.zzsj.sections.order.express;

import cn.com.galvetix.zzsj.api.HttpApi;
import cn.com.galvetix.zzsj.api.HttpMethod;

import org.json.JSONObject;

public class ExpressApi extends HttpApi<Express> {

    public ExpressApi() {
        super("order/product/handler", HttpMethod.GET);
    }

    /**
     * Must be called before invoke. The value is the order product id, sent as the "id" parameter.
     */
    public void setRequestParams(String orderProductId) {
        paramMap.put("id", orderProductId);
    }

    @Override
    protected Express parseResult(String result) throws Exception {
        return Express.parse(new JSONObject(result));
    }
}
