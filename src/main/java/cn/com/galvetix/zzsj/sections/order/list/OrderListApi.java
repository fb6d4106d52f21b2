/*
 * Paged list request for orders, parsing each JSON object into an Order; one request tag serves
 * normal order lists and a separate one serves refunds.
 */
package cn.com.galvetix.zzsj.sections.order.list;

import cn.com.galvetix.zzsj.api.SkipRowsApi;
import cn.com.galvetix.zzsj.sections.order.base.Order;

import org.json.JSONObject;

public class OrderListApi extends SkipRowsApi<Order> {

    public static OrderListApi apiForRefund() {
        // The refund list uses a different request tag and adds no status parameter.
        return new OrderListApi("refunds");
    }

    private OrderListApi(String requestTag) {
        super(requestTag);
    }

    public OrderListApi() {
        super("order");
    }

    @Override
    protected Order parseModel(JSONObject jsonObject) {
        return Order.parse(jsonObject);
    }

    public void setRequestParams(int status) {
        // Overwrites any earlier status, so only one status filter is sent.
        paramMap.put("status", status);
    }
}
