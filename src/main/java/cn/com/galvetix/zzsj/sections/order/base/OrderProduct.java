/*
 * Represents one line item of an order as parsed from JSON, with price arithmetic and refund-state
 * labels for display. parse copies the server fields, builds the refund log list and body size,
 * and turns integer flags into booleans. Discounted prices are computed on demand by multiplying
 * the stored discount price by the discount factor. The refund label is chosen from the refund
 * status code, the refund service type and whether a return logistic number is set.
 */
package cn.com.galvetix.zzsj.sections.order.base;

import cn.com.galvetix.zzsj.base.BaseBean;
import cn.com.galvetix.zzsj.sections.order.refund.RefundLog;
import cn.com.galvetix.zzsj.sections.personal.body.BodySize;

import java.util.ArrayList;
import java.util.List;

import org.cc.android.util.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class OrderProduct extends BaseBean {
    public static final int REFUND_STATUS_NONE = 0;
    public static final int REFUND_STATUS_REVOKE = 26;
    public static final int REFUND_STATUS_APPLIED = 25;
    public static final int REFUND_STATUS_AGREE = 30;
    public static final int REFUND_STATUS_FAILED = 35;
    public static final int REFUND_STATUS_SUCCEED = 40;

    private String tradeNo;
    private String createTime;
    private String productId;
    private String skuNo;
    private int number;
    private double price;
    private String sumPrice;
    private double discountPrice;
    private double discount;
    private String name;
    private String thumbFileId;
    private String spec;
    private String expressNo;
    private String shipper;
    private String refundShipper;
    private String refundLogistic;
    private double discountSumPrice;
    private int refundStatus;
    private int refundService;
    private BodySize bodySize;
    private boolean exist;
    private List<RefundLog> refundLogs;
    private String skuPath;
    private String customLogo;
    private boolean customMade;

    /**
     * productJSON must be non-null. A missing or empty refund_logs array gives an empty list
     * rather than null.
     */
    public static OrderProduct parse(JSONObject productJSON) {
        OrderProduct product = new OrderProduct();
        product.setId(productJSON.optString("id"));
        product.tradeNo = productJSON.optString("trade_no");
        product.createTime = productJSON.optString("created_at");
        product.productId = productJSON.optString("product_id");
        product.name = productJSON.optString("name");
        product.thumbFileId = productJSON.optString("thumb_file_id");
        product.skuNo = productJSON.optString("sku_no");
        product.spec = productJSON.optString("spec");
        product.number = productJSON.optInt("num");
        product.price = productJSON.optDouble("price");
        product.sumPrice = productJSON.optString("sum_price");
        product.discountPrice = productJSON.optDouble("discount_price");
        product.discountSumPrice = productJSON.optDouble("sum_discount_price");
        product.discount = productJSON.optDouble("discount");
        product.expressNo = productJSON.optString("logistic");
        product.shipper = productJSON.optString("shipper_name");
        product.refundStatus = productJSON.optInt("status");
        List<RefundLog> refundLogs = new ArrayList<>();
        JSONArray refundLogArray = productJSON.optJSONArray("refund_logs");
        if (refundLogArray != null && refundLogArray.length() > 0) {
            for (int i = 0;i < refundLogArray.length();i++) {
                RefundLog log = RefundLog.parse(refundLogArray.optJSONObject(i));
                refundLogs.add(log);
            }
        }
        product.refundLogs = refundLogs;
        product.bodySize = BodySize.parseFromCart(productJSON);
        // Any non-zero exist value counts as present; a missing key defaults to 0, so such a
        // product reads as not existing.
        product.exist = productJSON.optInt("exist", 0) != 0;
        product.refundLogistic = productJSON.optString("refund_logistic");
        product.refundShipper = productJSON.optString("refund_shipper_name");
        product.refundService = productJSON.optInt("service");
        // Only exactly 1 marks a custom-made product; a value such as 2 reads as false, unlike the
        // non-zero test used for exist.
        product.customMade = productJSON.optInt("custom") == 1;
        product.skuPath = productJSON.optString("sku_path");
        // The logo text is kept only when custom_logo is 1; otherwise customLogo is the empty
        // string, never null.
        int isCustomLogo = productJSON.optInt("custom_logo");
        if (isCustomLogo == 1) {
            product.customLogo = productJSON.optString("logo");
        } else {
            product.customLogo = "";
        }
        return product;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public String getThumbFileId() {
        return thumbFileId;
    }

    public String getSkuNo() {
        return skuNo;
    }

    public String getSpec() {
        return spec;
    }

    public int getNumber() {
        return number;
    }

    /**
     * Two decimals after the ¥ sign, e.g. price 12.5 gives ¥12.50; this uses the unscaled price,
     * not the discount factor.
     */
    public String getPriceString() {
        return String.format("¥%.2f", price);
    }

    public String getSumPrice() {
        return sumPrice;
    }

    /**
     * Unit price after the discount factor, e.g. discount_price 100 with discount 0.8 gives 80.0.
     */
    public double getDiscountPrice() {
        return discountPrice * discount;
    }

    public String getDiscountPriceString() {
        return String.format("¥%.2f", getDiscountPrice());
    }

    /**
     * Line total scaled the same way: sum_discount_price 200 with discount 0.8 gives 160.0.
     */
    public double getDiscountSumPrice() {
        return discountSumPrice * discount;
    }

    public double getDiscount() {
        return discount;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public String getShipper() {
        return shipper;
    }

    public int getRefundStatus() {
        return refundStatus;
    }

    /**
     * Only applied (25) and agreed (30) count as in progress; Order.isRefunding uses this to
     * switch the whole order's label.
     */
    public boolean isRefundOngoing() {
        return refundStatus == REFUND_STATUS_APPLIED || refundStatus == REFUND_STATUS_AGREE;
    }

    public boolean hasRefundInfo() {
        return refundStatus != REFUND_STATUS_NONE;
    }

    public List<RefundLog> getRefundLogs() {
        return refundLogs;
    }

    /**
     * The service type picks the noun: refund-only gives 退款, any other service gives 退货. In the
     * agreed state an empty refundLogistic means the buyer has yet to send the goods back, a
     * non-empty one means the seller is checking them. REFUND_STATUS_NONE and unknown codes return
     * an empty string.
     */
    public String getRefundStatusString() {
        String title = "";
        if (refundService == RefundLog.SERVICE_REFUND_ONLY) {
            title = "退款";
        } else {
            title = "退货";
        }
        String ret = "";
        switch (refundStatus) {
            case REFUND_STATUS_APPLIED:
                ret = "买家申请" + title;
                break;
            case REFUND_STATUS_REVOKE:
            case REFUND_STATUS_FAILED:
                ret = "商品" + title + "失败";
                break;
            case REFUND_STATUS_AGREE:
                if (StringUtils.isEmpty(refundLogistic)) {
                    ret = "等待买家退回商品";
                } else {
                    ret = "等待卖家验收商品";
                }
                break;
            case REFUND_STATUS_SUCCEED:
                ret = "商品" + title + "成功";
                break;
        }
        return ret;
    }

    public BodySize getBodySize () {
        return bodySize;
    }

    /**
     * Without a body size, spec is returned unchanged. Otherwise spec is split on ASCII commas and
     * rejoined with the full-width comma, and the 定制 entry gets the body size name appended, e.g.
     * spec "red,定制" with size name "M" gives "red，定制(M)".
     */
    public String getSelectedSKUInfo() {
        String ret = "";
        if (bodySize == null) {
            ret = spec;
        } else {
            String[] specs = spec.split(",");
            for (String subSpec:specs) {
                if (!"".equals(ret)) {
                    ret += "，";
                }
                if ("定制".equals(subSpec)) {
                    ret += subSpec + "(" + this.bodySize.getName() + ")";
                } else {
                    ret += subSpec;
                }
            }
        }
        return ret;
    }

    /**
     * Compares the rounded display strings, so differences below half a cent are ignored: price
     * 100.0 and a discounted 99.999 both show ¥100.00 and give false.
     */
    public boolean hasDiscountPrice() {
        return !getPriceString().equals(getDiscountPriceString());
    }

    public boolean notExist() {
        return !exist;
    }

    public String getRefundLogistic() {
        return refundLogistic;
    }

    public String getRefundShipper() {
        return refundShipper;
    }

    /**
     * The return shipper and logistic number can be replaced after parse; giving an agreed refund
     * a non-empty refundLogistic switches its label to the seller-checking text.
     */
    public void setRefundShipper(String refundShipper) {
        this.refundShipper = refundShipper;
    }

    public void setRefundLogistic(String refundLogistic) {
        this.refundLogistic = refundLogistic;
    }

    public String getSkuPath() {
        return skuPath;
    }

    public String getCustomLogo() {
        return customLogo;
    }

    public boolean isCustomMade() {
        return customMade;
    }
}
