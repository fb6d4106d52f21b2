/*
 * Fetches the number of orders waiting for payment, delivery, receipt and refund with a GET
 * request, and stores them in fields. ZoneFragment reads the counts through the getters after its
 * success callback receives this object.
 */
package cn.com.galvetix.zzsj.sections.personal;

import cn.com.galvetix.zzsj.api.HttpApi;
import cn.com.galvetix.zzsj.api.HttpMethod;

import org.json.JSONObject;

public class OrderCountApi extends HttpApi {

    public OrderCountApi() {
        super("order/refresh/num", HttpMethod.GET);
    }

    private int waitPayCount;
    private int waitDeliverCount;
    private int waitReceiptCount;
    private int waitRefundCount;


    /**
     * Returns null because the results live in the fields. optInt gives 0 for a missing key, so
     * that badge stays hidden.
     */
    @Override
    protected Object parseResult(String result) throws Exception {

        JSONObject resultJson = new JSONObject(result);

        waitPayCount = resultJson.optInt("nopay");
        waitDeliverCount = resultJson.optInt("wait_order");
        waitReceiptCount = resultJson.optInt("receiving_order");
        waitRefundCount = resultJson.optInt("refund_order");

        return null;
    }

    public int getWaitPayCount() {
        return waitPayCount;
    }

    public int getWaitDeliverCount() {
        return waitDeliverCount;
    }

    public int getWaitReceiptCount() {
        return waitReceiptCount;
    }

    public int getWaitRefundCount() {
        return waitRefundCount;
    }
}
