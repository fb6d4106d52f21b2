/*
 * Fetches one order with a GET on "order/" plus the given id, and turns the JSON response body
 * into an Order through Order.parse.
 */
package cn.com.galvetix.zzsj.sections.order.detail;

import cn.com.galvetix.zzsj.api.HttpApi;
import cn.com.galvetix.zzsj.api.HttpMethod;
import cn.com.galvetix.zzsj.sections.order.base.Order;

import org.json.JSONObject;

public class OrderDetailApi extends HttpApi<Order> {

    public OrderDetailApi(String orderId) {
        super("order/" + orderId, HttpMethod.GET);
    }

    @Override
    protected Order parseResult(String result) throws Exception {
        return Order.parse(new JSONObject(result));
    }
}
