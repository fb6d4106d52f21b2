/*
 * Holds one order parsed from a JSON object and derives a display label for its state. parse fills
 * every field from the JSON, building the nested Address and one OrderProduct per entry of the
 * products array. The label then depends on those products: if any of them is in an ongoing
 * refund, the refund label wins over the numeric order status. Except for status, values are kept
 * as the strings the server sends.
 */
package cn.com.galvetix.zzsj.sections.order.base;

import cn.com.galvetix.zzsj.base.BaseBean;
import cn.com.galvetix.zzsj.sections.personal.address.Address;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Order extends BaseBean {
    public static final int ORDER_STATUS_UNPAID = 0; // 待付款状态
    public static final int ORDER_STATUS_PAID = 1; // 待发货状态
    public static final int ORDER_STATUS_MAKING = 5; // 制作中
    public static final int ORDER_STATUS_DELIVERED = 10; // 待收货状态
    public static final int ORDER_STATUS_FINISHED = 20; // 交易成功
    public static final int ORDER_STATUS_CLOSED = 25; // 交易关闭

    private String tradeNo;
    private String createTime;
    private String paidTime;
    private String closeTime;
    private String sendTime;
    private String completeTime;
    private String price;
    private String discountPrice;
    private String remark;
    private String number;
    private int status;
    private Address address;
    private List<OrderProduct> products;

    /**
     * objDic must be non-null. Absent keys give empty strings from optString or 0 from optInt, and
     * a missing or empty products array leaves products as an empty list rather than null, so
     * isRefunding can loop over it without a check.
     */
    public static Order parse(JSONObject objDic) {
        Order order = new Order();
        order.setId(objDic.optString("id"));
        order.tradeNo = objDic.optString("trade_no");
        order.createTime = objDic.optString("created_at");
        order.paidTime = objDic.optString("paid_at");
        order.closeTime = objDic.optString("close_time");
        order.sendTime = objDic.optString("send_time");
        order.completeTime = objDic.optString("complete_time");
        order.number = objDic.optString("num");
        order.price = objDic.optString("price");
        order.discountPrice = objDic.optString("discount_price");
        order.remark = objDic.optString("remark");
        order.status = objDic.optInt("status");
        JSONObject addressDic = objDic.optJSONObject("address");
        order.address = Address.parse(addressDic);
        List<OrderProduct> products = new ArrayList<>();
        JSONArray productArray = objDic.optJSONArray("products");
        if (productArray != null && productArray.length() > 0) {
            for (int i = 0;i < productArray.length();i++) {
                OrderProduct product = OrderProduct.parse(productArray.optJSONObject(i));
                products.add(product);
            }
        }
        order.products = products;
        return order;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getNumber() {
        return number;
    }

    public String getPrice() {
        return price;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * Only status can be changed after parse; every other field keeps its parsed value.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public Address getAddress() {
        return address;
    }

    public List<OrderProduct> getProducts() {
        return products;
    }

    /**
     * True as soon as one product is in the applied or agreed refund state (see
     * OrderProduct.isRefundOngoing); revoked, failed and succeeded refunds do not count.
     */
    public boolean isRefunding() {
        boolean refunding = false;
        for (OrderProduct item : products) {
            if (item.isRefundOngoing()) {
                refunding = true;
                break;
            }
        }
        return refunding;
    }

    /**
     * The refund label takes priority over the order status, so a paid order with one product
     * under refund shows 退款/售后 instead of 待发货; a status outside the six constants yields an empty
     * string.
     */
    public String getStatusString() {
        String ret = "";
        if (isRefunding()) {
            ret = "退款/售后";
        } else {
            switch (status) {
                case ORDER_STATUS_UNPAID:
                    ret = "待付款";
                    break;
                case ORDER_STATUS_PAID:
                    ret = "待发货";
                    break;
                case ORDER_STATUS_MAKING:
                    ret = "制作中";
                    break;
                case ORDER_STATUS_DELIVERED:
                    ret = "待收货";
                    break;
                case ORDER_STATUS_FINISHED:
                    ret = "已完成";
                    break;
                case ORDER_STATUS_CLOSED:
                    ret = "已关闭";
                    break;
            }
        }
        return ret;
    }

    /**
     * Compares the raw server strings, so it is true whenever the two texts differ, e.g. "100.00"
     * against "80.00"; after parse neither field is null because both come from optString.
     */
    public boolean hasDiscountPrice() {
        return !this.price.equals(this.discountPrice);
    }

    public String getCloseTime() {
        return closeTime;
    }

    public String getPaidTime() {
        return paidTime;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getCompleteTime() {
        return completeTime;
    }
}
